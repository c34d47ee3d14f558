// Stand-in for the Tencent Weibo SDK's API (not served by any registry). No Tencent Weibo account is authorised on
// this phone, so isAuthorized answers no (the callers then open the authorise page) and a post is answered, on the
// main thread, with a failed ShareResult.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WeiboApi {
	private final WeiboAuthInfo authInfo;

	public WeiboApi(WeiboAuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public static boolean isAuthorized(Context context) {
		return false;
	}

	/** Posts content as a new weibo; the result (a ShareResult) goes to listener. */
	public void share(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, final ShareResultListener listener, Class<?> resultClass,
			int resultType) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(new ShareResult(false, "腾讯微博未授权"));
			}
		});
	}
}
