package com.dorlavo.beiligong.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.List;

/**
 * Rows of more_item_for_huiyuan built from ItemMenu. list must be non-null, because getCount calls
 * size on it.
 */
public class MenuListAdapter extends BaseAdapter {
	
	private List<ItemMenu> list;
	private Context context;
	
	public MenuListAdapter(List<ItemMenu> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hView = null;
		// Rows are recycled; the holder made at first inflate is kept as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.more_item_for_huiyuan, null);
			hView = new HoldView(convertView);
			convertView.setTag(hView);
		}else {
			hView = (HoldView) convertView.getTag();
		}
		
		ItemMenu itemMenu = list.get(position);
		hView.icon.setImageResource(itemMenu.getIconId());
		hView.title.setText(itemMenu.getTitle());
		// A right icon id of 0 means no icon. INVISIBLE still keeps the icon's space.
		if (itemMenu.getRightId() == 0) {
			hView.right.setVisibility(View.INVISIBLE);
		}else {
			hView.right.setVisibility(View.VISIBLE);
			hView.right.setImageResource(itemMenu.getRightId());
		}
		
		if (itemMenu.isHasInterval()) {
			hView.interval.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the interval view and its space from the row.
			hView.interval.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public void setList(List<ItemMenu> list) {
		this.list = list;
		// Keeps the given list reference and redraws every row.
		notifyDataSetChanged();
	}
	
	class HoldView {
		View interval;
		ImageView icon;
		TextView title;
		ImageView right;
		
		public HoldView(View view) {
			interval = view.findViewById(R.id.view_interval);
			icon = (ImageView) view.findViewById(R.id.iv_more_item_icon);
			title = (TextView) view.findViewById(R.id.tv_more_item_title);
			right = (ImageView) view.findViewById(R.id.iv_more_item_right);
		}
	}

}
