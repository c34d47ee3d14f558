package com.dorlavo.beiligong.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PushClient;

/**
 * The push keep-alive tick armed by GexinSdkMsgReceiver: keeps the push service started.
 */
public class AlarmService extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// This uses the application context, since the receiver's own context is only valid during
		// onReceive.
		PushClient.getInstance().startPush(context.getApplicationContext());
	}
}
