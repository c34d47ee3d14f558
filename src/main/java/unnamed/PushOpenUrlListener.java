/*
 * Dialog button handler that calls XGPushActivity.a with the stored intent, then opens the stored
 * URL with whichever activity handles a VIEW intent for it, and finishes the push activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tencent.android.tpush.XGPushActivity;

public final class PushOpenUrlListener implements DialogInterface.OnClickListener {
    final XGPushActivity activity;
    final Intent intent;
    final String url;

    public PushOpenUrlListener(XGPushActivity activity, String url, Intent intent) {
        this.activity = activity;
        this.url = url;
        this.intent = intent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(this.url);
        // This local intent shadows the field: the VIEW intent is only started, while this.intent
        // is the one given to XGPushActivity.a.
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // FLAG_ACTIVITY_NEW_TASK starts the viewer in a separate task from the activity that
        // finishes next.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XGPushActivity.a(this.activity, this.intent);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
