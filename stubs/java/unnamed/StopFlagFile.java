// Stand-in for the Getui SDK's stop flag file (not served by any registry): the file push.stop in the app's files.
package unnamed;

import android.content.Context;

public final class StopFlagFile extends FlagFile {
	public StopFlagFile(Context context) {
		super(context, "push.stop");
	}
}
