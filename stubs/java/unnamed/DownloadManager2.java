// Stand-in for the Getui SDK's extension loader (not served by any registry): loading downloaded code is not
// rebuilt, so nothing is loaded.
package unnamed;

import android.content.Context;

public final class DownloadManager2 {
	private static final DownloadManager2 instance = new DownloadManager2();

	public static DownloadManager2 getInstance() {
		return instance;
	}

	public boolean download(Context context, String path, String appId, String extra, String messageId) {
		return false;
	}
}
