// Stand-in for the Getui update plugin's handler table (not served by any registry): the action names its files use.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ActionHandlerRegistry {
	private static final Map<String, ActionHandler> handlers = new HashMap<String, ActionHandler>();

	static {
		handlers.put("install", new ApkInstallReceiver());
		handlers.put("handleUpdate", new UpdateActionHandler());
	}

	public static ActionHandler getHandler(String action) {
		return handlers.get(action);
	}
}
