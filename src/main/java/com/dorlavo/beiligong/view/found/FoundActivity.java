package com.dorlavo.beiligong.view.found;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.utils.ShareUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.me.TecentAuthorizeActivity;
import com.dorlavo.jcom.interf.IOnFresh;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.WeiboAuthInfo;
import unnamed.DebugLog;
import unnamed.ShareResultListener;
import unnamed.ShareResult;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.WeiboApi;
import unnamed.WeiboApiFactory;

public class FoundActivity extends BaseActivity implements   IOnFresh, ShareCallBack,IWeiboHandler.Response, IWXAPIEventHandler {
	
	
	private static final String TAG = "FoundActivity";
	
	private LayoutInflater inflater;
	private Dialog dialog;
	private View dialogView;
	
	public static ScrollView lay_scrollview;
	
	private TextView nearby_message;
	private TextView youth_message;
	private WeiboApi weiboApi;
	private String shareContent="我看到一个很好的应用，分享给你哦！";
	
	IWXAPI api;
	private BroadcastReceiver receiver;
	
	private ImageView footTagIv;
	
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		int width;
		int height;
		if (bmp.getHeight() > bmp.getWidth()) {
			width = bmp.getWidth();
			height = bmp.getWidth();
		} else {
			width = bmp.getHeight();
			height = bmp.getHeight();
		}

		Bitmap square = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(square);

		while (true) {
			canvas.drawBitmap(bmp, 
					new Rect(0, 0, width, height), 
					new Rect(0, 0, width, height), null);
			if (needRecycle)
				bmp.recycle();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			square.compress(Bitmap.CompressFormat.JPEG, 100,
					output);
			square.recycle();
			byte[] imageData = output.toByteArray();
			try {
				output.close();
				return imageData;
			} catch (Exception e) {
			}

			width = bmp.getHeight();
			height = bmp.getHeight();
		}
	}
	
	private void goSendSms(String msg){
		try{
			
			Intent it = new Intent(Intent.ACTION_VIEW);
			
			it.putExtra("sms_body",msg);
				
			it.setType("vnd.android-dir/mms-sms");
			//返回页面
			it.putExtra("exit_on_sent", true);
			startActivity(it);
			
		}catch(Exception e){
			Toast.makeText(FoundActivity.this, "请使用默认短信分享！", 200).show();
		}
	}
	
	final void initDazhaohuCount() {
		int recordCount = Facade4db.getNewDazhaohuMsgCount();
		if (recordCount > 0) {
			nearby_message.setVisibility(View.VISIBLE);
			if (recordCount > 99) {
				nearby_message.setText("99+");
			} else {
				nearby_message.setText(recordCount + "");
			}
		} else {
			nearby_message.setVisibility(View.GONE);
		}
	
	}
	
	private void initDialog(){
		
		int width;
		  
		dialogView = inflater.inflate(R.layout.share, null);
		dialog = Util.createDialog(this, dialogView);
		dialog.setCancelable(false);				
		width = this.getResources().getDisplayMetrics().widthPixels;		
		dialog.getWindow().getAttributes().width = width;
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		
		dialogView.findViewById(R.id.sina_btn).setOnClickListener(this);
		dialogView.findViewById(R.id.local_gallery_btn).setOnClickListener(this);
		dialogView.findViewById(R.id.weichat_btn).setOnClickListener(this);
		dialogView.findViewById(R.id.weifriend_btn).setOnClickListener(this);
		dialogView.findViewById(R.id.tecent_btn).setVisibility(View.GONE);
		((TextView)dialogView.findViewById(R.id.txt_tecent)).setText("短信");
		dialogView.findViewById(R.id.tecent_btn).setOnClickListener(this);
		dialogView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		dialogView.findViewById(R.id.sms_btn).setOnClickListener(this);
		
	}
	
	private void initReceive(){
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				DebugLog.debug("MessageActivity", "MessageFreshUI");
				initDazhaohuCount();
				Facade4db.getNewDazhaohuMsgCount();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		registerReceiver(receiver, filter);
	}
	
	private void initView(){
		findViewById(R.id.back_bu).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title)).setText("发现");
		findViewById(R.id.jzfp).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.huoDongShow).setOnClickListener(this);
		findViewById(R.id.zhaoxiaoyou).setOnClickListener(this);
		findViewById(R.id.zhaozuzhi).setOnClickListener(this);
		findViewById(R.id.zhaogongzuo).setOnClickListener(this);
		findViewById(R.id.zhaoziyuan).setOnClickListener(this);
		footTagIv = (ImageView) findViewById(R.id.foot_tag);
		inflater = getLayoutInflater();
		initDialog();
	}
	
	private void initWeiChat(){
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	
	private void initWeiboApi(){
		WeiboApiFactory.init();
		WeiboAuthInfo auth=WeiboApiFactory.getAuthInfo(this);
		weiboApi=new WeiboApi(auth);
	}
	
	private void requestLoadUrl() {
		EBusinessType.ShareAddress.createModel(this)
		.putReqParam("_@isShowLoading", false)
		.putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("token", LocalBusiness.getUserToken())
		.requestData("ShareAddress");
		
	}
	
	private void requestZhiqingchunNewMsg() {
		
		EBusinessType.RedPointNotice.createModel(this).batching()
		.putReqParam("_@isShowLoading", false)
		.requestData("RedPointNotice");
	}
	
	//分享信息到微信
	private void shareWeiXin(boolean toSession){
		
		Bitmap bmpBitec = BitmapFactory.decodeResource(getResources(), R.drawable.beiligong);
		Bitmap bmpSmall = Bitmap.createScaledBitmap(bmpBitec, 150, 150, true);
		
		WXWebpageObject webpage = new WXWebpageObject("http://www.baidu,com");
		        
			WXMediaMessage msg = new WXMediaMessage(webpage);
			Log.e(TAG,webpage.webpageUrl);
			msg.description = shareContent;
			bmpBitec.recycle();
			msg.thumbData = bmpToByteArray(bmpSmall, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis())+"text";
			//分享到微信朋友圈
			if (!toSession) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				//分享到微信群
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			req.message = msg;
			api.sendReq(req);
	}
	
	private void tecentShare(){
		if (WeiboApi.isAuthorized(this)) {
			
			weiboApi.share(this, shareContent, "json", 0, 0, 1, 0, new ShareResultListener() {

						@Override
						public void onResult(Object res) {
							ShareResult r = (ShareResult) res;
							if(r.success){
								Toast.makeText(FoundActivity.this, "分享成功！", 200).show();
							}else{
								Toast.makeText(FoundActivity.this, "分享失败！", 200).show();
							}
						}
					}, null, 4);
		} else {
			Intent intent=new Intent(this, TecentAuthorizeActivity.class);
			startActivityForResult(intent, 3);
		}
	}
	
	@Override
	public int OnComplete(ShareType type, MegType meg) {
		Toast.makeText(FoundActivity.this, "分享成功！", 200).show();
		return 0;
	}
	
	@Override
	public int OnError(ShareType type, MegType meg) {
		Toast.makeText(FoundActivity.this, "分享失败！", 200).show();
		return 0;
	}
	
	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
	    	api.handleIntent(getIntent(), this);  
	    	Facade4Share.getInstance().getiSinahelper().onActivityResult(requestCode, resultCode, data);
		}catch(Exception e){};  
		if(requestCode==3&&resultCode==100){
			tecentShare();
		}
	   
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhaoxiaoyou:
			PageNavigator.open(ZhaoXiaoYouActivity.class.getName());
			break;
		case R.id.zhaogongzuo:
			PageNavigator.open(ZhaoGongZuoActivity.class.getName());
			break;
		case R.id.zhaoziyuan:
			PageNavigator.open(ZhaoZiYuanActivity.class.getName());
			break;
		case R.id.zhaozuzhi:
			PageNavigator.open(ZhaoZuZhiActivity.class.getName());
			break;
		case R.id.huoDongShow:
			PageNavigator.open(PageDataKey.huodongActivity);
			break;
		case R.id.jzfp://捐款
			PageNavigator.open(PageDataKey.juankuang);
			break;
		case R.id.share://分享
			dialog.show();
			break;
		case R.id.sina_btn://新浪微博
			ShareUtil.sinaWeiboShare(this, Facade4Share.getInstance(), this, shareContent);
			dialog.dismiss();
			break;
		case R.id.local_gallery_btn:
			PageRouter.getParams(PageDataKey.shareToFriend).put("content", shareContent);
			PageNavigator.open(PageDataKey.shareToFriend);
			dialog.dismiss();
			break;
		case R.id.weifriend_btn:
			ShareUtil.shareWeichat(FoundActivity.this, Facade4Share.getInstance(), true, this, shareContent);
			dialog.dismiss();
			break;
		case R.id.weichat_btn:
			ShareUtil.shareWeichat(FoundActivity.this, Facade4Share.getInstance(), false, this, shareContent);
			dialog.dismiss();
			break;
		case R.id.cancel_btn:
			dialog.dismiss();
			break;
		case R.id.sms_btn://短信
			goSendSms(shareContent+"\n______来自云杉客户端");
			dialog.dismiss();
			break;
		case R.id.group_btn:
			goSendSms(shareContent+"\n______来自云杉客户端");
			break;
		default:
			break;
		}
	}
	
	
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found);
		lay_scrollview = (ScrollView) findViewById(R.id.fount_activity_scroll);
		lay_scrollview.setVisibility(ScrollView.VISIBLE);
		initView();
				
		initWeiboApi();
		requestLoadUrl();
		initWeiChat();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFresh() {
		requestZhiqingchunNewMsg();
		lay_scrollview.setVisibility(ScrollView.VISIBLE);
		if (LocalBusiness.isOpenLocale) {
			footTagIv.setVisibility(View.VISIBLE);
		} else {
			footTagIv.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			PageNavigator.back();
		}
		return false;
	}
	/**
	 * 接收来自微信的消息 
	 */
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);  
        Facade4Share.getInstance().getiSinahelper().getWeiboAPI().responseListener(getIntent(), this);//处理回调
    }
	
	@Override
	public void onReq(BaseReq req) {
		
	}
	
	@Override
	public void onResp(BaseResp resp) {
		
	}
	
	@Override
	public void onResponse(BaseResponse baseResq) {
		switch(baseResq.errCode){
		case WBConstants.ErrorCode.ERR_OK://正确返回
			Util.myToast(FoundActivity.this, "分享成功！");
			
			break;
		case WBConstants.ErrorCode.ERR_CANCEL://uesr取消
			Util.myToast(FoundActivity.this, "分享取消！");
			break;
		case WBConstants.ErrorCode.ERR_FAIL://发生错误
			Util.myToast(FoundActivity.this, ""+baseResq.errMsg+":失败！");
			break;
		}
	}
	
	@Override
    public void onSucceed(EBusinessType eBusinessType, boolean isCache, JSONObject result, Object tag) {
        super.onSucceed(eBusinessType, isCache, result, tag);
        if(result!=null){
        	if(tag.equals("ShareAddress")){
        		Log.i("rsd", result.toString()); 
        		JSONArray json_android=result.optJSONArray("android");;
        		JSONArray json_IOS=result.optJSONArray("ios");;
        		StringBuilder str = new StringBuilder();
        		str.append("i云杉，云杉书院自己的校友封闭社交平台。android版："); 
        		for(int i=0;json_android!=null&&i<json_android.length();i++){  
        			str.append(""+json_android.optString(i)+" , ");
        		}
        		str.append(" [^] [^],ios版：");
        		for(int i=0;json_IOS!=null&&i<json_IOS.length();i++){  
        			str.append(""+json_IOS.optString(i)+" , ");
        		}
        		str.append("[^] [^],赶快下载体验吧！"); 
        		
        		shareContent = str.toString();
        	}else if(tag.equals("RedPointNotice")) {
        		MainActivity.zhiqingchunMsg = result.optInt("dongtaicount");
        		MainActivity.instance.manageMsgNote();
        		if (MainActivity.zhiqingchunMsg > 0) {
        			int i = MainActivity.zhiqingchunMsg;
				}
        	}
        }
    }

}
