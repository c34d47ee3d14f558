// Stand-in for the Getui update plugin's action handler type (not served by any registry).
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface ActionHandler {
	void handle(Context context, Intent intent);
}
