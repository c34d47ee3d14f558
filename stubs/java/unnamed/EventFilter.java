// Stand-in for the Getui SDK's event filter type (not served by any registry).
package unnamed;

public abstract class EventFilter {
	public abstract boolean accept(Object obj);

	public abstract boolean accept(ServiceEvent event);
}
