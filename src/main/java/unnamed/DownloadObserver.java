/*
 * Content observer whose every change notification, self-caused or not, calls DownloadService.a
 * with its service; the Handler is bound to the constructing thread's looper, which must already
 * exist.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.igexin.download.DownloadService;

/**
 * 继承ContentObserver,监听数据库变化
 */
public final class DownloadObserver extends ContentObserver {
	final DownloadService service;

	public DownloadObserver(DownloadService downloadService) {
		super(new Handler());
		this.service = downloadService;
	}

	public final void onChange(boolean selfChange) {
		DownloadService.a(this.service);
	}
}
