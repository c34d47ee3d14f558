// Stand-in for the Getui SDK's start flag file (not served by any registry): the file push.start in the app's files.
package unnamed;

import android.content.Context;

import java.io.File;

public final class StartFlagFile {
	public String path;

	public StartFlagFile(Context context) {
		path = new File(context.getFilesDir(), "push.start").getPath();
	}

	public boolean exists() {
		return new File(path).exists();
	}
}
