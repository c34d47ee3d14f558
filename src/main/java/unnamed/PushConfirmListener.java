/*
 * Dialog button handler that sets action 6 on the stored intent, calls XGPushActivity.a with it,
 * then dismisses the dialog and finishes the activity. The extra is written first so that
 * XGPushActivity.a receives it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.android.tpush.XGPushActivity;

public final class PushConfirmListener implements DialogInterface.OnClickListener {
    final XGPushActivity activity;
    final Intent intent;

    public PushConfirmListener(XGPushActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.intent.putExtra("action", 6);
        XGPushActivity.a(this.activity, this.intent);
        dialog.dismiss();
        this.activity.finish();
    }
}
