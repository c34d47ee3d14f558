/*
 * Holds the views of one profile row, found by id once in the constructor, so UserInfoAdapter can
 * reuse them from the row's tag instead of looking them up on each redraw.
 */
package com.dorlavo.beiligong.view.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

class UserInfoHolder {
    TextView tv_catagory;
    TextView tv_value;
    TextView tv_arrow;
    EditText edit;
    ImageView arrow;

    public UserInfoHolder(View convertView) {
        super();
        tv_catagory = (TextView) convertView.findViewById(R.id.tv_catagory);
        tv_value = (TextView) convertView.findViewById(R.id.tv_value);
        tv_arrow = (TextView) convertView.findViewById(R.id.tv_arrow);
        edit = (EditText) convertView.findViewById(R.id.edit);
        arrow = (ImageView) convertView.findViewById(R.id.arrow);
    }
}
