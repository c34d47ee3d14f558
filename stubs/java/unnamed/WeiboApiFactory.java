// Stand-in for the Tencent Weibo SDK's set-up helper (not served by any registry). This phone has no Tencent Weibo
// sign-in, so the account it gives has no token.
package unnamed;

import android.content.Context;

public class WeiboApiFactory {
	/** Nothing to set up in the stand-in. */
	public static void init() {
	}

	public static WeiboAuthInfo getAuthInfo(Context context) {
		return new WeiboAuthInfo(null);
	}
}
