// Stand-in for the Getui update plugin's "handleUpdate" handler (not served by any registry): keeps the offered
// version in DownloadCache under its package name; the plugin's update dialog is not rebuilt.
package unnamed;

import android.content.Context;
import android.content.Intent;

final class UpdateActionHandler implements ActionHandler {
	@Override
	public void handle(Context context, Intent intent) {
		AppUpdateDetail detail = new AppUpdateDetail();
		detail.packageName = intent.getStringExtra("pkgname");
		detail.versionCode = intent.getStringExtra("versionCode");
		detail.displayName = intent.getStringExtra("name");
		detail.filePrefix = detail.displayName;
		detail.logoUrl = intent.getStringExtra("logo_url");
		detail.fullSize = intent.getLongExtra("fullSize", 0);
		detail.diffSize = intent.getLongExtra("diffSize", 0);
		detail.updateType = UpdateType.parse(intent.getStringExtra("updateType"));
		detail.diffFileUrl = intent.getStringExtra("diffFileurl");
		detail.fullFileUrl = intent.getStringExtra("fullFileurl");
		detail.originalUrl = intent.getStringExtra("originalUrl");
		detail.diffChecksum = intent.getStringExtra("diffChecksum");
		detail.fullChecksum = intent.getStringExtra("fullChecksum");
		detail.recommendApps = intent.getStringExtra("recommendApps");
		detail.recommendImg = intent.getStringExtra("recommendImg");
		detail.recommendTxt = intent.getStringExtra("recommendTxt");
		DownloadCache.getInstance().putTask(detail.packageName, detail);
	}
}
