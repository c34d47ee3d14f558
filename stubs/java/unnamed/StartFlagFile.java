// Stand-in for the Getui SDK's start flag file (not served by any registry): the file push.start in the app's files.
package unnamed;

import android.content.Context;

public final class StartFlagFile extends FlagFile {
	public StartFlagFile(Context context) {
		super(context, "push.start");
	}
}
