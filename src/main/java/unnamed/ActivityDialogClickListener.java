/*
 * Handles a click on a dialog button tied to one XGPushActivity and Intent. It passes both to the
 * activity's static a method, cancels the dialog, and then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.android.tpush.XGPushActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
	final XGPushActivity activity;
	final Intent intent;

	public ActivityDialogClickListener(XGPushActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		XGPushActivity.a(this.activity, this.intent);
		dialog.cancel();
		this.activity.finish();
	}
}
