// Stand-in for the Getui update plugin's download tracker (not served by any registry): the start time and record
// of each pending download; its progress notification is not rebuilt.
package unnamed;

import android.util.SparseArray;

import java.util.Timer;

final class DownloadMonitor {
	SparseArray<Long> startTimes = new SparseArray<Long>();
	SparseArray<DownloadInfo> downloads = new SparseArray<DownloadInfo>();
	Timer timer;

	void updateDownload(DownloadInfo info) {
	}
}
