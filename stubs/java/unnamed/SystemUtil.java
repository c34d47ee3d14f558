// Stand-in for the XG SDK's system helper (not served by any registry).
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class SystemUtil {
	public static boolean checkFlag(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static long getHeapSize(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return manager == null ? 0 : manager.getMemoryClass() * 1048576L;
	}
}
