// Stand-in for the Getui SDK's protocol command layer (not served by any registry): the socket codec is not rebuilt.
package unnamed;

public final class ProtocolCommand {
	public final String name;
	public final SocketProtocol protocol;

	public ProtocolCommand(String name, SocketProtocol protocol) {
		this.name = name;
		this.protocol = protocol;
	}
}
