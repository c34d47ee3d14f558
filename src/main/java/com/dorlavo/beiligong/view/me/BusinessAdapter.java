/*
 * Shows business entries from a JSONArray as rows with an icon, a name and a discount badge,
 * reusing row views through a Holder kept in the view tag.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImagePool;

public class BusinessAdapter extends BaseAdapter {
	private Context context;
	private JSONArray datas;
	private ImagePool pool;

	public BusinessAdapter(Context context, JSONArray datas) {
		super();
		this.context = context;
		this.datas = datas;
		// Icons load through ImagePool, with bg_default as the default image.
		pool = new ImagePool(context);
		pool.setDefaultImage(R.drawable.bg_default);
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw element, which BusinessActivity casts to JSONObject to read the
		// shangquanid.
		return datas.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject data = datas.optJSONObject(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_shangquan, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.isyouhui = (ImageView) convertView.findViewById(R.id.iv_youhui_zhekou);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The icon URL is trimmed before display, and the row position is passed along with it.
		pool.display(data.optString("shangquanicon").trim(), holder.icon, position);
		holder.title.setText(data.optString("shangquanname"));
		// The badge shows only when "isyouhui" reads as 1; optInt also accepts a numeric string
		// such as "1", while a missing key gives 0 and hides the badge.
		if (data.optInt("isyouhui") == 1) {
			holder.isyouhui.setVisibility(View.VISIBLE);
		} else
			holder.isyouhui.setVisibility(View.GONE);
		return convertView;
	}

	class Holder {
		ImageView icon;
		ImageView isyouhui;
		TextView title;
	}
}
