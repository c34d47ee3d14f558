// Stand-in for the XG SDK's storage helper (not served by any registry).
package unnamed;

import android.content.Context;

public final class StorageUtil {
	public static long getHeapSize(Context context) {
		return Runtime.getRuntime().maxMemory();
	}
}
