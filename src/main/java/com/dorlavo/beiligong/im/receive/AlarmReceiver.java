package com.dorlavo.beiligong.im.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlavo.beiligong.im.ImConnect;

/**
 * The IM keep-alive tick (action com.dorlavo.beiligong.alarmreceiver), sent by MainActivity's
 * repeating alarm: keeps the signed-in user's IM connection up and its heartbeat going.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Each tick goes to the ImConnect singleton, so the receiver keeps no state between ticks.
		ImConnect.getInstance().onTick();
	}
}
