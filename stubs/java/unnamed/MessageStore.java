// Stand-in for the Getui SDK's message store (not served by any registry): no member is used.
package unnamed;

public final class MessageStore {
}
