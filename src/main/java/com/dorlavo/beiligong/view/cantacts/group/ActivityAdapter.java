package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpClient;
import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * List adapter that shows one row per element of a JSONArray, reading each row's fields from that
 * element's "activitylist" object and reusing inflated rows through a HoldView stored in the
 * view's tag. When the group holder id passed in equals the current user's id parsed as an int,
 * each row shows a pin button whose first click sends a StickAtDa request for that row's group and
 * activity. Otherwise the button is hidden. setArray swaps the data and holder id together and
 * redraws the list.
 */
public class ActivityAdapter extends BaseAdapter {

	/**
	 * Both flags are adapter fields, so every row's pin button shares them; binding any row as
	 * holder sets flag_huo back to true.
	 */
	boolean flag_huo_zhiding;
	boolean flag_huo;
	Context context;
	private JSONArray array;
	private int groupHolderid;
	public ActivityAdapter(Context context, JSONArray array, int groupHolderid) {
		this.context = context;
		this.array = array;
		this.groupHolderid = groupHolderid;
	}

	@Override
	public int getCount() {
		return array == null ? 0 : array.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// Returns null when an element has no "activitylist" object, and getView then fails on its
		// first read.
		return array.optJSONObject(position).optJSONObject("activitylist");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HoldView holder;
		// A row is inflated and its holder built only when no recycled view is given; a reused
		// view gets its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_activity_item, null);
			holder = new HoldView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HoldView) convertView.getTag();
		}
		JSONObject object = getItem(position);
		ImageLoader.getInstance().displayImage(object.optString("iconimg"), holder.icon,
				MyApplication.zhiqingchunOption);
		holder.title.setText(object.optString("title"));
		holder.address.setText(object.optString("address"));
		// Start and end keep only the part before their first space, joined by a dash.
		holder.date.setText(getDate(object.optString("starttime")) + "-"
				+ getDate(object.optString("endtime")));
		holder.theme.setText(object.optString("description"));
		holder.time.setText(AndroidUtils.formatDuring(object
				.optString("createTime")));
		/**
		 * 群主将社团社团活动置顶功能开发
		 */
		if (groupHolderid == Integer.parseInt(LocalBusiness.getUserId())) {
			// Reached only when the holder id matches; LocalBusiness.getUserId() must parse as an
			// int or parseInt throws.
			holder.tv_huodong_zhiding.setVisibility(View.VISIBLE);
			flag_huo = true;
			
			holder.tv_huodong_zhiding.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Trace: after binding, flag_huo is true, so the first click makes it false,
					// shows "已置顶" and sends the request. A second click makes it true again, and
					// since flag_huo_zhiding is now true, the text goes back to "置顶" with no
					// request.
					flag_huo = !flag_huo;
					if (!flag_huo) {
						flag_huo_zhiding = true;
						holder.tv_huodong_zhiding.setText("已置顶");
						RequestParams params = new RequestParams();
						// The row's group and activity; type "1" pins an activity ("0" a post).
						params.put("groupId", object.optString("groupid"));
						params.put("titleId", object.optString("activityid"));
						params.put("type", "1");
						HttpClient http = new HttpClient();
						System.out.println("99999999999999999" + "StickAtDa".toString());
						http.request(UrlConst.getPortUrl() + "StickAtDa"
								, params,
								new RequestCallback()
								{
									
									// A failed request shows nothing, and the button keeps "已置顶".
									@Override
									public void onFailure(int errorNo, String strMsg)
									{
										
									}
									
									@Override
									public void onSuccess(String reply)
									{
										System.out.println("-------------"+reply.toString());
										Toast.makeText(context, "置顶成功", Toast.LENGTH_SHORT).show();
									}
								});
					}
					if (flag_huo && flag_huo_zhiding) {
						holder.tv_huodong_zhiding.setText("置顶");
					}
				}
			});
		} else {
			holder.tv_huodong_zhiding.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Expects a string with a space in it, e.g. "A B" gives "A"; with no space indexOf returns -1
	 * and substring throws.
	 */
	private String getDate(String date) {
		return date.substring(0, date.indexOf(" "));
	}

	/**
	 * Changes data and holder id together, so the next redraw checks rows against the new holder.
	 */
	public void setArray(JSONArray array, int groupHolderid) {
		this.array = array;
		this.groupHolderid = groupHolderid;
		notifyDataSetChanged();
	}
	/**
	 * Looks up the row's child views once per inflated row, so recycled rows skip the findViewById
	 * calls.
	 */
	class HoldView {

		ImageView icon;
		TextView title;
		TextView address;
		TextView date;
		TextView theme;
		TextView price;
		TextView time;
		TextView tv_huodong_zhiding;

		public HoldView(View view) {
			icon = (ImageView) view.findViewById(R.id.image);
			title = (TextView) view.findViewById(R.id.title);
			address = (TextView) view.findViewById(R.id.address);
			date = (TextView) view.findViewById(R.id.date);
			theme = (TextView) view.findViewById(R.id.theme);
			price = (TextView) view.findViewById(R.id.price);
			time = (TextView) view.findViewById(R.id.time);
			tv_huodong_zhiding = (TextView) view.findViewById(R.id.tv_huodong_zhiding);
		}

	}

}
