/*
 * Static helpers that start a download and send control broadcasts for it. startDownload queues
 * the transfer with DownloadManager, writes a metadata row into the "appinfo" table through
 * UpdateManager's session, then starts a background ReportTask. The run, pause and install helpers
 * each broadcast an intent carrying UpdateConstants.verifyCode and limited to this app's own
 * package; run and pause also report an event whose code depends on the record's subtype.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

public final class DownloadHelper
{
  /**
   * Returns -1 when the record is null, and otherwise the id from addTask, which is also stored as
   * the row's download_id.
   */
  public static int startDownload(Context paramContext, UpdateDetailInfo paramUpdateDetailInfo, boolean wifiOnly)
  {
    int downloadId = -1;
    // Every later call, including the background ReportTask, receives the application context
    // rather than the caller's.
    paramContext = paramContext.getApplicationContext();
    if (paramUpdateDetailInfo == null)
      return downloadId;
    DownloadManager localDownloadManager = DownloadManager.getInstance(paramContext);
    // The temp directory is set before the task is queued.
    DownloadManager.setTempDirectory("/libs/tmp/");
    // Arguments in order: diff file URL, file prefix, original URL, the Wi-Fi flag and a fixed tag
    // string.
    downloadId = localDownloadManager.addTask(paramUpdateDetailInfo.diffFileUrl, paramUpdateDetailInfo.filePrefix, paramUpdateDetailInfo.originalUrl, wifiOnly, "GETUI_INC");
    UpdateManager localUpdateManager = UpdateManager.getInstance();
    // init is called with the context before the database session is fetched from the manager.
    localUpdateManager.init(paramContext);
    DatabaseSession localDatabaseSession = localUpdateManager.getDownloadManager();
    if (paramUpdateDetailInfo != null)
    {
      // Each nullable string field is added only when non-null, so an absent field is left out of
      // the row rather than written as null.
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("download_id", Integer.valueOf(downloadId));
      if (paramUpdateDetailInfo.filePrefix != null)
    	  localContentValues.put("name", paramUpdateDetailInfo.filePrefix);
      if (paramUpdateDetailInfo.packageName != null)
    	  localContentValues.put("pkgName", paramUpdateDetailInfo.packageName);
      if (paramUpdateDetailInfo.versionCode != null)
    	  localContentValues.put("versionName", paramUpdateDetailInfo.versionCode);
      localContentValues.put("versionCode", Integer.valueOf(paramUpdateDetailInfo.status));
      if ((paramUpdateDetailInfo instanceof UpdateDetailInfo))
      {
        if (paramUpdateDetailInfo.originalUrl != null)
          localContentValues.put("logo", paramUpdateDetailInfo.originalUrl);
        localContentValues.put("fullSize", Long.valueOf(paramUpdateDetailInfo.fullSize));
        if (paramUpdateDetailInfo.diffFileUrl != null)
          localContentValues.put("url", paramUpdateDetailInfo.diffFileUrl);
        // Subtype-specific columns: diffSize, the updateType constant's name, recommendApps stored
        // under diffChecksum and recommendImg under fullChecksum.
        if ((paramUpdateDetailInfo instanceof AppUpdateDetail))
        {
          AppUpdateDetail localAppUpdateDetail = (AppUpdateDetail)paramUpdateDetailInfo;
          localContentValues.put("diffSize", Long.valueOf(localAppUpdateDetail.diffSize));
          if (localAppUpdateDetail.updateType != null)
            localContentValues.put("updateType", localAppUpdateDetail.updateType.name());
          if (localAppUpdateDetail.recommendApps != null)
            localContentValues.put("diffChecksum", localAppUpdateDetail.recommendApps);
          if (localAppUpdateDetail.recommendImg != null)
            localContentValues.put("fullChecksum", localAppUpdateDetail.recommendImg);
        }
      }
      // The row is written after addTask so that download_id holds the id just returned.
      localDatabaseSession.db.insert("appinfo", localContentValues);
    }
    // The report runs asynchronously; the id is returned without waiting for it.
    new ReportTask(paramUpdateDetailInfo, paramContext).execute(new Void[0]);
    return downloadId;
  }

  /**
   * Broadcasts a run command for the given download id, then reports event 9 for an
   * AppUpdateDetail or 7 for a PlainAppInfo; a null record or any other type sends the broadcast
   * but reports nothing.
   */
  public static void sendRunAction(Context paramContext, int downloadId, AppUpdateInfo paramAppUpdateInfo)
  {
    paramContext = paramContext.getApplicationContext();
    Intent localIntent = new Intent("com.igexin.download.action.notify.click");
    localIntent.putExtra("action", "run");
    localIntent.putExtra("id", downloadId);
    localIntent.putExtra("verifyCode", UpdateConstants.verifyCode);
    localIntent.setPackage(paramContext.getPackageName());
    paramContext.sendBroadcast(localIntent);
    if (paramAppUpdateInfo != null)
    {
      if ((paramAppUpdateInfo instanceof AppUpdateDetail))
        NotifyHelper.reportEvent(paramContext, paramAppUpdateInfo, 9);
      else if ((paramAppUpdateInfo instanceof PlainAppInfo))
        NotifyHelper.reportEvent(paramContext, paramAppUpdateInfo, 7);
    }
  }

  /**
   * Same as sendRunAction but with the pause command, reporting 8 for AppUpdateDetail and 6 for
   * PlainAppInfo.
   */
  public static void sendPauseAction(Context paramContext, int downloadId, UpdateDetailInfo paramUpdateDetailInfo)
  {
    paramContext = paramContext.getApplicationContext();
    Intent localIntent = new Intent("com.igexin.download.action.notify.click");
    localIntent.putExtra("action", "pause");
    localIntent.putExtra("id", downloadId);
    localIntent.putExtra("verifyCode", UpdateConstants.verifyCode);
    localIntent.setPackage(paramContext.getPackageName());
    paramContext.sendBroadcast(localIntent);
    if (paramUpdateDetailInfo != null)
    {
      if ((paramUpdateDetailInfo instanceof AppUpdateDetail))
        NotifyHelper.reportEvent(paramContext, paramUpdateDetailInfo, 8);
      else if ((paramUpdateDetailInfo instanceof PlainAppInfo))
        NotifyHelper.reportEvent(paramContext, paramUpdateDetailInfo, 6);
    }
  }

  /**
   * Uses a different intent action and reports no event; the record must be non-null because its
   * packageName is read directly, and the caller's context is used unchanged.
   */
  public static void sendInstallAction(Context paramContext, String filePath, AppUpdateInfo paramAppUpdateInfo)
  {
    Intent localIntent = new Intent("com.igexin.increment");
    localIntent.putExtra("action", "install");
    localIntent.putExtra("filepath", filePath);
    localIntent.putExtra("pkgname", paramAppUpdateInfo.packageName);
    localIntent.putExtra("verifyCode", UpdateConstants.verifyCode);
    localIntent.setPackage(paramContext.getPackageName());
    paramContext.sendBroadcast(localIntent);
  }
}
