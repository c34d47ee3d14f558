/*
 * Builds grid cells, each a round icon above a name, from a JSON array whose entries hold
 * "listicon" and "projectname". Icons for the first four positions are local resource ids stored
 * as text. Later icons are loaded by url through an ImagePool that shows studentname_bg until they
 * load. Every icon is forced into a square of the width given to the constructor.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.jcom.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImagePool;

public class GridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private JSONArray datas;
    private ImagePool pool;
    private static final String TAG = "GridAdapter";
    private int width;

    public GridAdapter(JSONArray datas, Context context, int width) {
        super();
        this.datas = datas;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pool = new ImagePool(context);
        pool.setDefaultImage(R.drawable.studentname_bg);
        this.width = width;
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
        View view;
        Holder holder;
        JSONObject data = datas.optJSONObject(position);
        if (null == convertView) {
            view = inflater.inflate(R.layout.item_menu, null);
            holder = new Holder();
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) convertView.getTag();
        }
        // The views are looked up on every call, even when the holder comes from a recycled view.
        holder.iv_menu_icon = (CircleImageView) view
                .findViewById(R.id.iv_menu_icon);
        holder.tv_menu_name = (TextView) view.findViewById(R.id.tv_menu_name);
        int rescode;
        // 前4项的图标是本地资源id，其余为网络图片
        if (position < 4) {
            // listicon must be integer text here, or parseInt throws NumberFormatException; a
            // value such as "12345" is used directly as a drawable id.
            rescode = Integer.parseInt(data.optString("listicon"));
            holder.iv_menu_icon.setImageResource(rescode);
        } else {
            // The position is passed along with the url and target view to the pool.
            pool.display(data.optString("listicon"), holder.iv_menu_icon, position);
        }

        // The icon becomes a width-by-width square. RelativeLayout parameters are used, so the
        // icon's parent in item_menu must be a RelativeLayout.
        RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(width, width);
        holder.iv_menu_icon.setLayoutParams(relativeParam);

        String projectName = data.optString("projectname");
        holder.tv_menu_name.setText(projectName);
        return view;
    }

    class Holder {
        CircleImageView iv_menu_icon;
        TextView tv_menu_name;
    }

}
