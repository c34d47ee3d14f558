// Stand-in for the XG SDK's registration cache (not served by any registry): XG registration is not rebuilt, so
// no app holds one.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class RegisterStore {
	public static List<String> getRegisteredList(Context context) {
		return new ArrayList<String>();
	}

	public static RegisterInfo getRegisterInfo(String packageName) {
		return null;
	}
}
