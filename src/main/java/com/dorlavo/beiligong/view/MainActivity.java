package com.dorlavo.beiligong.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.receive.AlarmReceiver;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.push.GexinSdkMsgReceiver;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.view.cantacts.CantactsActivity;
import com.dorlavo.beiligong.view.found.youth.YouthSmileyParser;
import com.dorlavo.beiligong.view.huihua.SmileyParser;
import com.dorlavo.jcom.activity.AbsHomeActivity;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.platformtools.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.PushClient;

/**
 * Home screen with five tabs. The share, Weibo and WeChat callbacks required by the implemented
 * interfaces are left empty or return 0.
 */
public class MainActivity extends AbsHomeActivity implements
		ShareCallBack, IWeiboHandler.Response, IWXAPIEventHandler{

	private static final String MASTERSECRET = "YOUR_MASTER_SECRET";
	
	private ImageView iv_beiligong;
	private ImageView iv_communicate;
	private ImageView iv_connection;
	private ImageView iv_find;
	private ImageView iv_me;
	
	private TextView tv_beiligong;
	private TextView tv_communicate;
	private TextView tv_connection;
	private TextView tv_find;
	private TextView tv_me;
	
	private RelativeLayout rl_beiligong;
	private RelativeLayout rl_communicate;
	private RelativeLayout rl_connection;
	private RelativeLayout rl_find;
	private RelativeLayout rl_more;
	
	private ImageView main_note_num1;//消息提示
	private ImageView iv_find_main_msg;//消息提示
	
	private ImageView main_note_num2;
	
	public static DisplayMetrics metric;
	
	private long exitTime = 0;
	
	/**
	 * Static so the network callback can set it. It is added to the local dazhaohu count to decide
	 * the find-tab red dot.
	 */
	public static int zhiqingchunMsg = 0;//智青春热点新动态的数量
	
	//Intent携带的参数
	private Bundle bundle;
	
	private Drawable selectDrawable;
	
	/**
	 * Order must match getMenuId: the tab at index i there opens className[i], so rl_communicate
	 * opens huihua and rl_more opens me.
	 */
	private String[] className = { PageDataKey.huihua,
			PageDataKey.contact, PageDataKey.beiligong,
			PageDataKey.find,PageDataKey.me};
	
	//获取当前页面实例
	public static MainActivity instance;
	private NotificationManager nm;
	
	String clientid;
	
	/**
	 * 退出程序
	 */
	private void ExitApp() {
		// Back must be pressed twice within 2000 ms to exit. Presses at 0 ms and 1500 ms exit;
		// presses at 0 ms and 2500 ms only show the toast twice.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			LogUtil.e("im_","ExitApp退出！关闭长连接");
			// Clears the stored user id and closes every page. Setting isActive to true makes the
			// next onCreate call checkVersion.
			AndroidUtils.saveStringByKey(MyApplication.instance,"USER_ID", "");
			
			PageNavigator.clearPages();
			PageNavigator.finishAll();
			instance = null;
			AndroidUtils.saveBooleanByKey(MainActivity.this, "isActive", true);
		}
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsume = false;

		// Only the first down event of back is handled, so holding the key does not repeat the
		// exit logic. Back is always consumed here; super only receives other keys.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Activity activity = getCurrentActivity();
			/*
			 * 如果回退键指针在二级页面，触发二级页面的回退事件
			 * 一级页面由于会在事件中pageNavigator().back()，可以更新当前页面index、
			 * 所以不写在事件中!
			 */
			if (activity instanceof CantactsActivity) {
				CantactsActivity currentActivity = (CantactsActivity) activity;
				// The contacts page handles back first; true means it dealt with the press itself,
				// so the exit logic is skipped.
				if (currentActivity.onDownBack()) {
					isConsume = true;
				} else {
					ExitApp();
					isConsume = true;
				}
			} else {
				ExitApp();
				isConsume = true;
			}
		} else {
			isConsume = super.dispatchKeyEvent(event);
		}
		return isConsume;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is set, which is why these calls
		// come ahead of super.onCreate.
		PageNavigator.init(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		
		metric = new DisplayMetrics();//这个类里面有窗口的字体，高度宽度什么的
		// metric is static and must be filled before the smiley parsers below receive it.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		//首次登录提示
		if (LocalBusiness.isFirstTime == 1) {
			LocalBusiness.showFirstLoginDialog(MainActivity.this);
		}
		//检查版本
		
		boolean isActive = AndroidUtils.getBooleanByKey(MainActivity.this, "isActive");
		Log.i("isActive", "main:"+isActive);
		if (isActive) {
			LocalBusiness.checkVersion(0);
		}
		
		//添加定时广播
		Intent intent = new Intent(MainActivity.this,AlarmReceiver.class); 
		intent.setAction("com.dorlavo.beiligong.alarmreceiver");
		// The same action, request code 0 and flags 0 give a matching PendingIntent on every
		// onCreate. setRepeating then replaces the earlier alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(MainActivity.this, 0, intent, 0);
        long firstime=SystemClock.elapsedRealtime(); 
        //1000毫秒循环执行定时任务
        AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE); 
        // Fires at once, then every 1000 ms of elapsed time, waking the device if it is asleep.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,firstime,1000, sender);
		//初始化表情解析
		SmileyParser.init(this.getBaseContext(),metric);
		
		//青春表情解析
		YouthSmileyParser.init(this.getBaseContext(),metric);

		//注册广播接受者
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				manageMsgNote();
			}
		};
			
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		// Registered here and unregistered in onDestroy. Each NEW_MESSAGE broadcast recomputes the
		// red dots.
		registerReceiver(receiver, filter);
		
		//获取智青春新消息
		requestZhiqingchunNewMsg();
		
		//启动推送服务
		PushClient.getInstance().startPush(getApplicationContext());
		super.onCreate(savedInstanceState);
	}
	
	private BroadcastReceiver receiver;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Cleared so async callbacks that test instance stop using this destroyed activity.
		instance = null;
	}
	
	//启动推送服务并保存clientid
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			Intent intent = new Intent(MainActivity.this,XGPushService.class);
			startService(intent);
			
			GexinSdkMsgReceiver.clientid=PushClient.getInstance().getClientId(getApplicationContext());
			
			// Returning false lets the Handler's own handleMessage run after this callback as
			// well.
			return false;
		}
	});
	
	/**
	 * 消息红色提示点的显示
	 */
	public void manageMsgNote(){
		/**
		 * 消息提示更新
		 */
		int allMsg = Facade4db.getAllNewMsgCount();
		int newShenqing = Facade4db.getNewShenqingMsgCount();
		// The chat-tab dot shows if either new messages or new shenqing are above zero.
		if (allMsg > 0 || newShenqing > 0) {
			main_note_num1.setVisibility(View.VISIBLE);
		} else {
			main_note_num1.setVisibility(View.GONE);
		}
		int newdazhaohuInt=Facade4db.getNewDazhaohuMsgCount();
		// Find-tab dot: 0 dazhaohu plus 3 dongtai gives 3, so the dot shows; it hides only when
		// both are 0.
		if ((newdazhaohuInt+zhiqingchunMsg)>0) {
			iv_find_main_msg.setVisibility(View.VISIBLE);
		}else {
			iv_find_main_msg.setVisibility(View.GONE);
		}
	}
	
	@Override
	public String getActivityName(int index) {
		// index must be 0 to 4, the length of className.
		return className[index];
	}
	
	@Override
	public ViewGroup getContentContainer() {
		return (ViewGroup) findViewById(R.id.relativeLayout_container);
	}
	
	@Override
	public int getDefaultView() {
		// Index 2 selects rl_beiligong in getMenuId and PageDataKey.beiligong in className.
		return 2;
	}
	
	@Override
	public int[] getMenuId() {
		return new int[] { R.id.rl_communicate,R.id.rl_connection,R.id.rl_beiligong,
						   R.id.rl_find, R.id.rl_more};
	}
	
	/**
	 * 按钮颜色，样式重置
	 */
	private void resetButton(){
		// The first child of each tab layout must be its ImageView, because getChildAt(0) is cast
		// to one.
		rl_communicate.setBackgroundDrawable(null);
		((ImageView) rl_communicate.getChildAt(0)).setImageResource(R.drawable.img_tab_communicate);
		tv_communicate.setTextColor(getResources().getColor(R.color.textColor_disenable));
		
		rl_connection.setBackgroundDrawable(null);
		((ImageView) rl_connection.getChildAt(0)).setImageResource(R.drawable.img_tab_activity);
		tv_connection.setTextColor(getResources().getColor(R.color.textColor_disenable));
		
		rl_beiligong.setBackgroundDrawable(null);
		((ImageView) rl_beiligong.getChildAt(0)).setImageResource(R.drawable.img_tab_bgg_logo);
		tv_beiligong.setTextColor(getResources().getColor(R.color.textColor_disenable));
		
		rl_find.setBackgroundDrawable(null);
		((ImageView) rl_find.getChildAt(0)).setImageResource(R.drawable.img_tab_youthactivity);
		tv_find.setTextColor(getResources().getColor(R.color.textColor_disenable));
			
		rl_more.setBackgroundDrawable(null);
		((ImageView) rl_more.getChildAt(0)).setImageResource(R.drawable.img_tab_more);
		// The rl_more tab's label is tv_me.
		tv_me.setTextColor(getResources().getColor(R.color.textColor_disenable));
	}
	
	private int currentId = -1;
	/**
	 * <p>
	 * Description:按钮更改样式，功能类似RadioButton
	 */
	@Override
	public boolean downClick(int id) {
		// Kept so onResume can clear notification 0 again while the chat tab is shown.
		this.currentId=id;
		resetButton();
		switch (id) {
		case R.id.rl_connection:
			iv_connection.setImageResource(R.drawable.img_tab_activity_choose);
			tv_connection.setTextColor(getResources().getColor(R.color.title_background));
			break;
		case R.id.rl_communicate:
			//初始化消息服务
			if (nm==null) {
				nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			}
			// Opening the chat tab removes the notification with id 0.
			nm.cancel(0);
			iv_communicate.setImageResource(R.drawable.img_tab_communicate_choose_new);
			tv_communicate.setTextColor(getResources().getColor(R.color.title_background));
			break;
		case R.id.rl_beiligong:
			iv_beiligong.setImageResource(R.drawable.img_tab_bgg_logo_choose);
			tv_beiligong.setTextColor(getResources().getColor(R.color.title_background));
			break;
		case R.id.rl_find:
			iv_find.setImageResource(R.drawable.img_tab_youthactivity_choose);
			tv_find.setTextColor(getResources().getColor(R.color.title_background));
			break;
		case R.id.rl_more:
			iv_me.setImageResource(R.drawable.img_tab_more_choose);
			tv_me.setTextColor(getResources().getColor(R.color.title_background));
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void initView() {
		rl_communicate = (RelativeLayout) findViewById(R.id.rl_communicate);
		rl_connection = (RelativeLayout) findViewById(R.id.rl_connection);
		rl_beiligong = (RelativeLayout) findViewById(R.id.rl_beiligong);
		rl_find= (RelativeLayout) findViewById(R.id.rl_find);
		rl_more = (RelativeLayout) findViewById(R.id.rl_more);
		
		selectDrawable = getResources().getDrawable(R.drawable.img_tab_more_choose_press);
		/**
		 * 消息提示
		 */
		main_note_num1 = (ImageView) findViewById(R.id.main_note_num1);
		main_note_num2 = (ImageView) findViewById(R.id.main_note_num2);
		iv_find_main_msg = (ImageView) findViewById(R.id.iv_find_main_msg);
		
		iv_communicate = (ImageView) findViewById(R.id.iv_communicate);
		iv_connection = (ImageView) findViewById(R.id.iv_connection);
		iv_beiligong = (ImageView) findViewById(R.id.iv_beiligong);
		iv_find = (ImageView) findViewById(R.id.iv_find);
		iv_me = (ImageView) findViewById(R.id.iv_me);
		
		tv_communicate = (TextView) findViewById(R.id.tv_communicate);
		tv_connection = (TextView) findViewById(R.id.tv_connection);
		tv_beiligong = (TextView) findViewById(R.id.tv_beiligong);
		tv_find = (TextView) findViewById(R.id.tv_find);
		tv_me = (TextView) findViewById(R.id.tv_me);
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Stored so onResume reads the extras of this new intent rather than those of the first
		// launch.
		setIntent(newIntent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//根据Intent参数跳转页面
		if (getIntent()!=null) {
			bundle = getIntent().getExtras();
			if (bundle != null) {
				toPage();
				
			}
		}
		
		if (currentId==R.id.rl_communicate) {
			//初始化消息服务
			if (nm==null) {
				nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			}
			nm.cancel(0);
		}
		// The client id is read again and push restarted on every resume, not only on create.
		clientid = PushClient.getInstance().getClientId(getApplicationContext());
		LocalBusiness.setClientId(clientid);
		PushClient.getInstance().startPush(getApplicationContext());
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		PushClient.getInstance().startPush(getApplicationContext());
	}
	/**
	 * 跳转到具体页面
	 */
	private void toPage() {
		/**
		 * 根据消息发送来的，不同的消息类型，跳转到不同的页面
		 */
		if (bundle != null) {
			// msgtype 2 opens news, 4 an activity, 5 a banner page. Any other value, including a
			// missing msgtype (read as 0), opens tab 0.
			if (bundle.getInt("msgtype")==2) {//资讯
				String url = bundle.getString("msglink")+LocalBusiness.getUserId();
				// msglink must contain "?id=" with a later "&"; the id is the text between them.
				// For example, "...?id=42&uid=" plus user id 7 gives newsId "42".
				String newsId = url.substring(url.indexOf("?id=")+4,url.indexOf("&",url.indexOf("?id=")));
				//组装JSONObject,跳到
				JSONObject object = new JSONObject();
				
				try {
					object.put("detailurl", url);
					object.put("newsid",newsId);
					PageParams params = PageRouter.getParams(PageDataKey.zixunDetail);
					params.put("data", object);
					params.put("come", 3);
					// The intent is cleared so the same extras do not navigate again on the next
					// onResume.
					setIntent(null);
					PageNavigator.open(PageDataKey.zixunDetail);
				} catch (JSONException e) {
				}
			}else if (bundle.getInt("msgtype")==4) {//4--活动跳转
				//拼接url
				String url = bundle.getString("msglink")+LocalBusiness.getUserId();
				//截取"newsid"
				String newsId = url.substring(url.indexOf("?id=")+4,url.indexOf("&",url.indexOf("?id=")));
				//添加参数	
				PageParams params = PageRouter.getParams(PageDataKey.huodongDetailActivity);
				params.put("huodongId", newsId);
				setIntent(null);
				PageNavigator.open(PageDataKey.huodongDetailActivity);
			}else if (bundle.getInt("msgtype")==5) {//5--banner
				String url = bundle.getString("msglink")+LocalBusiness.getUserId();
				//添加参数	
				PageParams params = PageRouter.getParams(PageDataKey.adsDetail);
				params.put("contenturl", url);
				setIntent(null);
				PageNavigator.open(PageDataKey.adsDetail);
			}else{
				super.toPage(0);
				setIntent(null);
			}
		}
	}

	@Override
	public int setContentView() {
		return R.layout.home;
	}
	
	//分享回调
	@Override
	public int OnComplete(ShareType type, MegType msgType) {
		return 0;
	}

	@Override
	public int OnError(ShareType type, MegType msgType) {
		return 0;
	}

	@Override
	public void onResponse(BaseResponse response) {
		
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		
	}
	
	private void requestZhiqingchunNewMsg() {
		// Asks the server for the dongtai count without a loading indicator and refreshes the red
		// dots when it arrives.
		EBusinessType.RedPointNotice.createModel(new IBusinessHandle() {
			@Override
			public void onSucceed(EBusinessType business_type, boolean isCache, JSONObject jsonObject, Object handleType) {
				// optInt gives 0 when dongtaicount is absent.
				zhiqingchunMsg = jsonObject.optInt("dongtaicount");
				
				// The response can arrive after onDestroy has set instance to null.
				if (instance != null) {
					instance.manageMsgNote();
				}
			}
			
			@Override
			public void onErrorResult(EBusinessType business_type, String requestCode, String error_message, Object handleType) {
				
			}
			
			@Override
			public void onCancel(EBusinessType business_type, Object handleType) {
				
			}
			
			@Override
			public Context getContext() {
				// May return null once the activity has been destroyed.
				return instance;
			}
		}).batching().putReqParam("_@isShowLoading", false).requestData("RedPointNotice");
	}

}
