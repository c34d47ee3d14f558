package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * One page of the partner business pager: the businesses of one type ({} = all types); a tap
 * opens the business.
 */
public class ItemBusinessView implements IBusinessHandle, AdapterView.OnItemClickListener {
	private Context context;
	private ListView listView;
	private BusinessAdapter adapter;

	/**
	 * The request starts here, so the list fills itself once the reply comes. A type of {} has no
	 * "typeid" and so sends an empty one, which asks for all types.
	 */
	public ItemBusinessView(Context context, JSONObject type) {
		this.context = context;
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		// Only page 1 is asked for, with an empty keyword.
		EBusinessType.HezuoShanquanList.createModel(this).putReqParam("page", 1)
				.putReqParam("typeid", type.optString("typeid")).putReqParam("keyword", "")
				.putReqParam("_@isShowLoading", false).requestData();
	}

	public View getView() {
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are objects from "shangquanlist". Only their shangquanid goes on to the detail
		// page.
		JSONObject row = (JSONObject) adapter.getItem(position);
		PageRouter.getParams(PageDataKey.businessDetail).put("shangquanid", row.optString("shangquanid"));
		PageNavigator.open(PageDataKey.businessDetail);
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// The adapter is replaced on every reply. Until the first reply the list has no rows, so
		// no tap can reach onItemClick.
		adapter = new BusinessAdapter(context, json.optJSONArray("shangquanlist"));
		listView.setAdapter(adapter);
	}

	/**
	 * Errors and cancels leave the list as it is, with no message.
	 */
	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String message, Object tag) {
	}

	@Override
	public void onCancel(EBusinessType type, Object tag) {
	}

	@Override
	public Context getContext() {
		return context;
	}
}
