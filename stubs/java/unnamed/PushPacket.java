// Stand-in for the Getui SDK's upstream packet (not served by any registry).
package unnamed;

public final class PushPacket {
	public int flags;
	public int packetId;
	public String target;
	public String sender;
	public String body;
	public byte[] payload;
}
