/*
 * Lists the user's points records, either gained or spent. onCreate wires the back row and the
 * list. initText sets the title, label and total from selfData according to its "type" value,
 * "get" or "sale". requestData sends that same type with the user id and token in a Jifenqingdan
 * request. The reply reaches onSucceed, which passes it to setData to build a JifenHistoryAdapter
 * over the qingdanlist array.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;

public class JifenHistoryActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	private static final String TAG = "JifenHestoryActivity";
	private JifenHistoryAdapter adapter;
	private ListView lv_jifen_history;

	private void initText(){
		// The two checks are independent, so a type other than get or sale leaves all three text
		// views as laid out. The total is appended to "" to turn the int into a string.
		if(selfData.getString("type").equals("get")){
			((TextView)findViewById(R.id.tv_title)).setText("获取积分清单");
			((TextView)findViewById(R.id.tv_clean)).setText("获取总积分:");
			((TextView)findViewById(R.id.tv_clean_sum)).setText(selfData.getInt("get_sum")+"");
		}
		if (selfData.getString("type").equals("sale")) {
			((TextView)findViewById(R.id.tv_title)).setText("消费积分清单");
			((TextView)findViewById(R.id.tv_clean)).setText("消费总积分:");
			((TextView)findViewById(R.id.tv_clean_sum)).setText(selfData.getInt("sale_sum")+"");
		}
	}
	
	private void initView() {

		findViewById(R.id.ll_back).setOnClickListener(this);
		lv_jifen_history = (ListView) findViewById(R.id.lv_jifen_clean);
		lv_jifen_history.setOnItemClickListener(this);
	}

	/*
	 * 请求数据
	 */
	private void requestData() {
		// The type sent here must match the one initText used, so that the list and the header
		// total describe the same records.
		EBusinessType.Jifenqingdan
				.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("type", selfData.getString("type"))
				.putReqParam("token",
						LocalBusiness.getUserToken()).requestData();
	}

	/*
	 * 设置数据
	 */
	private void setData(JSONObject data) {
		// optJSONArray returns null when the key is absent or is not an array; the adapter then
		// holds a null list.
		JSONArray list = data.optJSONArray("qingdanlist");
		// A new adapter is built on each reply instead of updating the old one, so the list shows
		// only the latest response.
		adapter = new JifenHistoryAdapter(list, getContext());
		lv_jifen_history.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back:
			PageNavigator.back();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_clean);
		initView();
		initText();
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache,
			JSONObject json, Object tag) {
		super.onSucceed(type, isCache, json, tag);
		// Replies for other business types are left to the base class.
		if (type == EBusinessType.Jifenqingdan) {
			setData(json);
		}
	}
}
