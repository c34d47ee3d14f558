package unnamed;

import android.util.Log;

public class DebugLog {
	public static void debug(String tag, String msg) {
		// String.valueOf logs a null message as the text "null".
		Log.d(tag, String.valueOf(msg));
	}
}
