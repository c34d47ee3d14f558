// Stand-in for the XG SDK's server settings (not served by any registry): its hosts are the push stand-in server
// that the app setting push_server (res/values/push.xml) names.
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dorlavo.beiligong.R;

public final class ServerConfig {
	private static final Uri server = server(AppContextHolder.getAppContext());
	public static String logHost = server == null ? null : server.getEncodedAuthority();
	public static String pingHost = server == null ? null : server.getHost();

	private static Uri server(Context context) {
		return context == null ? null : Uri.parse(context.getString(R.string.push_server));
	}
}
