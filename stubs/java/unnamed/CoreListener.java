// Stand-in for the Getui SDK's core listener type (not served by any registry).
package unnamed;

public interface CoreListener {
	boolean onClientEvent(ClientEvent event);

	boolean onServiceEvent(ServiceEvent event);
}
