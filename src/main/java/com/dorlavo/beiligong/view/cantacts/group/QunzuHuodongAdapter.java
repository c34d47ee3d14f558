package com.dorlavo.beiligong.view.cantacts.group;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group's activities (the atlist of GetAtCoterie: AtInfoList and ApplyCount): cover, title,
 * start, place and sign-ups.
 */
public class QunzuHuodongAdapter extends BaseAdapter {
	private final Context context;
	private final JSONArray atlist;

	public QunzuHuodongAdapter(Context context, JSONArray atlist, String flag, String groupId, ArrayList<String> anages) {
		this.context = context;
		this.atlist = atlist;
	}

	@Override
	public int getCount() {
		return atlist.length();
	}

	@Override
	public Object getItem(int position) {
		return atlist.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_qun_huodong, parent, false);
		}
		// Each entry wraps its fields in AtInfoList; every value shown here is read from it.
		JSONObject item = atlist.optJSONObject(position);
		JSONObject info = item.optJSONObject("AtInfoList");
		// The cover uses the hotactivity display options.
		ImageLoader.getInstance().displayImage(info.optString("Cover"), (ImageView) view.findViewById(R.id.iv_huodong_cover),
				MyApplication.hotactivity);
		((TextView) view.findViewById(R.id.tv_huodong_title)).setText(info.optString("Title"));
		((TextView) view.findViewById(R.id.tv_huodong_info)).setText(info.optString("StartTime") + "  "
				+ info.optString("Address") + "  " + info.optString("ApplyCount") + "人报名");
		return view;
	}
}
