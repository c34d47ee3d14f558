/*
 * Binds news items, held as JSONObjects in a JSONArray, to list rows showing title, publish time,
 * browse count and an optional thumbnail. The title is gray when the item's newsid is in the read
 * set from Util.getReadNewsId and black otherwise. That set is loaded in the constructor and
 * reloaded on every notifyDataSetChanged, so a caller that saves a read id and then notifies sees
 * the colour change.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.jcom.view.CTextView;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImagePool;

public class NewsHeadLineAdapter extends BaseAdapter {

	private static final String TAG = "NewsHeadLineAdapter";
	private Context context;
	/**
	 * Public so owners can point the adapter at an array; getCount and getView read it on each
	 * call.
	 */
	public JSONArray datas;
	private LayoutInflater inflater;
	private ImagePool pool;
	private HashSet<String> newsReadIDSet;
	/**
	 * Read and unread colours are resolved once from resources in the constructor.
	 */
	private int newsReadColor;
	private int newsUnReadColor;

	public NewsHeadLineAdapter(Context context, JSONArray datas) {
		this.context = context;
		this.datas = datas;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pool = new ImagePool(context);
		pool.setDefaultImage(R.drawable.beiligong_load);
		newsReadIDSet = Util.getReadNewsId(context);
		newsReadColor = context.getResources().getColor(R.color.grayfont);
		newsUnReadColor = context.getResources().getColor(R.color.blackfont);
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so views that index datas by id get the data index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("qq", "beiligong............");
		JSONObject item = datas.optJSONObject(position);
		Holder holder = null;
		// New rows are inflated and tagged with a Holder; recycled rows reuse theirs, though the
		// child views are looked up again on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_list_item, null);
			holder = new Holder();
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.iv_news_icon = (ImageView) convertView
				.findViewById(R.id.iv_news_icon);
		holder.tv_news_content = (CTextView) convertView
				.findViewById(R.id.tv_news_content);
		holder.tv_news_time = (TextView) convertView
				.findViewById(R.id.tv_news_time);
		holder.tv_scan_count = (TextView) convertView
				.findViewById(R.id.tv_scan_count);
		holder.tv_news_content.setText(item.optString("newstitle"));
		// Missing fields show as empty text, and a missing browsecount as 0.
		holder.tv_news_time.setText("  " + item.optString("publishtime"));
		holder.tv_scan_count.setText("  " + item.optInt("browsecount"));
		// 判断用户是否看过此新闻，设置文本颜色
		if (newsReadIDSet.contains(item.optString("newsid"))) {
			holder.tv_news_content.setTextColor(newsReadColor);
		} else {
			holder.tv_news_content.setTextColor(newsUnReadColor);
		}
		// A missing hasthumbnailimg reads as 0 and hides the icon, so a recycled row's icon is
		// hidden for items without a thumbnail.
		if (item.optInt("hasthumbnailimg") == 0) {
			holder.iv_news_icon.setVisibility(View.GONE);
		} else {
			holder.iv_news_icon.setVisibility(View.VISIBLE);
			// The image URL is trimmed before loading; the pool shows beiligong_load as its
			// default image.
			pool.display(item.optString("imgurl").trim(), holder.iv_news_icon,
					position);

		}
		return convertView;
	}

	private class Holder {
		ImageView iv_news_icon;
		CTextView tv_news_content;
		TextView tv_news_time;
		TextView tv_scan_count;
	}

	@Override
	public void notifyDataSetChanged() {
		newsReadIDSet = Util.getReadNewsId(context);
		super.notifyDataSetChanged();
	}
}
