// Stand-in for the Getui SDK's intent action names (not served by any registry).
package unnamed;

public final class IntentActions {
	public static final String ACTION_INITIALIZE = "com.igexin.action.initialize";
}
