/*
 * Dialog cancel handler that sets action 6 on the stored intent, calls XGPushActivity.a with the
 * activity and that intent, then finishes the activity. The intent is changed in place, so every
 * holder of the same object sees the extra.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.android.tpush.XGPushActivity;

public final class PushCancelActionListener implements DialogInterface.OnCancelListener {
    final XGPushActivity activity;
    final Intent intent;

    public PushCancelActionListener(XGPushActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        this.intent.putExtra("action", 6);
        XGPushActivity.a(this.activity, this.intent);
        this.activity.finish();
    }
}
