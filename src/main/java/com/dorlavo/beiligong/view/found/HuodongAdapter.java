/*
 * Turns a JSON array of activities into list rows showing a thumbnail, a status or remaining-time
 * line, a start–end time range, a signup count, an address and a name. getView reuses recycled
 * rows through a Holder stored in the view tag. It formats the time range with dataFormat and
 * colours parts of the status and count texts with getColorText. Thumbnails load asynchronously,
 * and a row only takes a bitmap whose key matches the URL it currently holds.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoadCallback;
import unnamed.ImageLoadStackManager;

public class HuodongAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument; getCount, getItem and getView all read this array.
     */
    private JSONArray datas = new JSONArray();
    private ImageLoadStackManager imageLoadStackManage = ImageLoadStackManager.getInstance();

    public HuodongAdapter(Context context, JSONArray datas) {
    
        super();
        this.context = context;
        this.datas = datas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each time is split on a space into day and clock, the day on "/" and the clock on ":". For
     * each end it keeps the second and third day parts and the first two clock parts. So "a/b/c
     * d:e:f" and "g/h/i j:k" become "b-c d:e--h-i j:k". An input without a space, or with fewer
     * parts, throws ArrayIndexOutOfBoundsException.
     */
    public String dataFormat(String startTime, String endTime) {

        String[] startDateParam  = startTime.split(" ");
        String[] endDateParam  = endTime.split(" ");
        String[] startDay = startDateParam[0].split("/");
        String[] endDay = endDateParam[0].split("/");
        String[] startTi = startDateParam[1].split(":");
        String[] endTi = endDateParam[1].split(":");
        String result = "";
        result = startDay[1]+"-"+startDay[2]+" "+startTi[0]+":"+startTi[1]+"--"+endDay[1]+"-"+endDay[2]+" "+endTi[0]+":"+endTi[1];
        return result;
    }

    /**
     * 修改TextView中的部分颜色
     * @param textView
     * @param text 要修改的文本
     * @param flag 0为包含“后”的时间文本，1为报名人数
     */
    public void getColorText(TextView textView, String text, int flag) {

        SpannableStringBuilder builder ;
        switch (flag) {
        case 0:
            // Text without "后" is shown plain.
            if (text.contains("后")) {
                int k = text.indexOf("后");
                builder = new SpannableStringBuilder(text);
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#028405"));
                builder.setSpan(greenSpan , 0, k, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 第二个，第三个参数是文本要显示的起始点和结束点
                ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#646464"));
                builder.setSpan(greySpan , k, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //一定注意，这里设置完之后，必须要将TextView里面的文本改为Builder。
                //否则无效果
                textView.setText(builder);
            } else {
                textView.setText(text);
            }
            break;
        case 1:
            text = "已有" + text +"人报名";
            builder = new SpannableStringBuilder(text);
            // A length over 5 means the count was non-empty; with an empty count the text is
            // exactly five characters and gets one grey span from index 1.
            if (text.length() > 5) {
                ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#646464"));
                builder.setSpan(greySpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#028405"));
                builder.setSpan(greenSpan, 2, text.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan greySpan2 = new ForegroundColorSpan(Color.parseColor("#646464"));
                builder.setSpan(greySpan2, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            } else {
                ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#646464"));
                builder.setSpan(greySpan, 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            }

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
    
        // optJSONObject returns null for an out-of-range index or a non-object element;
        // HuodongActivity casts the result to JSONObject.
        return datas.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
    
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int idx, View view, ViewGroup parent) {
    
        JSONObject data = datas.optJSONObject(idx);
        final Holder holder;
        // The row is inflated with a null parent, and its Holder is kept in the tag for reuse; the
        // holder's views are still looked up again on every call.
        if (null == view) {
            view = inflater.inflate(R.layout.item_lv_huodong_item, null);
            holder = new Holder();
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        //图片
        holder.iv_item_huodong_img_show = (ImageView) view.findViewById(R.id.iv_item_huodong_img_show);
        final ImageView iv_item_huodong_img_show = holder.iv_item_huodong_img_show;
        // A recycled row drops the earlier item's picture and takes only its own item's.
        iv_item_huodong_img_show.setImageResource(R.drawable.no_picture_160_120);
        iv_item_huodong_img_show.setTag(data.optString("thrumb"));
      //图片下载
        imageLoadStackManage.loadImage(data.optString("thrumb"), new ImageLoadCallback() {
            @Override
            public void onLoadSuccee(String key, Bitmap bitmap) {
                // A null bitmap keeps the placeholder; a non-null one is shown only if the view's
                // tag still equals the loaded key, so a late result for a row that was rebound
                // meanwhile is dropped.
                if (bitmap != null && key.equals(iv_item_huodong_img_show.getTag())) {
                    iv_item_huodong_img_show.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv_item_huodong_img_show.setImageBitmap(bitmap);
                }
            }
        });

        //活动当前状态
        int stateHuodong = data.optInt("zhuangtai"); //2:已结束
        
        //活动时间
        holder.tv_item_huodong_date = (TextView) view.findViewById(R.id.tv_item_huodong_date);
        // optInt yields 0 when zhuangtai is missing, so such rows show the hasday text rather than
        // the ended text.
        if (stateHuodong == 2) {
            holder.tv_item_huodong_date.setText("活动已结束");
        } else {
            getColorText(holder.tv_item_huodong_date, data.optString("hasday"), 0);
        }

        //时间
        holder.tv_item_huodong_item = (TextView) view.findViewById(R.id.tv_item_huodong_item);
        // dataFormat throws for a row whose starttime or endtime lacks a space, which aborts
        // getView for that row.
        holder.tv_item_huodong_item.setText(dataFormat(data.optString("starttime"), data.optString("endtime")));

        //已有多少人报名
        holder.tv_item_huodong_people = (TextView) view.findViewById(R.id.tv_item_huodong_people);
        getColorText(holder.tv_item_huodong_people,data.optString("baoming"), 1);

        //地点描述
        holder.tv_item_huodong_place = (TextView) view.findViewById(R.id.tv_item_huodong_place);
        holder.tv_item_huodong_place.setText(data.optString("address"));

        //标题
        holder.tv_item_huodong_title = (TextView) view.findViewById(R.id.tv_item_huodong_title);
        holder.tv_item_huodong_title.setText(data.optString("huodongname"));

        return view;
    }

    /**
     * Per-row cache of the item views, stored as the row view's tag.
     */
    class Holder {

        public TextView tv_item_huodong_date;
        public TextView tv_item_huodong_item;
        public TextView tv_item_huodong_place;
        public TextView tv_item_huodong_people;
        public TextView tv_item_huodong_title;
        public ImageView iv_item_huodong_img_show;

    }

}
