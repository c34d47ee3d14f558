// The stand-in server's interfaces of the News area.
package standin;

class NewsApi {
	static void register(ApiServer s) {
	}
}
