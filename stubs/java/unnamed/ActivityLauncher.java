// Stand-in for the XG SDK's activity launcher (not served by any registry): starts the given intent as a new task.
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {
	private static ActivityLauncher instance;
	private final Context context;

	private ActivityLauncher(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ActivityLauncher getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityLauncher(context);
		}
		return instance;
	}

	public void show(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
