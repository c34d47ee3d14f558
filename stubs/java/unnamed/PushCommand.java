// Stand-in for the Getui SDK's session command (not served by any registry).
package unnamed;

public final class PushCommand {
	public SessionState state;
}
