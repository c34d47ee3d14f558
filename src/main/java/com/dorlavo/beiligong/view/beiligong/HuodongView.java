/*
 * Shows a pull-to-refresh list of activity topics, fetched twenty per page from the GetAtCoterie
 * endpoint. Refresh resets page to 1 and load-more increments it, and each then calls getData. The
 * HTTP callback updates the shared array and posts 408 on success or 409 on failure to handler.
 * The handler redraws the adapter and ends both list indicators. The DetailUrl and PostUrl of the
 * latest response are kept for the item click, which opens HotActivityDetail for the tapped row.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.RequestCallback;
import unnamed.RequestParams;

public class HuodongView {
	private View view;
	private LayoutInflater inflater;
	Context context;
	RefreshListView lv_beiligong_huodong;
	/**
	 * The same array object is handed to datasHelp and to the adapter.
	 */
	JSONArray huodongDataArray = new JSONArray();
	JsonArrayHelper datasHelp = new JsonArrayHelper(huodongDataArray);
	String detailUrl="";
	String postUrl="";
	/**
	 * Static, so it holds the NowTime of the latest successful response from any instance; it
	 * stays empty until one arrives.
	 */
	public static String nowTime="";
	/**
	 * 1-based page index sent as pageIndex; the listeners change it before each request and the
	 * failure callback steps it back.
	 */
	int page = 1;
	HotActivityAdapter adapter;
	public HuodongView(Context context){
		this.context=context;
		inflater = LayoutInflater.from(context);
		initView(); 
		getData();
	}
	private void initView() {
		this.view=inflater.inflate(R.layout.beiligong_huodong_listview, null);
		lv_beiligong_huodong =(RefreshListView)view.findViewById(R.id.lv_beiligong_huodong);
		lv_beiligong_huodong.setPageCount(20);
		lv_beiligong_huodong.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				page=1;
				getData();
			}
		});
		lv_beiligong_huodong.setonLoadListener(new OnLoadListener() {
			
			@Override
			public void onLoad() {
				page++;
				getData();
			}
		});
		lv_beiligong_huodong.setPageCount(20);
		lv_beiligong_huodong.onLoadComplete(page);
		lv_beiligong_huodong.onRefreshComplete(page);
		adapter = new HotActivityAdapter(context, huodongDataArray);
		lv_beiligong_huodong.setAdapter(adapter);
		
		lv_beiligong_huodong.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context,HotActivityDetail.class);
				// Extras come from the row at index id: TopicID as Id, StartDate as CoterieName,
				// and UserID from AtInfoList, or null when that object is absent. The URLs of the
				// latest response are added as well.
				intent.putExtra("Id", huodongDataArray.optJSONObject((int) id)
						.optString("TopicID"));
				intent.putExtra("CoterieName", huodongDataArray.optJSONObject((int) id)
						.optString("StartDate"));
				JSONObject info = huodongDataArray.optJSONObject((int) id).optJSONObject("AtInfoList");
				intent.putExtra("UserID", info == null ? null : info.optString("UserID"));
				intent.putExtra("PostUrl", postUrl);
				intent.putExtra("DetailUrl", detailUrl);
				context.startActivity(intent);
				
			}
		});
	}
		/**
		 * Built on the Looper of the thread that constructs this view, so the adapter and list are
		 * updated there, whatever thread the request callback runs on.
		 */
		Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 408:
					adapter.notifyDataSetChanged();
					lv_beiligong_huodong.onLoadComplete(page);
					lv_beiligong_huodong.onRefreshComplete(page);
					break;
				case 409:
					Util.alert("网络错误");
					lv_beiligong_huodong.onLoadComplete(page);
					lv_beiligong_huodong.onRefreshComplete(page);
					break;
				}
			}
		};
	public void getData() {
		String url=UrlConst.getPortUrl()+"GetAtCoterie";
		RequestParams params=new RequestParams();
		params.put("pageIndex", page+"");
		params.put("pageSize", "20");
		params.put("IsSecret", "0");
		SIKJHttp.getInstance().request(url,params,new RequestCallback() {
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// A failed load-more steps page back, e.g. from 3 to 2, so the next load asks for
				// page 3 again; page 1 stays 1.
				if(page==1){
					page=1;
				}else{
					page--;
				}
				handler.sendEmptyMessage(409);
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// A response that does not parse as JSON sends no message, so neither list
				// indicator is completed.
				try {
					JSONObject object=new JSONObject(response);
					detailUrl=object.optString("DetailUrl");
					postUrl=object.optString("PostUrl");
					nowTime=object.optString("NowTime");
					// Page 1 (first load or refresh) empties the list before appending; later
					// pages add the atlist items after the existing ones.
					if(page==1){
						datasHelp.clear();
					}
					datasHelp.append(object.optJSONArray("atlist"));
					handler.sendEmptyMessage(408);
				} catch (Exception e) {
				}
			}
		});
	}
	public View getView(){
		return view;
	}
}
