/*
 * Shows one news category as a paged pull-to-refresh list. Refresh (page back to 1) and load-more
 * (page up by one) call request, which sends a GetGeneralNews model with this object as its result
 * handler. onSucceed, onErrorResult and onCancel are that handler's callbacks; they update the
 * datas array and end the list indicators. A broadcast receiver registered in the constructor
 * flags saved items, so the host must call unregisterBoradcastReceiver when done with the page.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class NewsCommonView implements AdapterView.OnItemClickListener, IBusinessHandle {
	private static final String TAG = "NewsCommonView";
	private Context context;
	private LayoutInflater inflater;
	private View retView;
	private RefreshListView lv_head_line;
	private JSONObject catagory;
	private JSONArray datas;
	private NewsHeadLineAdapter adapter;
	JsonArrayHelper datasHelp;
	/**
	 * 1-based page sent with each request; onCancel and onErrorResult step it back after a fetch
	 * that did not succeed.
	 */
	int page =1;
	public NewsCommonView(Context context, JSONObject catagory) {
		this.catagory = catagory;
		this.context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retView = inflater.inflate(R.layout.news_headline_layout, null);

		lv_head_line = (RefreshListView) retView.findViewById(R.id.lv_head_line);

		datas = new JSONArray();
		datasHelp=new JsonArrayHelper(datas);
		lv_head_line.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				page=1;
				request(false);
			}
		});
		lv_head_line.setonLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				page++;
				request(false);
			}
		});
		lv_head_line.setPageCount(20);
		adapter = new NewsHeadLineAdapter(context, datas);
		lv_head_line.setAdapter(adapter);
		lv_head_line.setOnItemClickListener(this);
		// First load shows no loading indicator, and because page is 1 it also asks for cached
		// data alongside the network result.
		request(true);
		registerBoradcastReceiver();
	}
	/**
	 * Sets issave on the first item whose newsid matches and stops; no match changes nothing. The
	 * list is not redrawn here.
	 */
	final void changeSate(String newsid,int issave) {
		for (int i = 0; i < datas.length(); i++) {
			JSONObject news = datas.optJSONObject(i);
			if (news.optString("newsid").equals(newsid)) {
				try {
					news.put("issave", issave);
					return;
				} catch (JSONException e) {

				}
			}
		}
	}
	 
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(BeiligongActivity.STATE_CHANGE_ACTION);
		context.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/** Called by the host when it discards this page or is destroyed. */
	final void unregisterBoradcastReceiver() {
		context.unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String newsId = intent.getStringExtra("newsId");
			Log.e("tag", "++++" + action);
			// Any broadcast with the state-change action marks its newsId as saved (issave 1).
			if (action.equals(BeiligongActivity.STATE_CHANGE_ACTION)) {
				changeSate(newsId, 1);
			}
		}

	};
	final void request(boolean isHasCache) {
		// Without a category no request is made, so the list stays empty.
		if (catagory == null) {
			return;
		}
		BaseModel baseModel = EBusinessType.GetGeneralNews.createModel(this);
		baseModel.putReqParam("page", page);
		baseModel.putReqParam("token", LocalBusiness.getUserToken());
		baseModel.putReqParam("categoryid", catagory.optString("categoryid"));
		baseModel.putReqParam("userid", LocalBusiness.getUserId());
		// The loading indicator shows for refresh and load-more (isHasCache false) but not for the
		// first load.
		baseModel.putReqParam("_@isShowLoading", !isHasCache);
		// Only page 1 sets ShowCacheAndNet; other pages set no cache type.
		if (page ==1) {
			baseModel.putReqParam("_@cacheType", CacheType.ShowCacheAndNet);
		}
		baseModel.putReqParam("_@isCansel", false);
		baseModel.requestData();
	}

	@Override
	public Context getContext() {
		return context;
	}

	public View getView() {
		return retView;
	}

	/**
	 * 业务操作命令被取消时回调
	 * 
	 * @param businessType
	 *            业务类型
	 * @param sessionId
	 *            会话id
	 */
	@Override
	public void onCancel(EBusinessType businessType, Object sessionId) {
		lv_head_line.onLoadComplete(page);
		lv_head_line.onRefreshComplete(page);
		// Steps page back so the next load-more asks for the same page again; a cancelled page 1
		// leaves page at 0, and the next load-more then requests page 1.
		page--;
	}

	/**
	 * 业务操作命令出现异常时回调
	 * 
	 * @param businessType
	 *            业务类型
	 * @param errCode
	 *            业务错误代码
	 * @param anomalyDesc
	 *            错误消息描述
	 * @param sessionId
	 *            会话id
	 */
	@Override
	public void onErrorResult(EBusinessType businessType, String errCode,
			String anomalyDesc, Object sessionId) {
		lv_head_line.onLoadComplete(page);
		// Unlike onCancel, page is decremented between the two calls, so onRefreshComplete
		// receives the reduced value, e.g. 2 for a failed page 3.
		page--;
		lv_head_line.onRefreshComplete(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// id indexes datas directly; with no header view it equals the position, which the adapter
		// returns as the item id.
		PageRouter.getParams(PageDataKey.zixunDetail).put("data",
				datas.optJSONObject((int) id));
		PageNavigator.open(PageDataKey.zixunDetail);
		// Records the item as read, then raises its browse count locally, e.g. 7 to 8.
		// notifyDataSetChanged makes the adapter reload its read set, so the title turns gray and
		// the new count shows.
		Util.saveReadedNewsId(context, datas.optJSONObject((int) id).optString("newsid"));
		int browsecount = datas.optJSONObject((int) id).optInt("browsecount");
		browsecount++;
		try {
			datas.optJSONObject((int) id).put("browsecount", browsecount);
		} catch (JSONException e) {

		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 业务操作命令成功执行时回调
	 * 
	 * @param businessType
	 *            业务类型
	 * @param isLocalCache
	 *            数据是否来之本地缓存,true标识本次回调是本地缓存
	 * @param sessionId
	 *            会话ID号
	 */
	@Override
	public void onSucceed(EBusinessType businessType, boolean isLocalCache,
			JSONObject reqMetaData, Object sessionId) {
		// An empty focusnews array leaves the list unchanged. Page 1 replaces the items of the
		// array the adapter shows; later pages append to it.
		if (reqMetaData != null) {
			if (reqMetaData.optJSONArray("focusnews").length() > 0) {
				if (page==1) {
					datasHelp.clear();
					datasHelp.append(reqMetaData.optJSONArray("focusnews"));
				} else {
					datasHelp.append(reqMetaData.optJSONArray("focusnews"));
				}

				// Reassigns the same array the adapter was built with.
				adapter.datas = datas;
				adapter.notifyDataSetChanged();
				lv_head_line.onLoadComplete(page);
				lv_head_line.onRefreshComplete(page);
			}
		}
			// Runs on every success, including a null response or an empty focusnews array, so the
			// indicators always end; when items arrived these calls have already run above.
			lv_head_line.onLoadComplete(page);
			lv_head_line.onRefreshComplete(page);
	}
}
