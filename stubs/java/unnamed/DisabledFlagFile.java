// Stand-in for the Getui SDK's disabled flag file (not served by any registry): the file push.disabled in the app's files.
package unnamed;

import android.content.Context;

public final class DisabledFlagFile extends FlagFile {
	public DisabledFlagFile(Context context) {
		super(context, "push.disabled");
	}
}
