/*
 * Shows one group's home screen and lets the user act on it. The header shows the group's cover,
 * icon, description and member grid, with three pinned rows above it, and the list below switches
 * between posts and activities. A bottom bar with a smiley pager is used for comments, and menu
 * actions handle joining, chat, management, publishing and sharing. onCreate builds the views and
 * then sends independent requests: group detail replies reach onSucceed, which stores data and
 * calls setQunData; post, activity and pinned-row replies arrive in HTTP callbacks. Every request
 * is keyed by groupId, and isMember and isGroupAdmin, set from replies, decide which actions are
 * offered. setQunData does nothing until data is set, so the header fills only after the first
 * GroupDetail reply.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.DensityUtils;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.StringTools;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.ImageLoadFactory;
import com.dorlavo.beiligong.view.cantacts.entity.QunDetailView;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupBroadcast;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupReserver;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.QunDetailHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.QunDetailPoppupWindow;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.ShareHanlder;
import com.dorlavo.beiligong.view.found.youth.SmileAddAction;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;
import com.dorlavo.beiligong.view.huihua.SimleyAdapter;
import com.dorlavo.beiligong.view.me.TecentAuthorizeActivity;
import com.dorlavo.beiligong.view.widget.XListView;
import com.dorlavo.jcom.view.CircleImageView;
import com.dorlavo.share.control.Facade4Share;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.RequestCallback;
import unnamed.RequestParams;
import unnamed.ShareResultListener;
import unnamed.ShareResult;
import unnamed.ToastUtil;
import unnamed.WeiboApi;
import unnamed.WeiboAuthInfo;
import unnamed.WeiboApiFactory;

/**
 * Implements OnScrollListener so the post list's scroll callbacks can restyle the title bar and
 * header through qunDetailHanlder.
 */
public class QunDetailActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	public static boolean refeshTag = true;
	private ImageView iv_title_left;
	private RelativeLayout rlLeft;

	private ImageView iv_title_right;
	private RelativeLayout rlRight;
	Bundle bundle;
	PageParams bean;
	private RelativeLayout rl_title_dt_hd;
	/**
	 * Built in onCreate on dataArray, the same JSONArray that dataArrayHelp wraps;
	 * setMemberListData refills that array through the helper and then calls notifyDataSetChanged
	 * on this adapter.
	 */
	private QunMemberAdapter adapter;// 群成员adapter
	/**
	 * Parsed from the first masterids entry in setQunData and passed to the group manager page.
	 */
	int QunZhuid;
	private RelativeLayout rl_add;
	private ImageButton camera;
	private ImageButton smile;

	/**
	 * Copy of type taken in initData from selfData, before the intent fallback or sendJoinRequest
	 * can change type; the member and manager pages receive this copy.
	 */
	private int mType;
	/**
	 * Rebuilt from masterids on every setQunData; selectSign creates an empty list if detail has
	 * not arrived yet, so the activity adapter never receives null.
	 */
	ArrayList<String> mAnages;

	private GroupBroadcast broadcast;
	private ImageView addPopupWindow;
	private QunDetailPoppupWindow popwindow;
	JSONArray dynamicArray;

	private byte[] imageBytes;
	QunDetailHanlder qunDetailHanlder;
	Button btn_send;

	private Dialog imageDialog;
	private Bitmap bitmap;
	private View imageDialogView;

	private LinearLayout lv_zhiding;

	private RelativeLayout rl_bottom;

	/**
	 * The "atlist" array from the last successful GetAtCoterie reply; null until then, which
	 * selectSign and setActivityData both test for.
	 */
	JSONArray adapterArray;

	private JSONArray adminDataArray;

	private TextView tv_activityCount;

	/**
	 * Set from atCount, then replaced in setActivityData by the length of atlist, and decremented
	 * by updateNavigation(2).
	 */
	int mAtCount;// 活动总数

	private String mAnage;
	private String mId;
	private String pagesize;
	private boolean showLoading;

	/**
	 * Page number for requestData; incremented only in the GetPostList branch of onSucceed and
	 * reset to 1 on errors, cancel and "no more data".
	 */
	int page = 1;
	String mTest = "test";
	private TextView mLine1;
	private TextView mLine2;

	private View mInclude1;
	private TextView mTstyle1;
	private TextView mTContext1;

	private View mInclude2;
	private TextView mTstyle2;
	private TextView mTContext2;

	private View mInclude3;
	private TextView mTstyle3;
	private TextView mTContext3;
	/**
	 * Holders for the three pinned rows, in row order, filled by setTopData when the StickAtDa
	 * reply arrives.
	 */
	List<QunDetailView> topRView;
	private LinearLayout mDongtaidianji;
	private LinearLayout mHuodongdianji;
	private LinearLayout mDongtaidianji2;
	private LinearLayout mHuodongdianji2;
	private JSONArray activityArray;
	String groupHolderid;
	/**
	 * One page indicator dot for each of the five smiley pages; setBottom highlights the one at
	 * the selected index.
	 */
	ImageView[] imag = new ImageView[5];
	private ViewPager myViewPager;
	private ChatPagerAdapter myAdapter;
	private List<View> mListViews;
	/**
	 * Static, so it is replaced each time onCreate runs; code elsewhere can post what 6 or 7 to it
	 * to lower the post or activity count.
	 */
	public static Handler handler;
	private GridView gridView1, gridView2, gridView3, gridView4, gridView5;
	RelativeLayout simle_lay;
	private EditText contentEditText;
	/**
	 * True while the smiley panel is closed; the smile button flips it, and the back key and a
	 * touch on the text field set it back to true.
	 */
	boolean inputTag = true;

	private String dynamicid;

	private com.dorlavo.beiligong.view.widget.GridView gv_list;

	public WeiboApi weiboApi;
	public ShareHanlder share;
	public IWXAPI api;

	private JSONArray dataArray = new JSONArray();
	/**
	 * Wraps dataArray so its contents can be cleared and appended in place without replacing the
	 * array object the member adapter was given.
	 */
	private JsonArrayHelper dataArrayHelp = new JsonArrayHelper(dataArray);

	/**
	 * Group type sent with GroupDetail and JoinGroup; defaults to 2 and is forced to 2 by
	 * sendJoinRequest.
	 */
	public int type = 2;
	String groupId;
	private String groupName;
	private View view_all;
	private String type_q = "0";
	private int source = 0;

	private ImageLoadFactory imageFactory = new ImageLoadFactory();

	private ImageView qun_cover;
	private CircleImageView iv_qun_icon;
	private String groupiconurl;
	private TextView tv_qun_introduce;
	private TextView tv_qun_name;
	private RelativeLayout rl_qun_bg;
	/**
	 * Post rows handed to dynamicAdapter at construction; setDynamicAdapter clears and refills it,
	 * and the GetPostList branch appends to it.
	 */
	ArrayList<DynamicBean> listBean = new ArrayList<DynamicBean>();
	private LinearLayout ll_dynamic;
	private ListView lv_dynamic;
	private TextView tv_dynamicCount;
	private LinearLayout ll_activity;
	/**
	 * Set only from isExist in setQunData or by a successful GetPostList reply; it is never reset
	 * to false, and chat, publishing and management check it first.
	 */
	private boolean isMember = false;
	private boolean isGroupAdmin = false;
	private boolean isDel = false;
	private String description;
	private LinearLayout show_all_activity;
	private ListView lv_activity;
	private Button bt_join;
	/**
	 * Comma-separated field names from the group's "verifyparams"; an empty string means joining
	 * needs no form.
	 */
	private String validateParams;
	/**
	 * Value sent as verifyparams with JoinGroup: either an empty string or the JSON array built in
	 * showValidateDialog.
	 */
	String verifyparams;

	private TextView tv_membercount;
	private TextView tv_issecret;
	private String isSecret;
	private String isExist;
	QunzuHuodongAdapter qunzuHuodongAdapter;
	private TextView tvDondTai;
	private TextView tvDondTai2;
	private TextView tvHuoDong;
	private TextView tvHuoDong2;
	String postUrl;

	private XListView tiezi_listView;
	private LinearLayout show_all_dynamic;
	QunDetailAdapter dynamicAdapter;
	JSONArray dynamiclist;
	JSONArray commentlist;
	/**
	 * The last GroupDetail response; null until the first reply, and setQunData, memberGroup and
	 * setBundle all depend on it.
	 */
	private JSONObject data;
	/**
	 * 0 while the post tab is selected and 1 while the activity tab is selected.
	 */
	private int mSignType = 0;
	private int dynamicCount;
	String allDataString = null;
	String imageUrl = null;
	/**
	 * Comment count for each post row, index-aligned with listBean, filled in the same loop.
	 */
	private ArrayList<Integer> mCommentSize = new ArrayList<Integer>();

	/**
	 * Set by memberGroup when the member page is requested before detail has loaded, so the next
	 * GroupDetail reply opens it.
	 */
	private boolean mFlagMember = false;
	private View topView;

	/**
	 * A first back press closes the smiley panel if it is open, otherwise closes the bottom input
	 * bar, and only when both are hidden navigates back. Repeated back presses and every other key
	 * go to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (simle_lay.getVisibility() == View.VISIBLE) {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
			} else if (rl_bottom.getVisibility() == View.VISIBLE) {
				inputTag = true;
				rl_bottom.setVisibility(View.GONE);
				simle_lay.setVisibility(View.GONE);
			} else {
				PageNavigator.back();

			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}

		return handled;
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	/**
	 * The order matters. The member adapter and topView must exist before initView, which attaches
	 * the adapter and looks up header views inside topView. initView must also run before
	 * initData, which writes tv_qun_name. The setQunData call here finds data still null and
	 * returns; the header is filled when the GroupDetail reply reaches onSucceed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_home_qun);

		adapter = new QunMemberAdapter(this, dataArray, 0);
		broadcast = new GroupBroadcast(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		topView = inflater.inflate(R.layout.layout_group_detail_top, null);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(broadcast, GroupReserver.filter("groupbroadcast"));

		handler = new MyHanlder(QunDetailActivity.this);
		initView();
		initoper();
		initData();
		setQunData();// 设置群信息
		initDialog();
		sendRequset();
		requestDynamicData();
		requestActivityData();
		setZhiding();
		requestData(1);
		initWeiChat();
	}

	/**
	 * Reads the page parameters from selfData. Only an empty groupId triggers the fallback to
	 * intent extras, where type defaults to 2; mType keeps the selfData value either way. A null
	 * groupId makes onResume finish the screen.
	 */
	private void initData() {
		groupId = selfData.getString("groupId");
		groupName = selfData.getString("groupName");
		type = selfData.getInt("type");
		mType = type;
		LogUtils.i("获取群类型----->" + mType);

		source = selfData.getInt("source");

		if ("".equals(groupId)) {
			groupId = getIntent().getStringExtra("groupId");
			type = getIntent().getIntExtra("type", 2);
			LogUtils.i("获取群类型groupId----->" + type);
		}
		tv_qun_name.setText(groupName);
	}

	/**
	 * Builds the photo-source dialog; its three options route to the tv_pick_photos, tv_take_photo
	 * and tv_cancel_upload cases of onClick.
	 */
	private void initDialog() {
		inflater = this.getLayoutInflater();
		imageDialogView = inflater.inflate(R.layout.layout_xiaoxi_uploadimage,
				null);
		imageDialog = Util.createDialog(this, imageDialogView);
		imageDialogView.findViewById(R.id.tv_pick_photos).setOnClickListener(
				this);
		imageDialogView.findViewById(R.id.tv_take_photo).setOnClickListener(
				this);
		imageDialogView.findViewById(R.id.tv_cancel_upload).setOnClickListener(
				this);

	}

	// 初始化表情控件
	private void initSimleView() {
		imag[0] = (ImageView) findViewById(R.id.point1);
		imag[1] = (ImageView) findViewById(R.id.point2);
		imag[2] = (ImageView) findViewById(R.id.point3);
		imag[3] = (ImageView) findViewById(R.id.point4);
		imag[4] = (ImageView) findViewById(R.id.point5);

		View view1 = addView(R.layout.simle_grid1);
		View view2 = addView(R.layout.simle_grid2);
		View view3 = addView(R.layout.simle_grid3);
		View view4 = addView(R.layout.simle_grid4);
		View view5 = addView(R.layout.simle_grid5);
		myViewPager = (ViewPager) findViewById(R.id.simlepager);
		mListViews = new ArrayList<View>();
		myAdapter = new ChatPagerAdapter(mListViews);

		gridView1 = (GridView) view1.findViewById(R.id.gvSmile01);
		SimleyAdapter adapter1 = new SimleyAdapter(this, 1);
		gridView1.setAdapter(adapter1);
		gridView2 = (GridView) view2.findViewById(R.id.gvSmile02);
		SimleyAdapter adapter2 = new SimleyAdapter(this, 2);
		gridView2.setAdapter(adapter2);
		gridView3 = (GridView) view3.findViewById(R.id.gvSmile03);
		SimleyAdapter adapter3 = new SimleyAdapter(this, 3);
		gridView3.setAdapter(adapter3);
		gridView4 = (GridView) view4.findViewById(R.id.gvSmile04);
		SimleyAdapter adapter4 = new SimleyAdapter(this, 4);
		gridView4.setAdapter(adapter4);
		gridView5 = (GridView) view5.findViewById(R.id.gvSmile05);
		SimleyAdapter adapter5 = new SimleyAdapter(this, 5);
		gridView5.setAdapter(adapter5);

		// The five pages are added to the same list the pager adapter was built on, before
		// setAdapter, so the pager sees all five when it is attached.
		mListViews.add(view1);
		mListViews.add(view2);
		mListViews.add(view3);
		mListViews.add(view4);
		mListViews.add(view5);
		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(0);

		ViewPager.OnPageChangeListener listener1 = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.d("k", "onPageScrollStateChanged - " + arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.d("kk", "onPageScrolled - " + arg0);
			}

			@Override
			public void onPageSelected(int arg0) {
				Log.d("kk", "onPageSelected - " + arg0);
				setBottom(imag, arg0);
			}
		};
		myViewPager.setOnPageChangeListener(listener1);

		// Each grid is bound to the text field with its own offset value: 0, 23, 46, 72 and 95 for
		// pages one to five.
		SmileAddAction addAction = new SmileAddAction();
		addAction.addAction(gridView1, contentEditText, 0);
		addAction.addAction(gridView2, contentEditText, 23);
		addAction.addAction(gridView3, contentEditText, 46);
		addAction.addAction(gridView4, contentEditText, 72);
		addAction.addAction(gridView5, contentEditText, 95);
		// Returning false lets the EditText still handle the touch normally while the smiley panel
		// closes.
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
	 * Inflates without a parent, so each page's root layout parameters are not applied until the
	 * pager adds the view.
	 */
	private View addView(int resId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(resId, null);
		return view;
	}

	/**
	 * Header widgets are looked up in topView rather than in the activity because topView becomes
	 * the list header further down.
	 */
	private void initView() {
		qunDetailHanlder = new QunDetailHanlder(this);
		popwindow = new QunDetailPoppupWindow(this);

		rlLeft = (RelativeLayout) findViewById(R.id.rlLeft);
		rlLeft.setOnClickListener(this);
		rlRight = (RelativeLayout) findViewById(R.id.rlRight);
		rlRight.setOnClickListener(this);

		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		rl_title_dt_hd = (RelativeLayout) findViewById(R.id.rl_title_dt_hd);

		rl_qun_bg = (RelativeLayout) topView.findViewById(R.id.rl_qun_bg);
		rl_qun_bg.setOnClickListener(this);
		qun_cover = (ImageView) topView.findViewById(R.id.qun_cover);
		iv_qun_icon = (CircleImageView) topView.findViewById(R.id.iv_qun_icon);
		iv_qun_icon.setOnClickListener(this);
		tv_qun_introduce = (TextView) topView
				.findViewById(R.id.tv_qun_introduce);
		tv_qun_name = (TextView) findViewById(R.id.tv_qun_name);
		gv_list = (com.dorlavo.beiligong.view.widget.GridView) topView
				.findViewById(R.id.gv_list);
		// The member grid is one 61dp cell per member, but dataArray is still empty here, so the
		// width and column count start at 0 until setMemberListData resizes them.
		ViewGroup.LayoutParams params = gv_list.getLayoutParams();
		params.width = DensityUtils.dip2px(QunDetailActivity.this, 61)
				* dataArray.length();
		gv_list.setLayoutParams(params);
		gv_list.setNumColumns(dataArray.length());
		gv_list.setAdapter(adapter);

		tv_membercount = (TextView) topView.findViewById(R.id.tv_membercount);
		tv_issecret = (TextView) topView.findViewById(R.id.tv_issecret);

		ll_dynamic = (LinearLayout) topView.findViewById(R.id.ll_dynamic);
		ll_activity = (LinearLayout) topView.findViewById(R.id.ll_activity);
		lv_activity = (ListView) topView.findViewById(R.id.lv_activity);
		show_all_activity = (LinearLayout) topView
				.findViewById(R.id.show_all_activity);// 显示所有活动
		show_all_activity.setOnClickListener(this);
		bt_join = (Button) findViewById(R.id.bt_join);
		bt_join.setOnClickListener(this);

		tiezi_listView = (XListView) findViewById(R.id.tiezi_listview);
		// The negative 10dp top padding pulls the list, with its header, up under the title area.
		tiezi_listView.setPadding(0, -(DensityUtils.dip2px(
				QunDetailActivity.this, 10)), 0, 0);
		tiezi_listView.addHeaderView(topView);

		// The footer is the "view all" row; selectDynamic and selectSign replace its click
		// listener to match the current tab.
		view_all = inflater.inflate(R.layout.listview_item_more, null);
		tiezi_listView.addFooterView(view_all);

		lv_zhiding = (LinearLayout) findViewById(R.id.lv_zhiding);
		mLine1 = (TextView) findViewById(R.id.line1);

		mLine2 = (TextView) findViewById(R.id.line2);

		// 第一条
		mInclude1 = this.findViewById(R.id.include1);
		mTstyle1 = (TextView) mInclude1.findViewById(R.id.tv_style);
		mTContext1 = (TextView) mInclude1.findViewById(R.id.tv_content);
		RelativeLayout t = (RelativeLayout) mInclude1.findViewById(R.id.rl_all);
		// The rows get ids 0, 1 and 2 so that onCliks can tell which pinned row was tapped.
		t.setId(0);

		// 第二条
		mInclude2 = this.findViewById(R.id.include2);
		mTstyle2 = (TextView) mInclude2.findViewById(R.id.tv_style);
		mTContext2 = (TextView) mInclude2.findViewById(R.id.tv_content);
		t = (RelativeLayout) mInclude2.findViewById(R.id.rl_all);
		t.setId(1);

		// 第三条
		mInclude3 = this.findViewById(R.id.include3);
		mTstyle3 = (TextView) mInclude3.findViewById(R.id.tv_style);
		mTContext3 = (TextView) mInclude3.findViewById(R.id.tv_content);
		t = (RelativeLayout) mInclude3.findViewById(R.id.rl_all);
		t.setId(2);

		topRView = new ArrayList<QunDetailView>();
		QunDetailView qunDetailView1 = new QunDetailView(mInclude1, mTstyle1,
				mTContext1, mLine1);
		QunDetailView qunDetailView2 = new QunDetailView(mInclude2, mTstyle2,
				mTContext2, mLine2);
		QunDetailView qunDetailView3 = new QunDetailView(mInclude3, mTstyle3,
				mTContext3, mLine2);
		topRView.add(qunDetailView1);
		topRView.add(qunDetailView2);
		topRView.add(qunDetailView3);

		// 动态点击
		mDongtaidianji = (LinearLayout) findViewById(R.id.dad_sign_ll);
		mDongtaidianji.setOnClickListener(this);
		// 活动点击
		mHuodongdianji = (LinearLayout) findViewById(R.id.hot_sign_ll);
		mHuodongdianji.setOnClickListener(this);

		mDongtaidianji2 = (LinearLayout) findViewById(R.id.hot_sign_ll);
		mDongtaidianji2.setOnClickListener(this);
		// 活动点击
		mHuodongdianji2 = (LinearLayout) findViewById(R.id.hot_sign_ll);
		mHuodongdianji2.setOnClickListener(this);

		/**
		 * 头视图
		 */
		tvDondTai = (TextView) topView.findViewById(R.id.top_dynamic_num);
		tvHuoDong = (TextView) topView.findViewById(R.id.top_sign_num);

		// Both counters read "0" until the post and activity replies set real counts.
		tvDondTai.setText("0");
		tvHuoDong.setText("0");

		tvHuoDong.setTextColor(Color.rgb(201, 201, 201));
		tvDondTai.setTextColor(Color.rgb(30, 163, 100));
		tvDondTai.setBackgroundResource(R.drawable.bg_menu_title_m);

		TextView dongtai1 = (TextView) findViewById(R.id.top_dynamic);
		dongtai1.setTextColor(Color.rgb(49, 178, 111));
		TextView huodong1 = (TextView) findViewById(R.id.dad);

		huodong1.setTextColor(Color.rgb(49, 178, 111));
		tvDondTai2 = (TextView) findViewById(R.id.dad_num);
		tvHuoDong2 = (TextView) findViewById(R.id.hot_num);
		tvDondTai2.setText("0");
		tvHuoDong2.setText("0");

		tvHuoDong2.setTextColor(Color.rgb(201, 201, 201));
		tvDondTai2.setTextColor(Color.rgb(30, 163, 100));
		tvDondTai2.setBackgroundResource(R.drawable.bg_menu_title_m);

		TextView dondtai2 = (TextView) findViewById(R.id.dad);
		dondtai2.setTextColor(Color.rgb(49, 178, 111));

		// Opens the full post list; "null" is sent as masterlist while no post reply has been
		// parsed yet.
		view_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				bundle.putString("groupId", groupId);
				if (dynamicArray == null) {
					bundle.putString("masterlist", "null");
				} else {
					bundle.putString("masterlist", dynamicArray.toString());
				}
				bundle.putInt("type", 1);
				Intent intent = new Intent(QunDetailActivity.this,
						DongtaiListActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		tiezi_listView.setOnScrollListener(this);
		tiezi_listView.setPullRefreshEnable(true);
		tiezi_listView.setPullLoadEnable(false);
		// Pull-to-refresh reloads the current page through requestData; load-more is disabled just
		// above, and onLoadMore only logs.
		tiezi_listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(int id) {

				UIUtils.log("下拉" + page);
				requestData(page);

			}

			@Override
			public void onLoadMore(int id) {
				UIUtils.log("上拉" + id);

			}
		}, 1);
		// Shares listBean and mCommentSize with this activity, so setDynamicAdapter updates the
		// adapter's data in place.
		dynamicAdapter = new QunDetailAdapter(QunDetailActivity.this, listBean,
				mCommentSize);
		tiezi_listView.setAdapter(dynamicAdapter);

		contentEditText = (EditText) findViewById(R.id.content);
		simle_lay = (RelativeLayout) findViewById(R.id.simle_lay1);
		rl_bottom = (RelativeLayout) findViewById(R.id.bottom);
		btn_send = (Button) findViewById(R.id.btn_send);

		btn_send.setOnClickListener(this);
		camera = (ImageButton) findViewById(R.id.camera);
		smile = (ImageButton) findViewById(R.id.smile);
		camera.setOnClickListener(this);
		// Hands the adapter the bottom bar, text field, camera button and smiley panel so post
		// rows can open the comment input; inputTag is a primitive, so the adapter gets only its
		// current value.
		dynamicAdapter.setView(rl_bottom, inputTag, contentEditText, camera,
				simle_lay);
		initSimleView();
		// The input bar stays hidden until a post row opens it.
		rl_bottom.setVisibility(View.GONE);

		addPopupWindow = (ImageView) findViewById(R.id.iv_title_popupwindow);

		addPopupWindow.setOnClickListener(this);

	}

	/**
	 * 微信分享
	 */
	private void initWeiChat() {
		share = new ShareHanlder();
		api = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
		// 将应用注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 微信分享==== 监听回调
		api.handleIntent(getIntent(), share.handle);

		// 腾讯微博=============
		WeiboApiFactory.init();
		WeiboAuthInfo config = WeiboApiFactory.getAuthInfo(this);
		weiboApi = new WeiboApi(config);

	}

	/**
	 * Sends taps on the header tab labels to onClick, where they switch between posts and
	 * activities.
	 */
	private void initoper() {
		((TextView) findViewById(R.id.top_dynamic)).setOnClickListener(this);
		((TextView) findViewById(R.id.top_sign_dong)).setOnClickListener(this);

		((TextView) findViewById(R.id.dad)).setOnClickListener(this);
		((TextView) findViewById(R.id.hot)).setOnClickListener(this);

	}

	// 获取活动
	private void requestActivityData() {
		RequestParams params = new RequestParams();
		params.put("UserID", "");
		params.put("pageIndex", 1);
		params.put("IsSecret", "");
		params.put("GroupID", groupId);
		params.put("CostType", "");

		String Url = UrlConst.getPortUrl() + "GetAtCoterie";
		SIKJHttp.getInstance().request(Url, params, new RequestCallback() {

			@Override
			public void onFailure(int httpCode, String httpErrorMessage) {
				super.onFailure(httpCode, httpErrorMessage);

				Toast.makeText(QunDetailActivity.this, "网络请求失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject answer = new JSONObject(content);

					JSONArray jsonArray = answer.getJSONArray("atlist");
					String atCount = answer.optString("atCount");
					if (!TextUtils.isEmpty(atCount)) {
						if (StringTools.getCheckNumber(atCount)) {
							mAtCount = Integer.parseInt(answer
									.optString("atCount"));
						}
					}
					adapterArray = jsonArray;
					postUrl = answer.optString("PostUrl");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonArray.getJSONObject(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				setActivityData();

			}

		});

	}

	// 获取动态列表数据

	final void requestData(int page) {
		RequestParams params = new RequestParams();
		params.put("groupid", groupId);
		params.put("type", type_q);
		params.put("page", page);
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		String Url = UrlConst.getPortUrl() + "GetDynamicList";
		SIKJHttp.getInstance().request(Url, params, new RequestCallback() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				setDynamicAdapter(content);
			}

		});

	}

	/**
	 * Sends the same GetDynamicList action through the business model, tagged "GetDynamicList";
	 * that reply only refreshes counts in onSucceed and does not rebuild rows.
	 */
	private void requestDynamicData() {

		EBusinessType.GetDynamicList.createModel(this).batching()
				.putReqParam("groupid", groupId).putReqParam("type", 1)
				.requestData("GetDynamicList");

	}

	private void requestPraiseANDComment() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("activityId", mId);
		requestParams.put("userId", LocalBusiness.getUserId());
		requestParams.put("actionType", "1");

		String Url = UrlConst.getPortUrl() + "GetActionAt";
		SIKJHttp.getInstance().request(Url, requestParams, new RequestCallback() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
			}

			@Override
			public void onFailure(int arg0, String arg1) {
				super.onFailure(arg0, arg1);

			}

		});

	}

	// 切换到动态
	private void selectDynamic() {
		mSignType = 0;
		((TextView) findViewById(R.id.top_sign_dong))
				.setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.top_dynamic))
				.setTextColor(Color.rgb(49, 178, 111));

		((TextView) findViewById(R.id.top_dynamic_num)).setBackgroundResource(
				R.drawable.bg_menu_title_m);

		((TextView) findViewById(R.id.top_dynamic_num)).setTextColor(Color
				.rgb(30, 163, 100));
		((TextView) findViewById(R.id.top_sign_num))
				.setBackgroundResource(R.drawable.bg_menu_title_l);
		((TextView) findViewById(R.id.top_sign_num)).setTextColor(Color.rgb(
				201, 201, 201));

		((TextView) findViewById(R.id.hot)).setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.dad)).setTextColor(Color.rgb(49, 178, 111));
		((TextView) findViewById(R.id.dad_num)).setBackgroundResource(
				R.drawable.bg_menu_title_m);
		((TextView) findViewById(R.id.dad_num)).setTextColor(Color.rgb(30, 163,
				100));
		((TextView) findViewById(R.id.hot_num))
				.setBackgroundResource(R.drawable.bg_menu_title_l);
		((TextView) findViewById(R.id.hot_num)).setTextColor(Color.rgb(201,
				201, 201));

		((TextView) view_all.findViewById(R.id.tv_more_text))
				.setText("查看全部动态");

		qunDetailHanlder.visibleTop();
		// Re-setting the adapter swaps the list back from the activity adapter, and the post rows
		// take their own taps again.
		tiezi_listView.setAdapter(dynamicAdapter);
		tiezi_listView.setOnItemClickListener(null);
		ll_activity.setVisibility(View.GONE);
		lv_activity.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_null))
				.setVisibility(View.GONE);
		view_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				bundle.putString("groupId", groupId);
				if (dynamicArray == null) {
					bundle.putString("masterlist", "null");
				} else {
					bundle.putString("masterlist", dynamicArray.toString());
				}
				bundle.putInt("type", 1);
				Intent intent = new Intent(QunDetailActivity.this,
						DongtaiListActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				Toast.makeText(QunDetailActivity.this, "动态点击",
						Toast.LENGTH_SHORT).show();

			}
		});

		((TextView) findViewById(R.id.tv_sign_all))
				.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_hot_all))
				.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_sign_all1))
				.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_hot_all1))
				.setVisibility(View.GONE);
	}

	// 切换到活动
	final void selectSign() {
		mSignType = 1;
		((TextView) findViewById(R.id.top_dynamic))
				.setTextColor(Color.GRAY);
		((TextView) findViewById(R.id.top_sign_dong))
				.setTextColor(Color.rgb(49, 178, 111));
		((TextView) findViewById(R.id.top_sign_num)).setBackgroundResource(
				R.drawable.bg_menu_title_m);

		((TextView) findViewById(R.id.top_sign_num)).setTextColor(Color.rgb(
				30, 163, 100));
		((TextView) findViewById(R.id.top_dynamic_num)).setBackgroundResource(
				R.drawable.bg_menu_title_l);
		((TextView) findViewById(R.id.top_dynamic_num)).setTextColor(Color.rgb(
				201, 201, 201));

		((TextView) findViewById(R.id.dad)).setTextColor(Color.GRAY);

		((TextView) findViewById(R.id.hot)).setTextColor(Color.rgb(49, 178, 111));
		((TextView) findViewById(R.id.hot_num)).setBackgroundResource(
				R.drawable.bg_menu_title_m);
		((TextView) findViewById(R.id.hot_num)).setTextColor(Color.rgb(30, 163,
				100));
		((TextView) findViewById(R.id.dad_num)).setBackgroundResource(
				R.drawable.bg_menu_title_l);

		((TextView) findViewById(R.id.dad_num)).setTextColor(Color.rgb(201,
				201, 201));

		// 构建适配器
		if (adapterArray != null) {
			if (mAnages == null) {
				mAnages = new ArrayList<String>();

			}
			qunzuHuodongAdapter = new QunzuHuodongAdapter(
					QunDetailActivity.this, adapterArray, new String(
							"主页面活动"), groupId, mAnages);
			// 设置ListView适配器
			qunDetailHanlder.visibleTop();
			tiezi_listView.setAdapter(qunzuHuodongAdapter);
		} else {

			Toast.makeText(QunDetailActivity.this, "网络连接不稳定请重试..",
					Toast.LENGTH_SHORT).show();
		}

		((TextView) view_all.findViewById(R.id.tv_more_text))
				.setText("查看全部活动");

		tiezi_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the row id rather than the position, because position also counts the
				// header rows; with headers, ListView takes the id from the wrapped adapter's
				// getItemId.
				int index = (int) id;// 获取点击的活动条目

				try {
					qunDetailHanlder.goHotActivityDetail(
							((JSONObject) qunzuHuodongAdapter.getItem(index))
									.getJSONObject("AtInfoList").optString(
											"UserID"),
							groupId,
							((JSONObject) qunzuHuodongAdapter.getItem(index))
									.getJSONObject("AtInfoList").optString("Id"),
							postUrl);

				} catch (JSONException e) {

					e.printStackTrace();

				} catch (Exception e) {
					// Any failure other than a missing AtInfoList object rebuilds the tab by
					// calling selectSign again.
					selectSign();
				}

			}
		});

		// Opens the full activity list with the group's type, holder id and admin list; "hehe" is
		// sent as masterlist when no activities have loaded.
		view_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				bundle.putString("groupId", groupId);
				if (adapterArray == null) {
					bundle.putString("masterlist", "hehe");
				} else {
					bundle.putString("masterlist", adapterArray.toString());
				}
				bundle.putInt("mtype", type);
				LogUtils.i("onclick-活动type>>>>" + type);
				bundle.putString("groupHolderid", groupHolderid);
				LogUtils.i("onclick-活动groupholder>>>>" + groupHolderid);
				bundle.putString("flag", "hehe");
				bundle.putInt("", QunZhuid);
				bundle.putStringArrayList("anages", mAnages);
				Intent intent = new Intent(QunDetailActivity.this,
						ActivityListActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		((TextView) findViewById(R.id.tv_hot_all)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_sign_all))
				.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_hot_all1)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_sign_all1))
				.setVisibility(View.GONE);
	}

	/**
	 * Forces type to 2 before sending, which also changes the type used by later GroupDetail
	 * requests. The JoinGroup reply is handled in onSucceed.
	 */
	final void sendJoinRequest() {
		BaseModel model = EBusinessType.JoinGroup.createModel(this).batching()
				.putReqParam("groupid", groupId);
		type = 2;
		model.putReqParam("type", type).putReqParam("verifyparams",
				verifyparams).requestData();
	}

	/**
	 * Sends the GroupDetail request; the reply goes to onSucceed, which stores it in data and
	 * calls setQunData.
	 */
	private void sendRequset() {
		EBusinessType.GroupDetail.createModel(this).batching()
				.putReqParam("groupid", groupId)
				.putReqParam("type", type).requestData();
	}

	/**
	 * Does nothing while the popup's publishType is 1. Otherwise, with a loaded list, both
	 * activity counters show its length and the activity section is shown; with no list the
	 * section is hidden.
	 */
	final void setActivityData() {
		UIUtils.log("1--------------");

		// Skipped while the popup's publishType is 1.
		if (popwindow.publishType != 1) {
			if (adapterArray != null) {
				mAtCount = adapterArray.length();
				ll_activity.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.top_sign_num))
						.setText(String.valueOf(mAtCount + ""));
				((TextView) findViewById(R.id.top_sign_num))
						.setBackgroundResource(R.drawable.bg_menu_title_l);
				View v = LayoutInflater.from(this).inflate(
						R.layout.qun_detl_list_top, null);
				((TextView) v.findViewById(R.id.tv_list_null))
						.setVisibility(View.GONE);

				((TextView) findViewById(R.id.tv_hot_all))
						.setVisibility(View.GONE);
				((TextView) findViewById(R.id.tv_sign_all))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.hot_num))
						.setText(String.valueOf(mAtCount + ""));
				((TextView) findViewById(R.id.hot_num))
						.setBackgroundResource(R.drawable.bg_menu_title_l);
				((TextView) findViewById(R.id.tv_hot_all1))
						.setVisibility(View.GONE);
				((TextView) findViewById(R.id.tv_sign_all1))
						.setVisibility(View.VISIBLE);

			} else {
				ll_activity.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置表情分页圆点的选中状态
	 */
	final void setBottom(ImageView[] imageView, int arg0) {
		Log.e("kk", "选中" + arg0);
		for (int i = 0; i < imageView.length; i++) {
			if (arg0 == i) {
				imageView[i].setImageDrawable(getResources().getDrawable(
						R.drawable.page_now));
			} else {
				imageView[i].setImageDrawable(getResources().getDrawable(
						R.drawable.page_nor));
			}
		}
	}

	/**
	 * Parses a GetDynamicList response. Both lists are cleared before the rebuild, so a failed
	 * status leaves the list empty. Success shows the rebuilt list through dynamicAdapter, which
	 * holds the input views.
	 */
	final void setDynamicAdapter(String data) {
		try { 
			JSONObject answer = new JSONObject(data);

			JSONObject result = answer.getJSONObject("result");
			// error_code must be numeric; Integer.parseInt below throws NumberFormatException
			// otherwise, and the JSONException catch does not handle it.
			String ishavegroup = result.optString("error_code");

			dynamicArray = answer.optJSONArray("dynamiclist");
			String dynamicCountString = answer.optString("dynamicCount");
			// dynamicCount changes only for a non-empty numeric string; otherwise the earlier
			// count stays on screen.
			if (StringTools.getCheckNumber(dynamicCountString)) {
				if (!TextUtils.isEmpty(dynamicCountString)) {
					dynamicCount = Integer.parseInt(answer
							.optString("dynamicCount"));
					UIUtils.log("obj1.optStrin---------996---------------------->"
							+ dynamicCountString);

				}
			}
			UIUtils.log("obj1.optStrin-->" + dynamicCountString);
			// Runs before the status check, so the counters update even when the list request
			// failed.
			setDynamicData();
			listBean.clear();
			mCommentSize.clear();
			if (Integer.parseInt(ishavegroup) == 200) {
				// Every item needs an activitylist object with a commentlist array; a missing one
				// throws, keeping the rows added so far but skipping the adapter reset.
				JSONArray array = answer.getJSONArray("dynamiclist");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					JSONObject datalist = item
							.getJSONObject("activitylist");

					DynamicBean b = new DynamicBean(datalist);

					mCommentSize.add(datalist.getJSONArray("commentlist")
							.length());

					listBean.add(b);
				}
				LogUtils.i("CommentSize >>>>>" + mCommentSize);
				// Setting the adapter again, instead of notifying it, also switches the list back
				// to posts if the activity adapter was attached.
				tiezi_listView.setAdapter(dynamicAdapter);

			} else {
				LogUtils.i("动态列表请求失败>>>>>>" + ishavegroup);
				Toast.makeText(QunDetailActivity.this, "网络连接异常",
						Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Always ends the pull-to-refresh header, whether parsing succeeded or not.
		tiezi_listView.stopRefresh();
	}

	/**
	 * With a post list present, the empty placeholder is hidden and both post counters show
	 * dynamicCount; with none, the placeholder is shown.
	 */
	private void setDynamicData() {
		UIUtils.log("2--------------");
		if (dynamicArray != null) {
			ll_dynamic.setVisibility(View.GONE);
			((TextView) findViewById(R.id.top_dynamic_num))
					.setText(dynamicCount + "");
			((TextView) findViewById(R.id.top_dynamic_num)).setTextColor(Color
					.rgb(30, 163, 100));
			((TextView) findViewById(R.id.top_dynamic_num))
					.setBackgroundResource(R.drawable.bg_menu_title_m);

			((TextView) findViewById(R.id.dad_num))
					.setText(dynamicCount + "");
			((TextView) findViewById(R.id.dad_num))
					.setTextColor(Color.rgb(30, 163, 100));
			((TextView) findViewById(R.id.dad_num))
					.setBackgroundResource(R.drawable.bg_menu_title_m);

			((TextView) findViewById(R.id.top_dynamic))
					.setTextColor(Color.rgb(49, 178, 111));
			((TextView) findViewById(R.id.dad))
					.setTextColor(Color.rgb(49, 178, 111));

			((TextView) findViewById(R.id.tv_hot_all))
					.setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_sign_all))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_hot_all1))
					.setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_sign_all1))
					.setVisibility(View.VISIBLE);

		} else {
			ll_dynamic.setVisibility(View.VISIBLE);
		}
	}

	private void setMemberListData(JSONArray memberArray) {
		if (adapter == null) {
			dataArrayHelp.clear();
			dataArrayHelp.append(memberArray);
			adapter.setGroupId(groupId);
			adapter.setmTyep(type);
			adapter.notifyDataSetChanged();
		} else {

			dataArrayHelp.clear();
			dataArrayHelp.append(memberArray);
			adapter.setGroupId(groupId);
			adapter.notifyDataSetChanged();
			// Members are followed by extra cells: two for admins and one for everyone else. For
			// example, four members viewed by an admin give six columns, 6 × 61dp wide.
			ViewGroup.LayoutParams params = gv_list.getLayoutParams();

			if (isGroupAdmin) {
				params.width = DensityUtils.dip2px(QunDetailActivity.this, 61)
						* (dataArray.length() + 2);
				gv_list.setNumColumns(dataArray.length() + 2);
			} else {
				params.width = DensityUtils.dip2px(QunDetailActivity.this, 61)
						* (dataArray.length() + 1);
				gv_list.setNumColumns(dataArray.length() + 1);
			}

			gv_list.setLayoutParams(params);
			adapter.setIsGroupAdmin(isGroupAdmin);
			adapter.setGroupId(groupId);
			adapter.setIsMember(isMember);
			adapter.setmTyep(type);
			adapter.setGroupHolderid(groupHolderid);
			gv_list.setAdapter(adapter);

		}
	}

	/**
	 * Returns at once while data is null. Otherwise it fills the header, works out admin and
	 * member status, loads the member grid and shows the join or menu controls.
	 */
	private void setQunData() {
		if (data != null) {
			groupiconurl = data.optString("groupiconurl");
			description = data.optString("description");
			imageFactory.loadImageCircle(iv_qun_icon, groupiconurl, 0);
			ImageLoader.getInstance().displayImage(data.optString("cover"),
					qun_cover, MyApplication.qunConver);
			tv_qun_introduce.setText(data.optString("description"));

			adminDataArray = data.optJSONArray("masterids");
			// masterids must be present, and its first entry must be numeric, because it becomes
			// QunZhuid through parseInt.
			groupHolderid = adminDataArray.optString(0);
			QunZhuid = Integer.parseInt(groupHolderid);
			int masterLength = adminDataArray.length();
			String userId = LocalBusiness.getUserId();
			// The user is an admin if their id appears anywhere in masterids; isGroupAdmin is
			// never set back to false.
			for (int i = 0; i < masterLength; i++) {
				String adminId = adminDataArray.optString(i);
				if (adminId.equals(userId)) {
					isGroupAdmin = true;
					break;
				}
			}
			mAnages = new ArrayList<String>();
			try {
				JSONArray anage = data.getJSONArray("masterids");
				for (int i = 0; i < anage.length(); i++) {
					mAnage = anage.optString(i);
					mAnages.add(mAnage);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			isSecret = data.optString("isSecret");
			isExist = data.optString("isExist");

			// Each detail refresh also reloads the activity list.
			requestActivityData();
			JSONArray memberArray = data.optJSONArray("memberlist");

			// Membership depends only on isExist being "1". The loop just repeats that test, so an
			// empty memberlist leaves isMember unchanged even when isExist is "1".
			for (int i = 0; i < memberArray.length(); i++) {
				JSONObject memberObj = memberArray.optJSONObject(i);
				if (isExist.equals("1")) {
					isMember = true;
					break;
				}
			}
			isSecret = data.optString("isSecret");

			// Only "1" and "0" set the privacy label; any other value leaves its earlier text.
			if ("1".equals(isSecret)) {
				tv_issecret.setText("私密");
			} else if ("0".equals(isSecret)) {
				tv_issecret.setText("公开");
			}

			tv_membercount.setText(memberArray.length() + "人");

			setMemberListData(memberArray);
			// Non-members get the join button and add bar while the menu button is hidden; members
			// get the reverse.
			if (!isMember) {
				bt_join.setVisibility(View.VISIBLE);
				((RelativeLayout) findViewById(R.id.rl_add))
						.setVisibility(View.VISIBLE);

				addPopupWindow.setVisibility(View.GONE);
			} else {
				((RelativeLayout) findViewById(R.id.rl_add))
						.setVisibility(View.GONE);
				bt_join.setVisibility(View.INVISIBLE);
				addPopupWindow.setVisibility(View.VISIBLE);

			}
			validateParams = data.optString("verifyparams");
		}
	}

	/**
	 * Loads the pinned rows. The reply is parsed in a Runnable posted to a new Handler, which
	 * binds to the looper of the thread running the callback, so the rows are filled in a later
	 * message on that looper.
	 */
	private void setZhiding() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("groupId", groupId);
		requestParams.put("device", 0);
		String Url = UrlConst.getPortUrl() + "StickAtDa";
		SIKJHttp.getInstance().request(Url, requestParams, new RequestCallback() {

			@Override
			public void onFailure(int httpCode, String httpErrorMessage) {
				Log.i(mTest, "onFailure" + httpCode + "msg:"
						+ httpErrorMessage);

			}

			@Override
			public void onSuccess(String content) {
				final String response = content;
				// 置顶回调
				LogUtils.i("置顶回调>>>>>>>>>" + response);

				new Handler().post(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject answer = new JSONObject(response);
							JSONArray array = answer.getJSONArray("datalist");

							qunDetailHanlder.setTopData(array, topRView);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

			}
		});

	}

	/**
	 * Builds one labelled input row for each field name and, on confirm, sends the answers as the
	 * join request's verifyparams.
	 */
	private void showValidateDialog(String[] validateParams) {
		View dialogView = inflater.inflate(R.layout.dialog_layout_qun_submit,
				null);
		LinearLayout layout = (LinearLayout) dialogView
				.findViewById(R.id.ll_qun_validate);
		layout.removeAllViews();
		final List<Map<String, TextView>> mapList = new ArrayList<Map<String, TextView>>();
		for (int i = 0; i < validateParams.length; i++) {
			Map<String, TextView> map = new HashMap<String, TextView>();
			View view = inflater.inflate(R.layout.item_qun_dailog, null);
			view.setTag(i);
			layout.addView(view);
			TextView tv = (TextView) view
					.findViewById(R.id.tv_group_validate_name);
			map.put("name", tv);
			EditText et = (EditText) view
					.findViewById(R.id.et_group_validate_input);
			map.put("value", et);

			String v = validateParams[i];
			tv.setText(v);
			mapList.add(map);
		}

		new AlertDialog.Builder(this).setTitle("填写入群信息：").setView(dialogView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Produces a JSON array with one name/context object per row, with text
						// escaped by JSONObject.quote. For example, fields "Name,Phone" with
						// answers "Li" and "123" give
						// [{"name":"Name","context":"Li"},{"name":"Phone","context":"123"}].
						StringBuffer queryParams = new StringBuffer();
						queryParams.append("[");
						for (int i = 0; i < mapList.size(); i++) {
							Map<String, TextView> map = mapList.get(i);
							TextView name = map.get("name");
							TextView value = map.get("value");
							queryParams.append("{\"name\":"
									+ JSONObject.quote(name.getText().toString())
									+ ",\"context\":"
									+ JSONObject.quote(value.getText().toString())
									+ "}");
							if (i < mapList.size() - 1) {
								queryParams.append(",");
							}
						}
						queryParams.append("]");
						verifyparams = queryParams.toString();
						sendJoinRequest();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Shares the post adapter's shareContent followed by detailUrl if authorized; otherwise it
	 * opens the authorization screen with request code 3, and onActivityResult retries when that
	 * screen returns 100.
	 */
	private void tecentShare() {

		if (WeiboApi.isAuthorized(this)) {
			weiboApi.share(this,
					dynamicAdapter.shareContent + dynamicAdapter.detailUrl,
					"json", 0.0, 0.0, 1, 0,
					new ShareResultListener() {
						@Override
						public void onResult(Object arg0) {
							ShareResult result = (ShareResult) arg0;
							if (result.success) {
								Toast.makeText(QunDetailActivity.this,
										"分享成功！----", 200).show();
							} else {
								Toast.makeText(QunDetailActivity.this,
										"分享失败！----", 200).show();
							}
						}
					}, null, 4);
		} else {
			startActivityForResult(new Intent(QunDetailActivity.this,
					TecentAuthorizeActivity.class), 3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Exceptions from the share SDK callbacks are dropped so that the request-code check below
		// still runs.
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

	/**
	 * A cancelled business request ends the refresh header and restarts paging at page 1.
	 */
	@Override
	public void onCancel(EBusinessType actionType, Object attachedData) {
		tiezi_listView.stopRefresh();
		page = 1;
	}

	/**
	 * Shared click handler for every view registered with this activity. The title, tab, dialog,
	 * join and send controls are routed by view id.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both photo options open the image editor with the same category value; picking sends
		// type 2 and taking a photo sends type 1.
		case R.id.tv_pick_photos:

			PageParams editBean = PageRouter.getParams(PageDataKey.editImage);
			editBean.put(K.data.editImage.type_i, 2);
			editBean.put(K.data.editImage.catagray_i, 2);
			PageNavigator.open(PageDataKey.editImage);
			imageDialog.dismiss();

			break;

		case R.id.tv_take_photo:

			PageParams b = PageRouter.getParams(PageDataKey.editImage);
			b.put(K.data.editImage.type_i, 1);
			b.put(K.data.editImage.catagray_i, 2);
			PageNavigator.open(PageDataKey.editImage);
			imageDialog.dismiss();
			break;

		case R.id.tv_cancel_upload:
			imageDialog.dismiss();
			break;

		case R.id.btn_send:
			// The comment text and target live in the post adapter, which was given the input
			// views in initView.
			dynamicAdapter.sendComment();
			break;
		case R.id.rlLeft:
			PageNavigator.back();

			break;
		// Only members can open group chat; it receives the group's id, icon, name and type as one
		// JSON object.
		case R.id.rlRight:
			if (isMember) {
				JSONObject jo = new JSONObject();
				try {
					jo.put("groupid", groupId);
					jo.put("groupiconurl", groupiconurl);
					jo.put("groupname", groupName);
					jo.put("type", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bean = PageRouter.getParams(PageDataKey.groupChat);
				bean.put("myGroupItem_jo", jo);
				PageNavigator.open(PageDataKey.groupChat);
			} else {
				ToastUtil.show(QunDetailActivity.this, "你不是群成员，请点击申请加入吧");
			}
			break;

		case R.id.iv_title_popupwindow:

			popwindow.setContentView();
			break;
		// Toggles between the smiley panel with the keyboard hidden and the keyboard with the
		// panel hidden; the send button stays visible in both states.
		case R.id.iv_smile: // 笑脸看情况显示
			if (inputTag) {
				simle_lay.setVisibility(View.VISIBLE);
				btn_send.setVisibility(View.VISIBLE);
				inputTag = false;

				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputTag = true;
				simle_lay.setVisibility(View.GONE);
				btn_send.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) contentEditText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(contentEditText, 0);
			}

			break;
		case R.id.dad:// 动态
			selectDynamic();
			break;
		case R.id.hot:// 签到
			selectSign();
			break;
		case R.id.dad_sign_ll:
			selectDynamic();
			break;
		case R.id.hot_sign_ll:
			selectSign();
			break;
		case R.id.top_sign_ll:// 签到
			selectSign();
			break;
		case R.id.top_sign_dong:
			selectSign();
			break;
		case R.id.top_dynamic_ll:
			selectDynamic();
			break;
		case R.id.top_dynamic:
			selectDynamic();
			break;
		case R.id.include2:
			// Opens the detail of the second pinned item, as stored in the handler's setData list.
			qunDetailHanlder.goDynamicDetail(qunDetailHanlder.setData.get(1)
					.getType());
			break;
		case R.id.bt_join:

			if (isMember) {
				ToastUtil.show(QunDetailActivity.this, "您已是该群成员");
			} else {
				// With no validation fields the join is sent at once with empty verifyparams;
				// otherwise the comma-separated names become the dialog's rows.
				if (!"".equals(validateParams)) {
					showValidateDialog(validateParams.split(","));
				} else {
					verifyparams = "";
					sendJoinRequest();
				}
			}
			break;

		default:
			break;
		}
	}

	// 首页头部点击事件
	public void onCliks(View v) {
		switch (v.getId()) {
		case 0:

			qunDetailHanlder.goDynamicAndSign(0, groupId, postUrl);
			break;
		case 1:

			qunDetailHanlder.goDynamicAndSign(1, groupId, postUrl);
			break;
		case 2:

			qunDetailHanlder.goDynamicAndSign(2, groupId, postUrl);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds only a weak reference to the activity and acts on what 6 and 7 only while that
	 * activity still exists; any other message is ignored.
	 */
	public class MyHanlder extends Handler {
		WeakReference<Activity> mActivity;

		public MyHanlder(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (mActivity.get() != null) {
				switch (msg.what) {

				case 6:
					updateNavigation(1);
					break;
				case 7:
					updateNavigation(2);
					break;
				default:
					break;
				}

			}

		}
	}

	/**
	 * If detail is already loaded, the member page opens now; otherwise the flag makes the next
	 * GroupDetail reply open it.
	 */
	public void memberGroup() {
		if (data != null) {
			setBundle();
		} else {
			mFlagMember = true;
			sendRequset();
		}

	}

	/**
	 * Members only. The manager page receives the admin status, type copy, holder id, admin list
	 * and the full detail JSON, so data must already be loaded.
	 */
	public void memberManger() {
		if (isMember) {

			bean = PageRouter.getParams(PageDataKey.groupManager);
			bean.put("groupId", groupId);
			bean.put("isAdmin", isGroupAdmin);
			if (dynamicArray == null) {
				bean.put("adminArray", "null");
			} else {
				bean.put("adminArray", dynamicArray.toString());
			}
			LogUtils.i("群组管理dynamicarray ? null>>>>>>"
					+ (dynamicArray == null));

			bean.put("type", this.mType);
			bean.put("QunZhuid", QunZhuid);
			bean.put("anages", mAnages);
			bean.put("allData", data.toString());
			LogUtils.i("群组管理groupid >>>>>>" + groupId);
			PageNavigator.open(PageDataKey.groupManager);
		} else {
			ToastUtil.show(QunDetailActivity.this, "你不是群成员，请点击申请加入吧");
		}

	}

	/**
	 * Members only; opens the post editor for this group.
	 */
	public void sendDongTai() { // 发动态

		if (isMember) {
			bean = PageRouter.getParams(PageDataKey.addDongtai);
			bean.put("groupId", groupId);
			PageNavigator.open(PageDataKey.addDongtai);
		} else {
			ToastUtil.show(QunDetailActivity.this, "你不是群成员，请点击申请加入吧");
		}

	}

	/**
	 * Members only; opens the activity editor with the group's name, icon and privacy, marked as
	 * coming from a group.
	 */
	public void sendSing() { // 活动

		if (isMember) {
			bean = PageRouter.getParams(PageDataKey.addAction);
			bean.put("groupId", groupId);
			bean.put("groupName", groupName);
			bean.put("groupiconurl", groupiconurl);
			bean.put("isSecret", isSecret);
			bean.put("isFrom", "fromGroup");
			PageNavigator.open(PageDataKey.addAction);
		} else {
			ToastUtil.show(QunDetailActivity.this, "你不是群成员，请点击申请加入吧");
		}

	}

	/**
	 * A failed business request shows a toast, ends the refresh header and resets paging to 1.
	 */
	@Override
	public void onErrorResult(EBusinessType actionType, String errorCode,
			String errorMessage, Object attachedData) {
		super.onErrorResult(actionType, errorCode, errorMessage, attachedData);
		Toast.makeText(this, "操作失败,请重试", Toast.LENGTH_SHORT).show();
		tiezi_listView.stopRefresh();
		page = 1;
	}

	/**
	 * Dispatches business replies by action type and, for GetDynamicList, by the attached tag
	 * string.
	 */
	@Override
	public void onSucceed(EBusinessType actionType, boolean isSuccess,
			JSONObject response, Object attachedData) {
		super.onSucceed(actionType, isSuccess, response, attachedData);
		LogUtils.i("是否还在回调...Yes");
		if (EBusinessType.GroupDetail == actionType) {

			// When mFlagMember is set, the member page asked for before the detail came opens with
			// it.
			if (mFlagMember) {
				// The flag is cleared and data is assigned before setBundle, which serializes data
				// into the member page's arguments.
				mFlagMember = false;
				data = response;
				setBundle();
			} else {
				data = response;
			}
			setQunData();

		} else if (EBusinessType.GetDynamicList == actionType
				&& "GetPostList".equals(attachedData)) {

			LogUtils.i("整体json数据>>>>>>>" + response.toString());
			dynamiclist = new JSONArray();
			int response1 = response.optInt("response");
			if (response1 == 1) {
				dynamiclist = response.optJSONArray("dynamiclist");

				// page is incremented before the check, so starting from 1 it becomes 2 and the
				// rows are appended; the clear-and-rebuild branch runs only when page was 0.
				page++;
				if (page == 1) {
					listBean.clear();

					for (int i = 0; i < dynamiclist.length(); i++) {
						JSONObject jo = dynamiclist.optJSONObject(i);

						JSONObject inJo = jo.optJSONObject("activitylist");
						DynamicBean b = new DynamicBean(inJo);

						listBean.add(b);
					}

					if (listBean.size() == 0) {
						// An empty rebuilt list hides the list view but keeps its space in the
						// layout.
						tiezi_listView.setVisibility(View.INVISIBLE);
					} else {
						tiezi_listView.setVisibility(View.VISIBLE);
					}

				} else {

					for (int i = 0; i < dynamiclist.length(); i++) {
						JSONObject jo = dynamiclist.optJSONObject(i);
						JSONObject inJo = jo.optJSONObject("activitylist");
						DynamicBean b = new DynamicBean(inJo);

						listBean.add(b);
					}

				}

				dynamicAdapter.setView(rl_bottom, isSuccess, contentEditText,
						camera, simle_lay);
				dynamicAdapter.setIsAdmain(isGroupAdmin);
				// A successful post reply marks the user as a member, and the adapter is told so
				// as well.
				isMember = true;
				dynamicAdapter.setIsMember(true);
				dynamicAdapter.notifyDataSetChanged();
			} else {
				UIUtils.showToast("没有更多数据！");
				page = 1;
			}

			tiezi_listView.stopRefresh();
		} else if (EBusinessType.JoinGroup == actionType) {
			// Both outcomes show the server's failmsg text.
			int response1 = response.optInt("response");
			if (response1 == 1) {

				ToastUtil.showMessage(QunDetailActivity.this,
						response.optString("failmsg") + "");
			} else {
				ToastUtil.showMessage(QunDetailActivity.this,
						response.optString("failmsg") + "");
			}

		} // 获取动态列表
		else if (EBusinessType.GetDynamicList == actionType
				&& "GetDynamicList".equals(attachedData)) {
			// Only refreshes counters and tab labels; dynamicArray is not changed here, so
			// setDynamicData uses the list from the last setDynamicAdapter call.
			setDynamicData();
			( (TextView) findViewById(R.id.tv_sign_all))
					.setVisibility(View.VISIBLE);
			( (TextView) findViewById(R.id.tv_hot_all))
					.setVisibility(View.GONE);
			( (TextView) findViewById(R.id.tv_sign_all1))
					.setVisibility(View.VISIBLE);
			( (TextView) findViewById(R.id.tv_hot_all1))
					.setVisibility(View.GONE);

		} else if (EBusinessType.QueryGroupActivityList == actionType) {
			// setActivityData works from adapterArray, so this reply refreshes the activity labels
			// from the last GetAtCoterie list, not from activityArray.
			activityArray = response.optJSONArray("activityList");
			setActivityData();
			( (TextView) findViewById(R.id.tv_sign_all))
					.setVisibility(View.GONE);
			( (TextView) findViewById(R.id.tv_hot_all))
					.setVisibility(View.VISIBLE);
			( (TextView) findViewById(R.id.tv_sign_all1))
					.setVisibility(View.GONE);
			( (TextView) findViewById(R.id.tv_hot_all1))
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requires data to be non-null; passes mType, the type read at start-up, not the current type.
	 */
	public void setBundle() {
		LogUtils.i("要传的值--type-->" + mType + "---groupId--->" + groupId);

		Bundle bundle = new Bundle();
		bundle.putString("groupId", groupId);
		bundle.putInt("mtype", mType);
		bundle.putString("allData", data.toString());
		openActivity(MemberActivity.class, bundle);
	}

	/**
	 * The parameter shadows the isDel field, which stays unchanged; only the member adapter
	 * receives the flag before both adapters redraw.
	 */
	public void updataAdapter(boolean isDel) {

		adapter.setIsDel(isDel);
		adapter.notifyDataSetChanged();
		dynamicAdapter.notifyDataSetChanged();

	}

	// 刷新请求
	public void updataData() {
		sendRequset();

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// setIntent is needed so the getIntent calls below, and later ones in onActivityResult,
		// see this new intent and not the launching one.
		setIntent(intent);
		api.handleIntent(getIntent(), share.handle);
		Facade4Share
				.getInstance()
				.getiSinahelper()
				.getWeiboAPI()
				.responseListener(getIntent(),
						share.response);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Runs on every scroll event so the handler can show or hide the top view as the header
		// scrolls.
		qunDetailHanlder.setTopVisivle(topView);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All three scroll states restyle the title bar the same way, so any change of state
		// refreshes it.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			qunDetailHanlder
					.setTopBackgroud(topView, iv_title_left, iv_title_right);

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			qunDetailHanlder
					.setTopBackgroud(topView, iv_title_left, iv_title_right);

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			qunDetailHanlder
					.setTopBackgroud(topView, iv_title_left, iv_title_right);

			break;
		}

	}

	/**
	 * Reloads the pinned rows and re-applies the cached detail without a new request. Then it
	 * reloads the tab matching the popup's publishType: 0 for posts at the current page, 1 for
	 * activities; any other value reloads neither.
	 */
	@Override
	protected void onRestart() {

		super.onRestart();

		setZhiding();
		setQunData();
		if (popwindow.publishType == 0) {
			requestData(page);
			selectDynamic();
		} else if (popwindow.publishType == 1) {
			requestActivityData();
			selectSign();
		}
	}

	/**
	 * Lowers the post count (flag 1) or the activity count (flag 2), never below 0, and writes the
	 * result to tvDondTai. For example, dynamicCount 3 shows 2; at 0 it shows "0" and the empty
	 * placeholder.
	 */
	public void updateNavigation(int updataFlag) {
		if (updataFlag == 1) {
			// 头部
			if (dynamicCount > 0) {
				dynamicCount--;
				tvDondTai.setText(dynamicCount + "");
			} else {
				tvDondTai.setText("0");
				ll_dynamic.setVisibility(View.VISIBLE);
			}
		} else if (updataFlag == 2) {
			UIUtils.log("mAtCount--" + mAtCount);
			if (mAtCount > 0) {
				mAtCount--;
				tvDondTai.setText(mAtCount + "");
			} else {
				tvDondTai.setText("0");
				ll_dynamic.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(broadcast);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The requests from onCreate have already been sent with this id by now; an empty or null
		// groupId closes the screen here.
		if ("".equals(groupId) || groupId == null) {
			finish();
		}

	}

}
