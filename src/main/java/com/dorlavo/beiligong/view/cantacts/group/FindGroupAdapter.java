/*
 * Shows a JSONArray of group objects as list rows, one row per element. setArray swaps the array
 * and refreshes the list, and each row view is inflated once and reused through a QunHolder stored
 * in its tag.
 */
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

import org.json.JSONArray;
import org.json.JSONObject;

public class FindGroupAdapter extends BaseAdapter {
	private Context context;
	private JSONArray array;

	public FindGroupAdapter(Context context, JSONArray array) {
		super();
		this.context = context;
		this.array = array;
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the adapter can be attached before any data arrives.
		return array == null ? 0 : array.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null for an index outside the array rather than throwing.
		return array.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QunHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_findgroup, null);
			holder = new QunHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (QunHolder) convertView.getTag();
		}
		JSONObject object = getItem(position);
		// The icon URL is handed to ImageLoader with the groupPic display options, and the image
		// is filled into the row's ImageView.
		ImageLoader.getInstance()
		.displayImage(object.optString("groupiconurl"), holder.imageView,MyApplication.groupPic);
		holder.loc.setText(object.optString("groupArea"));
		holder.name.setText(object.optString("groupname"));
		holder.other.setText(object.optString("groupIntro"));
		// For example, groupApplyNum 5 and groupPassNum 3 give "5人申请|3人通过".
		holder.renshu.setText(object.optString("groupApplyNum")+"人申请|"+object.optString("groupPassNum")+"人通过");
		return convertView;
	}

	public void setArray(JSONArray array) {
		// The array is kept by reference, so FindGroupActivity appends to groupList and then calls
		// this again to redraw.
		this.array = array;
		notifyDataSetChanged();
	}

	private class QunHolder {
		ImageView imageView;
		TextView name, renshu, loc, other;

		public QunHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.imageView);
			name = (TextView) view.findViewById(R.id.name);
			renshu = (TextView) view.findViewById(R.id.renshu);
			loc = (TextView) view.findViewById(R.id.loc);
			other = (TextView) view.findViewById(R.id.other);
		}

	}

}
