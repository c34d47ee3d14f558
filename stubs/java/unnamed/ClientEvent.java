// Stand-in for the Getui SDK's client event (not served by any registry): no member is used.
package unnamed;

public class ClientEvent {
}
