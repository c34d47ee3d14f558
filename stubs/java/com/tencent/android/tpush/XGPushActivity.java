// Stand-in for Tencent XG push's notification-action activity (not served by any registry): its dialog and the
// click report to the XG service are not rebuilt.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Intent;

public class XGPushActivity extends Activity {
	public static void a(XGPushActivity activity, Intent intent) {
	}
}
