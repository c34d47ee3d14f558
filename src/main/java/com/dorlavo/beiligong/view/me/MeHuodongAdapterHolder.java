/*
 * Keeps the two image views and five text views of one activity-list row, stored as the row's view
 * tag so a recycled row can reuse it.
 */
package com.dorlavo.beiligong.view.me;

import android.widget.ImageView;
import android.widget.TextView;

class MeHuodongAdapterHolder {
	final MeHuodongAdapter adapter;
	ImageView iv_item_huodong_img_show;
	ImageView iv_item_huodong_img_state;
	TextView tv_item_huodong_title;
	TextView tv_item_huodong_date;
	TextView tv_item_huodong_item;
	TextView tv_item_huodong_place;
	TextView tv_item_huodong_people;
	
	MeHuodongAdapterHolder(MeHuodongAdapter adapter) {
		this.adapter = adapter;
	}
}
