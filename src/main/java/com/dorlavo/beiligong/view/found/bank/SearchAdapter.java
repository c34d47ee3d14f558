/*
 * Turns a JSONArray of job search results into list rows. Each row shows the position name,
 * company name, city with education, update time and salary, all read from the entry at that
 * position. Row views are reused through a Holder kept in the view's tag.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.FomatTime;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAdapter extends BaseAdapter {
	private static final String TAG = "AreaAdapter";

	/**
	 * Used as-is, not copied, so entries appended to this array elsewhere appear after
	 * notifyDataSetChanged; it must be non-null because getCount calls length() on it.
	 */
	private JSONArray getData ;
	private Context context;
	private LayoutInflater inflater;

	public SearchAdapter(JSONArray jo, Context context) {
		this.getData = jo;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return getData.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject gives null for an entry that is not a JSON object.
		return getData.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the Holder stored
		// in its tag is reused.
		if (convertView == null) {
			holder = new Holder(this);
			convertView = inflater.inflate(R.layout.item_found_bank_searchjob,
					null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_name = (TextView) convertView.findViewById(R.id.name_service);
		holder.tv_compp = (TextView) convertView.findViewById(R.id.tv_cop_p);
		holder.tv_xueli = (TextView) convertView.findViewById(R.id.tv_xueli);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
		JSONObject jo = getData.optJSONObject(position);
		// An entry that is not an object leaves the row's texts as they were.
		if (jo != null){
			holder.tv_name.setText(jo.optString("positionname"));
			holder.tv_compp.setText(jo.optString("companyname"));
			String s = jo.optString("city");
			// Cities longer than six characters are cut to six, so "北京市海淀区中关村" with "本科" becomes
			// "北京市海淀区  |  本科".
			if (s.length()>6){
				holder.tv_xueli.setText(s.substring(0, 6)+"  |"+"  "+jo.optString("xueli"));
			}else{
				holder.tv_xueli.setText(jo.optString("city")+"  |"+"  "+jo.optString("xueli"));
			}
			holder.tv_time.setText(FomatTime.praseTime(jo.optString("updatetime")));
			holder.tv_money.setText(jo.optString("salary"));
		}
		


		return convertView;
	}

	public static class Holder
	{

		/**
		 * Set once by the constructor and never read in this file.
		 */
		final SearchAdapter adapter;
		TextView tv_compp;
		TextView tv_money;
		TextView tv_name;
		TextView tv_time;
		TextView tv_xueli;

		public Holder(SearchAdapter adapter)
		{
			this.adapter = adapter;
		}
	}

}
