// Stand-in for the Getui SDK's server message action type (not served by any registry): one for each "action" name.
package unnamed;

import org.json.JSONObject;

public abstract class JsonAction {
	public abstract boolean handle(Object message, JSONObject json);
}
