// The stand-in server's interfaces of the Bank area.
package standin;

class BankApi {
	static void register(ApiServer s) {
	}
}
