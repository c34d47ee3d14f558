package unnamed;

import android.content.Context;

import com.dorlavo.beiligong.utils.PreferenceHelper;

/** The Tencent Weibo account's values (token, open id ...) kept between runs. */
public class TokenStore {
	/**
	 * Name of the preferences file; every key saved through this class lands in it.
	 */
	public static final String FILE = "tencent_weibo";

	public static void save(Context context, String key, String value) {
		PreferenceHelper.writeString(context, FILE, value, key);
	}
}
