package com.dorlavo.beiligong.view.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One line per entry of the area and industry dialogs; type 0 lists the first level (provinces,
 * industries), type 1 the second level, which is indented under it.
 */
public class AreaAdapter extends BaseAdapter {
	private List<String> datas;
	private LayoutInflater inflater;
	private int type;

	public AreaAdapter(List<String> datas, LayoutInflater inflater) {
		this.datas = datas;
		this.inflater = inflater;
	}

	/**
	 * This takes effect on the next getView. Rows already shown keep their indent until the list
	 * redraws them.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are taken as TextViews, since simple_list_item_1 inflates one.
		TextView tv = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		// The padding is set on every call, recycled views included, so each row gets the current
		// level's indent: 24 px for type 0 and 72 px otherwise.
		tv.setPadding(type == 0 ? 24 : 72, 0, 24, 0);
		tv.setText(datas.get(position));
		return tv;
	}
}
