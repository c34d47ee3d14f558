package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;

/**
 * Refreshes the group page when a group changed ("groupbroadcast"); extra isDel true means the
 * user has left the group.
 */
public class GroupBroadcast extends BroadcastReceiver {
	private final QunDetailActivity act;

	public GroupBroadcast(QunDetailActivity act) {
		this.act = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only an intent that carries isDel touches the adapter. The data reloads on every
		// broadcast either way.
		if (intent.hasExtra("isDel")) {
			act.updataAdapter(intent.getBooleanExtra("isDel", false));
		}
		act.updataData();
	}
}
