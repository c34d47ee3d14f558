/*
 * Shows job search results in a pull-to-refresh list. The first data comes from a result JSON
 * passed through PageRouter under PageDataKey.SearchResultActivity. Later pages come from
 * PostionSearchList requests built from BankActivity's static filter lists and searchStr. The page
 * field is shared state: refresh resets it to 1, load-more increments it, onErrorResult steps it
 * back, and onSucceed uses it to decide whether to replace the adapter or only notify it. Tapping
 * a row hands that row's JSON to the position detail page.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageData;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class  SearchResultActivity extends BaseActivity {
	public Button goback;
	/**
	 * Page most recently requested, counting from 1.
	 */
	int page = 1;
	private RefreshListView listview;
	private JSONObject getData = new JSONObject();
	JSONArray getDataArray = new JSONArray();
	private SearchAdapter iAdapter;
	TextView tv_title;
	private RelativeLayout  layout_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_bank_searchresult);
		initView();
	}
	/**
	 * 界面控件的初始化
	 */
	private void initView(){
		findViewById(R.id.bt_title_commonLeft).setOnClickListener(this);
		findViewById(R.id.btn_no_data).setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title_common);
		// Placeholder text; setData replaces it with the real count whenever the router params
		// hold data.
		tv_title.setText("找到1440个职位");
		listview = (RefreshListView) findViewById(R.id.lv);
		layout_nodata = (RelativeLayout) findViewById(R.id.layout_no_data);
		//职位列表下拉刷新监听器
		listview.setPageCount(20);
		listview.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				// Resetting to 1 makes onSucceed replace the list instead of appending.
				page = 1;		
			requestData(page,1);
			}
		});
		//职位列表上拉加载监听器
		listview.setonLoadListener(new OnLoadListener() {
			public void onLoad() {
				// Incremented before the request; onErrorResult undoes it on failure.
				page++;
				requestData(page,1);
				
			}
		});
		listview.setPageCount(20);
		listview.onLoadComplete(page);
		listview.onRefreshComplete(page);
		// Must run after listview and layout_nodata are found, since it toggles their visibility.
		setData();
		listview.setOnItemClickListener(new PositionClickListener(this));
	}

	
	/**
	 * 网络请求
	 * @param pageid
	 * @param isCache
	 */
	 final void requestData(int pageid ,int isCache) {
			BaseModel model ;
			// 0 builds a plain model. Any other value attaches a PageData on getData under
			// "positionlist". Both listeners pass 1.
			if (isCache==0) {
				 model = EBusinessType.PostionSearchList.createModel(this);
			}else{
				 model = EBusinessType.PostionSearchList.createModel(this,new PageData(getData,"positionlist"));
			}
		// Each filter list's ids are copied into a JSON array; an empty list sends an empty array.
		// searchStr must be non-null, since toString() is called on it.
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token",LocalBusiness.getUserToken());
		model.putReqParam("page", pageid);
		JSONArray putCityDic = new JSONArray();
		for (int i =0;i<BankActivity.cityList.size();i++){
			putCityDic.put(BankActivity.cityList.get(i).id);
		}
		model.putReqParam("cityid", putCityDic);
		
		model.putReqParam("positonname",BankActivity.searchStr.toString());
		
		JSONArray putJob = new JSONArray();
		for (int i =0;i<BankActivity.zhaopinList.size();i++){
			putJob.put(BankActivity.zhaopinList.get(i).id);
		}
		model.putReqParam("zhaopingtypeids", putJob);
		
		JSONArray putzw = new JSONArray();
		for (int i =0;i<BankActivity.zhiweiList.size();i++){
			putzw.put(BankActivity.zhiweiList.get(i).id);
		}
		model.putReqParam("positiontypeid", putzw);
		
		JSONArray puthy = new JSONArray();
		for (int i =0;i<BankActivity.hangyeList.size();i++){
			puthy.put(BankActivity.hangyeList.get(i).id);
		}
		model.putReqParam("hangyetypeids", puthy);
		
		model.requestData();
	}
	
	private void setData(){
		// Reads the result passed by the search page; when none is present, getDataArray stays the
		// empty array set at its declaration, so the list starts empty.
		getData = PageRouter.getParams(PageDataKey.SearchResultActivity).getJSONObject("postionlist");
		if (getData != null){
			getDataArray = getData.optJSONArray("positionlist");
			// The title counts only the rows in this first result. For example, 0 rows hides the
			// list and shows the no-data layout, whose button goes back.
			tv_title.setText("找到"+getDataArray.length()+"个职位");
			if (getDataArray.length() == 0){
				listview.setVisibility(View.GONE);
				layout_nodata.setVisibility(View.VISIBLE);
			}else{
				listview.setVisibility(View.VISIBLE);
				layout_nodata.setVisibility(View.GONE);
			}
		}
		iAdapter = new SearchAdapter(getDataArray, this);
		
		listview.setAdapter(iAdapter);
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_title_commonLeft:
			// 返回键
			PageNavigator.back();
			break;
		case R.id.btn_no_data:
			PageNavigator.back();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json,
			Object tag) {
		super.onSucceed(type, isCache, json, tag);
		if (type == EBusinessType.PostionSearchList) {
			// Page 1 replaces the data, array and adapter. Later pages were already appended to
			// that array by the PageData, so notifying shows them.
			if (page == 1) {
				getData = json;
				getDataArray = json.optJSONArray("positionlist");
				iAdapter = new SearchAdapter(getDataArray, SearchResultActivity.this);
				listview.setAdapter(iAdapter);
			} else {
				iAdapter.notifyDataSetChanged();
			}
		}
		// Completion is reported for every reply type so the list leaves its loading state.
		listview.onLoadComplete(page);
		listview.onRefreshComplete(page);
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String message,
			Object tag) {
		super.onErrorResult(type, errorCode, message, tag);
		// For example, if load-more for page 3 fails, page returns to 2 and the next load-more
		// asks for 3 again.
		Toast.makeText(SearchResultActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT).show();
		// A failed load-more leaves the page it asked for to be asked again; the list's state is reset either way.
		if (page > 1) {
			page--;
		}
		listview.onLoadComplete(page);
		listview.onRefreshComplete(page);
	}
	
	@Override
	public void onCancel(EBusinessType type, Object tag) {
		super.onCancel(type, tag);
	}

	static class PositionClickListener
		implements android.widget.AdapterView.OnItemClickListener
	{

		/**
		 * Kept so each click reads the activity's current getDataArray, which onSucceed may
		 * replace on a refresh.
		 */
		final SearchResultActivity activity;

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
		{
			// the list's header row shifts positions by one
			PageRouter.getParams(PageDataKey.PostionDetilActivity).put("postionlist_jo", activity.getDataArray.optJSONObject(position - 1));
			// The detail page reads the chosen row from its params under "postionlist_jo".
			PageNavigator.open(PageDataKey.PostionDetilActivity);
		}

		PositionClickListener(SearchResultActivity activity)
		{
			this.activity = activity;
		}
	}

}
