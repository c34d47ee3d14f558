// Stand-in for the XG SDK's per-app configuration store (not served by any registry): no app has one here.
package unnamed;

import android.content.Context;

public final class AppConfigStore {
	public static AppConfig get(Context context, String packageName) {
		return null;
	}
}
