/*
 * Lists groups from the GetAllGroupList endpoint page by page and runs keyword searches against
 * the same endpoint. initView wires the search box, list and adapter, then asks for page 1. Browse
 * results are appended to groupList through addList, while search results replace searchList, and
 * the adapter is pointed at whichever array is showing. The current field decides whether
 * load-more fetches the next browse page, and page is rolled back when a browse request fails.
 * Tapping a row opens the group detail page with that group's id and name.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.SearchEditText;
import com.dorlavo.beiligong.view.widget.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.RequestCallback;
import unnamed.RequestParams;

public class FindGroupActivity extends BaseActivity {

	private ImageView back;

	private TextView title;

	private SearchEditText editText;
	private XListView listView;

	JSONArray groupList;

	FindGroupAdapter adapter;
	/**
	 * Last browse page requested. It starts at 1 to match the first request made in initView.
	 */
	int page = 1;

	final private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_group);
		initView();
	}

	final private int ALL = 0;
	final private int SEARCH = 1;
	ProgressDialog progressDialog;

	/**
	 * Which kind of request ran last, ALL or SEARCH. Set in getAllGroup before the request is
	 * sent, and back to ALL when the search is cleared.
	 */
	int current;
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		editText = (SearchEditText) findViewById(R.id.editText);
		editText.setCallBack(callBack);
		listView = (XListView) findViewById(R.id.listView);
		title.setText("找群组");
		back.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(xListener, 0);
		// groupList is still null here, so the adapter shows no rows until the first successful
		// response.
		adapter = new FindGroupAdapter(this, groupList);
		listView.setAdapter(adapter);
		getAllGroup(1, null);
	}

	 private XListView.IXListViewListener xListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh(int ms) {
		}

		@Override
		public void onLoadMore(int id) {
			// Search results are not paged, so load-more during a search sends nothing.
			if(current == ALL){
				page++;
				getAllGroup(page,null);
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is shifted down by one before indexing the adapter, so list row 1 maps
			// to the first group in the array.
			JSONObject objects = adapter.getItem(position-1);
			PageParams params = PageRouter.getParams(PageDataKey.qunDetail);
			params.put("groupId",
					objects.optString("groupid"));
			params.put("groupName",
					objects.optString("groupname"));
			// The source value comes from this page's own params, and type 2 matches the type used
			// in the list request.
			params.put("source", selfData.getInt("source_i"));
			params.put("type", 2);
			// The params are filled before the page is opened with the same key.
			PageNavigator.open(PageDataKey.qunDetail);
		}
	};

	final void getAllGroup(final int p, final String key) {
		// Each call shows a new dialog and stores it in the field, so the callbacks below dismiss
		// the one from this request.
		progressDialog = ProgressDialog.show(this, null, "正在加载...", true, true);
		RequestParams params = new RequestParams();
		params.put("type", 2);
		params.put("page", p);
		// Set before the request is sent, so a load-more that arrives while a search is pending is
		// already ignored.
		current = ALL;
		if (key != null) {
			params.put("keyword", key);
			current = SEARCH;
		}
		Log.i("rsd", UrlConst.getPortUrl() + "GetAllGroupList"
				+ params.getParams().toString());
		SIKJHttp.getInstance().request(
				UrlConst.getPortUrl() + "GetAllGroupList", params,
				new RequestCallback() {

					@Override
					public void onFailure(int errorCode, String msg) {
						super.onFailure(errorCode, msg);
						progressDialog.dismiss();
						listView.stopLoadMore();
						// A browse page that failed is asked for again on the next load-more.
						if (key == null)
							page = p - 1;
						Log.i("rsd", msg);
					}

					@Override
					public void onSuccess(String msg) {
						super.onSuccess(msg);
						Log.i("rsd", msg);
						progressDialog.dismiss();
						listView.stopLoadMore();
						try {
							JSONObject object = new JSONObject(msg);
							int code = object.optJSONObject("result")
									.optInt("error_code");
							// Only error_code 200 touches the list. Any other code leaves the
							// shown data as it was, although the dialog is still dismissed.
							if (code == 200) {
								Log.i("rsd", "111"+key);
								// A browse page is appended to what is already shown, while a
								// search result replaces the previous search.
								if(key == null){
									Log.i("rsd", "222"+key);
									addList(object.optJSONArray("grouplist"));
									adapter.setArray(groupList);
								}else{
									Log.i("rsd", "333"+key);
									searchList = object.optJSONArray("grouplist");
									adapter.setArray(searchList);
								}
							
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * The first page becomes groupList itself, and later pages are copied in item by item. For
	 * example, two pages of 10 give 20 rows.
	 */
	final void addList(JSONArray arra){
		if(groupList == null){
			groupList = arra;
		}else{
			try {
				for(int i =0;i<arra.length();i++){
					groupList.put(arra.getJSONObject(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 搜索结果list
	 */
	JSONArray searchList;
	private SearchEditText.CallBack callBack = new SearchEditText.CallBack() {
		
		@Override
		public void onSearch(String str) {
			// Every new search starts again from page 1.
			getAllGroup(1,str);
		}
		
		@Override
		public void onClear() {
			// Dropping the search and resetting current lets load-more page through the browse
			// list again.
			searchList = null;
			current = ALL;
			//恢复所有
			if(adapter != null)
			adapter.setArray(groupList);
		}
		
		@Override
		public void onFocus() {
			//隐藏所有
			searchList = new JSONArray();
			// While the box has focus, an empty array is shown, so the browse list is hidden until
			// a search returns.
			if(adapter != null)
			adapter.setArray(searchList);
		}
	};

}
