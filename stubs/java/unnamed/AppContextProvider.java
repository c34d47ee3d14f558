// Stand-in for the XG SDK's global context holder (not served by any registry).
package unnamed;

import android.content.Context;

public final class AppContextProvider {
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context value) {
		context = value;
	}

	public static void release(Context value) {
		if (context == value) {
			context = null;
		}
	}
}
