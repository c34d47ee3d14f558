/*
 * Feeds a ListView with group posts: each row shows the author's avatar, name, time, title,
 * trimmed content, an image grid, the likers and like count, the comments, and share, delete and
 * detail actions. getView reuses row holders and calls setData, which fills each part of the row
 * in turn. Taps start network requests through EBusinessType models, with this adapter as the
 * IBusinessHandle, and onSucceed then edits listBean and calls notifyDataSetChanged. Shared fields
 * (iTemPosition, commentPostion, iCommentItem, iZanlistiTEM) carry the tapped post and the pending
 * item from the click to the response handler. setView must supply the comment input views before
 * a reply is sent or its response arrives.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.cantacts.group.DynamicBean.CommentList;
import com.dorlavo.beiligong.view.cantacts.group.DynamicBean.ZanList;
import com.dorlavo.beiligong.view.found.bank.city.ListUtil;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;
import com.dorlavo.beiligong.view.widget.GridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

public class QunDetailAdapter extends BaseAdapter implements IBusinessHandle{
	protected static final String TAG = "QunDetailAdapter";
	/**
	 * getView reassigns this to the row it is binding, and setShare and onSucceed read it from
	 * here, so they always act on the most recently bound row.
	 */
	QunDetailAdapter.Holder holder =null;//用来优化ListView 
	/**
	 * Index into listBean of the post last tapped for a like, reply, profile link or delete.
	 * onSucceed reads it to find the post to update. It stays -1 until the first tap.
	 */
	public int iTemPosition=-1;//点击记录
	/**
	 * Index of a comment within the post at iTemPosition. It is set only when a comment delete is
	 * confirmed, and the DeleteDynamicComment response reads it.
	 */
	public int commentPostion = -1;
	/**
	 * Kept by reference from the constructor, so the removals and additions in onSucceed also
	 * change the caller's list.
	 */
	ArrayList<DynamicBean> listBean ;
	Context icontext;

	String imgs = "";
	public QunDetailActivity qunact;
	 YouthSmileyParser parser;
		public LayoutInflater inflater;

		String dynamicId = ""; //要评论的动态编号
		String commentBy  = "";//被回复的评论编号
		/**
		 * Gates liking and replying. It defaults to true until setIsMember is called.
		 */
		boolean isMember = true;
		/**
		 * Stays null until the ShareAddress response builds it in onSucceed.
		 */
		public String shareContent;
		public String detailUrl;
		
		// 初始化数据
			public QunDetailAdapter(QunDetailActivity qunact,ArrayList<DynamicBean> listBean,ArrayList<Integer> mComment) {
				// The cast to Activity in setComment and onSucceed holds because icontext is
				// always this QunDetailActivity.
				inflater = (LayoutInflater) qunact.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				this.qunact=qunact;
				this.listBean=listBean;
				icontext=qunact;
				parser = YouthSmileyParser.getInstance();
				this.mComment=mComment;
			}
			
            
            /**
             * 初始化九宫格
             */
			private void initImage(QunDetailAdapter.Holder hd,final int position){
				// A new ImageAdapter is built on every bind and kept in the imageAdapter field, so
				// setClearImage reaches only the adapter of the last row bound.
				final DynamicBean bean = listBean.get(position);
				ArrayList<String> trumbimgurls=bean.trumbimgurls;
				imageAdapter=new ImageAdapter(icontext,bean, trumbimgurls);
				// A recycled row hidden for an empty post is shown again for a post with images.
				if(trumbimgurls.size()==0){
					hd.rl_dynamicIcon.setVisibility(View.GONE);
				}else{
					hd.rl_dynamicIcon.setVisibility(View.VISIBLE);
					hd.gv_dynamicIcon.setAdapter(imageAdapter);
				}
			}
			
			/**
			 * 初始化View空间
			 * @param holder
			 * @param v
			 */

			private void initView(QunDetailAdapter.Holder holder,View v){

			      // Runs on every getView, recycled rows included, so every holder field is looked
			      // up again each time, not only when the row is first inflated.
			      holder. iv_user_icon= 
			    		  	(ImageView)v. findViewById(R.id.iv_user_icon);
				 holder.tv_user_name= (TextView) v.findViewById(R.id.tv_user_name);
			      holder. tv_create_time=(TextView) v.findViewById(R.id.tv_create_time);
			      holder. tv_title=(TextView) v.findViewById(R.id.tv_title);
			      holder. tv_content= (TextView )v.findViewById(R.id.tv_content);
				 	  holder.ll_showDetail=(LinearLayout)v.findViewById(R.id.ll_showDetail);
				 	 holder.tv_delete =(TextView)v.findViewById(R.id.tv_delete);
				 	 holder.ll_zan =(LinearLayout)v.findViewById(R.id.ll_zan);
				 	 holder.tv_zan =(TextView)v.findViewById(R.id.tv_zan);
				 	 holder.image_zan =(ImageView)v.findViewById(R.id.iv_zan);
				 	 holder.ll_comment=(LinearLayout )v.findViewById(R.id.ll_comment);
				 	 holder.iv_comment_first_icon=(ImageView)v.findViewById(R.id.iv_comment_first_icon);
				 	 holder.tv_comment=(TextView)v.findViewById(R.id.tv_comment);
				 	 holder. lay_bottom=(RelativeLayout)v.findViewById(R.id.lay_bottom);
				 	 holder. image_zan1=(ImageView)v.findViewById(R.id.iv_zan_icon);
				 	holder. tv_zan1=(TextView )v.findViewById(R.id.tv_zan_content);
				 	holder. lay_line=(LinearLayout )v.findViewById(R.id.lay_line);
				 	holder. layout_comment=(LinearLayout )v.findViewById(R.id.layout_comment);
				 	holder. gv_dynamicIcon=(GridView )v.findViewById(R.id.gv_dynamicIcon);
				 	holder.ll_share = (LinearLayout) v.findViewById(R.id.ll_share);
				 	holder.rl_dynamicIcon = (RelativeLayout) v.findViewById(R.id.rl_dynamicIcon);
			}
		
			
		@Override
		public Context getContext() {
			return icontext;
		}

			
			@Override
			public int getCount() {
				return listBean.size();
			}

			
			@Override
			public Object getItem(int position) {
				return listBean.get(position);
			}

			
			/**
			 * The id is the position itself, so a post's id shifts once an earlier post is
			 * deleted.
			 */
			@Override
			public long getItemId(int position) {
				// 设置id
				return position;
			}

			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A fresh row gets a new holder stored as its tag. A recycled row gets its holder
				// back from that tag, so both paths end with holder pointing at this row's views.
				if (convertView == null) {
					holder = new QunDetailAdapter.Holder();
					 convertView = inflater.inflate(R.layout.item_news_dynamic, null);
					 
					convertView.setTag(holder);
				} else {
					// 当执行到这里的时候，进行了复用，再得到buttonHolder的时候就是之前复用view里的holder
					holder = (QunDetailAdapter.Holder) convertView.getTag();
				}
				initView( holder, convertView);
				setData(holder, position);
				// Hidden after setData on every bind, so nothing in setData can leave lay_bottom
				// visible.
				holder.lay_bottom.setVisibility(View.GONE);
				return convertView;
			}
			
			
			 /**   
			    * 给View控件赋值
			    * @param holder    
			    */  
			private void setData(QunDetailAdapter.Holder holder,final int position) {
				//头像，名字
				initImage(holder, position);
				final DynamicBean bean = listBean.get(position);
				// The avatar is loaded asynchronously by Universal Image Loader, with
				// MyApplication.headPic as the display options.
				ImageLoader.getInstance().displayImage(bean.iconimg, 
						holder.iv_user_icon, MyApplication.headPic);
				holder.iv_user_icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The parameter must be put on the router before open, because the profile
						// page reads srcPeopleFriendId from its params.
						PageRouter.getParams(PageDataKey.peopleInfo).put("srcPeopleFriendId", bean.userid);
						PageNavigator.open(PageDataKey.peopleInfo);
					}
				});
				holder.tv_user_name.setText(bean.username);
				holder.tv_create_time.setText(bean.createTime);
				holder.tv_title.setText(bean.title);
				holder.tv_content.setText(bean.content);
				// Content is cut to five lines. The full post is reached through ll_showDetail or
				// ll_comment, which both open postDetail with this post's dynamicid.
				holder.tv_content.setMaxLines(5);
				holder.ll_showDetail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PageRouter.getParams(PageDataKey.postDetail).put("dynamicid", bean.dynamicId);
						PageNavigator.open(PageDataKey.postDetail);
					}
				});
				holder.ll_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PageRouter.getParams(PageDataKey.postDetail).put("dynamicid", bean.dynamicId);
						PageNavigator.open(PageDataKey.postDetail);
					}
				});
				// setShare reads the position back from this tag through the holder field, so this
				// line must run before setShare.
				holder.ll_share.setTag(position);
				//点赞
				setZanList( holder, position);
				// setCenterViewData calls setZanList again. Each call first clears tv_zan1, so the
				// names are not doubled.
				setCenterViewData(holder, position);
				//评论
				setCommentView( holder,position);
				setShare();
			}
			
			private void requestLoadUrl(){
				// The tag "ShareAddress" passed to requestData is what onSucceed matches this
				// response by, rather than by its type. The loading indicator is turned off for
				// this request.
				EBusinessType.ShareAddress.createModel(this)
				.putReqParam("_@isShowLoading", false)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("ShareAddress");
			}
			
			private void setShare(){
				// The position is taken from the tag set in setData just before, and it is
				// captured with the bean so that a later tap shares the post bound here.
				final int intValue = ((Integer) holder.ll_share.getTag()).intValue();
				final DynamicBean bean = listBean.get(intValue);
				holder.ll_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIUtils.log("点击了分享"+intValue);	
						
						String url = "http://share.example/Api/Detail/ActivityDynamicShare?dynamicid=" + bean.dynamicId;
						// Sends the post id, content, share link and cover, together with the
						// activity and its share api objects, to the activity's share helper.
						qunact.share.getInstans(bean.dynamicId, bean.content, url, bean.cover, qunact, qunact.api, 1, qunact.weiboApi);
					}
			});
				
		}
		
		private void setViewAble(int type) {
		}
		
		private void setZanAndCommentView(QunDetailAdapter.Holder holder, int position) {
		}
		
		 /**   
		    * 给评论栏赋值
		    * @param holder,position
		    */  
		private void setCommentView(final QunDetailAdapter.Holder holder,final int position) {
			// Rebuilds the comment block from the post's commentlist. It inflates one item_comment
			// view per comment, with names coloured bggreenColor and text coloured black.
			final DynamicBean bean = listBean.get(position);
			int bColor =qunact.getResources().getColor(R.color.bggreenColor);
			int eColor =qunact.getResources().getColor(R.color.black);
			if (bean.commentlist.size()==0) {
				 holder.layout_comment.setVisibility(View.GONE);
			}else {
				 
				 holder.layout_comment.setVisibility(View.GONE);
			
			// Recycled rows still hold the previous post's comment views, so these are cleared
			// before new ones are added.
			holder.layout_comment.removeAllViews();
			for (int i =0 ; i<bean.commentlist.size();i++) {
				// Captures the loop index so the delete tap on this comment knows which comment in
				// commentlist to remove.
				final int finalItem = i;
				 final CommentList finalbean = bean.commentlist.get(i);
				 final View viewItem= inflater.inflate(
						  R.layout.item_comment, 
						  null,false);
				 View deleteitem = inflater.inflate(
						  R.layout.item_comment_delete, 
						  null,false);

				 TextView tv_detail = (TextView)viewItem.findViewById(R.id.tv_detail);
				 TextView username= (TextView) viewItem.findViewById(R.id.tv_comment_username);
				 TextView beihuiName = (TextView) viewItem.findViewById(R.id.tv_beihuiName);
				 TextView beihuifupeoplename = (TextView) viewItem.findViewById(R.id.tv_beihuifupeoplename);
				 final TextView tv_delete = (TextView) viewItem.findViewById(R.id.tv_delete);
				
                String beihuifupeoplenameString = finalbean.commentByName;
               String  usernameStrign = finalbean.userName;
               String detailString = finalbean.commentContent;
               tv_delete.setVisibility(View.GONE);
               
                // Example without a reply target: user "ab" and text "hi" give "ab: hi", with
                // green over [0,2) and black over [2,6). With reply target "xyz" the result is
                // "ab回复xyz: hi", with spans green [0,2), black [2,4), green [4,7) and black
                // [7,11).
                SpannableStringBuilder sb = new SpannableStringBuilder();	
                // TextUtils.isEmpty treats both null and "" as "not a reply", so either one takes
                // this plain branch.
                if (TextUtils.isEmpty(beihuifupeoplenameString)) {
                	//判断，如果是回复是空的话
                    sb.append(usernameStrign); 
                   
                    int length =sb.length();
            	    sb.setSpan(new ForegroundColorSpan(bColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                    sb.append(": "+detailString);
                      int length1 =sb.length();
            	    sb.setSpan(new ForegroundColorSpan(eColor), length,length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
            	    username.setText(usernameStrign);
            	    beihuiName.setText("");
            	    beihuifupeoplename.setText("");
            	    

				}else {
					sb.append(usernameStrign); 
        	       
                    int length =sb.length();
        	        sb.setSpan(new ForegroundColorSpan(bColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        	        sb.append( "回复");
                    int length1 =sb.length();
        	        sb.setSpan(new ForegroundColorSpan(eColor), length, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        	        int length2=sb.length();
        	        sb.append(beihuifupeoplenameString);
                    int length3=sb.length();
        	        sb.setSpan(new ForegroundColorSpan(bColor), length2, length3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                    int length4=sb.length();
        	        sb.append(": "+detailString);
        	        int length5=sb.length();
        	        sb.setSpan(new ForegroundColorSpan(eColor), length4, length5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        	        username.setText(usernameStrign);
        	        beihuiName.setText("回复");
        	        beihuifupeoplename.setText(beihuifupeoplenameString);
				}
             //表情转换  
		     if (parser!=null) {
				  // The smiley parser adds image spans over the coloured text. Without a parser,
				  // the coloured text is shown as it is.
				  tv_detail.setText(parser.addSmileySpans(sb));
				}else {
				  tv_detail.setText(sb);
				}
              //每一个评论  
             username.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iTemPosition =position;
					PageRouter.getParams(PageDataKey.peopleInfo).put("srcPeopleFriendId", finalbean.userId);
					PageNavigator.open(PageDataKey.peopleInfo);
				}
			});
             //被回复的人
             beihuifupeoplename.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
					iTemPosition =position;
					Log.e("fan", "点击被回复的人"+finalbean.commentById+"------finalItem.beihuifupeoplename"
					+finalbean.commentByName);
					PageRouter.getParams(PageDataKey.peopleInfo).put("srcPeopleFriendId", finalbean.commentById);
					PageNavigator.open(PageDataKey.peopleInfo);
  				}
  			});
             //点击评论本人的话需要删除
             viewItem.setOnClickListener(new OnClickListener() {
 				
 				@Override
 				public void onClick(View v) {
 					Log.e("QunDetailAdapter", "finalItem.commentpeopleid"+finalbean.userId+"userId"+userId);
					iTemPosition =position;
 					// Tapping your own comment toggles its delete label. Tapping someone else's
 					// comment starts a reply, but only for members; for non-members nothing
 					// happens.
 					if (finalbean.userId.equals(LocalBusiness.getUserId())) {
						
						if (tv_delete.getVisibility()==View.GONE) {
							tv_delete.setVisibility(View.VISIBLE);
						}else {
							tv_delete.setVisibility(View.GONE);
						}
					}else {
						//评论,记录
						 if (isMember){
						tv_delete.setVisibility(View.GONE);
						setViewAble(1);
						   // The pending reply is built here: its reply-target fields come from
						   // the tapped comment and its author fields from the local user.
						   // onSucceed later fills in its content and id and appends it to the
						   // post at iTemPosition.
						   iCommentItem = new CommentList();
						   iCommentItem.commentBy = finalbean.commentId; 
						   iCommentItem.commentById = finalbean.userId; 
				           iCommentItem.commentByName = finalbean.userName;
						    iCommentItem.commentDate = "";
					        iCommentItem.dynamicId = finalbean.dynamicId;
						    iCommentItem.userId =  LocalBusiness.getUserId();
						    iCommentItem.userName =  LocalBusiness.getUserName();
					
							// Sets the input hint to reply to the tapped comment's author.
							// setComment then stores the post and comment ids that sendComment
							// will send.
							setEditextHit(2, finalbean.userName);
							//把其他的id传过去，方便于下面评论
							 setComment(finalbean.dynamicId,finalbean.commentId);
						}
					}
 				}
 			});
              //删除的操作 
               tv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

                // finalItem is the comment index inside this post, stored as commentPostion when
                // deletion is confirmed; the post is this row's, whatever row was tapped before.
                iTemPosition =position;
                showDeleteCommentDialog(finalbean,finalItem);
			}
		});
            }
		  }
		}
		
		
		 // iCommentItem 当前项
		 CommentList iCommentItem;
		 /**
		  * The pending like for the current user, built on a like tap and appended by onSucceed
		  * when the toggle turns the like on.
		  */
		 ZanList iZanlistiTEM;
		 /**   
		     * 编辑框数据编写
		     */  
		final void setEditextHit(int ilevel,String name) {
			// Level 1 changes nothing. Level 2 needs contentEditText, which is supplied only by
			// setView.
			if (ilevel == 1) {
			} else if (ilevel == 2) {

				contentEditText.setHint("回复" + name + ":");
			}

		}
		
		
		 /**   
		    * 点赞人名字的点击跳转
		    */ 
		class CustomizedClickableSpan extends ClickableSpan{
			/**
			 * The liker whose profile this span opens when tapped.
			 */
			private ZanList item;
			
			public CustomizedClickableSpan(ZanList item){
				this.item = item;
			}
			
			@Override
			public void onClick(View widget) {
				// 点赞人跳转
				PageRouter.getParams(PageDataKey.peopleInfo).put("srcPeopleFriendId", item.userid);
				PageNavigator.open(PageDataKey.peopleInfo);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Because super is not called, the default link underline and link colour are not
				// applied. Only this green at alpha 200 is used.
				ds.setColor(icontext.getResources().getColor(R.color.bggreenColor));
		        ds.setAlpha(200);
			}
		}
		private SpannableStringBuilder setZanAction(TextView textView,ZanList bean){
			SpannableStringBuilder sb = new SpannableStringBuilder(bean.username);
			// The clickable span covers the whole user name, so tapping any character opens that
			// liker's profile.
			sb.setSpan(new CustomizedClickableSpan(bean), 0
					, bean.username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			return sb;
			
		}
			
		 /**   
		    * 给点赞栏列表赋值
		    * @param holder,position
		    */ 
		private void setZanList(QunDetailAdapter.Holder holder,int position) {

			final DynamicBean	bean =listBean.get(position);
			int ilength = bean.zanlist.size();
			
				// tv_zan1 is cleared first, so a recycled row or a repeated call starts from an
				// empty list of names.
				holder.lay_line.setVisibility(View.GONE);
				holder.tv_zan1.setText("");
				for (int i = 0; i < bean.zanlist.size(); i++) {
					// Every name except the last is followed by a comma, so likers "a", "b" and
					// "c" appear as "a,b,c".
					if (i == (bean.zanlist.size()-1)) {
						holder.tv_zan1.append(setZanAction(holder.tv_zan1,bean.zanlist.get(i)));
					}else {
						holder.tv_zan1.append(setZanAction(holder.tv_zan1,bean.zanlist.get(i)));
						holder.tv_zan1.append(",");
					}
				}
				// Without LinkMovementMethod, the ClickableSpans in tv_zan1 would not receive
				// taps.
				holder.tv_zan1.setMovementMethod(LinkMovementMethod.getInstance());
	}
		
		 /**   
		    * 在点赞栏赋值
		    * @param holder,position
		    */  
		private void setCenterViewData(final QunDetailAdapter.Holder holder,final int position) {
			//得到点赞的数字
			final	DynamicBean	dynamicbean =listBean.get(position);
			setZanList(holder, position);
			// Both branches show the current zanlist size. Only the icon shows whether the current
			// user has liked the post.
			if (dynamicbean.meZan) {//取消点赞
				System.out.println("--------------=="+dynamicbean.zanlist.size());	
				holder.tv_zan.setText(""+dynamicbean.zanlist.size());
				holder.image_zan.setImageResource(R.drawable.newsthge_icon_03);
			}else {//点赞
				System.out.println("-------------"+dynamicbean.zanlist.size());	
				holder.tv_zan.setText(dynamicbean.zanlist.size()+"");
				holder.image_zan.setImageResource(R.drawable.yes_favort);
			}
			//设置布局的隐藏和显示
			if (dynamicbean.userid.equals(LocalBusiness.getUserId()) || isAdmain) {
				holder.tv_delete.setVisibility(View.VISIBLE);
			}else {
				holder.tv_delete.setVisibility(View.GONE);
			}
			//删除动态
			holder.tv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(position,dynamicbean);
				}
			});
			//点赞接口
			holder.ll_zan.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					// The request toggles the like. Which way it went is decided in onSucceed from
					// meZan, so the click itself only records the position and the pending
					// ZanList.
					if (isMember){
						iTemPosition =position;
						   iZanlistiTEM = new ZanList();
						    iZanlistiTEM.userid = LocalBusiness.getUserId();
							iZanlistiTEM.username=LocalBusiness.getUserName();
						requestDynamicZanManage(dynamicbean.dynamicId);
						}else {
							AndroidUtils.Toast(icontext, "你不是群成员，请点击申请加入吧");
						}
				}
			});
		}
		
		//是否是管理员
		boolean isAdmain = false;
		public void setIsAdmain(boolean b) {
			isAdmain = b;
		}
		// 提示框
		 final void showDeleteDialog(final int position,final DynamicBean bean) {
			// Only the "是" button records the position and sends the delete. "否" just closes the
			// dialog.
			new AlertDialog.Builder(icontext).setTitle("提示：")
			.setMessage("是否确认删除？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					iTemPosition =position;
					requestDelDynamic(bean.dynamicId);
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
				// 提示框
		 final void  showDeleteCommentDialog(final CommentList list,final int position) {
		new AlertDialog.Builder(icontext).setTitle("提示：")
		.setMessage("是否确认删除？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
	        // The comment index is stored only on confirm, so a cancelled dialog leaves
	        // commentPostion unchanged.
	        commentPostion =position;
			requestDelComment(list.commentId);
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

			
			/*
			 * 删除动态接口
			 */
			public void requestDelDynamic(String id) {
				// The post is removed from listBean only when the response reports success.
				EBusinessType.DeleteDynamic.createModel(this)
				.putReqParam("id", id)
				.batching()
				.requestData();
			}
			
			
			/*
			 * 点赞接口
			 */

			public void requestDynamicZanManage(String dynamicId) {
				EBusinessType.DynamicPraiseManage.createModel(this)
				.putReqParam("dynamicid", dynamicId)
				.batching()
				.requestData();
			}
			/*
			 * 删除动态评论接口
			 */
			final void requestDelComment(String id) {
				// Unlike the other requests here, this one is not marked batching.
				EBusinessType.DeleteDynamicComment.createModel(this)
				.putReqParam("id", id)
				.requestData();
			}

		@Override
		public void onCancel(EBusinessType type, Object tag) {
			
		}

		@Override
		public void onErrorResult(EBusinessType type, String errorCode, String message, Object tag) {
			// Every request type fails with the same toast, and no list or index fields change, so
			// the user can simply try again.
			AndroidUtils.Toast(icontext, "请求失败，请重新操作");
		}

		@Override
		public void onSucceed(EBusinessType type, boolean isCache, JSONObject data, Object tag) {
			// A null response body is ignored for every request type.
			if (data == null) {
				return;
			}
			
			// The response body is not inspected here. If meZan was true, it is set false and the
			// current user's id is passed to ListUtil.removeGroupPostLikes for zanlist. Otherwise
			// meZan is set true and iZanlistiTEM is appended.
			if (EBusinessType.DynamicPraiseManage.equals(type)) {
				if (listBean.get(iTemPosition).meZan) {//取消

					Toast.makeText(icontext, "取消成功", Toast.LENGTH_SHORT).show();
					holder.image_zan.setImageResource(R.drawable.yes_favort);
					listBean.get(iTemPosition).meZan =false;
					//pzanlist这个点赞的集合移除
				    ListUtil.removeGroupPostLikes(listBean.get(iTemPosition).zanlist, LocalBusiness.getUserId());
				}else {
					listBean.get(iTemPosition).meZan =true;
					Toast.makeText(icontext, "赞", Toast.LENGTH_SHORT).show();
					holder.image_zan.setImageResource(R.drawable.newsthge_icon_03);
					listBean.get(iTemPosition).zanlist.add(iZanlistiTEM);
				}
				// Rebinding the visible rows redraws the icon and count from meZan and zanlist,
				// whatever image was set on holder just above.
				notifyDataSetChanged();
			}else if (EBusinessType.DeleteDynamic.equals(type)) {	//删除信息
				// A "response" value of 1 means success. The server's failmsg text is shown in
				// both outcomes.
				int itag = data.optInt("response");
				String failmsg = data.optString("failmsg");
				if (itag == 1) {
					listBean.remove(iTemPosition);
					Toast.makeText(icontext, failmsg, Toast.LENGTH_SHORT).show();
					// Tells QunDetailActivity, through its static handler, with message code 6.
					QunDetailActivity.handler.sendEmptyMessage(6);
					notifyDataSetChanged();
				}else {
					Toast.makeText(icontext, failmsg, Toast.LENGTH_SHORT).show();
				}
			}else if (EBusinessType.AddDynamicComment.equals(type)) {//回复信息
				int itag = data.optInt("response");
				String failmsg = data.optString("failmsg");
				if (itag == 1) {
					AndroidUtils.Toast(icontext, failmsg);
					 // On success the input bar, keyboard and smiley panel are hidden before the
					 // new comment is added locally.
					 inputTag = true;
					 rl_bottom.setVisibility(View.GONE);
					 Activity activity=(Activity) icontext;
					 InputMethodManager imm = (InputMethodManager) icontext.getSystemService(Context.INPUT_METHOD_SERVICE);
					 // The window's own token, as no view in the activity may hold focus.
					 imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
							  InputMethodManager.HIDE_NOT_ALWAYS);
					 simle_lay.setVisibility(View.GONE);
					 //把新评论加入列表
					 iCommentItem.commentContent = contentEditText.getText().toString();
					 // The server-assigned comment id is stored so the new comment can later be
					 // deleted like the others.
					 iCommentItem.commentId=data.optString("commentid");
					 listBean.get(iTemPosition).commentlist.add(iCommentItem);
					notifyDataSetChanged();
					contentEditText.setText("");
				}else {
					AndroidUtils.Toast(icontext, failmsg);
				}
			}else if (EBusinessType.DeleteDynamicComment.equals(type)) {//删除评论
				int itag = data.optInt("response");
				String failmsg = data.optString("failmsg");
				if (itag == 1) {
					// Two indexes are used: iTemPosition picks the post and commentPostion picks
					// the comment inside it; both come from the delete tap on that comment.
					listBean.get(iTemPosition).commentlist.remove(commentPostion);
					
					Toast.makeText(icontext, failmsg, Toast.LENGTH_SHORT).show();
					// Tells QunDetailActivity, through its static handler, with message code 7.
					QunDetailActivity.handler.sendEmptyMessage(7);
					notifyDataSetChanged();
				}else {
					Toast.makeText(icontext, failmsg, Toast.LENGTH_SHORT).show();
				}
			}else if ("ShareAddress".equals(tag)){
				// The share address requested by setView.
				Log.i("rsd", data.toString());
				JSONArray arr1 = data.optJSONArray("android");
				JSONArray arr2 = data.optJSONArray("ios");

				// Builds the share text from fixed wording with each android entry and then each
				// ios entry appended, every entry followed by " , ".
				StringBuilder sbBuilder = new StringBuilder();
				sbBuilder.append("示例校园，示例大学自己的校友封闭社交平台。android版：");
				// optJSONArray returns null when the key is absent; a missing list adds nothing.
				for (int i = 0; arr1 != null && i < arr1.length(); i++) {
					sbBuilder.append(arr1.optString(i)+" , ");
				}
				sbBuilder.append(" [^] [^],"+"ios版：");
				for (int i = 0; arr2 != null && i < arr2.length(); i++) {
					sbBuilder.append(arr2.optString(i)+" , ");
				}
				shareContent=sbBuilder.append("[^] [^],赶快下载体验吧！").toString();
			}
		}

		ImageAdapter imageAdapter ;
		/**
		 * Starts from the value given to setView and is set true after a comment is posted.
		 */
		boolean inputTag;
		EditText contentEditText;
		RelativeLayout rl_bottom;
		ImageButton camera;
		RelativeLayout simle_lay;
		
		/**
		 * 标记  评论
		 * @param dynamicId 要评论的动态编号
		 * @param commentId 被回复的评论编号
		 */
		public void setComment(String dynamicId,String commentId) {
			// Closes the keyboard and stores the target post and comment ids. sendComment reads
			// them later, so setComment must run first for a reply to reach the right comment.
			Activity activity=(Activity) icontext;
			InputMethodManager imm = (InputMethodManager) icontext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window's own token, as in onSucceed.
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
					  InputMethodManager.HIDE_NOT_ALWAYS);
			this.dynamicId = dynamicId;//要评论的动态编号
			this.commentBy = commentId;//被回复的评论编号
		}
		/**
		 * 发表评论
		 */
		String commentcontent_s;
		/**
		 * Only a completely empty box is rejected. Whitespace-only text is sent. dynamicId and
		 * commentBy stay "" unless setComment has been called.
		 */
		public void sendComment() {
			commentcontent_s = contentEditText.getText().toString();
			if ("".equals(commentcontent_s)) {
				Toast.makeText(icontext, "请输入内容", Toast.LENGTH_SHORT).show();
				return;
			}
			EBusinessType.AddDynamicComment.createModel(this)
			.putReqParam("dynamicid", dynamicId)
			.putReqParam("commentcomtent", commentcontent_s)
			.putReqParam("commentby", commentBy)
			.putReqParam("imgs", imgs)
			.batching()
			.requestData();
		}
		
		/**
		 * 清空九宫格图片缓存
		 */
		public void setClearImage() {
			// Needs at least one bound row, because imageAdapter is created only in initImage.
			imageAdapter.setClear();
		}
		/**
		 * 设置一些属性
		 * @param userName
		 * @param userId
		 */
		public void setUserInfo(String userName,String userId) {
			// Stores the given user id; the comment-tap log prints it.
			this.userId = userId;
			this.userName = userName;
		}
		String userId;
		private String userName;
		ArrayList<Integer> mComment;
		/**
		 * Takes effect on the next like or reply tap, since the click handlers read isMember when
		 * tapped.
		 */
		public void setIsMember(boolean b) {
			isMember = b;
		}
		/**
		 * 群评论需要设置
		 * @param rl_bottom
		 * @param inputTag 检测缩起来的软键盘状态
		 */
		public void setView(RelativeLayout rl_bottom,boolean inputTag,EditText et,ImageButton camera,RelativeLayout simle_lay) {
			
			// Must run before any reply: sendComment, setEditextHit and the AddDynamicComment
			// response all use the views stored here. It also starts the share address request.
			UIUtils.log("执行到serview---->"+inputTag);
			this.rl_bottom = rl_bottom;
			this.inputTag = inputTag;
			this.contentEditText = et;
			this.camera = camera;
			this.simle_lay = simle_lay;
			// 请求分享地址
			requestLoadUrl();
		}

	/** The views of one post row. */
	static class Holder {
		/**
		 * Filled by initView on every bind. One Holder is stored per row view as its tag.
		 */
		ImageView iv_user_icon, image_zan, iv_comment_first_icon, image_zan1;
		TextView tv_user_name, tv_create_time, tv_title, tv_content, tv_delete, tv_zan, tv_comment, tv_zan1;
		LinearLayout ll_showDetail, ll_zan, ll_comment, lay_line, layout_comment, ll_share;
		RelativeLayout lay_bottom, rl_dynamicIcon;
		GridView gv_dynamicIcon;
	}
}
