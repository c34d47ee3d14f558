// Stand-in for the Getui SDK's socket protocol (not served by any registry): the socket codec is not rebuilt.
package unnamed;

public class SocketProtocol extends Protocol {
	public SocketProtocol(String name) {
		this.name = name;
	}
}
