// Stand-in for the Getui update plugin's service (not served by any registry): hands each start intent to the
// plugin's MessageHandler and watches for installed packages.
package com.igexin.getuiext.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import unnamed.MessageHandler;
import unnamed.PackageReceiver;

public class GetuiExtService extends Service {
	private MessageHandler handler;
	private PackageReceiver packageReceiver;

	public static Context a(GetuiExtService service) {
		return service;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new MessageHandler(this, getMainLooper());
		packageReceiver = new PackageReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			handler.obtainMessage(0, intent).sendToTarget();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
