package com.dorlavo.beiligong.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.HashMap;

/**
 * One row per category label; values maps a label to the text shown beside it.
 */
public class RegisterAdapter extends BaseAdapter {

	private String[] catagorys;
	private HashMap<String, String> values;
	private LayoutInflater inflater;
	/**
	 * Only FROM_REGISTER and FROM_USERINFO change the arrow's visibility.
	 */
	private int type = -1;
	public static final int FROM_REGISTER = 1;
	public static final int FROM_USERINFO = 2;
	
	public RegisterAdapter(String[] catagorys, HashMap<String, String> values,
			LayoutInflater inflater, int type) {
		this.catagorys = catagorys;
		this.values = values;
		this.inflater = inflater;
		this.type = type;
	}

	@Override
	public int getCount() {
		return catagorys.length;
	}

	@Override
	public Object getItem(int position) {
		return catagorys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.register_item, null);
			holder = new Holder();
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.arrow = (ImageView) convertView.findViewById(R.id.iv_register_arrow);
		holder.tv_catagory = (TextView) convertView.findViewById(R.id.tv_catagory);
		holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
		holder.tv_catagory.setText(catagorys[position]);
		// The value is set only when the label has one; otherwise a recycled row keeps its old
		// text.
		if (values.containsKey(catagorys[position])) {
			holder.tv_value.setText(values.get(catagorys[position]));
		}

		if (type == FROM_USERINFO) {//个人资料编辑
			// Must come after tv_value is set, because row 3 depends on its text. Rows 0 and 1
			// never show the arrow, and row 3 shows it only while its value is empty.
			if (position == 0 || position == 1 || (position == 3 && holder.tv_value.getText().toString().length() > 0)) {//编辑页面不可编辑项
				holder.arrow.setVisibility(View.INVISIBLE);
			}else {
				holder.arrow.setVisibility(View.VISIBLE);
			}
		}else if (type == FROM_REGISTER) {//注册页面全可以编辑
			holder.arrow.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class Holder {
		TextView tv_catagory;
		TextView tv_value;
		ImageView arrow;
	}

}
