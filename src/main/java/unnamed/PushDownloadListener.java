/*
 * Dialog button handler that sets action 5 on the stored intent and calls XGPushActivity.a. It
 * then starts XGDownloadService with a new intent and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.android.tpush.XGDownloadService;
import com.tencent.android.tpush.XGPushActivity;

public final class PushDownloadListener implements DialogInterface.OnClickListener {
    final XGPushActivity activity;
    final Intent intent;

    public PushDownloadListener(XGPushActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.intent.putExtra("action", 5);
        XGPushActivity.a(this.activity, this.intent);
        Intent newIntent = new Intent(this.activity, XGDownloadService.class);
        // Extras are copied after the action is set, so the service intent also carries action 5
        // along with every other extra, including packageDownloadUrl.
        newIntent.putExtras(this.intent);
        newIntent.putExtra("packageDownloadUrl", this.intent.getStringExtra("packageDownloadUrl"));
        this.activity.startService(newIntent);
        this.activity.finish();
    }
}
