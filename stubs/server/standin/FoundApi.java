// The stand-in server's interfaces of the Found area.
package standin;

class FoundApi {
	static void register(ApiServer s) {
	}
}
