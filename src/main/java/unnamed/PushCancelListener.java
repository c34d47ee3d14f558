/*
 * Dialog cancel handler that sets action 4 on the stored intent, calls XGPushActivity.a with the
 * activity and that intent, then finishes the activity; only the action value differs from
 * PushCancelActionListener.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.android.tpush.XGPushActivity;

public final class PushCancelListener implements DialogInterface.OnCancelListener {
    final XGPushActivity activity;
    final Intent intent;

    public PushCancelListener(XGPushActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        this.intent.putExtra("action", 4);
        XGPushActivity.a(this.activity, this.intent);
        this.activity.finish();
    }
}
