// The stand-in server's interfaces of the Group area.
package standin;

class GroupApi {
	static void register(ApiServer s) {
	}
}
