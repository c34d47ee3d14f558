/*
 * Lists activity search results from a JSONArray, one row per object. Each row shows the title,
 * the place, a status label, a mark if the user has signed up, and a time text. The time text
 * depends on dateS, the day set through setDateS: getView compares each activity's start day and
 * end day with it and shows a time range, just the start time, the end time, or an all-day label.
 * A null array gives an empty list.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import org.json.JSONArray;

public class HuodongSearchResultAdapter extends BaseAdapter {
    private static final String TAG = "HuodongSearchResultAdapter";
    private Context context;
    private JSONArray datas;
    private LayoutInflater inflater;
    private String dateS;

    public HuodongSearchResultAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.datas = jsonArray;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datas != null ? datas.length() : 0;
    }

    public String getDateS() {
        return dateS;
    }

    @Override
    public Object getItem(int i) {
        return datas != null ? datas.optJSONObject(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are reused through the view's tag. The holder's views are looked up again on every
        // call, including for reused rows.
        Holder holder = null;
        if (view != null) {

            holder = (Holder) view.getTag();
        } else {
            holder = new Holder();
            view = inflater.inflate(R.layout.huodong_search_result_item, null);
            view.setTag(holder);
        }
        holder.tv_huodong_search_result_me = (TextView) view.findViewById(R.id.tv_huodong_search_result_me);
        holder.tv_huodong_search_result_place = (TextView) view.findViewById(R.id.tv_huodong_search_result_place);
        holder.tv_huodong_search_result_state = (TextView) view.findViewById(R.id.tv_huodong_search_result_state);
        holder.tv_huodong_search_result_time = (TextView) view.findViewById(R.id.tv_huodong_search_result_time);
        holder.tv_huodong_search_result_title = (TextView) view.findViewById(R.id.tv_huodong_search_result_title);
        if (datas != null) {
            //是否报名,0未报名,1报名
            Log.i("张三", "是否报名：" + datas.optJSONObject(i).optInt("isbaoming"));
            // An isbaoming value other than 0 or 1 leaves the mark as it was on a reused row.
            switch (datas.optJSONObject(i).optInt("isbaoming")) {
                case 0:
                    holder.tv_huodong_search_result_me.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.tv_huodong_search_result_me.setVisibility(View.VISIBLE);
                    break;
            }
            holder.tv_huodong_search_result_place.setText(datas.optJSONObject(i).optString("address"));
            //活动状态;0报名中,1进行中,2已结束
            switch (datas.optJSONObject(i).optInt("zhuangtai")) {
                // Any other status value likewise keeps the text from a reused row.
                case 0:
                    holder.tv_huodong_search_result_state.setText("报名中");
                    break;
                case 1:
                    holder.tv_huodong_search_result_state.setText("进行中");
                    break;
                case 2:
                    holder.tv_huodong_search_result_state.setText("已结束");
                    break;
            }
            // starttime and endtime have the form Y/MM/dd HH:mm:ss. The part after the space gives
            // hours and minutes, and a value with no space throws ArrayIndexOutOfBoundsException.
            String[] arrayTime_start = (datas.optJSONObject(i).optString("starttime").split(" "));
            String[] arrayTime_end = (datas.optJSONObject(i).optString("endtime").split(" "));
            String[] time_start = arrayTime_start[1].split(":");
            String[] time_end = arrayTime_end[1].split(":");
            // A same-day activity, or a list with no day set, shows the range HH:mm--HH:mm.
            if (arrayTime_start[0].equals(arrayTime_end[0]) || getDateS() == null) {
                holder.tv_huodong_search_result_time.setText(time_start[0] + ":" + time_start[1] + "--" + time_end[0] + ":" + time_end[1]);
            } else {
                String[] data_start = arrayTime_start[0].split("/");
                String[] data_end = arrayTime_end[0].split("/");
                Log.i("----------zhangsan--------", getDateS() + "");
                String[] data_menu = getDateS().split("/");// 格式为xxxx/xx/xx
                // Dates are compared as integers, so 05 and 5 match. Example: with dateS set to
                // Y/5/20, an activity starting on Y/05/20 at 09:30 and ending another day shows
                // 09:30. One that ends on that day at 18:00 shows 18:00 结束. A day between start
                // and end shows 全天.
                if (Integer.parseInt(data_start[0]) == Integer.parseInt(data_menu[0])
                        && Integer.parseInt(data_start[1]) == Integer.parseInt(data_menu[1])
                        && Integer.parseInt(data_start[2]) == Integer.parseInt(data_menu[2])) { // 若活动开始时间与菜单时间的年月日都相等
                    holder.tv_huodong_search_result_time.setText(time_start[0] + ":" + time_start[1]);
                } else if (Integer.parseInt(data_end[0]) == Integer.parseInt(data_menu[0])
                        && Integer.parseInt(data_end[1]) == Integer.parseInt(data_menu[1])
                        && Integer.parseInt(data_end[2]) == Integer.parseInt(data_menu[2])) { // 若活动结束时间与菜单时间的年月日都相等
                    holder.tv_huodong_search_result_time.setText(time_end[0] + ":" + time_end[1] + " 结束");
                } else {
                    holder.tv_huodong_search_result_time.setText("全天");
                }

            }
            holder.tv_huodong_search_result_title.setText(datas.optJSONObject(i).optString("huodongname"));
        }

        return view;
    }

    public void setDateS(String date) {
        // Turns a hyphenated date such as Y-05-20 into the slash form that getView splits on. A
        // null date throws NullPointerException.
        this.dateS = date.replaceAll("-", "/");
    }

    /**
     * Holds the five text views of one row and is attached to the row view as its tag.
     */
    class Holder {
        TextView tv_huodong_search_result_title;
        TextView tv_huodong_search_result_time;
        TextView tv_huodong_search_result_place;
        TextView tv_huodong_search_result_state;
        TextView tv_huodong_search_result_me;
    }
}
