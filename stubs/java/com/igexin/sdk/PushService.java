// Stand-in for the Getui SDK's push service (not served by any registry): the push core runs in the app's process
// (see unnamed.PushClient), so the service holds nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
