// Stand-in for the Getui update plugin's event reporter (not served by any registry): the report to the SDK's
// statistics server is not rebuilt.
package unnamed;

import android.content.Context;

public final class NotifyHelper {
	public static void reportEvent(Context context, AppUpdateInfo info, int event) {
	}
}
