// Stand-in for the Getui SDK's app id lookup (not served by any registry): the PUSH_APPID meta-data of the manifest.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppIdResolver {
	public static String resolve(Context context) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return data == null ? null : data.getString("PUSH_APPID");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
