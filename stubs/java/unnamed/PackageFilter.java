// Stand-in for the XG SDK's package helper (not served by any registry): lists the apps that carry the XG receiver.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class PackageFilter {
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static List<ResolveInfo> queryApps(Context context) {
		return context.getPackageManager().queryBroadcastReceivers(new Intent("com.tencent.android.tpush.action.SDK"), 0);
	}
}
