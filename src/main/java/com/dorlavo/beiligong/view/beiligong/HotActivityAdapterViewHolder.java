package com.dorlavo.beiligong.view.beiligong;

import android.widget.ImageView;
import android.widget.TextView;

import org.kymjs.kjframe.widget.RoundImageView;

/**
 * Caches the child views of one item_huodong row; stored in the row's tag by HotActivityAdapter.
 */
class HotActivityAdapterViewHolder {
	public RoundImageView iv_headphoto;
	public TextView tv_username;
	public TextView tv_publictime;
	public TextView tv_item_huodong_img_state;
	public TextView tv_atytype;
	public ImageView iv_item_huodong_img_show;
	public TextView tv_item_huodong_title;
	public TextView tv_num;
	public TextView tv_item_huodong_place;
	public TextView tv_item_huodong_item;

}
