// Stand-in for the Getui SDK's host table (not served by any registry): every SDK address is sent to the push
// stand-in server that the app setting push_server (res/values/push.xml) names.
package unnamed;

import com.dorlavo.beiligong.R;

public final class ApiHosts {
	public static String[] defaults = new String[0];

	public static String resolve(String url) {
		if (AppConfig.context == null) {
			return null;
		}
		return url.replaceFirst("^[a-z]+://[^/]*/?", AppConfig.context.getString(R.string.push_server));
	}
}
