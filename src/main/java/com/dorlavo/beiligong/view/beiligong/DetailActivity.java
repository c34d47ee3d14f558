/*
 * Shows one news item in a WebView and lets the user favourite it, comment on it and share it.
 * onCreate reads the passed "data" JSON (newsid, detailurl, issave), asks the server for the
 * favourite state and loads the detail URL with a time parameter added; any link the page tries to
 * open starts a new detail page instead. The favourite toggle relies on the save field, which both
 * the CheckSaving reply and the favourite reply in onSucceed update; after a change the icon
 * flips, and when come is 2 the new state is broadcast. The share dialog sends shareContent, set
 * when the share button is pressed, to Weibo, a friend page, a WeChat chat or timeline, or a
 * contact picker.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.ShareUtil;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.me.TecentAuthorizeActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ShareResultListener;
import unnamed.ShareResult;
import unnamed.WeiboApi;
import unnamed.WeiboAuthInfo;
import unnamed.WeiboApiFactory;

public class DetailActivity extends BaseActivity implements ShareCallBack, IWeiboHandler.Response, IWXAPIEventHandler {
	private View dialogView;
	private Dialog dialog;
	private LayoutInflater inflater;
	private JSONObject data;
	private final static String TAG = "DetailActivity";
	private WebView wv_content;
	private String url;
	private String newsId = null;

	private ImageView iv_shoucang_icon;
	private TextView tv_shoucang_text;
	private LinearLayout ll_pinglun;

	/**
	 * 0 means not yet favourited (the button offers "收藏"), 1 means favourited. The value comes
	 * from the intent data, is forced to 1 for the favourites list, and is then replaced by the
	 * CheckSaving reply.
	 */
	private int save = 1;
	/**
	 * Read from the page parameters; only the value 2 makes a favourite change send the state
	 * broadcast.
	 */
	private int come = -1;

	private WeiboApi weiboApi;

	IWXAPI api;


	/**
	 * Opens the messaging app with the text filled in; if the start throws, only a toast is shown.
	 * Its only caller is the SMS button, which initDialog hides.
	 */
	private void goSendSms(String content) {
		try{
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body",content);
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("exit_on_sent",true);
			startActivity(intent);
		}catch(Exception e){
			Toast.makeText(this, "请使用默认短信分享！", 200).show();
		}
	}
	
	/**
	 * Uses the inflater that initView sets, so it must run after initView. The dialog spans the
	 * full screen width at the bottom and cannot be cancelled, so only the cancel button and the
	 * share actions close it.
	 */
	private void initDialog(){
		dialogView=inflater.inflate(R.layout.popmenu, null);
		dialog=Util.createDialog(this, dialogView);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().width=this.getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialogView.findViewById(R.id.btn_popmenu_sina).setOnClickListener(this);
		dialogView.findViewById(R.id.btn_popmenu_friends).setOnClickListener(this);
		dialogView.findViewById(R.id.btn_popmenu_tecent).setOnClickListener(this);
		dialogView.findViewById(R.id.btn_popmenu_wechart).setOnClickListener(this);
		dialogView.findViewById(R.id.btn_popmenu_sms).setVisibility(View.GONE);
		((TextView)dialogView.findViewById(R.id.tv_popmenu_friend)).setText("转发给朋友");
		dialogView.findViewById(R.id.btn_popmenu_friend).setOnClickListener(this);
		dialogView.findViewById(R.id.btn_popmenu_cancel).setOnClickListener(this);
	}
	
	private void initView() {

		inflater=this.getLayoutInflater();
		findViewById(R.id.ib_header_back).setOnClickListener(this);
		findViewById(R.id.rl_news_detail_shoucang).setOnClickListener(this);
		findViewById(R.id.ll_news_detail_share).setOnClickListener(this);
		findViewById(R.id.ll_news_detail_pinglun).setOnClickListener(this);
		wv_content = (WebView) findViewById(R.id.wv_content);
		iv_shoucang_icon = (ImageView) findViewById(R.id.iv_shoucang_icon);
		tv_shoucang_text = (TextView) findViewById(R.id.tv_shoucang_text);
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// May be null; the steps below check for that before reading fields from it.
		data = selfData.getJSONObject("data"); // 获取intent传入的值;

		// An item opened from the favourites list is already favourited, so save is forced to 1
		// without reading issave.
		if (PageNavigator.getCurrentPage()!=null && PageNavigator.getCurrentPage().equals(PageDataKey.favoriteNewsView)) {
			// 从收藏列表传了数据
			save = 1;
		} else {
			// 从新闻列表传了数据
			if(data!=null){
				save = data.optInt("issave", 1); // 获取intent传入的值;
			}
		}

		come = selfData.getInt("come", -1); // 获取intent传入的值;

		if(data!=null){
			newsId = data.optString("newsid");// 获取intent传入的值;
			url = data.optString("detailurl");// 获取intent传入的值;
		}

		// The reply arrives later; the icon below is drawn from the current save, and onSucceed
		// redraws it when the reply comes.
		getSaveStatus();

		// A save value other than 0 or 1 leaves the icon and text as the layout set them.
		if (save == 0) {
			// 可以收藏
			iv_shoucang_icon.setImageResource(R.drawable.shoucang_icon_drawable);
			tv_shoucang_text.setText("收藏");
		} else if (save == 1) {
			// 取消收藏
			iv_shoucang_icon.setImageResource(R.drawable.yishoucanghong_icon_drawable);
			tv_shoucang_text.setText("取消收藏");
		}

		// Returning true keeps the WebView on the current page. Each link instead opens a new
		// detail page, with the link under data_h and come set to 2.
		wv_content.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				UIUtils.log("loading-->"+url);
				PageParams pageParams = PageRouter.getParams(PageDataKey.newsDetailView);
				pageParams.put("data_h", url);
				pageParams.put("come_i", Integer.valueOf(2));
				PageNavigator.open(PageDataKey.newsDetailView);
				return true;
			}
		});
		// Appends the current time in milliseconds as the parameter i, using & when the URL
		// already has a query and ? otherwise, so each load has a distinct URL. For example,
		// "a/b?id=5" becomes "a/b?id=5&i=<ms>".
		if (url!=null&&url.contains("?")) {
			url = (data.optString("detailurl") + "&i=" + System.currentTimeMillis());
		} else {
			if(data!=null)url = (data.optString("detailurl") + "?i=" + System.currentTimeMillis());
		}
		wv_content.loadUrl(url);
	}

	/**
	 * Creates and registers the WeChat API and passes it the launch intent, with this activity as
	 * the handler. onCreate calls it last, so api is null until then.
	 */
	private void initWeiChat() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory
				.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(this.getIntent(), this);
	}

	private void initWeiboApi(){
		WeiboApiFactory.init();
		WeiboAuthInfo weiboAuthInfo = WeiboApiFactory.getAuthInfo(this);
		weiboApi = new WeiboApi(weiboAuthInfo);
	}

	/**
	 * Gets the WeChat helper with a callback that forwards to this activity's OnComplete and
	 * OnError toasts, and returns whether WeChat sharing is supported.
	 */
	private boolean isWeChatSupport(){
		return Facade4Share.getInstance().getiWeChatHelper(this, new ShareCallBack() {
			@Override
			public int OnComplete(ShareType shareType, MegType megType) {
				DetailActivity.this.OnComplete(shareType, megType);
				return 0;
			}

			@Override
			public int OnError(ShareType shareType, MegType megType) {
				DetailActivity.this.OnError(shareType, megType);
				return 0;
			}
		}).isSupportWx();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Exceptions from either handler are swallowed, so the request-code check below still
		// runs.
		try {
			 api.handleIntent(getIntent(), this);
		Facade4Share.getInstance().getiSinahelper().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}

		// Request 3 is the authorization that tecentShare starts; result 100 retries the share
		// once authorization is done.
		if(requestCode == 3&&resultCode == 100){
			tecentShare();
		}
	}

	/**
	 * Shares shareContent through weiboApi when it is authorized and toasts the result. Otherwise
	 * it opens the authorization page for result 3, and onActivityResult calls this again.
	 */
	private void tecentShare() {
		if(weiboApi.isAuthorized(this)) {
			weiboApi.share(this, shareContent, "json", 0, 0, 1, 0, new ShareResultListener() {
				@Override
				public void onResult(Object result) {
					if(((ShareResult) result).success) {
						Toast.makeText(DetailActivity.this, "分享成功！", 200).show();
					} else {
						Toast.makeText(DetailActivity.this, "分享失败！", 200).show();
					}
				}
			}, null, 4);
		} else {
			Intent intent = new Intent(DetailActivity.this, TecentAuthorizeActivity.class);
			startActivityForResult(intent, 3);
		}
	}


	/**
	 * Asks the server whether the user has favourited newsId. The "CheckSaving" session lets
	 * onSucceed tell this reply apart from the favourite reply.
	 */
	private void getSaveStatus() {
		EBusinessType.CheckSaving.createModel(this)
		.putReqParam("token",LocalBusiness.getUserToken())
		.putReqParam("userid",LocalBusiness.getUserId())
		.putReqParam("newsid",newsId)
		.requestData("CheckSaving");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_header_back:
			PageNavigator.back();
			break;

		case R.id.ll_news_detail_share:
			// Set here, just before the dialog is shown, so every dialog button uses it. The title
			// may already have been replaced by the one from the CheckSaving reply.
			shareContent = data.optString("newstitle") + "\n" + (data.optString("detailurl"));
			dialog.show();
			break;

		case R.id.ll_news_detail_pinglun:
			Intent intent = new Intent(this, PinglunActivity.class);
			intent.putExtra("newsid", newsId);
			intent.putExtra("userid", LocalBusiness.getUserId());
			startActivity(intent);
			break;

		case R.id.rl_news_detail_shoucang:
			// An id that is "0" after trimming is treated as an external link that cannot be
			// favourited.
			if(newsId!=null&&!newsId.trim().equals("0")){
				// 收藏
				save();
			}else{
				Toast.makeText(this, "外部链接无法收藏！", 200).show();
			}
		break;
		case R.id.btn_popmenu_sina:
			ShareUtil.sinaWeiboShare(this, Facade4Share.getInstance(), this, shareContent);
			dialog.dismiss();
			break;
		case R.id.btn_popmenu_friends:
			PageParams pageParams = PageRouter.getParams(PageDataKey.shareToFriend);
			pageParams.put("content", shareContent);
			PageNavigator.open(PageDataKey.shareToFriend);
			
			dialog.dismiss();
			break;

		case R.id.btn_popmenu_tecent:
			// This button shares to a WeChat chat. If the user is not logged in, it logs in first
			// and shares only when the callback reports LOGIN; login errors are ignored.
			if(isWeChatSupport()){
				if(Facade4Share.getInstance().isLogin(this, ShareType.WECHAT, this)) {
					shareWeiXin(true);
				} else {
					Facade4Share.getInstance().login(this, ShareType.WECHAT, new ShareCallBack() {
						@Override
						public int OnComplete(ShareType shareType, MegType megType) {
							if (megType == MegType.LOGIN) {
								shareWeiXin(true);
							}
							return 0;
						}

						@Override
						public int OnError(ShareType shareType, MegType megType) {
							return 0;
						}
					});
				}
			}else {
				Toast.makeText(DetailActivity.this, "请安装最新版本的微信", Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
			break;

		case R.id.btn_popmenu_wechart:
			// Same flow as the chat button, but it shares to the WeChat timeline.
			if(isWeChatSupport()) {
				if(Facade4Share.getInstance().isLogin(this, ShareType.WECHAT, this)) {
					shareWeiXin(false);
				} else {
					Facade4Share.getInstance().login(this, ShareType.WECHAT, new ShareCallBack() {
						@Override
						public int OnComplete(ShareType shareType, MegType megType) {
							if(megType == MegType.LOGIN) {
								shareWeiXin(false);
							}
							return 0;
						}

						@Override
						public int OnError(ShareType shareType, MegType megType) {
							return 0;
						}
					});
				}
			} else {
				Toast.makeText(DetailActivity.this, "请安装最新版本的微信", Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
			break;

		case R.id.btn_popmenu_sms:
			//简易短信分享
			goSendSms(shareContent+"\n______来自示例大学客户端");
			break;

		case R.id.btn_popmenu_friend:
			sendMsgData();
			break;

		case R.id.btn_popmenu_cancel:
			dialog.dismiss();
			break;
		}
	}

	private String shareContent ;

	/**
	 * Builds a webpage message from url, which already carries the time parameter, with the news
	 * title and the launcher icon scaled to 150×150 as the thumbnail. toSession picks chat or
	 * timeline.
	 */
	final void shareWeiXin(boolean toSession) {
		//初始化一个WXWebpageObject，填写url
		WXWebpageObject webpage = new WXWebpageObject(url);
		//用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		Log.e("DetailActivity", webpage.webpageUrl);
		msg.description = "";
		msg.title =data.optString("newstitle");
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		Bitmap bmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
		// The unscaled icon is freed here; the scaled one is freed inside bmpToByteArray because
		// needRecycle is true.
		thumb.recycle();
		msg.thumbData = bmpToByteArray(bmp, true);  //设置缩略图

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Current time in milliseconds followed by "img", so each request gets its own transaction
		// id.
		req.transaction = System.currentTimeMillis() + "img";//transaction字段用户可自定义
		if(!toSession) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline; //朋友圈
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession; //朋友
		}
		req.message = msg;
		api.sendReq(req);
	}

	/**
	 * Crops the bitmap to a square whose side is the shorter edge, taken from the top-left corner.
	 * It redraws the square in RGB_565 and returns it as JPEG bytes at quality 100. For example, a
	 * 200×120 bitmap gives 120×120 from its left 120 columns; the 150×150 thumbnail stays whole.
	 */
	private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		Bitmap result = null;
		int length;
		if(bmp.getHeight() > bmp.getWidth()) {
			length = bmp.getWidth();
		} else {
			length = bmp.getHeight();
		}
		result = Bitmap.createBitmap(length, length, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(result);

		int w = result.getWidth();
		int h = result.getHeight();

		Rect rect = new Rect(0, 0, w, h);
		// The same rectangle is used as source and target, so the pixels are copied without
		// scaling.
		canvas.drawBitmap(bmp, rect, rect, null);
		if (needRecycle) {
			bmp.recycle();
		}

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		result.compress(Bitmap.CompressFormat.JPEG, 100, output);
		result.recycle();
		byte[] imageData = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			length = bmp.getHeight();
		}
		return imageData;
	}


	/**
	 * Sent without a session, so its reply goes to the non-CheckSaving branch of onSucceed, which
	 * flips save.
	 */
	private void save() {
		EBusinessType.FavouriteNews.createModel(this)
		.putReqParam("token",LocalBusiness.getUserToken())
		.putReqParam("userid",LocalBusiness.getUserId())
		.putReqParam("favorcontent",newsId)
		.putReqParam("type",  0)
		.requestData();
	}

	/**
	 * OnComplete and OnError are the share facade's callbacks; they only show a toast and return
	 * 0.
	 */
	public int OnComplete(ShareType arg0, MegType arg1) {
		Toast.makeText(this, "分享成功！", 200).show();
		return 0;
	}

	public int OnError(ShareType arg0, MegType arg1) {
		Toast.makeText(this, "分享失败！", 200).show();
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_detail);
		// Order matters: initView sets the inflater that initDialog uses.
		initView();
		initDialog();
		initWeiboApi();
		// Clears any parameters still stored for the main page.
		PageParams params = PageRouter.getParams(PageDataKey.main);
		if (params != null) {
			params.clear();
		}
		initWeiChat();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent to the WeChat and Weibo handlers below.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
		Facade4Share.getInstance().getiSinahelper().getWeiboAPI().responseListener(getIntent(), this);
	}


	@Override
	public void onSucceed(EBusinessType type, boolean isSucceed, JSONObject root, Object session) {
		super.onSucceed(type, isSucceed, root, session);
		if (root != null) {
			// Stores the favourite state and the server's title in data, so later shares and the
			// contact picker use that title.
			if (session != null && session.equals("CheckSaving")) {
				save = root.optInt("issave");
				//收藏标题
				try{
				data.put("issave", save);
				data.put("newstitle", root.optString("newstitle"));
				}catch (JSONException e) {}
				if (save == 0) {
					// 可以收藏
					iv_shoucang_icon.setImageResource(R.drawable.shoucang_icon_drawable);
					tv_shoucang_text.setText("收藏");
				} else if (save == 1) {
					// 取消收藏
					iv_shoucang_icon.setImageResource(R.drawable.yishoucanghong_icon_drawable);
					tv_shoucang_text.setText("取消收藏");
				}
			} else {
				// Any other reply with response 1 counts as a successful toggle. For example, save
				// 0 shows "收藏成功！", switches to the favourited icon and sets save to 1.
				if (root.optInt("response") == 1) {
					if (save == 0) {
						Toast.makeText(this, "收藏成功！", 200).show();
						iv_shoucang_icon.setImageResource(R.drawable.yishoucanghong_icon_drawable);
						tv_shoucang_text.setText("取消收藏");
						try{data.put("issave", 1);}catch (JSONException e) {}
						save = 1;
					} else if (save == 1) {
						Toast.makeText(this, "已取消收藏！", 200).show();
						iv_shoucang_icon.setImageResource(R.drawable.shoucang_icon_drawable);
						tv_shoucang_text.setText("收藏");
						try{data.put("issave", 0);}catch (JSONException e) {}
						save = 0;
					}
					// Only pages opened with come equal to 2 tell BeiligongActivity's receivers
					// about the new state.
					if(come==2)sendBrocast(save, data.optString("newsid"));
				} 
			}
		}
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	/**
	 * WeChat requests and responses are not acted on; success is reported only through the share
	 * facade callbacks.
	 */
	@Override
	public void onResp(BaseResp arg0) {

	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only OK, cancel and fail get a toast; any other Weibo code is ignored.
		switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
			Util.myToast(this, "分享成功！");
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Util.myToast(this, "分享取消！");
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Util.myToast(this, baseResp.errMsg + ":失败！");
			break;
		}
	}

	/**
	 * Passes the id, the title and the loaded URL, including its time parameter, to the contact
	 * picker page.
	 */
	private void sendMsgData(){
		PageParams pageParams = PageRouter.getParams(PageDataKey.selectContact);
		pageParams.put("newsId_s", data.optString("newsid"));
		pageParams.put("newsTitle_s", data.optString("newstitle"));
		pageParams.put("newsUrl_s", url);
		
		PageNavigator.open(PageDataKey.selectContact);
	}
	
    /**
     * The state is 0 or 1, as set in onSucceed, and the id is the newsid from data.
     */
    private void sendBrocast(int state,String newsId){
        Intent intent=new Intent(BeiligongActivity.STATE_CHANGE_ACTION);
        intent.putExtra("state", state);
        intent.putExtra("id", newsId);
        sendBroadcast(intent);
    }
}
