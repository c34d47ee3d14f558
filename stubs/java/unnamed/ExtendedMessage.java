// Stand-in for the Getui SDK's received message (not served by any registry): the bytes that came with the JSON.
package unnamed;

public class ExtendedMessage {
	public Object extraData;
}
