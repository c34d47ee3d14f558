// Stand-in for the Getui SDK's upstream packet cache (not served by any registry): the network core that would send
// the packets is not rebuilt.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageCache {
	private final Map<String, PushPacket> packets = new ConcurrentHashMap<String, PushPacket>();

	public void put(String key, PushPacket packet) {
		packets.put(key, packet);
	}
}
