// Stand-in for the Getui SDK's stop flag file (not served by any registry): the file push.stop in the app's files.
package unnamed;

import android.content.Context;

import java.io.File;

public final class StopFlagFile {
	public String path;

	public StopFlagFile(Context context) {
		path = new File(context.getFilesDir(), "push.stop").getPath();
	}

	public boolean exists() {
		return new File(path).exists();
	}
}
