package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of clubs: icon, name, introduction and member count.
 */
public class SheTuanAdapter extends BaseAdapter {
	private final Context context;
	private JSONArray data = new JSONArray();

	public SheTuanAdapter(Context context) {
		this.context = context;
	}

	public void setData(JSONArray data) {
		// Nothing refreshes here, so notifyDataSetChanged must follow.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		return data.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused. Every field is set again below, so nothing of the previous
		// club shows.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_shetuan, null);
		}
		JSONObject club = data.optJSONObject(position);
		ImageLoader.getInstance().displayImage(club.optString("communityicon"),
				(ImageView) view.findViewById(R.id.shetuan_icon), MyApplication.groupPic);
		((TextView) view.findViewById(R.id.shetuan_name)).setText(club.optString("communityname"));
		((TextView) view.findViewById(R.id.shetuan_intro)).setText(club.optString("communityintro"));
		((TextView) view.findViewById(R.id.shetuan_count)).setText(club.optInt("membercount") + "名成员");
		return view;
	}
}
