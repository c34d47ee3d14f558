/*
 * Shows one post in detail: a header with cover, author, title and text, a ListView of the post's
 * photos, and a footer with like, comment and share bars, the likers' avatars and the comment
 * rows. onResume calls requestDate, whose GetDynamicInfo reply reaches onSucceed; onSucceed parses
 * "activitylist" into photoArray and a DynamicBean, and setData then fills every part of the page.
 * Likes, comments, deletions and share text are further business requests whose replies also come
 * back through onSucceed. Those replies either flip local state through the MyHanlder message
 * queue or trigger a fresh requestDate. Fields such as bean, iCommentItem, iZanlistiTEM, commentBy
 * and commentPostion carry the context of a click until its server reply arrives.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.BitmapUtil;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.group.DynamicBean.CommentList;
import com.dorlavo.beiligong.view.cantacts.group.DynamicBean.ZanList;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.PostDetailHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.ShareHanlder;
import com.dorlavo.beiligong.view.found.bank.city.ListUtil;
import com.dorlavo.beiligong.view.found.youth.SmileAddAction;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;
import com.dorlavo.beiligong.view.huihua.SimleyAdapter;
import com.dorlavo.beiligong.view.me.TecentAuthorizeActivity;
import com.dorlavo.share.control.Facade4Share;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.widget.RoundImageView;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.WeiboApi;
import unnamed.ShareResultListener;
import unnamed.WeiboAuthInfo;
import unnamed.WeiboApiFactory;
import unnamed.ShareResult;

/**
 * 帖子详情
 */
public class PostDetail extends BaseActivity {
	private static final String TAG = "DongtaiDetail";
	private JSONObject data;
	/**
	 * Read from selfData under "dynamicid" in onCreate; sent as "id" to GetDynamicInfo and as
	 * "dynamicid" with each new comment.
	 */
	private String dynamicId;
	/**
	 * Set from each GetDynamicInfo reply and again in setCenterViewData; click handlers that read
	 * it assume the first load has finished.
	 */
	private DynamicBean bean;
	private ListView lv_imageDetail;
	private RelativeLayout iv_back;
	private RelativeLayout dynamic_toplay;
	private RelativeLayout rl_delete;
	/**
	 * Created in onCreate while photoArray is still null; setData later hands it the parsed photo
	 * array.
	 */
	private ImgsAdapter adapter;
	// top view
	private ImageView iv_dynamic_toplay;
	private ImageView iv_userImg;
	private TextView dynamic_title;
	private TextView dynamic_other;
	private TextView tv_content;
	// foot view
	private TextView tv_zan;
	private ImageView image_zan;
	private ImageView lay_line;
	/**
	 * Holds one avatar view per liker; setZanList clears and rebuilds it on each refresh.
	 */
	private LinearLayout add_icon;
	private LinearLayout ll_zan;
	/**
	 * Footer copy of the like/comment/share bar; act_dongtai_ll02 is the copy fixed in the
	 * activity layout, and the scroll listener and setVisible switch between the two.
	 */
	private LinearLayout act_dongtai_ll;
	private LinearLayout layout_comment;
	private LinearLayout ll_comment;
	private ImageView iv_delete;
	private ImageView iv_show;
	View topView;
	private View footView;
	TextView tvTitle;

	EditText contentEditText = null;
	/**
	 * Five page-indicator dots, one per smiley page; setBottom marks the selected one.
	 */
	ImageView[] imag = new ImageView[5];
	/**
	 * The five inflated smiley pages, in order, handed to ChatPagerAdapter.
	 */
	private List<View> mListViews;// 表情列表
	private GridView gridView1;// 表情
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	private GridView gridView5;
	/**
	 * simle_lay is the smiley panel and rl_bottom the comment input bar; both start hidden, and
	 * back presses close them before the page itself.
	 */
	RelativeLayout simle_lay, rl_bottom;
	private ImageLoader icon;
	Button btn_send;
	private ChatPagerAdapter myAdapter;
	private ViewPager myViewPager;
	private ImageButton camera;
	YouthSmileyParser parser;
	/**
	 * True while the keyboard is the active input mode and false while the smiley panel is
	 * showing; the camera button flips between the two.
	 */
	boolean inputTag = true;
	LinearLayout act_dongtai_ll02;
	private LinearLayout ll_share;
	private TextView tv_comment;
	private ImageView iv_comment;
	private ImageView image_zan1;
	private RelativeLayout lay_bottom;
	private LinearLayout ll_share02;
	private LinearLayout ll_zan02;
	private TextView tv_zan02;
	private ImageView image_zan02;
	private LinearLayout ll_comment02;
	// 点赞
	private ZanList iZanlistiTEM;
	// 评论
	CommentList iCommentItem;
	/**
	 * Index into bean.commentlist of the comment confirmed for deletion; read when the
	 * DeleteDynamicComment reply arrives.
	 */
	public int commentPostion = -1;
	/**
	 * Sent as the "imgs" parameter with each comment.
	 */
	String imgs = "";
	/**
	 * commentBy is the id of the comment being replied to, "0" for a top-level comment; setComment
	 * assigns it and sendComment sends it. commentcontent_s keeps the text last sent.
	 */
	String commentBy = "", commentcontent_s;
	/**
	 * Built from the post id in setCenterViewData and passed to the share handler.
	 */
	public String shareUrl;
	private JSONArray photoArray;
	RelativeLayout titleBackgrund;
	ImageView image_back;
	private ImageView iv_comment_first_icon;
	/**
	 * Built in initWeiChat; tecentShare checks its authorization before sharing.
	 */
	public WeiboApi weiboApi;

	// 微信分享
	public ShareHanlder share;
	public IWXAPI api;
	/**
	 * Null until the ShareAddress reply arrives; it is the text that tecentShare posts.
	 */
	public String shareContent;
	/**
	 * Message codes for MyHanlder: a praise reply, and a title-bar recolour after scrolling.
	 */
	public static final int UPDATE_ZAN = 1;
	public static final int UPDATE_TITLE_BACKGROUD = 2;

	Handler handler;

	/**
	 * Recolours the title bar from the header's position; created in initView.
	 */
	PostDetailHanlder postDetailHanlder;

	/**
	 * Order matters here. topView and footView are inflated before initView because initView looks
	 * up their children and adds them to the list. The handler also exists before initView,
	 * because the scroll listener posts to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_detail_activity);
		// inflater is not declared in this class; setCommentView uses it again for each comment
		// row.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		topView = inflater.inflate(R.layout.dynamic_detail_activity_top, null);
		footView = inflater.inflate(R.layout.dynamic_detail_actrivity_foot,
				null);
		adapter = new ImgsAdapter(PostDetail.this, photoArray);
		handler = new MyHanlder(this);
		initView();
		initoper();
		dynamicId = selfData.getString("dynamicid");
		parser = YouthSmileyParser.getInstance();
		initWeiChat();
		// Only the share text is fetched here; the post itself is fetched from onResume, which
		// runs after onCreate.
		requestLoadUrl();
	}

	/**
	 * Handles UI work posted by the scroll listener and the praise reply. Messages are dropped
	 * once the weakly referenced activity has been cleared.
	 */
	public class MyHanlder extends Handler {
		public WeakReference<Activity> mActivity;

		public MyHanlder(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (mActivity.get() != null) {
				switch (msg.what) {
				case UPDATE_ZAN:
					updateZan();
					break;
				case UPDATE_TITLE_BACKGROUD:
					postDetailHanlder.setTopBackgroud(topView, titleBackgrund, image_back,
							null, tvTitle);
					break;
				default:
					break;
				}
			}
		}
	};

	private boolean flag;

	/**
	 * Shows the fixed bar only when the first visible row is the last row, the footer. For
	 * example, a header, three photos and a footer give totalItemCount 5, so the bar appears when
	 * firstVisibleItem is 4. An empty list gives -1 and never matches.
	 */
	private void initListViewScorView() {

		lv_imageDetail.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == totalItemCount - 1) {
					act_dongtai_ll02.setVisibility(View.VISIBLE);
				} else {
					act_dongtai_ll02.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Each scroll state posts a title recolour. A touch scroll also closes an open
				// input bar and hides the keyboard.
				switch (scrollState) {
				// 是当屏幕停止滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:

					handler.sendEmptyMessage(UPDATE_TITLE_BACKGROUD);
					break;
				// 滚动时候
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					handler.sendEmptyMessage(UPDATE_TITLE_BACKGROUD);
					if (rl_bottom.getVisibility() == View.VISIBLE) {
						rl_bottom.setVisibility(View.GONE);
						UIUtils.hideKeyboard(contentEditText, PostDetail.this);
					}
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					handler.sendEmptyMessage(UPDATE_TITLE_BACKGROUD);
					break;
				}

			}
		});
	}

	/**
	 * Builds the five smiley pages, each a GridView with a SimleyAdapter numbered 1 to 5, in a
	 * ViewPager with matching indicator dots. contentEditText must already be set, since the grids
	 * and the touch listener write into it.
	 */
	private void initSimleView() {
		imag[0] = (ImageView) findViewById(R.id.imageView1);
		imag[1] = (ImageView) findViewById(R.id.imageView2);
		imag[2] = (ImageView) findViewById(R.id.imageView3);
		imag[3] = (ImageView) findViewById(R.id.imageView4);
		imag[4] = (ImageView) findViewById(R.id.imageView5);
		View view1 = addView(R.layout.view1);
		View view2 = addView(R.layout.view2);
		View view3 = addView(R.layout.view3);
		View view4 = addView(R.layout.view4);
		View view5 = addView(R.layout.view5);
		myViewPager = (ViewPager) findViewById(R.id.vPager);
		mListViews = new ArrayList<View>();
		myAdapter = new ChatPagerAdapter(mListViews);// 构造适配器

		gridView1 = (GridView) view1.findViewById(R.id.gridView1);
		SimleyAdapter adapter1 = new SimleyAdapter(this, 1);
		gridView1.setAdapter(adapter1);

		gridView2 = (GridView) view2.findViewById(R.id.gridView2);
		SimleyAdapter adapter2 = new SimleyAdapter(this, 2);
		gridView2.setAdapter(adapter2);

		gridView3 = (GridView) view3.findViewById(R.id.gridView3);
		SimleyAdapter adapter3 = new SimleyAdapter(this, 3);
		gridView3.setAdapter(adapter3);

		gridView4 = (GridView) view4.findViewById(R.id.gridView4);
		SimleyAdapter adapter4 = new SimleyAdapter(this, 4);
		gridView4.setAdapter(adapter4);

		gridView5 = (GridView) view5.findViewById(R.id.gridView5);
		SimleyAdapter adapter5 = new SimleyAdapter(this, 5);
		gridView5.setAdapter(adapter5);

		mListViews.add(view1);
		mListViews.add(view2);
		mListViews.add(view3);
		mListViews.add(view4);
		mListViews.add(view5);
		// The adapter is attached after all five pages are added to mListViews, which it was built
		// around.
		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d("k", "onPageScrollStateChanged - " + state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				Log.d("kk", "onPageScrolled - " + position);
			}

			@Override
			public void onPageSelected(int position) {
				Log.d("kk", "onPageSelected - " + position);
				setBottom(imag, position);
			}
		});
		// 添加表情的点击事件
		SmileAddAction action = new SmileAddAction();
		// Each grid is tied to contentEditText with the offset given here.
		action.addAction(gridView1, contentEditText, 0);
		action.addAction(gridView2, contentEditText, 23);
		action.addAction(gridView3, contentEditText, 46);
		action.addAction(gridView4, contentEditText, 72);
		action.addAction(gridView5, contentEditText, 95);
		// Touching the text box closes the smiley panel and returns to keyboard mode. Returning
		// false lets the EditText still take focus and place the cursor.
		contentEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				inputTag = true;
				return false;
			}
		});

	}

	/**
	 * Looks up views in three places: the activity layout, the inflated header and the inflated
	 * footer. It then builds the smiley panel and attaches header and footer to the list.
	 */
	private void initView() {
		// 单例
		icon = ImageLoader.getInstance();
		postDetailHanlder = new PostDetailHanlder(this);
		titleBackgrund = (RelativeLayout) findViewById(R.id.act_dongtai_topLayout);
		iv_back = (RelativeLayout) findViewById(R.id.act_dongtai_back);
		image_back = (ImageView) findViewById(R.id.dongtai_back);
		tvTitle = (TextView) findViewById(R.id.act_dongtai_Title);
		image_zan02 = (ImageView)findViewById(R.id.image_zan02);
		tv_zan02 = (TextView) findViewById(R.id.tv_zan02);
		ll_share02 = (LinearLayout) findViewById(R.id.ll_share02);
		ll_comment02 = (LinearLayout) findViewById(R.id.ll_comment02);
		ll_zan02 = (LinearLayout) findViewById(R.id.ll_zan02);
		act_dongtai_ll02 = (LinearLayout) findViewById(R.id.act_dongtai_ll02);
		// top view
		dynamic_toplay = (RelativeLayout) topView
				.findViewById(R.id.dynamic_toplay);
		iv_dynamic_toplay = (ImageView) topView
				.findViewById(R.id.iv_dynamic_toplay);
		iv_userImg = (ImageView) topView.findViewById(R.id.iv_userimg);
		dynamic_other = (TextView) topView.findViewById(R.id.dynamic_other);
		dynamic_title = (TextView) topView.findViewById(R.id.dynamic_title);
		tv_content = (TextView) topView.findViewById(R.id.tv_content);
		// foot view
		rl_delete = (RelativeLayout) footView.findViewById(R.id.rl_delete);
		iv_delete = (ImageView) footView.findViewById(R.id.iv_delete);
		ll_zan = (LinearLayout) footView.findViewById(R.id.ll_zan);
		image_zan = (ImageView) footView.findViewById(R.id.image_zan);
		tv_zan = (TextView) footView.findViewById(R.id.tv_zan);
		ll_share = (LinearLayout) footView.findViewById(R.id.ll_share);
		ll_comment = (LinearLayout) footView.findViewById(R.id.ll_comment);
		act_dongtai_ll = (LinearLayout) footView.findViewById(R.id.act_dongtai_ll);
		iv_comment_first_icon = (ImageView) footView.findViewById(R.id.iv_comment_first_icon);
		iv_comment = (ImageView) footView.findViewById(R.id.iv_comment);
		tv_comment = (TextView) footView.findViewById(R.id.tv_comment);
		lay_bottom = (RelativeLayout) footView.findViewById(R.id.rl_zan);
		image_zan1 = (ImageView) footView.findViewById(R.id.image_zan1);
		add_icon = (LinearLayout) footView.findViewById(R.id.add_icon);
		lay_line = (ImageView) footView.findViewById(R.id.lay_line);
		layout_comment = (LinearLayout) footView.findViewById(R.id.layout_comment);
		contentEditText = (EditText) findViewById(R.id.et_sendmessage);
		simle_lay = (RelativeLayout) findViewById(R.id.simle_lay);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		btn_send = (Button) findViewById(R.id.btn_send);// 发送按钮
		camera = (ImageButton) findViewById(R.id.btn_camera);
		// Must follow the lookups of contentEditText, simle_lay and btn_send, which initSimleView
		// and its listeners use.
		initSimleView();
		lv_imageDetail = (ListView) findViewById(R.id.lv_imageDetail);
		// Header and footer are added here, before setData first calls setAdapter; older ListView
		// versions require that order.
		lv_imageDetail.addHeaderView(topView);
		lv_imageDetail.addFooterView(footView);
		// The input bar stays hidden until comment() or a reply tap calls setViewAble(1).
		rl_bottom.setVisibility(View.GONE);
		initListViewScorView();
	}

	/**
	 * 微信分享
	 */
	private void initWeiChat() {
		share = new ShareHanlder();
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
		api.handleIntent(getIntent(), share.handle);
		WeiboApiFactory.init();
		WeiboAuthInfo config = WeiboApiFactory.getAuthInfo(this); // 获取配置参数
		weiboApi = new WeiboApi(config);
	}

	/**
	 * 初始化表情
	 */
	private View addView(int resId) {
		return ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(resId, null);
	}

	/**
	 * Sends the clicks of both like/comment/share bars, the back button, the send button and the
	 * camera button to this activity's onClick.
	 */
	private void initoper() {
		iv_back.setOnClickListener(this);
		camera.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		ll_comment02.setOnClickListener(this);
		ll_share02.setOnClickListener(this);
		ll_zan02.setOnClickListener(this);
		ll_zan.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
	}

	/**
	 * Uses ShowCacheAndNet, so onSucceed can receive both a cached and a network reply. Both are
	 * handled alike because isCache is not checked.
	 */
	private void requestDate() {
		EBusinessType.GetDynamicInfo.createModel(this)
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.putReqParam("id", dynamicId).requestData();
	}

	/**
	 * 取消调用
	 */
	@Override
	public void onCancel(EBusinessType businessType, Object loadingExtra) {
		super.onCancel(businessType, loadingExtra);
	}

	final void requestDelComment(String commentId) {
		EBusinessType.DeleteDynamicComment.createModel(this)
				.putReqParam("id", commentId).requestData();
	}

	/**
	 * Asks for the share addresses without a loading indicator. The "ShareAddress" tag comes back
	 * as loadingExtra, which is how onSucceed recognizes this reply.
	 */
	private void requestLoadUrl() {
		EBusinessType.ShareAddress.createModel(this)
				.putReqParam("_@isShowLoading", false)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("ShareAddress");
	}

	/**
	 * Gives the selected dot drawable d2 and the others d; for example, position 2 highlights
	 * imag[2] and resets imag[0], imag[1], imag[3] and imag[4].
	 */
	final void setBottom(ImageView[] imag, int id) {
		Log.e("kk", "选中" + id);
		for (int i = 0; i < imag.length; i++) {
			if (id == i) {
				imag[i].setImageDrawable(getResources().getDrawable(
						R.drawable.d2));
			} else {
				imag[i].setImageDrawable(getResources().getDrawable(
						R.drawable.d));
			}
		}
	}

	/**
	 * Sets the like label and icon on both bars from bean.meZan. It shows the delete button only
	 * when the post's userid equals the current user, and builds shareUrl from the post id.
	 */
	private void setCenterViewData(final DynamicBean bean) {
		this.bean = bean;
		if (bean.meZan) {
			bean.meZan = true;
			tv_zan.setText("已赞");
			image_zan.setImageResource(R.drawable.ic_zan);
			tv_zan02.setText("已赞");
			image_zan02.setImageResource(R.drawable.ic_zan);
		} else {
			bean.meZan = false;
			tv_zan.setText("点赞");
			image_zan.setImageResource(R.drawable.ic_praise);
			tv_zan02.setText("点赞");
			image_zan02.setImageResource(R.drawable.ic_praise);
		}
		if (bean.userid.equals(LocalBusiness.getUserId())) {
			rl_delete.setVisibility(View.VISIBLE);
		} else {
			rl_delete.setVisibility(View.GONE);
		}
		rl_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog(bean);
			}
		});
		// 分享的url地址
		shareUrl = "http://share.example/Api/Detail/ActivityDynamicShare?dynamicid=" + bean.dynamicId;
	}

	/**
	 * Rebuilds every comment row on each call; removeAllViews keeps repeated loads from stacking
	 * duplicate rows. With no comments, the list, its divider and its icon are hidden.
	 */
	private void setCommentView(final DynamicBean bean) {
		int nameColor = getResources().getColor(R.color.post_name_color);
		int contentColor = getResources().getColor(
				R.color.title_layout_backgroud);
		if (bean.commentlist.size() == 0) {
			layout_comment.setVisibility(View.GONE);
			lay_line.setVisibility(View.GONE);
			iv_comment.setVisibility(View.GONE);
		} else {
			lay_line.setVisibility(View.VISIBLE);
			iv_comment.setVisibility(View.VISIBLE);
			layout_comment.setVisibility(View.VISIBLE);
			layout_comment.removeAllViews();
			for (int i = 0; i < bean.commentlist.size(); i++) {
				final int finalCommentPostion = i;
				final CommentList list = bean.commentlist.get(i);
				View commentView = inflater.inflate(R.layout.comment_item, null);
				View convertView = inflater.inflate(R.layout.comment_item_top,
						null);

				layout_comment.addView(commentView);
				final TextView contentView = (TextView) commentView
						.findViewById(R.id.tv_comment_text);
				TextView tvName = (TextView) commentView
						.findViewById(R.id.tv_name);
				final TextView reply = (TextView) commentView
						.findViewById(R.id.tv_reply);
				final TextView replyName = (TextView) commentView
						.findViewById(R.id.tv_replyname);
				final TextView tvDelete = (TextView) commentView
						.findViewById(R.id.tv_delete);
				final TextView tvTime = (TextView) commentView
						.findViewById(R.id.tv_time);
				final ImageView ivIcon = (ImageView) commentView
						.findViewById(R.id.iv_userface);
				String commentByName = list.commentByName;
				String userName = list.userName;
				String commentContent = list.commentContent;
				String commentDate = list.commentDate;
				String userIconUrl = list.userIconUrl;
				tvDelete.setVisibility(View.GONE);
				SpannableStringBuilder span = new SpannableStringBuilder();
				// A top-level comment renders as name, newline, content. A reply from A to B with
				// content "hi" renders as "A回复B: hi": A's name colour covers 0–1, "回复" the content
				// colour 1–3, B 3–4, and ": hi" 4–8.
				if (TextUtils.isEmpty(commentByName)) {
					span.append(userName);
					int start = span.length();
					span.setSpan(new ForegroundColorSpan(nameColor), 0, start,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span.append("\n" + commentContent);
					span.setSpan(new ForegroundColorSpan(contentColor), start,
							span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvName.setText(userName);
					reply.setText("");
					replyName.setText("");
				} else {
					span.append(userName);
					int start = span.length();
					span.setSpan(new ForegroundColorSpan(nameColor), 0, start,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span.append("回复");
					span.setSpan(new ForegroundColorSpan(contentColor), start,
							span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = span.length();
					span.append(commentByName);
					span.setSpan(new ForegroundColorSpan(nameColor), start,
							span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = span.length();
					span.append(": " + commentContent);
					span.setSpan(new ForegroundColorSpan(contentColor), start,
							span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvName.setText(userName);
					reply.setText("回复");
					replyName.setText(commentByName);
				}

				tvTime.setText(commentDate);
				ImageLoader.getInstance().displayImage(userIconUrl, ivIcon);

				// The spans are passed through the smiley parser so that smiley codes render as
				// images.
				if (parser != null) {
					contentView.setText(parser.addSmileySpans(span));
				} else {
					contentView.setText(span);
				}
				tvName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PageRouter.getParams(PageDataKey.myPhoto).put(
								"friendId", list.userId);
						PageNavigator.open(PageDataKey.myPhoto);
					}
				});
				replyName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PageRouter.getParams(PageDataKey.myPhoto).put(
								"friendId", list.commentById);
						PageNavigator.open(PageDataKey.myPhoto);
					}
				});
				// On the user's own comment, a tap toggles between the delete link and the time.
				// On anyone else's, it opens the input bar as a reply: iCommentItem points at that
				// comment and its author, the hint names the author, and commentBy takes the
				// comment's id.
				commentView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (list.userId.equals(LocalBusiness.getUserId())) {
							if (tvDelete.getVisibility() == View.GONE) {
								tvDelete.setVisibility(View.VISIBLE);
								tvTime.setVisibility(View.GONE);
							} else {
								tvDelete.setVisibility(View.GONE);
								tvTime.setVisibility(View.VISIBLE);
							}

						} else {
							tvDelete.setVisibility(View.GONE);
							setViewAble(1);
							iCommentItem = new CommentList();
							iCommentItem.commentBy = list.commentId;
							iCommentItem.commentById = list.userId;
							iCommentItem.commentByName = list.userName;
							iCommentItem.commentDate = "";
							iCommentItem.dynamicId = list.dynamicId;
							iCommentItem.userId = LocalBusiness.getUserId();
							iCommentItem.userName = LocalBusiness.getUserName();
							setEditextHit(2, list.userName);
							setComment(list.commentId);
						}
					}
				});
				tvDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// finalCommentPostion captures this row's loop index, which is later used
						// to remove the comment locally.
						showDeleteCommentDialog(list, finalCommentPostion);
					}
				});
				ivIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PageRouter.getParams(PageDataKey.myPhoto).put(
								"friendId", list.userId);
						PageNavigator.open(PageDataKey.myPhoto);
					}
				});
			}
		}
	}

	/**
	 * Fills the header, points the photo adapter at photoArray, then refreshes the like/comment
	 * area. setCenterViewData is the call that stores bean and builds shareUrl.
	 */
	private void setData(final DynamicBean bean) {
		ImageLoader.getInstance().displayImage(bean.iconimg, iv_userImg , MyApplication.gerenImg);
		dynamic_title.setText(bean.title);
		ImageLoader.getInstance().displayImage(bean.cover, iv_dynamic_toplay , MyApplication.qunConver);
		iv_dynamic_toplay.setScaleType(ScaleType.CENTER_CROP);
		dynamic_other.setText("By " + bean.username + "  " + bean.createTime);
		tv_content.setText(bean.content);
		// adapter is created in onCreate, so on later loads this branch only swaps the array. The
		// adapter is then reattached to the list.
		if (adapter == null) {
			adapter = new ImgsAdapter(this, photoArray);
		} else {
			adapter.setArrayDate(photoArray);
		}
		lv_imageDetail.setAdapter(adapter);
		setZanAndCommentView(bean);
		setZanList(bean);
		setCenterViewData(bean);
		setCommentView(bean);
	}

	/**
	 * 输入框提示：1 清空，2 回复某人
	 */
	final void setEditextHit(int type, String userName) {
		if (type == 1) {
			contentEditText.setHint("");
		} else if (type == 2) {
			contentEditText.setHint("回复" + userName + ":");
		}
	}

	/**
	 * 输入框状态
	 */
	final void setViewAble(int type) {
		if (type == 1) {
			rl_bottom.setVisibility(View.VISIBLE);
			inputTag = true;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					contentEditText.setFocusable(true);
					contentEditText.requestFocus();

				}
			}, 100);
			contentEditText.setFocusable(true);
		} else {
			rl_bottom.setVisibility(View.GONE);
			inputTag = false;
		}

	}

	/** 点击点赞 */
	private void clickLick() {
		iZanlistiTEM = new ZanList();
		iZanlistiTEM.userid = LocalBusiness.getUserId();
		iZanlistiTEM.username = LocalBusiness.getUserName();
		requestDynamicZanManage(bean.dynamicId);
	}

	/** 评论 */
	private void comment() {
		setViewAble(1);
		iCommentItem = new CommentList();
		iCommentItem.commentBy = "0";
		iCommentItem.commentById = "";
		iCommentItem.commentByName = "";
		iCommentItem.commentDate = "";
		iCommentItem.dynamicId = bean.dynamicId;
		iCommentItem.userId = LocalBusiness.getUserId();
		iCommentItem.userName = LocalBusiness.getUserName();
		setComment("0");
		setEditextHit(1, "");
	}

	/**
	 * Wraps the whole username in a span that opens that user's photo page when tapped.
	 */
	private SpannableStringBuilder setZanAction(TextView contentView,
			final ZanList zanList) {
		SpannableStringBuilder span = new SpannableStringBuilder(zanList.username);
		span.setSpan(new CustomizedClickableSpan(zanList), 0, zanList.username.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return span;
	}

	/**
	 * Hides the whole like/comment area only when both lists are empty; either list alone keeps it
	 * visible.
	 */
	private void setZanAndCommentView(DynamicBean bean) {
		UIUtils.log("bean.zanlist.size()--" + bean.zanlist.size()
				+ "---bean.commentlist.size()--" + bean.commentlist.size());
		if (bean.zanlist.size() == 0 && bean.commentlist.size() == 0) {
			lay_bottom.setVisibility(View.GONE);
		} else {
			lay_bottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds one avatar per liker. The current user's avatar comes from the locally stored picture,
	 * and the others load through ImageLoader.
	 */
	private void setZanList(final DynamicBean bean) {
		if (bean.zanlist.size() == 0) {
			image_zan1.setVisibility(View.GONE);
			add_icon.setVisibility(View.GONE);
		} else {
			image_zan1.setVisibility(View.VISIBLE);
			add_icon.setVisibility(View.VISIBLE);
		}
		UIUtils.log("getChildCount---" + add_icon.getChildCount()
				+ "-bean.zanlist.size()-" + bean.zanlist.size());
		add_icon.removeAllViews();
		for (int i = 0; i < bean.zanlist.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.act_zan_img,
					null);
			RoundImageView riv_iocn = (RoundImageView) view.findViewById(R.id.riv_icon);
			if (i != bean.zanlist.size() - 1) {
				if (bean.zanlist.get(i).userid.equals(LocalBusiness
						.getUserId())) {
					BitmapUtil.setImageBitmap(riv_iocn, "hand.png", LocalBusiness.getUserPic(this));
				} else {
					icon.displayImage(bean.zanlist.get(i).icon, riv_iocn , MyApplication.postditail);
				}
			} else {
				if (bean.zanlist.get(i).userid.equals(LocalBusiness
						.getUserId())) {
					BitmapUtil.setImageBitmap(riv_iocn, "hand.png", LocalBusiness.getUserPic(this));
				} else {
					icon.displayImage(bean.zanlist.get(i).icon, riv_iocn , MyApplication.postditail);
				}
			}
			// The index is stored as a tag, and the listener looks up bean.zanlist at tap time to
			// open that liker's profile.
			riv_iocn.setTag(i);
			riv_iocn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					PageRouter.getParams(PageDataKey.peopleInfo).put(
							"srcPeopleFriendId",
							bean.zanlist.get(index).userid);
					PageNavigator.open(PageDataKey.peopleInfo);
				}
			});
			add_icon.addView(view);
		}
	}

	/**
	 * Stores the row position before sending the delete request, so the reply can remove the same
	 * entry from bean.commentlist.
	 */
	final void showDeleteCommentDialog(final CommentList list,
			final int position) {
		new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("是否确认删除？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						commentPostion = position;
						requestDelComment(list.commentId);
						dialog.dismiss();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Confirming deletes the whole post; the reply closes the page on success.
	 */
	final void showDeleteDialog(final DynamicBean bean) {
		new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("是否确认删除？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						requestDelDynamic(bean.dynamicId);
						dialog.dismiss();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * If weiboApi is authorized, posts shareContent and reports the result by toast. Otherwise it
	 * opens the authorization screen with request code 3, and onActivityResult retries when that
	 * screen returns 100.
	 */
	private void tecentShare() {
		if (weiboApi.isAuthorized(this)) {
			weiboApi.share(this, shareContent, "json",
					0., 0., 1, 0,
					new ShareResultListener() {
						@Override
						public void onResult(Object obj) {
							ShareResult result = (ShareResult) obj;
							if (result.success) {
								UIUtils.showToast("分享成功！----");
							} else {
								UIUtils.showToast("分享失败！----");
							}
						}
					}, null, 4);
		} else {
			Intent intent1 = new Intent(this, TecentAuthorizeActivity.class);
			startActivityForResult(intent1, 3);
		}
	}

	/**
	 * Back closes layers one at a time: first the smiley panel, then the input bar, then the page.
	 * Checking for repeat count 0 keeps a held key from closing several layers.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (simle_lay.getVisibility() == View.VISIBLE) {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
				return true;
			} else if (rl_bottom.getVisibility() == View.VISIBLE) {
				inputTag = true;
				rl_bottom.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);
				return true;
			} else {
				PageNavigator.back();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * setIntent makes getIntent return the new intent, which both share callbacks then read.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(getIntent(), share.handle);
		Facade4Share.getInstance().getiSinahelper().getWeiboAPI()
				.responseListener(getIntent(), share.response);
	}

	/**
	 * Exceptions from the share callbacks are caught and ignored, so the request-code check below
	 * still runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			api.handleIntent(getIntent(), share.handle);
			Facade4Share.getInstance().getiSinahelper()
					.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
		if (requestCode == 3) {
			if (resultCode == 100) {
				tecentShare();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Refetches the post each time the page returns to the foreground, so likes and comments
	 * changed elsewhere are shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		requestDate();
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	/**
	 * Both copies of the bar map to the same actions. Share, like and comment read bean, so they
	 * depend on a loaded post.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.act_dongtai_back:
			PageNavigator.back();
			break;
		// 底部的互动
		case R.id.ll_share02:
			// 分享
			share.getInstans(bean.dynamicId, bean.content, shareUrl,
					bean.cover, this, api, 1, weiboApi);
			break;
		case R.id.ll_comment:
			comment();
			break;
		case R.id.ll_zan:
			clickLick();
			break;
		case R.id.ll_share:
			// 分享
			share.getInstans(bean.dynamicId, bean.content, shareUrl,
					bean.cover, this, api, 1, weiboApi);
			break;
		case R.id.ll_comment02:
			comment();
			break;
		case R.id.ll_zan02:
			clickLick();
			break;
		case R.id.btn_send:
			sendComment();
			break;
		// In keyboard mode, opens the smiley panel and hides the keyboard; otherwise closes the
		// panel and shows the keyboard on the text box. The send button stays visible in both
		// cases.
		case R.id.btn_camera:// 表情
			if (inputTag) {// 默认
				simle_lay.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.VISIBLE);
				inputTag = false;
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				InputMethodManager inputManager = (InputMethodManager) contentEditText
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(contentEditText, 0);
			}
			break;
		default:
			break;
		}

	}

	public void requestDelDynamic(String id) {
		EBusinessType.DeleteDynamic.createModel(this).putReqParam("id", id)
				.batching().requestData();
	}

	public void requestDynamicZanManage(String id) {
		EBusinessType.DynamicPraiseManage.createModel(this)
				.putReqParam("dynamicid", id).batching().requestData();
	}

	/**
	 * Only an exactly empty string is refused, so text made only of spaces is sent. The comment
	 * goes out with the commentBy chosen by comment() or a reply tap.
	 */
	public void sendComment() {
		commentcontent_s = contentEditText.getText().toString();
		if ("".equals(commentcontent_s)) {
			Toast.makeText(PostDetail.this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			EBusinessType.AddDynamicComment.createModel(this)
					.putReqParam("dynamicid", dynamicId)
					.putReqParam("commentcomtent", commentcontent_s)
					.putReqParam("commentby", commentBy)
					.putReqParam("imgs", imgs).batching().requestData();
		}
	}

	/**
	 * Colours a liker's name with the name colour at alpha 200. Because updateDrawState does not
	 * call super, the default link underline is not applied.
	 */
	class CustomizedClickableSpan extends ClickableSpan {
		private ZanList item;

		public CustomizedClickableSpan(ZanList item) {
			this.item = item;
		}

		@Override
		public void onClick(View widget) {
			PageRouter.getParams(PageDataKey.myPhoto).put(
					"friendId", item.userid);
			PageNavigator.open(PageDataKey.myPhoto);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.post_name_color));
			ds.setAlpha(200);
		}
	}

	public void setComment(String commentid) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window's own token, as no view may hold focus.
		inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// sendComment reads this as the "commentby" parameter.
		commentBy = commentid;
	}

	/**
	 * 根据偏移量切换两组互动栏的显示
	 */
	public void setVisible(float f) {
		if (f < 20.0F && f > 0.0F) {
			flag = true;
			act_dongtai_ll.setVisibility(View.INVISIBLE);
			act_dongtai_ll02.setVisibility(View.GONE);
		}
		if (f > 20.0F || f == 0.0F) {
			flag = false;
			act_dongtai_ll.setVisibility(View.GONE);
			act_dongtai_ll02.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onErrorResult(EBusinessType errorType, String errorCode,
			String errorMsg, Object loadingExtra) {
		super.onErrorResult(errorType, errorCode, errorMsg, loadingExtra);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject response_data, Object loadingExtra) {
		super.onSucceed(businessType, isCache, response_data, loadingExtra);
		if (response_data != null) {
			if (EBusinessType.GetDynamicInfo.equals(businessType)) {
				// The photos and the bean both come from the same "activitylist" object.
				photoArray = response_data.optJSONObject("activitylist")
						.optJSONArray("photos");
				bean = new DynamicBean(
						response_data.optJSONObject("activitylist"));
				setData(bean);
			} else if (EBusinessType.DynamicPraiseManage.equals(businessType)) {
				// The praise reply's content is not read; the handler just flips the local like
				// state.
				handler.sendEmptyMessage(UPDATE_ZAN);
			} else if (EBusinessType.DeleteDynamic.equals(businessType)) {
				// 我的帖子--删除
				int response = response_data.optInt("response");
				String msg = response_data.optString("failmsg");
				// A response of 1 means success. failmsg is shown in both cases, and only success
				// leaves the page.
				if (response == 1) {
					Toast.makeText(PostDetail.this, msg, Toast.LENGTH_SHORT).show();
					PageNavigator.back();
				} else {
					Toast.makeText(PostDetail.this, msg, Toast.LENGTH_SHORT).show();
				}

			} else if (EBusinessType.AddDynamicComment.equals(businessType)) {
				int response = response_data.optInt("response");
				String msg = response_data.optString("failmsg");
				if (response == 1) {
					AndroidUtils.Toast(PostDetail.this, msg);
					inputTag = true;
					rl_bottom.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					simle_lay.setVisibility(View.GONE);
					// The text is read from the box before it is cleared. The following
					// requestDate reload makes setCommentView rebuild the rows.
					iCommentItem.commentContent = contentEditText.getText()
							.toString();
					iCommentItem.commentId = response_data
							.optString("commentid");
					bean.commentlist.add(iCommentItem);
					contentEditText.setText("");
					requestDate();
				} else {
					AndroidUtils.Toast(PostDetail.this, msg);
				}
			} else if (EBusinessType.DeleteDynamicComment
					.equals(businessType)) {
				// 评论--删除
				int response = response_data.optInt("response");
				String msg = response_data.optString("failmsg");
				if (response == 1) {
					// Removes the entry at the index stored by the confirm dialog, then reloads.
					bean.commentlist.remove(commentPostion);
					Toast.makeText(PostDetail.this, msg, Toast.LENGTH_SHORT).show();
					requestDate();
				} else {
					Toast.makeText(PostDetail.this, msg, Toast.LENGTH_SHORT).show();
				}

			} else if (loadingExtra.equals("ShareAddress")) {
				// 请求地址
				Log.i("rsd", response_data.toString());
				JSONArray jsonArray = response_data.optJSONArray("android");
				JSONArray jsonArray2 = response_data.optJSONArray("ios");
				// Builds the share text from a fixed intro, then each Android address and each iOS
				// address, each followed by " , ". A missing array adds nothing.
				StringBuilder sb = new StringBuilder();
				sb.append("学思湖畔，示例大学自己的校友封闭社交平台。");
				sb.append("android版：");
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
					sb.append(jsonArray.optString(i) + " , ");
				}
				sb.append(" [^] [^],");
				sb.append("ios版：");
				for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
					sb.append(jsonArray2.optString(i) + " , ");
				}
				sb.append("[^] [^],赶快下载体验吧！");
				shareContent = sb.toString();
			}
		}
	}

	/**
	 * Flips the like state. Unliking removes the current user's entries through ListUtil, and
	 * liking appends the entry from clickLick. It then redraws the likers and scrolls to the last
	 * row, the footer, so the change is in view.
	 */
	public void updateZan() {
		if (bean.meZan) {
			tv_zan.setText("点赞");
			image_zan.setImageResource(R.drawable.ic_praise);
			tv_zan02.setText("点赞");
			image_zan02.setImageResource(R.drawable.ic_praise);
			bean.meZan = false;
			ListUtil.removeGroupPostLikes(bean.zanlist, LocalBusiness.getUserId());
		} else {
			bean.meZan = true;
			tv_zan.setText("已赞");
			image_zan.setImageResource(R.drawable.ic_zan);
			tv_zan02.setText("已赞");
			image_zan02.setImageResource(R.drawable.ic_zan);
			bean.zanlist.add(iZanlistiTEM);
		}
		setZanAndCommentView(bean);
		setZanList(bean);
		lv_imageDetail.setSelection(lv_imageDetail.getCount() - 1);
	}
}
