/*
 * Backs the points-record list with a JSONArray, one row per element. Each row shows the element's
 * qingdanname, time and jifen strings in the jifen_clean_item layout. A recycled row reads its
 * holder back from the view tag.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JifenHistoryAdapter extends BaseAdapter {
	private static final String TAG = "JifenAdapter";
	private LayoutInflater inflater;
	/**
	 * Must not be null, because getCount calls length on it.
	 */
	private JSONArray datas;
	private Context context;
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call.
	 */
	private JifenHistoryAdapterHolder holder;

	public JifenHistoryAdapter(JSONArray datas, Context context) {
		this.datas = datas;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row gets a new holder stored as its view tag; a recycled row reads that holder
		// back.
		if (convertView == null) {
			view = inflater.inflate(R.layout.jifen_clean_item, null);
			holder = new JifenHistoryAdapterHolder(this);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (JifenHistoryAdapterHolder) view.getTag();
		}

		// optString yields an empty string when a key is missing, so an incomplete record shows
		// blank fields instead of failing.
		String menu_name = datas.optJSONObject(position).optString(
				"qingdanname");
		holder.tv_menu_name = (TextView) view
				.findViewById(R.id.tv_menu_name);
		holder.tv_menu_name.setText(menu_name);

		String finish_time = datas.optJSONObject(position).optString("time");
		holder.tv_finish_time = (TextView) view
				.findViewById(R.id.tv_finish_time);
		holder.tv_finish_time.setText(finish_time);

		String points = datas.optJSONObject(position).optString("jifen");
		holder.tv_points = (TextView) view.findViewById(R.id.tv_points);
		holder.tv_points.setText(points);

		return view;
	}
}
