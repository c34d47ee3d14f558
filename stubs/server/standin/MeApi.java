// The stand-in server's interfaces of the Me area.
package standin;

class MeApi {
	static void register(ApiServer s) {
	}
}
