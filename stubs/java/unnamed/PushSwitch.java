// Stand-in for the XG SDK's on/off switch (not served by any registry): nothing here turns XG off.
package unnamed;

import android.content.Context;

public final class PushSwitch {
	public static boolean isEnabled(Context context) {
		return true;
	}
}
