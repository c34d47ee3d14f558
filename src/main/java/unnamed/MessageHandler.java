/*
 * Runs on the supplied Looper and handles messages whose obj is an Intent, dispatching on the
 * intent's integer "what" extra. Code 11001 forwards the intent to the ActionHandler registered
 * for its "action" string; code 11003 looks up the cached update record for "pkgName" and reports
 * an event by subtype. Messages with no intent, no "what" extra or an unknown code are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.getuiext.service.GetuiExtService;

public final class MessageHandler
  extends Handler
{
	final GetuiExtService service;
	
  public MessageHandler(GetuiExtService paramGetuiExtService, Looper paramLooper)
  {
	super(paramLooper);
	service = paramGetuiExtService;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    Intent localIntent = (Intent)paramMessage.obj;
    if (localIntent != null)
    {
      // -1 is the default when the extra is missing, so such intents are dropped.
      int what = localIntent.getIntExtra("what", -1);
      if (what != -1)
        switch (what)
        {
        case 11001:
        	if (localIntent != null) {
                // An action name with no registered handler yields null and the intent is dropped.
                ActionHandler localActionHandler = ActionHandlerRegistry.getHandler(localIntent.getStringExtra("action"));
                if (localActionHandler != null)
                  localActionHandler.handle(GetuiExtService.a(service), localIntent);
              }
              break;
        case 11003:
          String packageName = localIntent.getStringExtra("pkgName");
          if (packageName == null)
              break;
          // Unlike the package-added path, the cached task is left in place here after reporting.
          UpdateDetailInfo localUpdateDetailInfo = DownloadCache.getInstance().getTask(packageName);
          if (localUpdateDetailInfo == null)
              break;
          if ((localUpdateDetailInfo instanceof PlainAppInfo))
          {
              // PlainAppInfo reports 5 here, while AppUpdateDetail reports 6.
              NotifyHelper.reportEvent(GetuiExtService.a(service), localUpdateDetailInfo, 5);
              break;
          }
          if (!(localUpdateDetailInfo instanceof AppUpdateDetail))
              break;
          NotifyHelper.reportEvent(GetuiExtService.a(service), localUpdateDetailInfo, 6);
          break;
        default:
          break;
        }
    }
  }

}
