// Stand-in for the Getui SDK's flag files (not served by any registry).
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FlagFile {
	public String path;

	FlagFile(Context context, String name) {
		path = new File(context.getFilesDir(), name).getPath();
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
