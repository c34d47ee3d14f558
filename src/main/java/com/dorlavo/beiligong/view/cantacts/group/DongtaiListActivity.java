/*
 * Shows a paged list of one type of group post (type 0 or 1), with the group id, member list text
 * and holder ids taken from intent extras. Each successful GetDynamicList page is appended to a
 * single JSONArray that the DongTaiAdapter also holds, and the adapter is created only when the
 * first page arrives. A tap opens the post: type 0 goes through PageRouter to the post detail
 * page, and type 1 starts DynamicDetailActivity. A long press by the post's author, or by a user
 * listed in masterlist, opens a delete/edit dialog. A confirmed delete removes the element from
 * the shared array in place and pushes the array back to the adapter. A detail result flagged
 * "isupdate" resets paging and reloads from page 1.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.widget.XListView;
import com.dorlavo.beiligong.view.widget.XListView.IXListViewListener;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.RequestCallback;
import unnamed.RequestParams;

public class DongtaiListActivity extends Activity {

	private ImageView back;
	private TextView title;

	ProgressDialog dialog;
	/**
	 * Next page to request; it advances only after a page returns error_code "200", and goes back
	 * to 1 when a detail screen reports an update.
	 */
	int page = 1;
	private XListView listView;
	DongTaiAdapter adapter;
	private String groupId;
	private String groupHolderid;
	/**
	 * JSON array text of user ids that may manage any post; isMaster parses it on each long press.
	 */
	private String masterlist;
	private JSONArray masters;
	/**
	 * Handed to the adapter as the holder id that decides who sees the pin button.
	 */
	private int QunZhuid;
	private String cid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dongtai_list_main);

		init();

		initDialog();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		listView = (XListView) findViewById(R.id.listView_activity_main_dongtai_list);
		listView.setOnItemLongClickListener(longClickListener);
		listView.setOnItemClickListener(itemClickListener);
		// Only load-more is enabled; onRefresh below does nothing.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(xListener, 0);
		back.setOnClickListener(clickListener);

		// getExtras must be non-null, and groupId must be a numeric string, because addList later
		// parses it with Integer.parseInt.
		groupId = getIntent().getExtras().getString("groupId");
		// This value can be 0 or 1 and picks the title and the tap behaviour.
		type = getIntent().getExtras().getInt("type");
		masterlist = getIntent().getExtras().getString("masterlist");
		groupHolderid = getIntent().getExtras().getString("groupHolderid");
		QunZhuid=getIntent().getExtras().getInt("QunZhuid");
		if (type == 0) {
			title.setText("帖子");
		} else if (type == 1) {
			title.setText("动态");
		}

		getList();
	}
	
	Dialog deleteDialog;
	private String[] items = { "删除", "编辑" };
	int type;
	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 of items is delete and index 1 is edit, matching the order in the items
				// array.
				switch (which) {
				case 0:
					delete();
					break;
				case 1:
					// Edit reopens the long-pressed post in DynamicDetailActivity with update set
					// to true, using this screen's type.
					openDynamic(clickid, type, true);
					break;
				default:
					break;
				}
			}
		});
		deleteDialog = builder.create();
	}
	
	int clickPosition;
	/**
	 * clickPosition and clickid are set together by the long-press handler and read later by
	 * delete and ondelete.
	 */
	String clickid;
	final void delete() {
		RequestParams params = new RequestParams();
		// The request carries only the post id.
		params.put("id", clickid);
		SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "DeleteDynamic",
				params, new RequestCallback() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						System.out.println(data);
						try {
							// Only response 1 is a deletion; otherwise the server's message is shown.
							JSONObject answer = new JSONObject(data);
							if (answer.optInt("response") == 1) {
								ondelete();
							} else {
								Toast.makeText(DongtaiListActivity.this, answer.optString("failmsg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	final void ondelete() {
		Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
		try {
			// The row is removed from the shared array first; setArray then clears the adapter's
			// per-row lists and redraws from the shortened array.
			JsonArrayRemove(clickPosition);
			adapter.setArray(array,QunZhuid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	final void getList() {
		// A cancelable progress dialog; the success and failure callbacks both dismiss it.
		dialog = ProgressDialog.show(this, null, "正在加载", true, true);

		RequestParams params = new RequestParams();
		params.put("groupid", groupId);
		params.put("type", type);
		params.put("page", page);
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "GetDynamicList",
				params, new RequestCallback() {
					@Override
					public void onFailure(int code, String msg) {
						super.onFailure(code, msg);
						dialog.dismiss();
						onLoad();
						Toast.makeText(DongtaiListActivity.this, "加载失败",
								2000).show();
					}

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						dialog.dismiss();
						try {
							JSONObject optJSONObject = new JSONObject(data);
							// Only error_code "200" advances the page and adds rows; any other
							// code just dismisses the dialog.
							if (optJSONObject.optJSONObject("result")
									.optString("error_code").equals("200")) {
								page++;
								JSONArray array = optJSONObject
										.optJSONArray("dynamiclist");
								addList(array);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The one array shared with the adapter; later pages are appended into it by put.
	 */
	private JSONArray array;

	final void addList(JSONArray array2) {
		// An empty or null page also stops the load-more spinner.
		if (array2 == null || array2.length() == 0) {
			Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();
			onLoad();
			return;
		}
		// Later pages are appended in place and the same array is passed back to the adapter,
		// while the first page creates the adapter and attaches it to the list.
		if (array != null) {
			for (int i = 0; i < array2.length(); i++) {
				array.put(array2.optJSONObject(i));
			}
			adapter.setArray(array,QunZhuid);
			onLoad();
		} else {
			array = array2;
			// groupId is parsed to an int here, so a non-numeric extra throws at this point.
			adapter = new DongTaiAdapter(this,array,QunZhuid,Integer.parseInt(groupId));
			listView.setAdapter(adapter);
			onLoad();
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			}
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// id is the adapter position returned by getItemId, so it indexes the array directly.
			String did = adapter.getItem((int) id).optString("dynamicid");
			switch (type) {
			case 0:
				PageRouter.getParams(PageDataKey.postDetail).put("dynamicid", did);
				PageNavigator.open(PageDataKey.postDetail);
				break;
			case 1:
				openDynamic(did, 1, false);
				break;
			}
		}	
	};

	/**
	 * Uses request code 200, which onActivityResult checks; update tells the detail screen whether
	 * it was opened for editing.
	 */
	final void openDynamic(String did, int type, boolean update) {
		Intent intent = new Intent(this,DynamicDetailActivity.class);
		intent.putExtra("id", did);
		intent.putExtra("type", type);
		intent.putExtra("groupId", groupId);
		intent.putExtra("update", update);
		startActivityForResult(intent, 200);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload needs request code 200, result code 200, a non-null intent and isupdate true;
		// clearing array makes addList build a fresh adapter.
		if(requestCode==200&&resultCode==200&&data!=null){
			if(data.getBooleanExtra("isupdate", false)){
				page = 1;
				array = null;
				getList();
			}
		}
	}

	private OnItemLongClickListener longClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			int cur = (int) id;
			// Only the post's author or a listed master gets the dialog; anyone else's long press
			// does nothing.
			boolean master = isMaster(adapter.getItem(cur).optString("userid"));
			if(master){
				clickPosition=cur;
				clickid = adapter.getItem(cur).optString("dynamicid");
				deleteDialog.show();
			}
			// Returning true consumes the long press, so the item click does not also fire.
			return true;
		}
	};

	/**
	 * Returns true when uid is the logged-in user or the logged-in user appears in masterlist; for
	 * example, with masterlist ["12","30"] and user "30", every post qualifies. Unparsable JSON
	 * gives false.
	 */
	final boolean isMaster(String uid) {
		try {
			masters = new JSONArray(masterlist);
			String id = LocalBusiness.getUserId();
			if (uid.equals(id))
				return true;
			for (int i = 0; i < masters.length(); i++) {
				if (masters.optString(i).equals(id))
					return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private IXListViewListener xListener = new IXListViewListener() {
		@Override
		public void onRefresh(int position) {
		}

		@Override
		public void onLoadMore(int position) {
			getList();
		}
	};

	/**
	 * Stops both the refresh and the load-more indicators of the list.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Parses masterlist and feeds the result into addList as if it were a page of posts.
	 */
	private void setResults() {
		try {
			JSONArray array = new JSONArray(masterlist);
			addList(array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/** 通过反射从JSONArray内部列表中删除指定位置的元素 */
	public void JsonArrayRemove(int pos) throws IllegalAccessException,NoSuchFieldException {
		// A negative pos is ignored, and so is a pos at or beyond the list size.
		if(pos<0)return;
		// Reads the private "values" list that backs this JSONArray, so removing from it changes
		// the shared array in place.
		Field valuesField = JSONArray.class.getDeclaredField("values");
		valuesField.setAccessible(true);
		List values = (List) valuesField.get(array);
		if(pos<values.size()) values.remove(pos);
	}
}
