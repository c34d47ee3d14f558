package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;
import com.dorlavo.beiligong.view.widget.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.RequestParams;
import unnamed.ToastUtil;

/**
 * Screen that lists a group's activities. onCreate runs init, which reads groupId, holder id, flag
 * and the manager id list from the intent extras, and then loadData, which requests GetAtCoterie.
 * When the reply arrives, its "atlist" array goes into adapterArray and its PostUrl into postUrl,
 * and getData builds a QunzuHuodongAdapter from them. A tap opens HotActivityDetail for the row's
 * "AtInfoList" entry. A long press by a listed manager offers deletion, which runs only when the
 * row's ApplyCount is "0" and then reloads the list.
 */
public class ActivityListActivity extends Activity {
	private ImageView back;
	private TextView title;
	private TextView Zhiding;
	private XListView listView;
	private ProgressDialog dialog;
	private JSONArray array;
	private JSONArray masters;
	private String masterlist;
	private String flag;
	/**保存 管理员ID的容器*/
	private ArrayList<String> mAnages ;
	/**组ID*/
	String groupId;
	/***活动详情地址*/
	String postUrl;
	/**群类型*/
	private int mtype;
	private int groupHolderid;
	QunzuHuodongAdapter qunzuHuodongAdapter;
	/**
	 * Only the back view's id is handled; it closes the screen.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getData rebuilds the adapter from the adapterArray already held; it sends no new
		// request.
		if (requestCode == 200 && resultCode == 200 && data != null) {
			if (data.getBooleanExtra("isupdate", false)) {
				array = null;
				getData();
			}
		}
	}
	/**
	 * Written only by loadData's success callback; null until the first reply parses, and getData
	 * checks it before building an adapter.
	 */
	JSONArray adapterArray;
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Uses the row id, not pos, so getItem receives whatever id the list reports for the
			// tapped row.
			int position = (int) id;
			try {
				Intent intent = new Intent(ActivityListActivity.this,
						HotActivityDetail.class);
				
				// getJSONObject throws when "AtInfoList" is missing; the catch below then logs it
				// and no screen opens.
				intent.putExtra("UserID", ((JSONObject) qunzuHuodongAdapter.getItem(position)).getJSONObject("AtInfoList").optString("UserID"));
				LogUtils.i("UserID>>>>>>>>>>>" + ((JSONObject) qunzuHuodongAdapter.getItem(position)).getJSONObject("AtInfoList").optString("UserID"));
				
				intent.putExtra("groupid", groupId);
				LogUtils.i("groupid>>>>>>>>>>>" + groupId);
				intent.putExtra("Id", ((JSONObject) qunzuHuodongAdapter.getItem(position)).getJSONObject("AtInfoList").optString("Id"));
				LogUtils.i("activityid>>>>>>>>>>>" + ((JSONObject) qunzuHuodongAdapter.getItem(position)).getJSONObject("AtInfoList").optString("Id"));
				intent.putExtra("PostUrl", postUrl);
				LogUtils.i("postUrl>>>>>>>>" + postUrl);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	};
	
	/**
	 * The dialog has a single entry, so which == 0 is the only case that does anything.
	 */
	private String[]items={"删除"};
	Dialog deleteDialog;
	private AdapterView.OnItemLongClickListener longClickListener=new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returns true on every path, so a long press is consumed even when the user is no
			// manager and no dialog shows.
			int postion=(int) id;
			try {
				LogUtils.i("ueserid>>>>>" + ((JSONObject) qunzuHuodongAdapter.getItem(postion)).getJSONObject("AtInfoList").optString("UserID"));
				LogUtils.i("用户的id>>>" + LocalBusiness.getUserId());
				boolean master=isMaster(LocalBusiness.getUserId());
				LogUtils.i("master>>>>>" + master);
				if(master==true){
					// Position and id are saved in fields because the dialog callback runs later
					// and reads them from there.
					clickPosition=postion;
					clickId=((JSONObject) qunzuHuodongAdapter.getItem(postion)).getJSONObject("AtInfoList").optString("Id");
					LogUtils.i("删除活动的id>>>>" + clickId);
					initDialog();//初始化dialog
					deleteDialog.show();//显示
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	};

	int clickPosition;//被点击的item position 
	String clickId;//被点击的item activityID	
	/**
	 * A new dialog is built on each long press, bound to the clickPosition and clickId current at
	 * that time.
	 */
	final void initDialog(){
		 AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
		dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					try {
						// ApplyCount is read from the top-level item, not from "AtInfoList"; if it
						// is absent, optString gives "", which is not "0", so the "already joined"
						// message shows.
						String apcount=((JSONObject) qunzuHuodongAdapter.getItem(clickPosition)).optString("ApplyCount");
						
						if(apcount.equals("0")){
							deleteActivity();
						}else{
							ToastUtil.show(getApplicationContext(), "已有人参加，不能删除此活动！");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;

				default:
					break;
				}
			}
		});
		deleteDialog=dialogBuilder.create();
		
	}
	/**
	 * 删除活动的方法
	 * 
	 */
	final void deleteActivity(){
		// Deletes the activity whose id was saved by the last long press.
		RequestParams reParams=new RequestParams();
		reParams.put("activityId", clickId);
		SIKJHttp sikjHttp=SIKJHttp.getInstance();
		sikjHttp.request(UrlConst.getPortUrl()+"DelAtCoterie", reParams, new RequestCallback(){
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					LogUtils.i("删除活动回调>>>" + arg0);
					JSONObject jsonObjet=new JSONObject(arg0);
					String response=jsonObjet.optString("response");
					LogUtils.i("获取到的response++>>>>" + response);
					// Only a response of "1" counts as deleted; any other value or a parse error
					// leaves the list as it was, with no message.
					if(response.equals("1")){
						Toast.makeText(ActivityListActivity.this, "删除成功", 2000).show();;
						// The list is loaded again without the deleted activity.
						loadData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 判断当前用户是不是管理员
	 * @param userId
	 * @return
	 */
	final boolean isMaster(String userId){
		boolean master=false;
		for(int i=0;i<mAnages.size();i++){
			String anagerId=mAnages.get(i);
			LogUtils.i("每次的anagerid >>>>" + anagerId);
			if(anagerId.equals(userId)){
				master=true;
				break;
			}else{
				LogUtils.i("userId and  anagerId>>>>" + userId + ">>>>" + mAnages);
				master=false;
			}
			
		}
		return master;
	}
	/**
	 * Needs the intent extras, including "flag" and "anages"; a missing flag string or manager
	 * list throws on the equals or size call below.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		back.setOnClickListener(clickListener);

		title.setText("活动");
		groupId = getIntent().getExtras().getString("groupId");
		masterlist=getIntent().getExtras().getString("masterlist");
		mtype=getIntent().getExtras().getInt("mtype");
		groupHolderid = getIntent().getExtras().getInt("groupHolderid");
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(longClickListener);
		if (getIntent().getExtras().getString("flag").equals("校友活动")) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.layout_rsgroup_introduce_1, null);
			v.findViewById(R.id.editbutton).setVisibility(View.VISIBLE);
			
		}
		//接收传递过来的anagerId值
		mAnages=getIntent().getExtras().getStringArrayList("anages");
		for(int i=0;i<mAnages.size();i++){
			LogUtils.i("每次的anagerid+++ >>>>" + mAnages.get(i));
		}
		
	}
	/**
	 * Appends each element to the existing array, or takes the new array as it is when none is
	 * held; a null or empty input only shows "无活动".
	 */
	private void addList(JSONArray array) {
		if (array != null && array.length() != 0) {
			if (this.array != null) {
				for (int i = 0; i < array.length(); i++) {
					this.array.put(array.optJSONObject(i));
				}
			} else {
				this.array = array;
			}
		} else {
			Toast.makeText(this, "无活动", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Flag is "校友活动" when the intent flag matches it, else "heh", and is passed to the new adapter
	 * along with the group id and manager list.
	 */
	final void getData(){
		if ((getIntent().getExtras().getString("flag").equals("校友活动"))) {
			flag = "校友活动";
		}
		else {
			flag = "heh";
		}
		if(adapterArray!=null){
			qunzuHuodongAdapter=new QunzuHuodongAdapter(ActivityListActivity.this, adapterArray, flag, groupId,mAnages);
			listView.setAdapter(qunzuHuodongAdapter);
		}else{
			Toast.makeText(this, "正在请求 请稍后..", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Asks for page 1 of the group's activities, with UserID, IsSecret and CostType sent empty.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("UserID","");
		params.put("pageIndex",1);
		params.put("IsSecret","");
		params.put("GroupID", groupId);
		params.put("CostType","");
		LogUtils.i(groupId+">>>>>>>>groupid");
	
		SIKJHttp sikjHttp=SIKJHttp.getInstance();
		sikjHttp.request(UrlConst.getPortUrl()+"GetAtCoterie",params,new RequestCallback() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				LogUtils.i(">>>>>>>>>>>活动回调" + arg0);
				try {
					JSONObject jsonObject=new JSONObject(arg0);
					JSONArray jsonArray=jsonObject.getJSONArray("atlist");
					// If "atlist" is missing, getJSONArray throws before this line, so
					// adapterArray keeps its earlier value and getData still runs below.
					adapterArray=jsonArray;
					LogUtils.i("adapterarray ? null >>>>>>>" + (adapterArray!=null));
					postUrl=jsonObject.optString("PostUrl");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getData();
			}
		});
		LogUtils.i("flag>>>>>" + getIntent().getExtras().getString("flag"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);
		// init must run first, because loadData sends the groupId that init reads.
		init();
		loadData();
	}
	/**
	 * Removes one element from the array field by reaching the JSONArray's private "values" list
	 * through reflection. A negative or out-of-range index changes nothing, and a JSONArray with
	 * no such field throws NoSuchFieldException.
	 */
	public void JsonArrayRemove(int idx) throws IllegalAccessException, NoSuchFieldException
	{
	    if(idx < 0)
	        return;
	    Field valuesField = JSONArray.class.getDeclaredField("values");
	    valuesField.setAccessible(true);
	    List<?>values = (List<?>) valuesField.get(array);
	    if(idx < values.size())
	        values.remove(idx);
	}
}
