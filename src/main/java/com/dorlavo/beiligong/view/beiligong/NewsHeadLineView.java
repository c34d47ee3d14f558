/*
 * Shows the headline tab: a pull-to-refresh list whose header holds an auto-scrolling carousel of
 * focus images and a summary line. Refresh and load-more set page and call requestFocus. Each
 * GetHeadlineNews response, tagged with the sessionGetFocusNews session id, carries the focus set
 * plus one page of list news. onSucceed rebuilds the focus items and carousel URLs and replaces or
 * extends the list, and carousel taps and page changes index focusNewsDatas by position.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.jcom.interf.IGetIconContainer;
import com.dorlavo.jcom.interf.IOnClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;
import com.dorlavo.jcom.widget.AutomaticCarouselImageWidget;
import com.tencent.mm.sdk.platformtools.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class NewsHeadLineView implements AdapterView.OnItemClickListener, IBusinessHandle,
		IGetIconContainer, IOnClickListener, IPageChangeListener {
	private static final String TAG = "NewsHeadLineView";
	private Context context;
	private LayoutInflater inflater;
	private View retView;
	private FrameLayout fr_auto_container;
	private RefreshListView lv_head_line;

	private View headview_news_headline;
	private TextView tv_focus_summary;
	/**
	 * Image URLs for the carousel, one per focus item and in the same order, so carousel position
	 * i is focusNewsDatas index i.
	 */
	private JSONArray focusImageArray;
	private JsonArrayHelper focusImageArrayHelp;
	private AutomaticCarouselImageWidget automaticCarouselImageWidget;

	public int[] defaultImages = { R.drawable.news_focus_default, R.drawable.res640x400,
			R.drawable.news_focus_default, R.drawable.res640x400, };// 初始化图片

	private JSONArray datas;
	/**
	 * Focus items of the latest response; onClick and pageChange read them by carousel position.
	 */
	private JSONArray focusNewsDatas;
	private JsonArrayHelper focusNewsDatasHelp;
	private NewsHeadLineAdapter adapter;
	JsonArrayHelper datasHelp;
	/**
	 * Session id passed to requestData and checked in onSucceed; a response with another or a null
	 * session only ends the list indicators.
	 */
	private final String sessionGetFocusNews = "GetFocusNews";
	int page =1;
	public NewsHeadLineView(Context context) {
		this.context = context;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retView = inflater.inflate(R.layout.news_headline_layout, null);

		headview_news_headline = inflater.inflate(
				R.layout.news_comment_head_layout, null);
		lv_head_line = (RefreshListView) retView.findViewById(R.id.lv_head_line);
		lv_head_line.addHeaderView(headview_news_headline);
		tv_focus_summary = (TextView) headview_news_headline
				.findViewById(R.id.tv_focus_summary);
		fr_auto_container = (FrameLayout) headview_news_headline
				.findViewById(R.id.fr_auto_container);

		focusImageArray = new JSONArray();
		focusImageArrayHelp = new JsonArrayHelper(focusImageArray);// 创建focusImageArray辅助类
		// The widget takes this object as its click, page-change and icon-container listener, and
		// is built over focusImageArray.
		automaticCarouselImageWidget = new AutomaticCarouselImageWidget(
				focusImageArray, context, R.drawable.news_carousel_loading, this, true);
		automaticCarouselImageWidget.setIPageChangeListener(this);
		automaticCarouselImageWidget.setDelTime(2500);
		automaticCarouselImageWidget.setIconContainer(this);
		fr_auto_container.addView(automaticCarouselImageWidget.getView());

		datas = new JSONArray();
		datasHelp=new JsonArrayHelper(datas);
		focusNewsDatas = new JSONArray();
		focusNewsDatasHelp = new JsonArrayHelper(focusNewsDatas);
		// The first load runs before the list gets its adapter; it passes olnyUseCache and shows
		// no loading indicator.
		requestFocus(true);
		lv_head_line.setPageCount(20);
		lv_head_line.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				requestFocus(false);
			}
		});
		lv_head_line.setonLoadListener(new OnLoadListener() {
			
			@Override
			public void onLoad() {
				page++;
				requestFocus(false);
			}
		});
		lv_head_line.setPageCount(20);
		lv_head_line.onLoadComplete(page);
		lv_head_line.onRefreshComplete(page);
		adapter = new NewsHeadLineAdapter(context, datas);
		lv_head_line.setAdapter(adapter);
		lv_head_line.setOnItemClickListener(this);
		
		registerBoradcastReceiver();
	}

	/**
	 * Flags issave on the first matching item, searching list news before focus news and stopping
	 * at the first match, so an id present in both is only set in the list.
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
		for (int i = 0; i < focusNewsDatas.length(); i++) {
			JSONObject news = focusNewsDatas.optJSONObject(i);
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
			if (action.equals(BeiligongActivity.STATE_CHANGE_ACTION)) {
				changeSate(newsId, 1);
			}
		}

	};

	/**
	 * Refresh and load both call this with the page to fetch; every response carries the full focus
	 * set plus that page of the list.
	 */
	final void requestFocus(boolean isHasCache) {
		BaseModel baseModel = EBusinessType.GetHeadlineNews.createModel(this);
		baseModel.putReqParam("userid", LocalBusiness.getUserId());
		baseModel.putReqParam("token", LocalBusiness.getUserToken());
		baseModel.putReqParam("page", page);
		// The first load passes olnyUseCache; refresh and load-more pass noneCache and show the
		// loading indicator.
		if (isHasCache) {
			baseModel.putReqParam("_@cacheType", CacheType.olnyUseCache);
		} else {
			baseModel.putReqParam("_@cacheType", CacheType.noneCache);
		}
		baseModel.putReqParam("_@isShowLoading", !isHasCache);
		baseModel.putReqParam("_@isCansel", false);
		baseModel.requestData(sessionGetFocusNews);
		Log.d(TAG, "请求");
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public View getIconContainer() {
		return this.headview_news_headline
				.findViewById(R.id.fr_auto_container_root);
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
		Log.d(TAG, "取消");
		lv_head_line.onLoadComplete(page);
		lv_head_line.onRefreshComplete(page);
		// Steps page back so a later load-more asks for the same page again; a cancelled page 1
		// leaves 0.
		page--;
	}

	@Override
	public void onClick(int position) {
		// position comes from the carousel, built from focusImageArray in the same order as
		// focusNewsDatas.
		if (focusNewsDatas != null) {
			PageRouter.getParams(PageDataKey.zixunDetail).put("data",
					focusNewsDatas.optJSONObject(position));
			PageNavigator.open(PageDataKey.zixunDetail);
		}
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
		Log.d(TAG, "出错");
		lv_head_line.onLoadComplete(page);
		lv_head_line.onRefreshComplete(page);
		// Same rollback as onCancel; both indicators are completed with the failed page number
		// before it is reduced.
		page--;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id, not the position, indexes datas, since the header view offsets positions by one
		// while the id stays the data index; the header's own id is -1 and opens nothing.
		if (id < 0) {
			return;
		}
		// id indexes datas, as the comment above explains.
		PageRouter.getParams(PageDataKey.zixunDetail).put("data",
				datas.optJSONObject((int) id));
		PageNavigator.open(PageDataKey.zixunDetail);
		// Records the item as read and raises its browse count locally, e.g. 7 to 8; the adapter's
		// notifyDataSetChanged then reloads the read set, so the title turns gray.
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
		Log.d(TAG, "获取结果");
		// Both the metadata and the session id must be present, and the session must match, before
		// any data is touched.
		if (reqMetaData != null && sessionId!=null) {
			if (sessionId.equals(sessionGetFocusNews)) {
				// The focus set is replaced on every matching response, whatever the page, and the
				// URL list is rebuilt from it.
				focusNewsDatasHelp.clear();
				focusNewsDatasHelp.append(reqMetaData
						.optJSONArray("focusnews"));
				focusImageArrayHelp.clear();
				for (int i = 0; i < focusNewsDatas.length(); i++) {
					String url = focusNewsDatas.optJSONObject(i).optString(
							"imgurl");
					// An item without imgurl adds an empty string, which keeps the URL positions
					// aligned with focusNewsDatas.
					focusImageArray.put(url);
				}
				// Page 1 replaces the headline items; later pages are appended.
				if (page == 1) {
					datasHelp.clear();
				}
				datasHelp.append(reqMetaData.optJSONArray("listnews"));
				adapter.notifyDataSetChanged();
				// The rebuilt URLs go to the carousel after the list redraw, keeping its positions
				// in step with focusNewsDatas.
				automaticCarouselImageWidget.refreshDatas(focusImageArray);
			}
		}

			// Runs for every success, including unmatched sessions and null metadata, so the
			// indicators always end.
			lv_head_line.onLoadComplete(page);
			lv_head_line.onRefreshComplete(page);
	}

	@Override
	public void pageChange(int position) {
		// With no focus items the summary is left unchanged; otherwise it shows the title of the
		// focus item at the carousel position.
		if (focusNewsDatas == null || focusNewsDatas.length() <= 0) {
			return;
		}
		tv_focus_summary.setText(focusNewsDatas.optJSONObject(position).optString(
				"newstitle"));
	}
}
