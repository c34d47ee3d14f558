/*
 * Backs an activity list with a JSONArray of activity records. getView binds each item_huodong
 * row: it loads the thumbnail through the shared ImageLoadStackManager and picks a state badge
 * from zhuangtai. It also fills the remaining-days text, a date range, the sign-up count, the
 * place and the title. dataFormat shortens the starttime and endtime strings, and getColorText
 * splits text into gray and green spans. A recycled row reuses its holder from the view tag, so
 * every field is rewritten on each bind.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoadCallback;
import unnamed.ImageLoadStackManager;

public class MeHuodongAdapter extends BaseAdapter {

	/**
	 * A shared singleton loader. Rows queue requests on it and receive bitmaps back through
	 * callbacks.
	 */
	private ImageLoadStackManager imageLoadStackManage;

	private Context context;
	private JSONArray datas;
	private LayoutInflater inflater;

	public MeHuodongAdapter(Context context, JSONArray datas) {
		imageLoadStackManage = ImageLoadStackManager.getInstance();
		this.context = context;
		this.datas = datas;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 日期格式转换
	 */
	public String dataFormat(String start, String end) {
		// Each input must hold a date and a time separated by a space. The date must split on "/"
		// into three parts and the time on ":" into at least two, or an index throws
		// ArrayIndexOutOfBoundsException. Year and seconds are dropped: "Y/M/D h:m:s" and
		// "Y2/M2/D2 h2:m2:s2" become "M-D h:m--M2-D2 h2:m2".
		String[] start_data = start.split(" ");
		String[] end_data = end.split(" ");
		String[] start_date = start_data[0].split("/");
		String[] end_date = end_data[0].split("/");
		String[] start_time = start_data[1].split(":");
		String[] end_time = end_data[1].split(":");
		String format_date = start_date[1] + "-" + start_date[2] + " "
				+ start_time[0] + ":" + start_time[1] + "--" + end_date[1]
				+ "-" + end_date[2] + " " + end_time[0] + ":" + end_time[1];
		return format_date;
	}

	/**
	 * 改变text的前景色
	 */
	public void getColorText(TextView textview, String text, int type) {

		switch (type) {
		case 0:		// 剩余天数：“后”之前为绿色，其余为灰色
			// Green covers the text before the first 后 and gray covers the rest. Text without 后
			// is shown plain.
			if (text.contains("后")) {
				// For example, "5天后" gives index 2, so "5天" is green and "后" is gray. When 后 comes
				// first, the green span is empty.
				int grayStart = text.indexOf("后");
				SpannableStringBuilder ssb_end = new SpannableStringBuilder(text);
				ForegroundColorSpan gray_span = new ForegroundColorSpan(
						Color.parseColor("#646464")); //灰色
				ForegroundColorSpan green_span = new ForegroundColorSpan(
						Color.parseColor("#028405")); //绿色
				ssb_end.setSpan(green_span, 0, grayStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb_end.setSpan(gray_span, grayStart, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textview.setText(ssb_end);
			} else {
				textview.setText(text);
			}
			break;
		case 1:		// 已有xxx人报名
			// The wrapper adds five characters, so the length is above 5 exactly when text is not
			// empty.
			String original_people_text = "已有" + text + "人报名";
			SpannableStringBuilder ssb_compliete = new SpannableStringBuilder(original_people_text);
			ForegroundColorSpan gray_span_apply, green_span_apply, gray_span_people;
			gray_span_apply = new ForegroundColorSpan(Color.parseColor("#646464"));
			green_span_apply = new ForegroundColorSpan(Color.parseColor("#028405"));
			gray_span_people = new ForegroundColorSpan(Color.parseColor("#646464"));
			// For example, text "12" gives "已有12人报名" of length 7: gray covers 0–2 (已有), green
			// covers 2–4 (12), and gray covers 5–7 (报名).
			if(original_people_text.length() > 5){
				ssb_compliete.setSpan(gray_span_apply, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb_compliete.setSpan(green_span_apply, 2, original_people_text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb_compliete.setSpan(gray_span_people, original_people_text.length() - 2, original_people_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else {
				// With an empty count the string is "已有人报名", and gray covers index 1 to the end.
				ssb_compliete.setSpan(gray_span_people, 1, original_people_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textview.setText(ssb_compliete);
			break;
		default:
			break;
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
		// Uses the position as the id, unlike the constant id in JifenHistoryAdapter.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		final ImageView iv_item_huodong_img;
		ImageView iv_state_img;
		TextView tv_title;
		TextView tv_date;
		TextView tv_item;
		TextView tv_place;
		TextView tv_people;
		MeHuodongAdapterHolder holder;
		JSONObject item = datas.optJSONObject(position);
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_huodong, null);
			holder = new MeHuodongAdapterHolder(this);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MeHuodongAdapterHolder) view.getTag();
		}
		// 活动图片展示
		holder.iv_item_huodong_img_show = (ImageView) view.findViewById(R.id.iv_item_huodong_img_show);
		iv_item_huodong_img = holder.iv_item_huodong_img_show;
		// Loaded asynchronously. A recycled row drops its earlier image and is tagged with the
		// address it now waits for; the callback applies only a non-null bitmap of that address,
		// so a late one for the row's earlier item is dropped, and sets CENTER_CROP first.
		iv_item_huodong_img.setImageDrawable(null);
		iv_item_huodong_img.setTag(item.optString("thrumb"));
		imageLoadStackManage.loadImage(
				item.optString("thrumb"),
				new ImageLoadCallback() {

					@Override
					public void onLoadSuccee(String path, Bitmap bitmap) {
						if (bitmap != null && path.equals(iv_item_huodong_img.getTag())) {
							iv_item_huodong_img
									.setScaleType(ScaleType.CENTER_CROP);
							iv_item_huodong_img.setImageBitmap(bitmap);
						}
					}
				});
		// 不同报名阶段与活动结束图片展示
		holder.iv_item_huodong_img_state = (ImageView) view
				.findViewById(R.id.iv_item_huodong_img_state);
		iv_state_img = holder.iv_item_huodong_img_state;
		int state_tag = item.optInt("zhuangtai");
		// States 0, 1 and 2 each pick a badge, and 3 clears it. Any other value leaves whatever
		// background a recycled row already had. optInt gives 0 when zhuangtai is missing, so such
		// a record shows the state-0 badge.
		switch (state_tag) {
		case 0:
			iv_state_img.setBackgroundResource(R.drawable.ico_huodong04);
			break;
		case 1:
			iv_state_img.setBackgroundResource(R.drawable.ico_huodong02);
			break;
		case 2:
			iv_state_img.setBackgroundResource(R.drawable.ico_huodong03);
			break;
		case 3:
			iv_state_img.setBackgroundResource(0);
			break;
		default:
			break;
		}
		// 剩余天数
		holder.tv_item_huodong_date = (TextView) view
				.findViewById(R.id.tv_item_huodong_date);
		tv_date = holder.tv_item_huodong_date;
		// State 2 replaces the remaining-days text with a fixed ended message; every other state
		// colors hasday around 后.
		if (state_tag == 2){
			tv_date.setText("活动已结束");
		}
		else {
			getColorText(tv_date, item.optString("hasday"), 0);
		}
		// 日期范围
		holder.tv_item_huodong_item = (TextView) view.findViewById(R.id.tv_item_huodong_item);
		tv_item = holder.tv_item_huodong_item;
		// A missing starttime or endtime gives an empty string, which dataFormat cannot split, so
		// each record needs both fields.
		String dateRange = dataFormat(item.optString("starttime"),
				item.optString("endtime"));
		tv_item.setText(dateRange);
		// 报名情况
		holder.tv_item_huodong_people = (TextView) view.findViewById(R.id.tv_item_huodong_people);
		tv_people = holder.tv_item_huodong_people;
		// baoming holds only the count; getColorText wraps it in the sign-up sentence.
		getColorText(tv_people, item.optString("baoming"), 1);
		
		// 活动地点		
		holder.tv_item_huodong_place = (TextView) view.findViewById(R.id.tv_item_huodong_place);
		tv_place = holder.tv_item_huodong_place;
		tv_place.setText(item.optString("address"));
		// 活动标题
		holder.tv_item_huodong_title = (TextView) view.findViewById(R.id.tv_item_huodong_title);
		tv_title = holder.tv_item_huodong_title;
		tv_title.setText(item.optString("huodongname"));

		return view;
	}
}
