/*
 * Shows a job-position search screen. On creation it fills the result list from a response stored
 * under the search-result page key, sends one search request and fetches category lists that
 * LocalBusiness stores on the device. Four static SelectBean lists and a static search word hold
 * the filter choices that the picker pages share with this screen. onResume redraws the filter
 * labels from those lists, and requestData turns their ids into JSON arrays for the request.
 * Search results arrive in onSucceed, which rebuilds the list and, after a button-driven search,
 * passes the response on and opens the result page.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.bank.city.SelectBean;
import com.dorlavo.beiligong.view.found.bank.zhaopin.ZhaoPinActivity;
import com.dorlavo.jcom.view.RefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class BankActivity extends BaseActivity{
		/**
		 * Set to this in onCreate before any category request is sent, so the anonymous handlers
		 * can return it as their Context and pass it to the storage calls.
		 */
		BankActivity instance;
		/**
		 * The lists are static, so picker pages and this screen see the same selections until
		 * clearData empties them. In each list the ids become one JSON array in requestData and
		 * the names fill one label in setViewData.
		 */
		public static ArrayList<SelectBean> cityList = new ArrayList<SelectBean>();//区域
	    public static ArrayList<SelectBean> hangyeList = new ArrayList<SelectBean>();//行业
	    public static ArrayList<SelectBean> zhiweiList = new ArrayList<SelectBean>();//职位
	    public static ArrayList<SelectBean> zhaopinList = new ArrayList<SelectBean>();//招聘类型
	    public static String searchStr = "";//搜索词
	    private TextView tx_result1,tx_result2,tx_result3;
	    private EditText et_search;
	    private Button btn_search,btn_city;
	    private TextView iv_title_right2;//right
		private RelativeLayout rl_lay1,ll_lay2,ll_lay3;
		private RefreshListView listview;
		/**
		 * Starts at 0, so the search sent from initView only refills this list. The search button
		 * sets it to 1, and from then on every successful search opens the result page.
		 */
		int isIntent = 0;
		/**
		 * Passed to the list's completion callbacks. While it is 1, onSucceed replaces the adapter
		 * instead of notifying it.
		 */
		int page = 1;
		private SearchAdapter iAdapter;
		private JSONObject getData = new JSONObject();
		/**
		 * Backs both the adapter and the item clicks. It is replaced by setData and by a page-1
		 * response.
		 */
		JSONArray getDataArray = new JSONArray();
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The layout must be set before initView, because initView looks up every view with
			// findViewById.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_layout_bank);
			instance = this;
			initView();
			//用0,1,2来区别是哪个列表
			TypeList(0);
			TypeList(1);
			TypeList(2);
			
			// Kinds 0 to 5 are stored under ZhiweiShuxinList followed by the kind number.
			ZhiweiShuxinList(0);
			ZhiweiShuxinList(1);
			ZhiweiShuxinList(2);
			ZhiweiShuxinList(3);
			ZhiweiShuxinList(4);
			ZhiweiShuxinList(5);
		}
		 /**
		  * Requests the category list for typeid with its own handler, so these replies skip the
		  * activity's onSucceed. A non-empty leibielist is saved as JSON text under the key that
		  * typeid selects. Any other typeid saves nothing, and errors and cancels are ignored.
		  */
		 private void TypeList(final int typeid){
			    BaseModel model = EBusinessType.TypeList.createModel(new IBusinessHandle() {
			        @Override
			        public void onSucceed(EBusinessType type, boolean isLocalData, JSONObject responseData, Object reqParam) {
			            if(responseData!=null && responseData.optJSONArray("leibielist").length()>0){
			            	Log.e("fan", responseData.optJSONArray("leibielist").toString());
			            	if(typeid == 1){
				                LocalBusiness.saveAreaOrWorkType(instance,"zhaopinList",responseData.optJSONArray("leibielist").toString());
			            	}
			            	if(typeid == 0){
				                LocalBusiness.saveAreaOrWorkType(instance,"zhiweiList",responseData.optJSONArray("leibielist").toString());
			            	}
			            	if(typeid == 2){
			                    LocalBusiness.saveAreaOrWorkType(instance,"hangyeList",responseData.optJSONArray("leibielist").toString());
			            	}
			            }
			        }

			        @Override
			        public void onErrorResult(EBusinessType type, String errorCode, String errorMsg, Object reqParam) {
			        }

			        @Override
			        public void onCancel(EBusinessType type, Object reqParam) {
			        }

			        @Override
			        public Context getContext() {
			            return instance;
			        }
			    });
			    
			    model.putReqParam("userid", LocalBusiness.getUserId());
				model.putReqParam("token", LocalBusiness.getUserToken());
				model.putReqParam("_@cacheType" , CacheType.ShowCacheAndNet);
			    model.putReqParam("type", typeid);
			    model.putReqParam("_@isShowLoading" , false);
			  model.requestData();
			    }
		 /**
		  * Empties every shared filter and the search word so the next visit starts with no
		  * choices. It is called both when the back icon is pressed and in onDestroy.
		  */
		 private void clearData(){
			 System.out.println("\u93b5\u0446\ue511\u6d5c\u55d8\u7afb\u95c4\ufffd");
			 cityList.clear();
			 hangyeList.clear();
			 zhiweiList.clear();
			 zhaopinList.clear();
			 searchStr = "";	 
		 }
		
		 /** 初始化视图 */
	    private void initView() {
	    	// Completion is reported for the current page right away, before any data arrives.
	    	listview  = (RefreshListView) findViewById(R.id.listview);
	    	listview.setPageCount(20);
	    	listview.setPageCount(20);
	    	listview.onLoadComplete(page);
	    	listview.onRefreshComplete(page);
	    	// setData runs before the click listener is set. The listener reads getDataArray at
	    	// click time, so it always follows the newest array.
	    	setData();
	    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Subtracts one from the row position to get the array index, so position 1
					// maps to element 0. Position 0 would give optJSONObject(-1), which returns
					// null.
					PageRouter.getParams(PageDataKey.PostionDetilActivity).put("postionlist_jo", getDataArray.optJSONObject(position - 1));
					PageNavigator.open(PageDataKey.PostionDetilActivity);
				}
			});
	    	findViewById(R.id.iv_left).setOnClickListener(this);
	    	iv_title_right2 = (TextView) findViewById(R.id.iv_title_right2);
	    	iv_title_right2.setVisibility(View.VISIBLE);
	        iv_title_right2.setText("\u9359\u621d\u7af7");
	        iv_title_right2.setTextSize(14);
	        iv_title_right2.setGravity(Gravity.CENTER_VERTICAL);
	        iv_title_right2.setTextColor(getResources().getColor(R.color.app_iv_right));
	    	iv_title_right2.setOnClickListener(this);
	        ( (TextView) findViewById(R.id.tx_center)).setText("\u6d5c\u54c4\u59cf\u95be\u60f0\ue511");
	        et_search = (EditText) findViewById(R.id.et_search);
	        rl_lay1 = (RelativeLayout) findViewById(R.id.rl_lay1);
	        ll_lay2 = (RelativeLayout) findViewById(R.id.ll_lay2);
	        ll_lay3 = (RelativeLayout) findViewById(R.id.ll_lay3);
	        rl_lay1.setOnClickListener(this);
	        ll_lay2.setOnClickListener(this);
	        ll_lay3.setOnClickListener(this);
	        tx_result1 = (TextView) findViewById(R.id.tx_result1);
	        tx_result2 = (TextView) findViewById(R.id.tx_result2);
	        tx_result3 = (TextView) findViewById(R.id.tx_result3);
	        btn_search = (Button) findViewById(R.id.btn_search);
	        
	        btn_city = (Button) findViewById(R.id.btn_city);
	        btn_search.setOnClickListener(this);
	        btn_city.setOnClickListener(this);
	    	// Copies the box text into the shared search word before the first request.
	    	searchStr = et_search.getText().toString();
	    	// isIntent is still 0 here, so this response only refills the list and does not
	    	// navigate.
	    	requestData(1);
	    }       
	    /**
	     * Builds a PostionSearchList request with this activity as the handler, so replies reach
	     * its onSucceed and onErrorResult. Each filter list's ids go into their own array in list
	     * order, and an empty list sends an empty array. For example, cities with ids 3 and 7 send
	     * cityid [3,7]. The keyword is read from the box again, not from searchStr.
	     */
	    private void requestData(final int pageindex){
			BaseModel model = EBusinessType.PostionSearchList.createModel(this);
			model.putReqParam("userid", LocalBusiness.getUserId());
			model.putReqParam("token", LocalBusiness.getUserToken());
			model.putReqParam("page", pageindex);
			JSONArray jsonArray = new JSONArray();
			for(int i = 0 ;i<cityList.size();i++){
				jsonArray.put(cityList.get(i).id);
			}
			model.putReqParam("cityid", jsonArray); 
			model.putReqParam("positonname", et_search.getText().toString());
			JSONArray zhaopinArray = new JSONArray();
			for(int i = 0 ;i<zhaopinList.size();i++){
				zhaopinArray.put(zhaopinList.get(i).id);
			}
			model.putReqParam("zhaopingtypeids", zhaopinArray);
			JSONArray zhiweiArray = new JSONArray();
			for(int i = 0 ;i<zhiweiList.size();i++){
				zhiweiArray.put(zhiweiList.get(i).id);
			}
			model.putReqParam("positiontypeid", zhiweiArray);
			JSONArray hangyeArray = new JSONArray();
			for(int i = 0 ;i<hangyeList.size();i++){
				hangyeArray.put(hangyeList.get(i).id);
			}
			model.putReqParam("hangyetypeids", hangyeArray);
			model.requestData();	
		}
	    	private void setData(){
	    		// Reads the response that onSucceed stored before it opened the result page.
	    		getData = PageRouter.getParams(PageDataKey.SearchResultActivity).getJSONObject("postionlist");
	    		// When getData is null, getDataArray keeps its earlier value (at first an empty
	    		// array) and the list's visibility is left as it was.
	    		if(getData != null){
					getDataArray = getData.optJSONArray("positionlist");
					if(getDataArray.length() == 0){
						listview.setVisibility(View.GONE);
					}else{
						listview.setVisibility(View.VISIBLE);
					}
				}
	    		iAdapter = new SearchAdapter(getDataArray,this);
				listview.setAdapter(iAdapter);
	        }
	    	/**
	    	 * Runs from onResume, so choices made on the picker pages show up when the user
	    	 * returns.
	    	 */
	    	private void setViewData(){
	    		//选择城市的option
	    		String cityName;
	    		// With no city chosen, the button shows a fixed placeholder text instead of a
	    		// name.
	    		if(cityList.size()==0){
	    			cityName = "\u9369\u5ea1\u7af6";
	    		}else{
	    			cityName = cityList.get(0).name;
	    		}

	    		// With more than one city, only the first name is shown, cut to three characters,
	    		// with "+" added. A five-character first name shows its first three characters
	    		// plus "+". A single city "AB" shows just "AB".
	    		if(cityList.size()>1){
		    		if(cityName.length()>3){
			    		 cityName = cityName.substring(0,3);
				    	 btn_city.setText(cityName+"+");
		    		}else{
		    			btn_city.setText(cityName+"+");
		    		}
	    			
	    		}else{
		    		if(cityName.length()>3){
			    		 cityName = cityName.substring(0,3);
		    		}
			    	 btn_city.setText(cityName);
	    		}

	        	 
	    		//选择招聘的option
	    		String str = "";
	    		// Names are joined with commas and no trailing comma, so A, B, C gives "A,B,C". An
	    		// empty list gives "", which clears the label.
	    		if(zhaopinList.size()>0){
	    		for (int i = 0; i < zhaopinList.size(); i++) {
	    		if(i==(zhaopinList.size()-1)){
	    			str += zhaopinList.get(i).name;
	    		}else{
	    			str += zhaopinList.get(i).name+",";
	    		}
	    		}}
	    		
	    		tx_result1.setText(str);
	    		//职位的option
	            str = "";
	    		if(zhiweiList.size()>0){
	    		for (int i = 0; i < zhiweiList.size(); i++) {
	    		if(i==(zhiweiList.size()-1)){
	    			str += zhiweiList.get(i).name;
	    		}else{
	    			str += zhiweiList.get(i).name+",";
	    		}}}
	    		tx_result2.setText(str);
	    		//行业的option
	    		str = "";
	    		if(hangyeList.size()>0){
	    		for (int i = 0; i < hangyeList.size(); i++) {
	    		if(i==(hangyeList.size()-1)){
	    			str += hangyeList.get(i).name;
	    		}else{
	    			str += hangyeList.get(i).name+",";
	    		}}}
	    	
	    		tx_result3.setText(str);
	    	}
		    /**
		     * Fetches one of six attribute lists (type 0 to 5) through its own handler. It saves a
		     * non-empty list array as text under ZhiweiShuxinList plus the type. Any other type
		     * saves nothing.
		     */
		    public void ZhiweiShuxinList(final int type){
				BaseModel model = EBusinessType.ZhiweiShuxinList.createModel(new IBusinessHandle() {
			        @Override
			        public void onSucceed(EBusinessType businessType, boolean isLocalData, JSONObject responseData, Object reqParam) {
			        	// The reply is only handled when its business type matches this request.
			        	if(businessType == EBusinessType.ZhiweiShuxinList){
			        		Log.e("fan", responseData.optJSONArray("list").toString());
			        		if(responseData.optJSONArray("list").length()>0){
		                    	String listToString = responseData.optJSONArray("list").toString();
			        			if(type == 0){
			        				Log.e("fan", "listToString"+listToString);
				                    LocalBusiness.saveAreaOrWorkType(instance,"ZhiweiShuxinList0",listToString);
			        			}else if(type == 1){
			        		
				                    LocalBusiness.saveAreaOrWorkType(instance,"ZhiweiShuxinList1",listToString);
			        			}else if(type == 2){
				                    LocalBusiness.saveAreaOrWorkType(instance,"ZhiweiShuxinList2",listToString);
			        			}else if(type == 3){
				                    LocalBusiness.saveAreaOrWorkType(instance,"ZhiweiShuxinList3",listToString);
			        			}else if(type == 4){
				                    LocalBusiness.saveAreaOrWorkType(instance,"ZhiweiShuxinList4",listToString);
			        			}else if(type == 5){
				                    LocalBusiness.saveAreaOrWorkType(instance,"ZhiweiShuxinList5",listToString);
			        			}
			        		}
			        	}
			        }

			        @Override
			        public void onErrorResult(EBusinessType type, String errorCode, String errorMsg, Object reqParam) {
			        	
			        }

			        @Override
			        public void onCancel(EBusinessType type, Object reqParam) {
			        	
			        }

			        @Override
			        public Context getContext() {
			            return instance;
			        }
			    });
			    
			    model.putReqParam("userid", LocalBusiness.getUserId());
				model.putReqParam("token", LocalBusiness.getUserToken());
			    model.putReqParam("type", type);
			    model.putReqParam("_@isShowLoading", false);
			    model.putReqParam("_@cacheType", CacheType.ShowCacheAndNet);
			    model.requestData();
			    }        
	    @Override
	    public void onClick(View v) {
	        super.onClick(v);
	        switch (v.getId()) {
			case R.id.iv_left:
				// Filters are cleared before going back so they do not carry over to the next
				// visit.
				clearData();
				PageNavigator.back();
				break;
			case R.id.rl_lay1://招聘类型
				Intent in = new Intent(this,ZhaoPinActivity.class);
				// Opens the recruitment-type picker as an activity started for a result, using
				// request code 111.
				startActivityForResult(in, 111);            	
				break; 	
			case R.id.ll_lay2://职位
				PageNavigator.open(PageDataKey.PostionActivity);
				break;
			case R.id.ll_lay3://行业
				PageNavigator.open(PageDataKey.HangyeActivity);
				break;
			case R.id.btn_search:
				// Saves the keyword, marks this search as one that should open the result page,
				// and asks for page 1.
				searchStr = et_search.getText().toString();
				isIntent = 1;
				requestData(1);
				break;
			case R.id.btn_city://搜索城市
				PageNavigator.open(PageDataKey.SearchCityActivity);
				break; 
			case R.id.iv_title_right2:
				PageNavigator.open(PageDataKey.PublishActivity);
				break;
			default:
				break;
			}
	        
	    }
	    @Override
	    public void onErrorResult(EBusinessType type, String errorCode, String errorMsg, Object reqParam) {
	        super.onErrorResult(type, errorCode, errorMsg, reqParam);
	        Toast.makeText(this,"\u7f03\u6220\u7cb6\u5bee\u509a\u7236,\u7487\u70fd\u5678\u7487\ufffd",Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void onSucceed(EBusinessType type, boolean isLocalData, JSONObject responseData, Object reqParam) {
	        super.onSucceed(type, isLocalData, responseData, reqParam);
			// On page 1 a fresh adapter wraps the new positionlist array. Other pages only tell
			// the existing adapter to redraw.
			if (page == 1) {
				getDataArray = responseData.optJSONArray("positionlist");
				iAdapter = new SearchAdapter(getDataArray,this);
				listview.setAdapter(iAdapter);
			} else {
				iAdapter.notifyDataSetChanged();
			}

			listview.onLoadComplete(page);
			listview.onRefreshComplete(page);
	        switch (type) {
	            case PostionSearchList:
	            	// Only a button-driven search stores the whole response under the key that
	            	// setData reads, then opens the result page.
	            	if(isIntent == 1){
	            		PageRouter.getParams(PageDataKey.SearchResultActivity).put("postionlist", responseData);
						PageNavigator.open(PageDataKey.SearchResultActivity);
	            	}
	                break;
			default:
				break;
	        	}
	    	}
	    	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	        super.onActivityResult(requestCode, resultCode, data);
	    	    }
	    	@Override
	    	public void onCancel(EBusinessType type, Object reqParam) {
	    		super.onCancel(type, reqParam);
	    	}
	    
	    	// 重写按钮事件
	    	@Override
	    	public boolean dispatchKeyEvent(KeyEvent event) {
	    		// The menu key breaks out of the switch to the same super call as every other key,
	    		// so all keys get the default handling.
	    		final int keyCode = event.getKeyCode();
	    		switch (keyCode) {
	    		case KeyEvent.KEYCODE_MENU:
	    			break;
	    		default:
	    			return super.dispatchKeyEvent(event);
	    		}
	    		return super.dispatchKeyEvent(event);
	    	}
	    	
	    @Override
		protected void onResume() {
			super.onResume();
			// Redraws the filter labels every time the screen comes back to the front.
			setViewData();
		}
	    
	    @Override
		protected void onDestroy() {
			super.onDestroy();
			// The static filters are emptied when the screen is destroyed as well as when leaving
			// through the back icon.
			clearData();
		}
}
