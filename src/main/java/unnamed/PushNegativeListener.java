/*
 * Dialog button handler that calls XGPushActivity.a with the stored intent without adding an
 * action extra, then cancels the dialog and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.android.tpush.XGPushActivity;

public final class PushNegativeListener implements DialogInterface.OnClickListener {
    final XGPushActivity activity;
    final Intent intent;

    public PushNegativeListener(XGPushActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        XGPushActivity.a(this.activity, this.intent);
        // cancel, unlike dismiss, also runs any cancel listener registered on the dialog.
        dialog.cancel();
        this.activity.finish();
    }
}
