package unnamed;

import android.content.Context;

/** The Tencent Weibo account's values (token, open id ...) kept between runs. */
public class TokenStore {
	public static final String FILE = "tencent_weibo";

	public static void save(Context context, String key, String value) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
