// Stand-in for the XG SDK's device report header (not served by any registry): filled from this device.
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class DeviceReport {
	public int index;
	public long timestamp = System.currentTimeMillis() / 1000;
	public int eventType;
	public long sessionId;
	public String userId;
	public String key;
	public String mid;
	public String mac;
	public String osVersion = Build.VERSION.RELEASE;
	public String resolution;
	public String model = Build.MODEL;
	public String language = Locale.getDefault().getLanguage();
	public String sdkVersion = String.valueOf(Watchdog.protocolVersion);
	public String manufacturer = Build.MANUFACTURER;
	public String channel;
	public String apn;

	public DeviceReport(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		resolution = metrics.widthPixels + "*" + metrics.heightPixels;
	}
}
