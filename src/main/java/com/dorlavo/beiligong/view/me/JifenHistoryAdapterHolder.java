/*
 * Keeps the three text views of one points-record row and is stored as that row's view tag.
 */
package com.dorlavo.beiligong.view.me;

import android.widget.TextView;

class JifenHistoryAdapterHolder {
	final JifenHistoryAdapter adapter;
	TextView tv_menu_name;
	TextView tv_finish_time;
	TextView tv_points;
	
	JifenHistoryAdapterHolder(JifenHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
