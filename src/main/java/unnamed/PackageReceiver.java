/*
 * Listens for package-added broadcasts and reports them against any update record cached for that
 * package. A PlainAppInfo record reports event 4 and an AppUpdateDetail reports 5, after which the
 * record is removed from DownloadCache. With no cached record, event 5 is still reported when the
 * added package is this app itself.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.getuiext.service.GetuiExtService;

public final class PackageReceiver
  extends BroadcastReceiver
{
	final GetuiExtService service;
	
  public PackageReceiver(GetuiExtService paramGetuiExtService)
  {
    service = paramGetuiExtService;
  }
  
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    // Any other action is ignored.
    if (paramIntent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
    {
      // strip the "package:" prefix from the data URI
      String packageName = paramIntent.getDataString().substring(8);
      UpdateDetailInfo localUpdateDetailInfo = DownloadCache.getInstance().getTask(packageName);
      if (localUpdateDetailInfo != null)
      {
        if ((localUpdateDetailInfo instanceof PlainAppInfo))
          NotifyHelper.reportEvent(paramContext, localUpdateDetailInfo, 4);
        else if ((localUpdateDetailInfo instanceof AppUpdateDetail))
          NotifyHelper.reportEvent(paramContext, localUpdateDetailInfo, 5);
        // Removing the record means a later install of the same package finds nothing and does not
        // report again.
        DownloadCache.getInstance().removeTask(packageName);
      }
      else if (paramContext.getPackageName().equals(packageName))
        NotifyHelper.reportEvent(paramContext, localUpdateDetailInfo, 5);
    }
  }
}
