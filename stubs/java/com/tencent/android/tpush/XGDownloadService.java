// Stand-in for Tencent XG push's app download service (not served by any registry): not rebuilt.
package com.tencent.android.tpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGDownloadService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
