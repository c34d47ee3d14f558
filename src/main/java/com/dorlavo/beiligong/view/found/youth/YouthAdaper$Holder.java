package com.dorlavo.beiligong.view.found.youth;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the row's views so recycled rows can be rebound. iamge has nine slots in grid order.
 */
public class YouthAdaper$Holder{
	ImageView image_icon;                 //头像
	TextView tx_name; 					  //用户名字
	TextView tx_time;                     //时间
	LinearLayout lay_center;              //中间内容
	TextView tx_content;                  //说说内容
	TextView tx_showall;                  //全文
	LinearLayout lay_image1;              //图片布局
	LinearLayout lay_image2;
	LinearLayout lay_image3;
	ImageView[]	iamge;                  //9张图片
	TextView tx_delete;
	ImageView image_zan;           	   //点赞的第一行图片
	TextView tx_zan;                  //点赞的第一行文字
	ImageView image_comment;		         //评论的第一行图片
	TextView tx_comment;                  //评论的第一行文字
	//第二行
	RelativeLayout lay_bottom;            //底部布局
	ImageView image_zan1;                 //点赞的第二行图片
	TextView tx_zan1;                  //点赞的第二行文字
	LinearLayout lay_line;                    //分割线
	LinearLayout layout_comment;              //评论布局
	
	/**
	 * Whether the post text is fully expanded. setData resets it to false only when the text is
	 * longer than six lines.
	 */
	boolean showAllDes = false;
}
