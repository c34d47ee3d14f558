// Stand-in for the Tencent Weibo SDK's API (not served by any registry). isAuthorized answers from the token that the
// authorise page keeps; the Weibo service can't be had here, so a post is answered, on the main thread, with a failed
// ShareResult.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class WeiboApi {
	private final WeiboAuthInfo authInfo;

	public WeiboApi(WeiboAuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	/** Authorised while the token kept by the authorise page (TokenStore) has not expired. */
	public static boolean isAuthorized(Context context) {
		SharedPreferences kept = context.getSharedPreferences(TokenStore.FILE, Context.MODE_PRIVATE);
		try {
			long until = Long.parseLong(kept.getString("AUTHORIZETIME", "0")) + Long.parseLong(kept.getString("EXPIRES_IN", "0"));
			return !kept.getString("ACCESS_TOKEN", "").isEmpty() && System.currentTimeMillis() / 1000 < until;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Posts content as a new weibo; the result (a ShareResult) goes to listener. */
	public void share(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, final ShareResultListener listener, Class<?> resultClass,
			int resultType) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(new ShareResult(false, "分享失败！"));
			}
		});
	}
}
