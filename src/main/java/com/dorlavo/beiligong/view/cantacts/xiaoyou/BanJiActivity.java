/*
 * Shows a row of department tabs over a container that holds one class-list view for the selected
 * tab. onCreate sets up the views and the title, then requests the department list with
 * cache-then-network. Each GetDepartmentList success stores the array, and setTypeData rebuilds
 * the tabs. Tab 0 means every department, with id "0", and tab i≥1 maps to entry i-1 of
 * dataArrayType. Tapping a tab resets every tab colour, and then setSelectType builds a Viewclass
 * for that department the first time, keeps it in views by tab index, and swaps it into the
 * container.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.DepartmentBean;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class BanJiActivity extends BaseActivity {
	private FrameLayout ll_container;
	Gson gson = new Gson();
	/**
	 * Cleared and refilled on each rebuild, holding only the entries that parsed fully.
	 */
	private List<DepartmentBean> departmentBeans = new ArrayList<DepartmentBean>();

	/**
	 * Tab 0 is labelled 全部. Index 2, for example, reads departmentname from entry 1. The tag
	 * carries the index so the click handler can recover it.
	 */
	private View createTypeView(int index) {
		String name = "全部";
		if (index > 0)
			name = dataArrayType.optJSONObject(index - 1)
					.optString("departmentname");
		View view = LayoutInflater.from(BanJiActivity.this).inflate(
				R.layout.typelayout, null);
		TextView txt_item = (TextView) view.findViewById(R.id.txt_item);
		txt_item.setText(name);
		txt_item.setTextColor(getResources().getColor(R.color.color_01));
		txt_item.setTag(index);
		txt_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int selectType = (Integer) v.getTag();
				setTypeAllNotSelect();
				setSelectType(selectType);
			}
		});
		return view;
	}

	private void initView() {
		lin_type = (LinearLayout) findViewById(R.id.lin_list);
		ll_container = (FrameLayout) findViewById(R.id.ll_container);
	}
	private void sendRequest(){
		EBusinessType.GetDepartmentList.createModel(this)
		.putReqParam("_@cacheType",
				CacheType.ShowCacheAndNet).requestData();
	}
	

	/**
	 * "0" for the all tab. Otherwise it is the selected entry's departmentid, passed to Viewclass.
	 */
	private String departmentId = "";
	/**
	 * Maps a tab index to its built list view, so returning to a tab reuses the view instead of
	 * rebuilding it.
	 */
	private HashMap<Integer, View> views = new HashMap<Integer, View>();

	final void setSelectType(int selectType) {
		if (views.containsKey(selectType)) {
			ll_container.removeAllViews();
			ll_container.addView(views.get(selectType), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			// With no department data, a tab above 0 returns early, so it is neither shown nor
			// highlighted.
			if (selectType > 0) {
				if (dataArrayType != null && dataArrayType.length() != 0)
					departmentId = dataArrayType.optJSONObject(selectType - 1)
							.optString("departmentid");
				else
					return;
			} else {
				departmentId = "0";
			}
			Viewclass schoolClass = new Viewclass(BanJiActivity.this,
					departmentId);
			View view = schoolClass.getView();
			views.put(selectType, view);
			ll_container.removeAllViews();
			ll_container.addView(views.get(selectType), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// The child index equals the tab index because setTypeData adds tabs in order 0..size.
		View layout = lin_type.getChildAt(selectType);
		TextView txt_item = (TextView) layout.findViewById(R.id.txt_item);
		txt_item.setTextColor(getResources().getColor(R.color.color_4));
	}

	private LinearLayout lin_type;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_left:
			PageNavigator.back();
			break;
		case R.id.ib_right:
			// Opens the search page with type 1.
			PageRouter.getParams(PageDataKey.search).put("type", 1);
			PageNavigator.open(PageDataKey.search);
			break;
		}
	}

	private void setTitle() {
		findViewById(R.id.ib_left).setOnClickListener(this);
		findViewById(R.id.ib_right).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title))
				.setText(getString(R.string.banji));
	}

	/**
	 * Walks the tabs from last to first and resets each one to the unselected colour.
	 */
	final void setTypeAllNotSelect() {
		int totalCount = lin_type.getChildCount();
		while (--totalCount >= 0) {
			View layout = lin_type.getChildAt(totalCount);
			TextView txt_item = (TextView) layout.findViewById(R.id.txt_item);
			txt_item.setTextColor(getResources().getColor(R.color.color_01));
		}
	}

	private JSONArray dataArrayType;

	/**
	 * Rebuilds the tabs from this response alone: a second response (cached data then network, as
	 * the request asks) replaces the first. An entry lacking a field gets no tab.
	 */
	private void setTypeData() {
		int sort;
		lin_type.removeAllViews();
		if (dataArrayType == null)
			return;
		departmentBeans.clear();
		int size = dataArrayType.length();
		for (int i = 0; i < size; i++) {
			JSONObject t_jsonObject;
			try {
				t_jsonObject = dataArrayType.getJSONObject(i);
				sort = Integer.parseInt(t_jsonObject.getString("Sort"));
				String sid = t_jsonObject.getString("departmentid");
				String name = t_jsonObject.getString("departmentname");
				DepartmentBean departmentBean = new DepartmentBean();
				departmentBean.Sort = sort;
				departmentBean.departmentid = sid;
				departmentBean.departmentname = name;
				departmentBeans.add(departmentBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Counts only the entries that parsed, so the row gets size + 1 tabs.
		size = departmentBeans.size();

		// The array is replaced by the re-serialized beans, so tab indexes skip dropped entries.
		// For example, with three entries where the middle one lacks departmentname, two beans
		// remain and tab 2 maps to the third original entry.
		String string = gson.toJson(departmentBeans);
		dataArrayType = null;
		try {
			dataArrayType = new JSONArray(string);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The extra iteration adds the leading all tab. The last tab's iv_image is hidden.
		for (int i = 0; i < size + 1; i++) {
			View view = createTypeView(i);
			lin_type.addView(view);
			if (i == size) {
				view.findViewById(R.id.iv_image).setVisibility(View.GONE);
			}
		}
		// Every rebuild reselects the all tab.
		setSelectType(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout);
		initView();
		setTitle();
		sendRequest();
	}

	@Override
	public void onErrorResult(EBusinessType type, String questTime, String msg,
			Object customParam) {
		super.onErrorResult(type, questTime, msg, customParam);
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache,
			JSONObject jsonObject, Object customParam) {
		super.onSucceed(type, isCache, jsonObject, customParam);
		// isCache is not checked, so the cached answer and the network answer each rebuild the
		// tabs.
		if (type == EBusinessType.GetDepartmentList) {
			dataArrayType = jsonObject.optJSONArray("departmentlist");
			setTypeData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
