package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * 活动日历: the activities going on the day picked in the calendar (today at first); a row opens
 * the activity.
 */
public class RiliActivity extends BaseActivity implements CalendarView.OnDateChangeListener,
		AdapterView.OnItemClickListener {
	private ListView lv_list;
	private HuodongSearchResultAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rili);
		findViewById(R.id.common_title_leftbutton).setOnClickListener(this);
		((TextView) findViewById(R.id.common_title_textview)).setText("活动日历");
		((CalendarView) findViewById(R.id.rili_calendar)).setOnDateChangeListener(this);
		lv_list = (ListView) findViewById(R.id.rili_list);
		lv_list.setOnItemClickListener(this);
		// Today, in the same yyyy-MM-dd form the picked days use.
		request(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}

	private void request(String day) {
		// The day goes along as the tag, so each answer carries the day it was asked for. Only
		// page 1 is fetched.
		EBusinessType.HuodongList.createModel(this).batching().putReqParam("date", day)
				.putReqParam("page", 1).requestData(day);
	}

	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
		// CalendarView months start at 0, so month 0 becomes "01".
		request(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// Every answer replaces the adapter and its day; the last answer to arrive is shown.
		adapter = new HuodongSearchResultAdapter(this, json.optJSONArray("huodonglist"));
		adapter.setDateS((String) tag);
		lv_list.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter exists once rows are shown, since it is only made in onSucceed.
		JSONObject data = (JSONObject) adapter.getItem(position);
		PageRouter.getParams(PageDataKey.huodongDetailActivity).put("huodongId", data.optString("huodongid"));
		PageNavigator.open(PageDataKey.huodongDetailActivity);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_title_leftbutton) {
			PageNavigator.back();
		}
	}
}
