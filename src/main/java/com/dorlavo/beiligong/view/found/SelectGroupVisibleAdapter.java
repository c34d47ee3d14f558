/*
 * Adapts a JSONArray of photo groups to list rows that show each group's "photogroupname" beside a
 * selected or unselected icon. Selection is kept in a Boolean list parallel to the array, with one
 * flag per position. The setters change that list and then redraw through notifyDataSetChanged.
 * That override also resets every flag to false when the array has grown beyond the flag list, so
 * existing selections are lost at that point.
 */
package com.dorlavo.beiligong.view.found;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectGroupVisibleAdapter extends BaseAdapter {

	private JSONArray datas;
	private LayoutInflater inflater;
	/**
	 * Index 0 is the unselected icon and index 1 the selected one.
	 */
	private int[] selectIcons = new int[] { R.drawable.no_select,
			R.drawable.has_select };
	private List<Boolean> selects = new ArrayList<Boolean>();

	public SelectGroupVisibleAdapter(JSONArray datas, LayoutInflater inflater) {
		super();
		this.datas = datas;
		this.inflater = inflater;
		for (int i = 0; i < datas.length(); i++) {
			selects.add(false);
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject data = datas.optJSONObject(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.section_ad_layout, null);
		}
		ImageView iv_select = (ImageView) convertView
				.findViewById(R.id.select_groupvisible_icon);
		TextView tv_content = (TextView) convertView
				.findViewById(R.id.select_groupvisible_content);
		if (isSlelect(position)) {
			iv_select.setImageResource(selectIcons[1]);
		} else {
			iv_select.setImageResource(selectIcons[0]);
		}
		tv_content.setText(data.optString("photogroupname"));
		return convertView;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the flag list.
	 */
	public boolean isSlelect(int postion) {
		return selects.get(postion);
	}

	public void setIsSelect(int pos, boolean isSelect) {
		selects.set(pos, isSelect);
		notifyDataSetChanged();
	}

	public void setAllUnSelect() {
		selects.clear();
		for (int i = 0; i < datas.length(); i++) {
			selects.add(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * True when at least one group is selected; false for an empty list.
	 */
	public boolean isSelect() {
		for (int i = 0; i < selects.size(); i++) {
			if (selects.get(i))
				return true;
		}
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		// A shorter flag list means the array gained entries; all flags are then rebuilt as false
		// rather than padded. A flag list longer than the array is left as it is.
		if (selects.size() < datas.length()) {
			selects.clear();
			for (int i = 0; i < datas.length(); i++) {
				selects.add(false);
			}
		}
		super.notifyDataSetChanged();
	}

}
