// Stand-in for the Getui SDK's disabled flag file (not served by any registry): the file push.disabled in the app's files.
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class DisabledFlagFile {
	public String path;

	public DisabledFlagFile(Context context) {
		path = new File(context.getFilesDir(), "push.disabled").getPath();
	}

	public boolean exists() {
		return new File(path).exists();
	}

	public void create() {
		try {
			new File(path).createNewFile();
		} catch (IOException e) {
		}
	}
}
