package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * Short toast; use showMessage for text the user needs longer to read.
	 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A message that stays longer. */
	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
