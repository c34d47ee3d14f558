package com.dorlavo.beiligong.im.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The IM keep-alive tick (action com.dorlavo.beiligong.alarmreceiver), sent by MainActivity's
 * repeating alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
