/*
 * Turns a JSONArray of class objects into list rows. Each row shows an icon loaded by Universal
 * Image Loader, the class name, a line naming the class master and the period. Recycled rows reuse
 * their views through a Holder kept in the view's tag. setData only swaps the array reference; the
 * list shows the new data only after the adapter is notified.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BanJiAdapter extends BaseAdapter{
	private JSONArray dataArray;
	private  Context context;

	public BanJiAdapter(Context context,JSONArray dataArray){
		this.context = context;
		this.dataArray = dataArray;
	}
	
	@Override
	public int getCount() {
		// A null array yields zero rows, so getView never reads a null array.
		return dataArray==null?0:dataArray.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject gives null for a position that holds no JSON object.
		return dataArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setData(JSONArray dataArray){
		this.dataArray = dataArray;
	}
	class Holder{
		ImageView iv_image;
		TextView tv_name;
		TextView tv_introduce;
		TextView tv_time;
		int position;
	}
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Holder holder ;
		// Inflation and the view lookups happen only for new rows. Recycled rows take the Holder
		// from the tag.
		if(converView==null){
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(R.layout.adapter_recom_class_list, null);
			holder.iv_image = (ImageView)converView.findViewById(R.id.iv_image);
			holder.tv_name = (TextView)converView.findViewById(R.id.txt_item);
			holder.tv_introduce = (TextView)converView.findViewById(R.id.tv_introduce);
			holder.tv_time = (TextView)converView.findViewById(R.id.tv_time);
			converView.setTag(holder);
		}else{
			holder = (Holder)converView.getTag();
		}
		JSONObject data = dataArray.optJSONObject(position);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The same default icon is shown while loading, on failure and for an empty url.
		DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
		displayOptionsBuilder.showImageOnLoading(R.drawable.default_icon_big);
		displayOptionsBuilder.showImageOnFail(R.drawable.default_icon_big);
		displayOptionsBuilder.showImageForEmptyUri(R.drawable.default_icon_big);
		DisplayImageOptions displayOptions = displayOptionsBuilder.build();
		imageLoader.displayImage(data.optString("classiconurl"),holder.iv_image , displayOptions);
		holder.tv_name.setText(data.optString("classname"));
		String master = data.optString("master");
		// An empty master hides both the master line and the period.
		if(master.length() == 0){
			holder.tv_introduce.setVisibility(View.GONE);
			holder.tv_time.setVisibility(View.GONE);
		}
		else{
			holder.tv_introduce.setVisibility(View.VISIBLE);
			holder.tv_time.setVisibility(View.VISIBLE);
		}
		// The text is set even when the line is hidden, so a recycled row never keeps an older
		// master.
		holder.tv_introduce.setText("班主任："+master);
		// This check runs after the master check and decides tv_time alone. A row with no master
		// but a non-empty period still shows the period.
		if(data.optString("period").length() == 0)
			holder.tv_time.setVisibility(View.GONE);
		else
			holder.tv_time.setVisibility(View.VISIBLE);
		holder.tv_time.setText(data.optString("period"));
		holder.position = position;
		return converView;
	}

}
