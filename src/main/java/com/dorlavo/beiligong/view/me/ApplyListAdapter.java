/*
 * Binds a JSON array of job rows to list items and handles the actions on each row. getView fills
 * each row from that row's JSONObject, tags every action view with the row index, and sends all
 * their clicks to onClick. onClick reads the tag back to find the row and, through getPositonid,
 * its positionid. The lock toggle, the collect toggle and the delete confirmation each post a
 * request through SIKJHttp and treat any error_code other than "500" as accepted; the card action
 * opens an InputPopup. Fields such as hoder, positionid and isAudit are shared scratch state,
 * overwritten by whichever row was bound or clicked last.
 */
package com.dorlavo.beiligong.view.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * Rows are read in place from the JSONArray passed in, so the lock and collect toggles' writes of
 * "isauthor" and "iscollect" land in the caller's array as well. The type string picks the row
 * actions: "0" shows iv_gengduo, "1" collect plus card, "2" delete plus lock.
 */
public class ApplyListAdapter extends BaseAdapter implements android.view.View.OnClickListener{

	private String fPosition;
	Context context = null ; 
	JSONArray jsonArray = null ; 
	String type = null ; 
	/**
	 * Holder of the row most recently inflated or recycled in getView; setVisibleImage works on
	 * this field, so it must point at the new holder first.
	 */
	ViewHoder hoder = null  ;
	/**
	 * Overwritten by getView for each bound row and by getPositonid for each clicked row, so it
	 * only names the last row touched.
	 */
	String positionid = null ; 
	/**
	 * Lock-state scratch: getView sets it from the bound row's "isauthor", and a lock click sets
	 * it to the toggled value before the request reads it.
	 */
	String isAudit =null ;
	private String  isDelete = null ;
	/**
	 * Collect state of the last tapped row; the collect callback reads this field again to choose
	 * its toast.
	 */
	String isCollect = "1";
	public ApplyListAdapter(Context context , JSONArray jsonArray , String type){
		this.context = context ;
		this.jsonArray= jsonArray ;
		this.type = type ;
	}
	 
	
	/**
	 * Reads the Integer row index stored as the view's tag and returns that row's trimmed
	 * "positionid", also storing it in the positionid field. Returns null when getJSONObject
	 * throws, as it does for an index with no object in the array.
	 */
	final String getPositonid(View view){
		try {
			int position = (Integer) view.getTag() ;	 
			positionid = jsonArray.getJSONObject(position).optString("positionid").trim() ;
			LogUtils.i("positionid >>>>>>" + positionid);
			return positionid ;
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return null;
	}
    
	@Override
	public int getCount() {
		
		// Counts the live array, so a row removed by the delete callback drops out on the next
		// notifyDataSetChanged.
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		 
		return jsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		 
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.i("进入适配器  convertVIew  ?  null ");
		// Only a new row is inflated and has its action views chosen; a recycled row keeps the
		// visibility set when it was inflated, and type is assigned only in the constructor.
		if(convertView==null){
			hoder = new ViewHoder()  ; 
			convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_list, null) ; 
			hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name) ;
			hoder.tv_compp = (TextView) convertView.findViewById(R.id.tv_compp) ;
			hoder.tv_gongzi = (TextView) convertView.findViewById(R.id.tv_gongzi) ;
			hoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time) ;
			hoder.tv_xueli = (TextView) convertView.findViewById(R.id.tv_xueli) ;
			hoder.iv_gengduo = (TextView) convertView.findViewById(R.id.iv_gengduo) ;
			hoder.tv_mingpian=(TextView) convertView.findViewById(R.id.tv_mingpian);
			hoder.iv_suoding = (ImageView) convertView.findViewById(R.id.iv_suoding) ;
			hoder.iv_shoucang =  (ImageView) convertView.findViewById(R.id.iv_shoucang) ;
			hoder.iv_shanchu =  (ImageView) convertView.findViewById(R.id.iv_shanchu) ;
			// All five action views are hidden first so that only the set for this list type
			// becomes visible; a type other than "0", "1" or "2" leaves every action hidden.
			setVisibleImage();
			if(type.equals("0")){
				hoder.iv_gengduo.setVisibility(View.VISIBLE);
				
			}else if(type.equals("1")){
				hoder.iv_shoucang.setVisibility(View.VISIBLE);
				hoder.tv_mingpian.setVisibility(View.VISIBLE);
				
			}else if(type.equals("2")){
				hoder.iv_shanchu.setVisibility(View.VISIBLE);
				hoder.iv_suoding.setVisibility(View.VISIBLE);
			}
			convertView.setTag(hoder) ;
		}else {
			hoder = (ViewHoder) convertView.getTag() ; 
		}
		
		// Listeners are attached on every bind, for new and recycled rows alike; onClick tells the
		// actions apart by view id.
		hoder.iv_shanchu.setOnClickListener(this);
		hoder.iv_suoding.setOnClickListener(this);
		hoder.iv_shoucang.setOnClickListener(this);
		hoder.tv_mingpian.setOnClickListener(this);
		LogUtils.i("进入适配器  convertVIew  ?  null " + (convertView ==null));
		
		JSONObject jsonObject = jsonArray.optJSONObject(position) ; 
		String name = jsonObject.optString("positionname") ; 
		positionid = jsonObject.optString("positionid") ; 
		String companyname = jsonObject.optString("companyname") ; 
		String xueli = jsonObject.optString("xueli") ; 
		String salary = jsonObject.optString("salary") ; 
		String time = jsonObject.optString("updatetime") ; 
		isDelete= jsonObject.optString("isdelete") ; 
		isAudit = jsonObject.optString("isauthor") ; 
		// The row index goes on each action view as its tag for onClick and getPositonid to read
		// back. It is reset on every bind because a recycled view may now show another row.
		hoder.iv_shoucang.setTag(position) ; 
		hoder.tv_mingpian.setTag(position) ; 
		hoder.iv_shanchu.setTag(position) ; 
		hoder.iv_suoding.setTag(position) ; 
		hoder.tv_name.setText(name) ; 
		hoder.tv_compp.setText(companyname) ; 
		hoder.tv_xueli.setText(xueli) ; 
		hoder.tv_gongzi.setText(salary) ; 
		hoder.tv_time.setText(time) ;
	
		LogUtils.i("name >>" + name);
		LogUtils.i("companyname >>"  +companyname );
		LogUtils.i("xueli >>" + xueli);
		LogUtils.i("salary >>" + salary);   
		LogUtils.i(" 职位id  id>>>>>" + positionid);
		LogUtils.i("isAudit>>>>" + isAudit);
		// The lock icon follows the row's "isauthor": "0" is unlocked and "1" is locked. Any other
		// value leaves the icon the recycled view already had.
		if (isAudit.equals("0")) {
			hoder.iv_suoding.setImageResource(R.drawable.unlock_selector);
		}else  if (isAudit.equals("1")) {
			hoder.iv_suoding.setImageResource(R.drawable.lock_selector);
		}
		
		return convertView;
	}

	@Override
	public void onClick(final View view) {
		
		switch (view.getId()) {
		case R.id.iv_suoding:
			// The toggle reads and writes the row itself rather than trusting the isAudit field.
			// For example, a row with "isauthor" "0" becomes "1", and the redraw shows the lock
			// icon before any reply arrives.
			int position = (Integer) view.getTag() ;
			// 发请求 进行校验 此时 请求成功  title 标题  和 内容  的 图片 状态 应该改变 
			LogUtils.i("action  是否锁定>>>>" +isAudit);
			isAudit = jsonArray.optJSONObject(position).optString("isauthor");
		
			if (isAudit.equals("0")) {
				isAudit = "1" ;
			}else  if (isAudit.equals("1")) {
				isAudit = "0" ;
			}
			try {
				jsonArray.optJSONObject(position).put("isauthor", isAudit) ;
			} catch (Exception e) {
				 
			} 
			
			notifyDataSetChanged(); 
			
			// positionid comes from the clicked view's tag, and action is the new state just
			// written to the row, "1" in the example above.
			RequestParams params = new RequestParams();
			params.put("positionid",getPositonid(view));
			params.put("action", isAudit) ;
			
			String url = UrlConst.getPortUrl() + "OpenPosition" ; 
			
			// The callback writes to the clicked icon and re-reads the clicked row's state, because
			// hoder and isAudit follow the last bound row. Any error_code other than "500" is
			// handled as success here.
			SIKJHttp.getInstance().request(url, params, new RequestCallback() {
				
				@Override
				public void onSuccess(String result) {
					
					     super.onSuccess(result);
					     try {
					    	 LogUtils.i("锁定数据>>>>>" + result);
					    	 isAudit = jsonArray.optJSONObject(position).optString("isauthor");
							JSONObject jsonObject = new JSONObject(result) ;
					    	 String errorCode = jsonObject.getJSONObject("result").getString("error_code") ;
					    	 // With the row at "1", the icon is set to locked and a toast is
					    	 // shown. On "500" the icon is forced to locked and isAudit to "1",
					    	 // while the row's "isauthor" keeps the toggled value.
					    	 if (!errorCode.equals("500")) {
					    		
					    		 if(isAudit.equals("0")){
									 
									 ((ImageView) view).setImageResource(R.drawable.unlock_selector);
									 UIUtils.showToast("解锁失败");
								 }else if (isAudit.equals("1")) {
									 
									((ImageView) view).setImageResource(R.drawable.lock_selector);
									UIUtils.showToast("解锁成功");
									 
								 }
					    	 }else {
					    		 ((ImageView) view).setImageResource(R.drawable.lock_selector);
					    		 isAudit = "1" ;
					    	 }
					    	 
						} catch (JSONException e) {
							 
							e.printStackTrace();
						}
					 
					
					
				}
				
				@Override
				public void onFailure(int errorCode, String msg) {
					
					super.onFailure(errorCode, msg);
				}
				
			}) ;
		
			

			break;
		case R.id.iv_shoucang:
			// The collect state is kept per row under "iscollect". A row of this list starts
			// collected ("1"), so the first tap switches it to the uncollected icon. The request
			// sends the clicked row's positionid.
			int row = (Integer) view.getTag() ;
			isCollect = jsonArray.optJSONObject(row).optString("iscollect", "1");
			if(isCollect.equals("0")){
				isCollect= "1";
				((ImageView) view).setImageResource(R.drawable.collect_selector);
			}else if(isCollect.equals("1")){
				isCollect= "0";
				((ImageView) view).setImageResource(R.drawable.uncollect_selector);
			}
			try {
				jsonArray.optJSONObject(row).put("iscollect", isCollect) ;
			} catch (Exception e) {
				 
			} 
			// The favourite request sends the row's positionid as favorcontent, with type "2" and
			// the stored user token and id. The icon and the row's "iscollect" are already
			// switched before it is sent.
			RequestParams request = new RequestParams() ; 
			request.put("favorcontent", getPositonid(view)) ;
			request.put("type", "2") ;
			request.put("token", LocalBusiness.getUserToken().trim()) ;
			request.put("userid", LocalBusiness.getUserId()) ;
			String urlc = UrlConst.getPortUrl() + "FavouriteNews" ; 
			
			SIKJHttp.getInstance().request(urlc, request, new RequestCallback() {
				@Override
				public void onSuccess(String result) {
					
					super.onSuccess(result);
					
					try {
						JSONObject jsonObject = new JSONObject(result) ; 
						String errorCode = jsonObject.getJSONObject("result").getString("error_code") ; 
						if (!errorCode.equals("500")) {
							// The toast follows isCollect as it stands when the reply arrives,
							// which is the state set by the latest collect tap.
							if(isCollect.equals("0")){
								UIUtils.showToast("取消收藏成功!");
							}else if(isCollect.equals("1")){
								UIUtils.showToast("收藏成功!");
							}
						}
					} catch (JSONException e) {
						 
						e.printStackTrace();
					}
					
					
				}
				
				@Override
				public void onFailure(int errorCode, String msg) {
					super.onFailure(errorCode, msg);
				}
				
			}) ;
			 
			break;
			
		case R.id.tv_mingpian:
			
			// The cast requires the adapter to be built with an Activity context; the popup gets
			// the clicked row's positionid.
			InputPopup popup = new InputPopup((Activity)context, getPositonid(view)) ; 
			popup.showPopupWindow();
			break;
		
		case R.id.iv_shanchu:
			//删除选项
			AlertDialog.Builder builder = new AlertDialog.Builder(context) ; 
			builder.setTitle("提示:")
			.setMessage("是否删除该职位?")
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss(); 
				}
			})
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					 
					RequestParams params = new RequestParams() ; 
					
				 
					LogUtils.i("delete position id >>>>>" + positionid);
					// The row index is read when the user confirms. Once the server accepts, that
					// index is removed from the array, which shifts later rows up by one, and the
					// refresh rebinds them with new tags.
					params.put("positionid", getPositonid(view)) ; 
					final int row = (Integer) view.getTag() ;
					String url = UrlConst.getPortUrl() + "DeletePosition" ; 
					
					SIKJHttp.getInstance().request(url, params, new RequestCallback() {
						
						@Override
						public void onSuccess(String result) {
							
							super.onSuccess(result);
							try {
								JSONObject jsonObject = new JSONObject(result) ; 
								String errorcode = jsonObject.getJSONObject("result").getString("error_code") ; 
								if (!errorcode.equals("500")) {
									UIUtils.showToast("删除成功");
									jsonArray.remove(row) ;
									notifyDataSetChanged();
									dialog.dismiss(); 
								}
							} catch (JSONException e) {
								 
								e.printStackTrace();
							}
							
						}
						 
						@Override
						public void onFailure(int errorCode, String msg) {
							 
							super.onFailure(errorCode, msg);
						}
					}) ;
				}
			})
			.show() ; 
			
			break;
		default:
			break;
		}
		
	}
	/**
	 * Hides every action view of hoder. getView calls it right after filling a new holder and
	 * before showing the actions for the list type.
	 */
	public void  setVisibleImage(){
		
		hoder.iv_gengduo.setVisibility(View.GONE);
		hoder.iv_shoucang.setVisibility(View.GONE);
		hoder.iv_suoding.setVisibility(View.GONE);
		hoder.tv_mingpian.setVisibility(View.GONE);
		hoder.iv_shanchu.setVisibility(View.GONE);
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById; iv_gengduo
	 * and tv_mingpian are TextViews, and the other iv_ fields are ImageViews.
	 */
	static class ViewHoder {
		TextView tv_name;
		TextView tv_compp;
		TextView tv_gongzi;
		TextView tv_time;
		TextView tv_xueli;
		TextView iv_gengduo;
		TextView tv_mingpian;
		ImageView iv_suoding;
		ImageView iv_shoucang;
		ImageView iv_shanchu;
	}
	
}
