// Stand-in for the Getui SDK's pending upstream record (not served by any registry).
package unnamed;

public final class PushMessage {
	public long id;
	public String data;
	public byte type;
	public long time;

	public PushMessage(long id, String data, byte type, long time) {
		this.id = id;
		this.data = data;
		this.type = type;
		this.time = time;
	}
}
