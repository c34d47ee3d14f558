/*
 * Binds a JSONArray of hot-activity entries to list rows. Each element gives the poster's icon and
 * name at its top level and the activity itself under "AtInfoList". getView reads both objects and
 * fills a recycled item_huodong row through its ViewHolder. The current row's objects, holder and
 * view live in instance fields that each getView call overwrites, so they only ever hold the most
 * recently bound row.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.widget.RoundImageView;


public class HotActivityAdapter extends BaseAdapter {

	/**
	 * The initial empty array is replaced by the constructor's argument, whose reference is kept,
	 * so the count and the rows follow that array as it stands.
	 */
	private JSONArray jsonArray = new JSONArray();
	private Context context;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private JSONObject dataObject;
	private JSONObject detailObject;
	private View view;
	/**
	 * The inflater is taken from the given context once and reused for every new row.
	 */
	public HotActivityAdapter(Context context,JSONArray jsonArray){
		this.context = context;
		this.jsonArray = jsonArray;
		inflater = LayoutInflater.from(context);
	}
	
			
	@Override
	public int getCount() {
		// One row per array element; getItem returns null for any element that is not a JSON
		// object, since optJSONObject yields null then.
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return jsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id points at a different item once the array changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Failures here are swallowed, so dataObject may keep the previous row's value; an item
			// without "AtInfoList" shows its activity fields empty.
			dataObject = jsonArray.optJSONObject(position);
			// optJSONObject returns null for a missing key or a non-object value, and the check
			// below swaps that for an empty object so the optString calls further down yield "".
			detailObject = dataObject.optJSONObject("AtInfoList");
			if (detailObject == null) {
				detailObject = new JSONObject();
			}
		} catch (Exception e) {
		}
			// A non-null convertView is a recycled row that already carries its ViewHolder in its
			// tag.
			view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the row's root layout params are not applied from the
			// list at inflation.
			view = inflater.inflate(R.layout.item_huodong,null);
			holder.iv_headphoto =(RoundImageView)view.findViewById(R.id.iv_user_head);
			holder.tv_username = (TextView)view.findViewById(R.id.tv_user_name);
			holder.tv_publictime = (TextView)view.findViewById(R.id.tv_public_time);
			holder.tv_item_huodong_img_state = (TextView)view.findViewById(R.id.tv_item_huodong_img_state);
			holder.tv_atytype =(TextView)view.findViewById(R.id.tv_activity_type);
			holder.iv_item_huodong_img_show = (ImageView)view.findViewById(R.id.iv_huodong_show);
			holder.tv_item_huodong_title = (TextView)view.findViewById(R.id.tv_item_huodong_title);
			holder.tv_num =(TextView)view.findViewById(R.id.tv_num);
			holder.tv_item_huodong_place = (TextView)view.findViewById(R.id.tv_item_huodong_place);
			holder.tv_item_huodong_item = (TextView)view.findViewById(R.id.tv_item_huodong_item);
			// The tag lets the else branch below skip the findViewById lookups when a row is
			// reused.
			view.setTag(holder);
		}else {
			holder =(ViewHolder) view.getTag();			
		}

		LogUtils.i("adapter jsonarr.length>>>>>" + jsonArray.length());

		if(jsonArray == null){
			LogUtils.i("adapter jsonarr.length>>>>>" + jsonArray.length());
			view = inflater.inflate(R.layout.activity_add_activity,
					null);
		}
		
		// Image loads go through the image loader with the shared MyApplication.hotactivity options; the view
		// is reused, so every bound field must be set on each call to clear the old row.
		ImageLoader.getInstance().displayImage(dataObject.optString("UserIcon"), holder.iv_headphoto,
				MyApplication.hotactivity);//头像
		holder.tv_username.setText(dataObject.optString("UserName"));//用户名
		// Time fields are passed to TimeUtil as raw strings from the item; an absent field arrives
		// as "".
		holder.tv_publictime.setText(TimeUtil.publishTime(detailObject.optString("CreateTime")));
		holder.tv_item_huodong_img_state.setText(TimeUtil.atvState(detailObject.optString("StartTime"),detailObject.optString("EndTime")));
		holder.tv_atytype.setText(detailObject.optString("ActivityType"));
		ImageLoader.getInstance().displayImage(detailObject.optString("Cover"), holder.iv_item_huodong_img_show,
				MyApplication.hotactivity);
		holder.tv_item_huodong_title.setText(detailObject.optString("Title"));
		holder.tv_num.setText(detailObject.optString("ApplyCount"));
		holder.tv_item_huodong_place.setText(detailObject.optString("Address"));
		holder.tv_item_huodong_item.setText(TimeUtil.subTime(detailObject.optString("StartTime"), detailObject.optString("EndTime")));
		// Keeps the activity's "Id" on the holder, so code that reads a row's tag can tell which
		// activity the row shows.
		holder.idString = detailObject.optString("Id");
		return view;
	}
	
	/**
	 * Caches the child views of one item_huodong row and the id of the activity it shows; stored in
	 * the row's tag.
	 */
	public static class ViewHolder {
		public RoundImageView iv_headphoto;
		public TextView tv_username;
		public TextView tv_publictime;
		public TextView tv_item_huodong_img_state;
		public TextView tv_atytype;
		public ImageView iv_item_huodong_img_show;
		public TextView tv_item_huodong_title;
		public TextView tv_num;
		public TextView tv_item_huodong_place;
		public TextView tv_item_huodong_item;
		public String idString;
	}
}
