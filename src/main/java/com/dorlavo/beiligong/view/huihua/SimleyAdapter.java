package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The smileys of one page (1..5) of a smiley panel; an item is the smiley's code.
 */
public class SimleyAdapter extends BaseAdapter {
	private final Context context;
	private final int first;
	private final int count;

	/**
	 * page runs from 1 to PAGE_START.length - 1. For example, page 3 gives first 46 and count 26.
	 */
	public SimleyAdapter(Context context, int page) {
		this.context = context;
		first = SmileyParser.PAGE_START[page - 1];
		count = SmileyParser.PAGE_START[page] - first;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The item is the code string; ChatActivity casts it to String.
		return SmileyParser.getCode(first + position);
	}

	@Override
	public long getItemId(int position) {
		return first + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
		// 40dp square; at density 2 that is 80 px.
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		view.setScaleType(ImageView.ScaleType.CENTER);
		view.setImageDrawable(SmileyParser.getDrawable(first + position));
		return view;
	}
}
