// Stand-in for the Getui update plugin's installer (not served by any registry): a full package goes to the system
// installer; the patching of a difference package is not rebuilt.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class UpdateInstaller {
	public static String installDir = Environment.getExternalStorageDirectory() + "/libs/tmp/";

	public static void installFull(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void installDiff(Context context, String apkPath, String targetPath, String packageName) {
	}
}
