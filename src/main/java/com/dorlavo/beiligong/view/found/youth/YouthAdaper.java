/*
 * Binds a list of YouthBean posts into list rows, each with avatar, name, time, collapsible text,
 * up to nine thumbnails, a tappable line of likers and one inflated view per comment. Click
 * handlers record the row index in iTemPoston (and, for deletes, the comment index in
 * commentPostion), plus comment targets through setComment, then send a business request with this
 * adapter as the handler. onSucceed later uses those stored indices to change listBean and calls
 * notifyDataSetChanged to redraw. The host must supply the input bar views through setView and the
 * current user through setUserInfo before comment clicks, since those handlers dereference them.
 * Every jump to a profile or big-image page sets YouthActivity.refeshTag to false, fills the
 * PageRouter params for a key, then opens that key with PageNavigator.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.FomatTime;
import com.dorlavo.beiligong.view.found.bank.city.ListUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Implementing IBusinessHandle lets the adapter pass itself to createModel and receive the outcome
 * in onSucceed, onErrorResult or onCancel.
 */
public class YouthAdaper extends BaseAdapter implements IBusinessHandle {
	
	Context icontext;
	public LayoutInflater inflater;
	ArrayList<YouthBean> listBean;
	/**
	 * Index into listBean of the row last acted on, written by click handlers and dialog
	 * confirmations and read by onSucceed to pick which bean to update; -1 until the first such
	 * action.
	 */
	public int iTemPoston =-1;
	/**
	 * Index inside the acted-on bean's commentlist, set only when a comment delete is confirmed
	 * and read only by the DeletePhotoComment success branch.
	 */
	public int commentPostion =-1;
	/**
	 * Overwritten on every getView call; onSucceed's like branch reads this field to swap the like
	 * icon.
	 */
	Holder holder= null;   
	/**
	 * Holds the text most recently read from the input by requestComment.
	 */
	String commentcontent_s ="";
	/**
	 * friendId, toId and commentId are written together by setComment and sent by requestComment;
	 * top-level comment clicks pass an empty commentId, reply clicks pass the tapped comment's id.
	 */
	String friendId="";
	String toId="";                                   //toId用来记录photoid，不是被评论人的id
	String commentId="";
	/**
	 * Draft comment built when the input bar is opened; on Comment success it receives the typed
	 * text and the server's commentid and is appended to the acted-on row.
	 */
	Commentlist iCommentItem ;                
	/**
	 * Entry for the current user, built on each like click and appended to the row's zanlist when
	 * the like succeeds.
	 */
	zanlist iZanlistiTEM;
	ImageButton camera;                               //编辑框上方的表情按钮
	RelativeLayout simle_lay;                         //表情的软键盘
	boolean inputTag;                                 //当前标记键盘的显示隐藏
	RelativeLayout rl_bottom;                         //键盘的父布局
	EditText contentEditText;
	/**
	 * Set by setUserInfo; userId is compared with comment author ids to choose between showing
	 * delete and opening a reply.
	 */
	String userId,userName;
	
    /**
     * Applied to each comment's styled text in setCommentView; when null the styled text is shown
     * as is.
     */
    YouthSmileyParser parser;

	
	/**
	 * The list is stored by reference, so removals made in onSucceed change the caller's list too.
	 */
	public YouthAdaper(Context context,ArrayList<YouthBean> listBean){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listBean = listBean;
		this.icontext = context;
		parser = YouthSmileyParser.getInstance();
	}
	
	@Override
	public int getCount() {
		return listBean.size();
	}
	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when onSucceed removes a post.
		return position;
	}
  
	
	//初始化里面的控件
	private void initView(Holder holder, View v) {
		holder.image_icon =(ImageView)v.findViewById(R.id.youth_item_icon_iv);  //用户头像
		holder.tx_name =(TextView)v.findViewById(R.id.youth_item_name_tv);       //用户姓名
		holder.tx_time = (TextView)v.findViewById(R.id.youth_item_time_tv);      //说说时间
		holder.lay_center = (LinearLayout)v.findViewById(R.id.youth_content);         //中间内容
		holder.tx_content = (TextView)v.findViewById(R.id.youth_item_content_tv);        //说说内容
		holder.tx_showall = (TextView)v.findViewById(R.id.youth_item_showall_tv);        //全文
		holder.lay_image1 = (LinearLayout)v.findViewById(R.id.youth_item_photo_layout1);        //图片布局1
		holder.lay_image2 = (LinearLayout)v.findViewById(R.id.youth_item_photo_layout2);
		holder.lay_image3 = (LinearLayout)v.findViewById(R.id.youth_item_photo_layout3);
		// A fresh nine-slot array per bind; slot i is filled from youth_item_image(i+1) in
		// initImage.
		holder.iamge = new ImageView[9];           //图片imageView 数组的初始化
		initImage(holder,v);                //九张图片的初始化
		holder.tx_delete = (TextView)v.findViewById(R.id.youth_item_delete_tv);          //删除
		holder.image_zan=(ImageView)v.findViewById(R.id.youth_item_dianzan_image);       //第一个点赞图片
		holder.tx_zan=(TextView)v.findViewById(R.id.youth_item_zan);     //进行点赞的文本框(带事件)
		holder.image_comment=(ImageView)v.findViewById(R.id.youth_item_comment_image);   //第一个评论图片
		holder.tx_comment=(TextView)v.findViewById(R.id.youth_item_comment_tv);          //进行评论的文本框（带事件）
		//第二行
		holder.lay_bottom=(RelativeLayout)v.findViewById(R.id.youth_item_bottom_layout); //底部布局
		holder.image_zan1 = (ImageView)v.findViewById(R.id.youth_item_dianzan_image2);    //第二个点赞图片
		holder.tx_zan1=(TextView)v.findViewById(R.id.youth_item_dianzan_name);            //点赞名单 (带事件)
		holder.lay_line=(LinearLayout)v.findViewById(R.id.youth_item_line_layout);        //分割线
		holder.layout_comment=(LinearLayout)v.findViewById(R.id.youth_item_comment_layout); //根部局（评论美条信息都应该加到这个里面）
	}

	//初始化九张图片控件
	private void initImage(Holder holder, View v) {
		holder.iamge[0] =(ImageView)v.findViewById(R.id.youth_item_image1);  
		holder.iamge[1] =(ImageView)v.findViewById(R.id.youth_item_image2);  
		holder.iamge[2] =(ImageView)v.findViewById(R.id.youth_item_image3);  
		holder.iamge[3] =(ImageView)v.findViewById(R.id.youth_item_image4); 
		holder.iamge[4] =(ImageView)v.findViewById(R.id.youth_item_image5); 
		holder.iamge[5] =(ImageView)v.findViewById(R.id.youth_item_image6); 
		holder.iamge[6] =(ImageView)v.findViewById(R.id.youth_item_image7); 
		holder.iamge[7] =(ImageView)v.findViewById(R.id.youth_item_image8); 
		holder.iamge[8] =(ImageView)v.findViewById(R.id.youth_item_image9); 
	}

	/**
	 * Binds one row; the helper calls below go images, likers, comments, action buttons, then
	 * bottom-area visibility, and the last one only reads list sizes.
	 */
	private void setData(Holder holder,final int position) {
		final YouthBean bean = listBean.get(position);
		//头像
		ImageLoader.getInstance().displayImage(bean.iconimg, holder.image_icon, MyApplication.headPic);
		//跳转到个人空间 添加点击事件
		holder.image_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {             
				YouthActivity.refeshTag=false;   
				PageParams page = PageRouter.getParams(PageDataKey.myPhoto);
				page.put("friendId", bean.userid);
				PageNavigator.open(PageDataKey.myPhoto);
			}
		});
		//姓名
		holder.tx_name.setText(bean.username);
		holder.tx_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {             
				YouthActivity.refeshTag=false;   
				PageParams page = PageRouter.getParams(PageDataKey.myPhoto);
				page.put("friendId", bean.userid);
				PageNavigator.open(PageDataKey.myPhoto);
			}
		});
		// 时间
		FomatTime.setTime2(holder.tx_time, bean.time);
		//说r的内容(文字)
		holder.tx_content.setMaxLines(7);
		holder.tx_content.setText(bean.content);
		//根据说说的行数决定是否显示全文
		holder.tx_content.post(new Runnable() {
	         public void run()
	         {
	        	 Log.e("fan", "说说的长度"+holder.tx_content.getLineCount());
	        	 if(holder.tx_content.getLineCount()>6){    //如果是内容的行数》6,显示全文
	        		 holder.tx_showall.setVisibility(View.VISIBLE);
	        		 holder.tx_content.setMaxLines(6);
	        		 holder.tx_showall.setText("全文");
	        		 // Resets the toggle state for this bind so the first tap expands rather than
	        		 // collapses.
	        		 holder.showAllDes = false;
	        	 }else{
	        		 holder.tx_showall.setVisibility(View.GONE);
	        		 // Short texts are also held to six lines, matching the collapsed state.
	        		 holder.tx_content.setMaxLines(6);
	        	 }
	         }
		});
		//全文
		holder.tx_showall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreIntroduction(holder);
			}
		});
		//图片展示，第一部分
		Log.e("fan", " position = "+position);
		setImageData(holder,position);
		//赞的名单item，第二部分
		setZanList(holder,position);
		//评论的所有信息，第三部分
		setCommentView(holder,position);
		//赞，取消图片以及点击事件，第四部分1
		setCenterViewData(holder,position);
		//赞，评论的是否显示，第四部分2
		setZanAndCommentView(holder,position);
	}
    
	//赞和评论都为空时隐藏底部布局
	private void setZanAndCommentView(Holder holder,int position) {
		final YouthBean bean = listBean.get(position);
		// The bottom area is hidden only when the post has neither likes nor comments.
		if(bean.zanlist.size()==0&&bean.commentlist.size()==0){
			holder.lay_bottom.setVisibility(View.GONE);
		}else{
			holder.lay_bottom.setVisibility(View.VISIBLE);
		}
	}
	
	//赞的布局
	private void setZanList(Holder holder, int position) {
		final YouthBean bean = listBean.get(position);
		//先对赞进行判断：0个赞时界面需要特殊处理
		if(bean.zanlist.size()==0){
			holder.image_zan1.setVisibility(View.GONE);
			holder.tx_zan1.setVisibility(View.GONE);
			holder.lay_line.setVisibility(View.GONE);
		}else{
			holder.image_zan1.setVisibility(View.VISIBLE);
			holder.tx_zan1.setVisibility(View.VISIBLE);
			holder.lay_line.setVisibility(View.VISIBLE);
		}
		//进行赞e的名单的加载
		holder.tx_zan1.setText("");
		for (int i = 0; i < bean.zanlist.size(); i++) {
			final zanlist zanlist = bean.zanlist.get(i);
			// A comma follows every name except the last, e.g. likers A, B, C give "A,B,C"; each
			// name is a separate clickable span.
			if(i==bean.zanlist.size()-1){
				holder.tx_zan1.append(setZanAction(holder.tx_zan1,zanlist));
			}else{
				holder.tx_zan1.append(setZanAction(holder.tx_zan1, zanlist));
				holder.tx_zan1.append(",");
			}
		}
		// Without LinkMovementMethod taps would not reach the ClickableSpan onClick handlers.
		holder.tx_zan1.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	//点在我们的赞e的名字上
	private SpannableStringBuilder setZanAction(TextView view, zanlist zanlist) {
		// The span covers the whole username, so a null username would fail here on length().
		SpannableStringBuilder style = new SpannableStringBuilder(zanlist.username);
		style.setSpan(new CustomizedClickableSpan(this, zanlist),
				0, zanlist.username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return style;
	}
	
	//评论信息
	private void setCommentView(Holder holder, int position) {
		final YouthBean bean = listBean.get(position);
		// titlecolor marks names and restcolor marks connecting text and content in each comment
		// line.
		int titlecolor = icontext.getResources().getColor(R.color.titlerestext);
		int restcolor = icontext.getResources().getColor(R.color.textGray);
		    if(bean.commentlist.size()==0){
		    	holder.layout_comment.setVisibility(View.GONE);
		    }else{
		    	holder.layout_comment.setVisibility(View.VISIBLE);
		    	// Old comment views are removed before re-inflating, otherwise a recycled row
		    	// would keep the previous post's comments.
		    	holder.layout_comment.removeAllViews();
			    for (int i = 0; i < bean.commentlist.size(); i++) {
					final Commentlist commentlist = bean.commentlist.get(i);
				
					final View v = inflater.inflate(R.layout.youth_item_comment1, null);
					View spacer = inflater.inflate(R.layout.youth_item_item_image, null);  
					// The spacer goes above the first comment only when the liker line is hidden,
					// giving the comment block its own top edge.
					if(holder.image_zan1.getVisibility()==View.GONE&&i==0){
						holder.layout_comment.addView(spacer);
					}
					holder.layout_comment.addView(v);
					//评论的内容
					final TextView tx_content = (TextView)v.findViewById(R.id.youth_item_comment_content);
					//姓名
					final TextView tx_name = (TextView)v.findViewById(R.id.youth_item_comment_name);
					//我评论的人姓名
					final TextView tx_name2 = (TextView)v.findViewById(R.id.youth_item_comment_name2);
					//被回复的人
					final TextView tx_belhui = (TextView)v.findViewById(R.id.youth_item_comment_benhuifu);
					//删除
					final TextView tx_delete = (TextView)v.findViewById(R.id.youth_item_delete_tv2);
					String beihuifupeoplename_s = commentlist.beihuifupeoplename;    //被回复的人
					String commentpeoplename_s = commentlist.commentpeoplename ;     //评论的人
					// This local shadows the field of the same name; only the comment's own text
					// is used here.
					String commentcontent_s = commentlist.commentcontent;
					// Every comment starts with delete hidden; tapping an own comment toggles it.
					tx_delete.setVisibility(View.GONE);                                          
					
					
		            // Plain comment "A" with content "hi" gives "A: hi" with titlecolor on [0,1)
		            // and restcolor on [1,5); a reply gives "A回复B: hi" with title, rest, title,
		            // rest colours in that order.
		            SpannableStringBuilder commentstyle = new SpannableStringBuilder();
		            if(TextUtils.isEmpty(beihuifupeoplename_s)){      
		            	 commentstyle.append(commentpeoplename_s);
		            	 int matchEnd=commentstyle.length();
		            	 commentstyle.setSpan(new ForegroundColorSpan(titlecolor), 0, matchEnd,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		            	 commentstyle.append(": "+commentcontent_s);
		                 commentstyle.setSpan(new ForegroundColorSpan(restcolor), matchEnd,
		                 		commentstyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		            	 
		                 tx_name.setText(commentpeoplename_s);                  //评论的人的姓名
				         tx_name2.setText("");
				         tx_belhui.setText("");
		            }else{ 
				         commentstyle.append(commentpeoplename_s);
				         int matchEnd=commentstyle.length();
				         commentstyle.setSpan(new ForegroundColorSpan(titlecolor), 0, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				         commentstyle.append("回复");
				         commentstyle.setSpan(new ForegroundColorSpan(restcolor), matchEnd,commentstyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				         matchEnd=commentstyle.length();
				         commentstyle.append(beihuifupeoplename_s);
				         commentstyle.setSpan(new ForegroundColorSpan(titlecolor), matchEnd,  commentstyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				         matchEnd=commentstyle.length();
				         commentstyle.append(": "+commentcontent_s);
				         commentstyle.setSpan(new ForegroundColorSpan(restcolor), matchEnd,   commentstyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				         
				         tx_name.setText(commentpeoplename_s);      //评论的人的姓名
				         tx_name2.setText("回复");
				         tx_belhui.setText(beihuifupeoplename_s);   //被回复的人的姓名
		            }
		            if(parser!=null){
		            	Spannable span = parser.addSmileySpans(commentstyle);
		                tx_content.setText(span);
		            }else{
		            	tx_content.setText(commentstyle);
		            }
		            
		            //评论人的名字点击事件  （跳转到这个人的空间）
		            tx_name.setOnClickListener(new OnClickListener() {
		            	@Override
		            	public void onClick(View v) {
		            		iTemPoston = position;
		            		PageParams p = PageRouter.getParams(PageDataKey.myPhoto);
		    				p.put("friendId", commentlist.commentpeopleid);
		    				PageNavigator.open(PageDataKey.myPhoto);
		    				YouthActivity.refeshTag=false;   
		    			}
		    		});
		            tx_belhui.setOnClickListener(new OnClickListener() {
		            	@Override
		            	public void onClick(View v) {
		            		iTemPoston = position;
		            		Log.e("fan","点击被回复的人"+commentlist.beihuifupeopleid+"------finalItem.beihuifupeoplename"+commentlist.beihuifupeoplename);
		            		PageParams p = PageRouter.getParams(PageDataKey.myPhoto);
		    				p.put("friendId", commentlist.beihuifupeopleid);
		    				PageNavigator.open(PageDataKey.myPhoto);
		    				YouthActivity.refeshTag=false;   
		    			}
		    		});
		            
		            //事件设置在外围（为了方便显示删除的按钮）
		    		v.setOnClickListener(new OnClickListener() {        //点击评论的信息
		    			@Override
		    			public void onClick(View v) {
		    				Log.e("fan","finalItem.commentpeopleid"+commentlist.commentpeopleid+"userId"+userId);
		    				iTemPoston = position;
		    				// commentpeopleid must be non-null, since equals is called on it.
		    				if(commentlist.commentpeopleid.equals(userId)){
		    					if(tx_delete.getVisibility()==View.GONE){
			    					tx_delete.setVisibility(View.VISIBLE);
			    				}else{
				    				tx_delete.setVisibility(View.GONE);	
			    				}
		    				}else{
		    					tx_delete.setVisibility(View.GONE);
		    					setViewAble(1);
		    					// commentid is copied from the previous setComment here and is
		    					// replaced by the server id on success.
		    					iCommentItem = new Commentlist();
		    					iCommentItem.commentid=commentId;
		    					iCommentItem.commentpeopleid=userId;
		    					iCommentItem.commentpeoplename=userName;
		    					// The reply target is the tapped comment's author, not the post's
		    					// publisher.
		    					iCommentItem.beihuifupeopleid=commentlist.commentpeopleid;
		    					iCommentItem.beihuifupeoplename=commentlist.commentpeoplename;
		    					iCommentItem.commenttime="";
		    					setEditextHit(2,commentlist.commentpeoplename);
		    					// friendid becomes the tapped author, toId the post's photoid and
		    					// commentId the tapped comment's id, ready for requestComment.
		    					setComment(commentlist.commentpeopleid,bean.photoid,commentlist.commentid);
		    				}
		    			}
		    		});
		    		
		    		//删除评论
		    		final int item_=i;
		    		tx_delete.setOnClickListener(new OnClickListener() {  //弹出删除确认框
		    			@Override
		    			public void onClick(View v) {
		    				showDialog(item_,commentlist,bean);
		    			}
		    		});
			}
		   }
	}
    //弹出dialog 确认删除某条评论
	final void showDialog(final int item,final Commentlist commentlist,final YouthBean bean){
		new AlertDialog.Builder(icontext)
		.setTitle("提示：")
		.setMessage("是否确认删除该评论？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The index is stored before the request so onSucceed can remove the same entry;
				// any new confirmation before the reply arrives replaces it.
				commentPostion=item;              //点击删除评论时返回当前评论所在的位置，然后成功后再删除指定item中的commentlist
				requestDeleteComment(commentlist.commentid,bean.photoid);  //删除评论
				dialog.dismiss();
			}
		})
		.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	/**
	 * Stores the targets for the next requestComment and hides the keyboard.
	 */
	final void setComment(String friendid,String photoid,String commentid){
	    // Needs contentEditText from setView; its window token is used to hide the keyboard.
	    InputMethodManager imm = (InputMethodManager)icontext.getSystemService(Context.INPUT_METHOD_SERVICE); 
	    imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    friendId=friendid;
	    toId=photoid;
	    this.commentId=commentid;
	}
	
	//点击回复设置hint
	final void setEditextHit(int type,String name){
		if(type==1){                               //自己进行评论的时
			contentEditText.setHint("");
		}else if(type==2){                         //评论的评论时（回复）
			contentEditText.setHint("回复"+name+":");
		}
	}
	
	//展示发表的图片（根据图片的张数做出对应的显示和隐藏）
	private void setImageData(Holder holder,final int position) {
		final YouthBean bean = listBean.get(position);
		         if(bean.trumbimgurls.size()==0){       //如果发表的说说没有照片那么整体的九宫格位置都应该隐藏
		        	 holder.lay_image1.setVisibility(View.GONE);
		        	 holder.lay_image2.setVisibility(View.GONE);
		        	 holder.lay_image3.setVisibility(View.GONE);
				 }else if(bean.trumbimgurls.size()>0&&bean.trumbimgurls.size()<4){
					 holder.lay_image1.setVisibility(View.VISIBLE);
					 holder.lay_image2.setVisibility(View.GONE);
					 holder.lay_image3.setVisibility(View.GONE);
					 //根据不同的张数，显示不同的数
					     //一张的处理
					 if(bean.trumbimgurls.size()==1){
						 holder.iamge[0].setVisibility(View.VISIBLE);
						 holder.iamge[1].setVisibility(View.GONE);
						 holder.iamge[2].setVisibility(View.GONE);
					 }
					    //两张的处理 
					 if(bean.trumbimgurls.size()==2){
						 holder.iamge[0].setVisibility(View.VISIBLE);
						 holder.iamge[1].setVisibility(View.VISIBLE);
						 holder.iamge[2].setVisibility(View.GONE);
					}
					    //三张的处理 
					 if(bean.trumbimgurls.size()==3){
						 holder.iamge[0].setVisibility(View.VISIBLE);
						 holder.iamge[1].setVisibility(View.VISIBLE);
						 holder.iamge[2].setVisibility(View.VISIBLE);
					 }
				 }else if(bean.trumbimgurls.size()>3&&bean.trumbimgurls.size()<7){
					 holder.lay_image1.setVisibility(View.VISIBLE);
					 holder.lay_image2.setVisibility(View.VISIBLE);
					 holder.lay_image3.setVisibility(View.GONE);
					    //四张的处理 
					 if(bean.trumbimgurls.size()==4){
						 holder.iamge[0].setVisibility(View.VISIBLE);
						 holder.iamge[1].setVisibility(View.VISIBLE);
						 holder.iamge[2].setVisibility(View.VISIBLE);
						 holder.iamge[3].setVisibility(View.VISIBLE);
						 holder.iamge[4].setVisibility(View.GONE);
						 holder.iamge[5].setVisibility(View.GONE);
					 }
					    //五张的处理 
					 if(bean.trumbimgurls.size()==5){
						 holder.iamge[0].setVisibility(View.VISIBLE);
						 holder.iamge[1].setVisibility(View.VISIBLE);
						 holder.iamge[2].setVisibility(View.VISIBLE);
						 holder.iamge[3].setVisibility(View.VISIBLE);
						 holder.iamge[4].setVisibility(View.VISIBLE);
						 holder.iamge[5].setVisibility(View.GONE);
					 }
					     //六张的处理 
					 if(bean.trumbimgurls.size()==6){
						 holder.iamge[0].setVisibility(View.VISIBLE);
						 holder.iamge[1].setVisibility(View.VISIBLE);
						 holder.iamge[2].setVisibility(View.VISIBLE);
						 holder.iamge[3].setVisibility(View.VISIBLE);
						 holder.iamge[4].setVisibility(View.VISIBLE);
						 holder.iamge[5].setVisibility(View.VISIBLE);
					 }
				 }else if(bean.trumbimgurls.size()>6){
					 holder.lay_image1.setVisibility(View.VISIBLE);
					 holder.lay_image2.setVisibility(View.VISIBLE);
					 holder.lay_image3.setVisibility(View.VISIBLE);
					if(bean.trumbimgurls.size()==7){
						 holder.iamge[0].setVisibility(View.VISIBLE);
						 holder.iamge[1].setVisibility(View.VISIBLE);
						 holder.iamge[2].setVisibility(View.VISIBLE);
						 holder.iamge[3].setVisibility(View.VISIBLE);
						 holder.iamge[4].setVisibility(View.VISIBLE);
						 holder.iamge[5].setVisibility(View.VISIBLE);
						 holder.iamge[6].setVisibility(View.VISIBLE);
						 holder.iamge[7].setVisibility(View.GONE);
						 holder.iamge[8].setVisibility(View.GONE);
					}
					if(bean.trumbimgurls.size()==8){
						 holder.iamge[0].setVisibility(View.VISIBLE);
						 holder.iamge[1].setVisibility(View.VISIBLE);
						 holder.iamge[2].setVisibility(View.VISIBLE);
						 holder.iamge[3].setVisibility(View.VISIBLE);
						 holder.iamge[4].setVisibility(View.VISIBLE);
						 holder.iamge[5].setVisibility(View.VISIBLE);
						 holder.iamge[6].setVisibility(View.VISIBLE);
						 holder.iamge[7].setVisibility(View.VISIBLE);
						 holder.iamge[8].setVisibility(View.GONE);
					}
					if(bean.trumbimgurls.size()==9){
						 holder.iamge[0].setVisibility(View.VISIBLE);
						 holder.iamge[1].setVisibility(View.VISIBLE);
						 holder.iamge[2].setVisibility(View.VISIBLE);
						 holder.iamge[3].setVisibility(View.VISIBLE);
						 holder.iamge[4].setVisibility(View.VISIBLE);
						 holder.iamge[5].setVisibility(View.VISIBLE);
						 holder.iamge[6].setVisibility(View.VISIBLE);
						 holder.iamge[7].setVisibility(View.VISIBLE);
						 holder.iamge[8].setVisibility(View.VISIBLE);
						}	 
				 }
		         //加载图片
		         loadImage(holder,position);
	}
	
	//加载这说说的所有的图片
	private void loadImage(Holder holder, int position) {
		final YouthBean bean = listBean.get(position);
		// Caps loading at nine because the holder has only nine ImageViews.
		int length=0;
		if(bean.trumbimgurls.size()>9){
			length = 9;
		}else{
			length = bean.trumbimgurls.size();
		}
		
		for (int i = 0; i < length; i++) {
			// Captured copy of the index so the click opens the big-image view at that picture.
			final int j =i;
			ImageLoader.getInstance().displayImage(bean.trumbimgurls.get(i), holder.iamge[i], MyApplication.zhiqingchunOption);
			holder.iamge[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toBiGImage(bean.photoid,bean.userid,j,bean.time,bean.trumbimgurls);
				}
			});
		}
	}

	//跳转到大图模式
	final void toBiGImage(String photoid_s,String publishid_s,int index,String time_s,ArrayList<String> urls){
		YouthActivity.refeshTag=false;   
		PageParams page = PageRouter.getParams(PageDataKey.CheckBigImgeActivity);
		page.put("photoid", photoid_s);
		page.put("friend", publishid_s);        //他的publishid
		page.put("index", index);               //层叠图片的index
		page.put("time", time_s);        
		page.put("imageurl", urls);             //这条说说的所有图片
		PageNavigator.open(PageDataKey.CheckBigImgeActivity);
	}
	
	
	/**
	 * Supplies the context the IBusinessHandle contract asks for.
	 */
	@Override
	public Context getContext() {
		return icontext;
	}
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
			// A new row gets a new Holder stored as its tag; a recycled row reuses its tagged
			// Holder, and either way the field holder now points at it.
			if(v==null){
				holder = new Holder();
				v= inflater.inflate(R.layout.youth_item, null);
				v.setTag(holder);
			}else{
				holder = (Holder) v.getTag();
			}
			//对里面的控件findbyviewid的初始化
			initView(holder,v);
			//对自己发表的所有数据进行填充
			setData(holder,position);
		return v;
	}

	
	/**
	 * Type 1 shows the input bar and schedules keyboard and focus; any other value hides the bar,
	 * and both keep inputTag in step.
	 */
	final void setViewAble(int type){
		if(type==1){
			rl_bottom.setVisibility(View.VISIBLE);
			inputTag = true;
			 // The Handler posts to the thread that created it, the main thread when called from a
			 // click, and the keyboard toggle and focus run 100 ms later.
			 new Handler().postDelayed(new Runnable(){   
			       public void run() {   
			        //execute the task   
			    	 InputMethodManager imm = (InputMethodManager) icontext.getSystemService(Context.INPUT_METHOD_SERVICE);
			    	 imm.toggleSoftInput(0,   
			                 InputMethodManager.HIDE_NOT_ALWAYS);
			    	 contentEditText.setFocusable(true);
			    	 contentEditText.requestFocus();
			       }   
			      }, 100);   
			contentEditText.setFocusable(true);
		}else{
			rl_bottom.setVisibility(View.GONE);
			inputTag = false;
		}
	}
	
	
	//对某个点赞item中状态的管理
	private void setCenterViewData(final Holder holder , final int position) {
		final YouthBean bean = listBean.get(position);
		//点赞
		if(bean.meZan==true){
			holder.tx_zan.setText("取消");
			holder.image_zan.setImageResource(R.drawable.dianzan1);
		}else{
			holder.tx_zan.setText("赞");
			holder.image_zan.setImageResource(R.drawable.dianzan);
		}
		// Delete is offered only on the user's own posts; bean.userid must be non-null here.
		if(bean.userid.equals(LocalBusiness.getUserId())){
			holder.tx_delete.setVisibility(View.VISIBLE);
		}else{
			holder.tx_delete.setVisibility(View.GONE);
		}
		//删除按钮
		holder.tx_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogZhiqingchun(position,bean);
			}
		});
		
		//赞的文字的点击事件（赞，取消）
		holder.tx_zan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// 判断当前表情软件盘的状态
				//图标事件中消除软键盘
				if(inputTag == true){
					setViewAble(0);
				}
				
				iTemPoston = position;
				iZanlistiTEM = new zanlist();
				iZanlistiTEM.userid=userId;
				iZanlistiTEM.username=userName;
				// The same request serves like and unlike; onSucceed decides which happened from
				// the bean's meZan.
				requestPhotoZanManage(bean.userid,bean.photoid);
			}
		});
		//赞的图片事件（赞，取消）
		holder.image_zan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iTemPoston = position;
				iZanlistiTEM = new zanlist();
				iZanlistiTEM.userid=userId;
				iZanlistiTEM.username=userName;
				requestPhotoZanManage(bean.userid,bean.photoid);
			}
		});
		//评论点击事件
		holder.tx_comment.setOnClickListener(new OnClickListener() {
			// Top-level comment: no reply target, empty comment id, empty hint.
			@Override
			public void onClick(View v) {
				iTemPoston =position;
				setViewAble(1);
				iCommentItem = new Commentlist();
				iCommentItem.commentid="";
				iCommentItem.commentpeopleid=userId;
				iCommentItem.commentpeoplename=userName;
				iCommentItem.beihuifupeopleid="";
				iCommentItem.beihuifupeoplename="";
				iCommentItem.commenttime="";
				setComment(bean.userid,bean.photoid,"");
				setEditextHit(1,"");
			}
		});
		//评论图片点击事件
		holder.image_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iTemPoston =position;
				setViewAble(1);
				iCommentItem = new Commentlist();
				iCommentItem.commentid="";
				iCommentItem.commentpeopleid=userId;
				iCommentItem.commentpeoplename=userName;
				iCommentItem.beihuifupeopleid="";
				iCommentItem.beihuifupeoplename="";
				iCommentItem.commenttime="";
				setComment(bean.userid,bean.photoid,"");
				setEditextHit(1,"");
			}
		});
	}
	
	
	//弹出dialog 删除发表的图片
	final void showDialogZhiqingchun(final int position,final YouthBean item){
		new AlertDialog.Builder(icontext)
		.setTitle("提示：")
		.setMessage("是否确认删除？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				iTemPoston=position;
				requestDelPhoto(item.photoid);
				dialog.dismiss();
			}
		})
		.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * Toggles between six and twenty lines, so text longer than twenty lines stays cut when
	 * expanded; the state flips even if tx_content is null.
	 */
	final void showMoreIntroduction(Holder hod) {
		System.err.println("点击显示更多");
		if(hod.showAllDes)	{
			if (hod.tx_content != null) {
				hod.tx_content.setMaxLines(6);
				hod.tx_showall.setText("全文");
			}
		}else {
			if (hod.tx_content != null) {
				hod.tx_content.setMaxLines(20);
				hod.tx_showall.setText("收起");
			}
		}
		hod.showAllDes = !hod.showAllDes;
	}
	
	
	//发表评论
	public void requestComment(){
		commentcontent_s = contentEditText.getText().toString();
		// 如果输入框的内容为空，也不做处理
		if ("".equals(commentcontent_s) || commentcontent_s == null) {
			Toast.makeText(icontext, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			// Sends the text with the stored target ids; on success onSucceed appends iCommentItem
			// to the row in iTemPoston.
			EBusinessType.Comment.createModel(this).putReqParam("commentcontent", commentcontent_s)
			.putReqParam("friendid", friendId).putReqParam("photoid", toId)
			.putReqParam("commentid", commentId)
			 .batching().requestData();
		}
	}
	
	//请求删除说说的接口
	public void requestDelPhoto(String photoid){
		EBusinessType.DeletePhotoDetail.createModel(this).putReqParam("photoid", photoid)
		 .batching().requestData();
	}
	
	//删除评论
	public void requestDeleteComment(String commentid_,String photoid_){
		EBusinessType.DeletePhotoComment.createModel(this).putReqParam("commentid", commentid_)
		.putReqParam("photoid", photoid_)
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("userid", LocalBusiness.getUserId())
		 .batching().requestData();
	}
	
	//点赞
	public void requestPhotoZanManage(String publisherId,String photoid){
		EBusinessType.PhotoZanManage.createModel(this).putReqParam("friendid", publisherId)
		.putReqParam("photoid", photoid)
		 .batching().requestData();
	}


	
	/**
	 * Cancelled requests are ignored and leave list state untouched.
	 */
	@Override
	public void onCancel(EBusinessType eBusinessType, Object msg) {
	}
	/**
	 * Any failed request type shows the same toast; stored indices and drafts are left as they
	 * were.
	 */
	@Override
	public void onErrorResult(EBusinessType eBusinessType, String errorCode,
			String msg, Object item) {
		Log.e("fan","youthad onErrorResult"+msg);
		Toast.makeText(icontext, "操作失败,请重试", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Dispatches on request type; the two delete branches and the comment branch treat response 1
	 * as success and toast failmsg otherwise. Comment success redraws itself and returns, both
	 * deletes and the like branch fall through to the final notifyDataSetChanged, and other types
	 * return without redrawing.
	 */
	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean isBatching,
			JSONObject dataJson, Object item) {
		Log.e("fan","youthad"+dataJson);
		//删除说说
		if(EBusinessType.DeletePhotoDetail==eBusinessType){
				int succ = dataJson.optInt("response");
				String msg=dataJson.optString("failmsg");
				if(succ==1){
					// Removes by iTemPoston, which must still point at the post whose delete was
					// confirmed.
					listBean.remove(iTemPoston);
					Toast.makeText(icontext, "删除成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(icontext, msg, Toast.LENGTH_SHORT).show();
					return;
				}
		}else if(EBusinessType.Comment==eBusinessType){                      //说说评论
			int succ=dataJson.optInt("response");
			String msg=dataJson.optString("failmsg");
			if(succ==1){	
				Toast.makeText(icontext, "评论成功", Toast.LENGTH_SHORT).show();
				// 隐藏软盘
				inputTag = true;
				rl_bottom.setVisibility(View.GONE);
				Activity activity = (Activity)icontext;
			    InputMethodManager imm = (InputMethodManager)icontext.getSystemService(Context.INPUT_METHOD_SERVICE); 
			    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			    simle_lay.setVisibility(View.GONE);
			    // The text is read before the input is cleared below; swapping those steps would
			    // store an empty comment.
			    iCommentItem.commentcontent=""+contentEditText.getText().toString();
			    iCommentItem.commentid=dataJson.optString("commentid");
			    listBean.get(iTemPoston).commentlist.add(iCommentItem);
			    Log.e("fan","iCommentItem"+iCommentItem.commentpeopleid+"--被回复的人的--"+iCommentItem.beihuifupeopleid);
			    notifyDataSetChanged();
				contentEditText.setText("");
			}else{
				Toast.makeText(icontext, msg, Toast.LENGTH_SHORT).show();
			}
			return;
		}else if(EBusinessType.DeletePhotoComment==eBusinessType){   //删除评论
			if(dataJson.optInt("response")!=1){
				Toast.makeText(icontext, dataJson.optString("failmsg"), Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(icontext, "删除成功", Toast.LENGTH_SHORT).show();
			// Removes by commentPostion from the row in iTemPoston, both set when the delete was
			// confirmed.
			listBean.get(iTemPoston).commentlist.remove(commentPostion);
		}else if(EBusinessType.PhotoZanManage==eBusinessType){             //赞，取消赞
			// This branch does not read dataJson; it flips meZan from its current value.
			if(listBean.get(iTemPoston).meZan==true){
				Toast.makeText(icontext, "取消成功", Toast.LENGTH_SHORT).show();
				holder.image_zan.setImageResource(R.drawable.dianzan);
				// 调用集合循环删除取消的用户
				listBean.get(iTemPoston).meZan=false;
				// Removes the current user's like entries from the row through ListUtil.
				ListUtil.removeFeedPostLikes(listBean.get(iTemPoston).zanlist,userId);
			}else{
				listBean.get(iTemPoston).meZan=true;
				Toast.makeText(icontext, "赞", Toast.LENGTH_SHORT).show();
				holder.image_zan.setImageResource(R.drawable.dianzan1);
				// 添加当前点赞的人
				listBean.get(iTemPoston).zanlist.add(iZanlistiTEM);
			}
		}else{
			return;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Hands over the host's input bar, edit text and emoji panel; comment and like handlers use
	 * them, so this must run before those clicks.
	 */
	public void setView(RelativeLayout rl_bottom,boolean inputTag,EditText contentEditText,ImageButton camera,RelativeLayout simle_lay){
		this.rl_bottom = rl_bottom;
		this.inputTag = inputTag;
		this.contentEditText = contentEditText;
		this.camera = camera;
		this.simle_lay = simle_lay;
	}
	
	/**
	 * Parameters come name first, then id.
	 */
	public void setUserInfo(String userName,String userId){
		this.userId = userId;
		this.userName = userName;
	}

	/**
	 * View references for one row, reached through the row view's tag so recycled rows skip
	 * inflation.
	 */
	public static class Holder{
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
		 * False means collapsed to six lines; showMoreIntroduction flips it on each tap.
		 */
		boolean showAllDes = false;
	}

	//创建一个可点击View ，文本样式加入点击事件。
	static class CustomizedClickableSpan extends ClickableSpan {
		final YouthAdaper adapter;
		private zanlist item;

		public  CustomizedClickableSpan(YouthAdaper adapter, zanlist zanlist) {
			this.adapter=adapter;
			this.item=zanlist;
		}
		@Override
		public void onClick(View widget) {
			YouthActivity.refeshTag=false;   
			PageParams page = PageRouter.getParams(PageDataKey.myPhoto);
			page.put("friendId", item.userid);
			PageNavigator.open(PageDataKey.myPhoto);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Overriding without calling super skips ClickableSpan's default link colour and
			// underline; the name uses the title colour at alpha 200 of 255.
			ds.setColor(adapter.icontext.getResources().getColor(R.color.titlerestext));
			ds.setAlpha(200);
		}

	}

}
