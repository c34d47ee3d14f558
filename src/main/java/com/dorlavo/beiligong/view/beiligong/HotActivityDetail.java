/*
 * Shows one activity's web page in a WebView and offers follow, edit and share actions for it.
 * onCreate builds the page URL and the share URL from intent extras and loads the page. It then
 * starts two requests: one reads whether the user follows the activity into isFocus, the other
 * caches the activity JSON for WeChat titles. The title-bar button opens a popup whose items
 * toggle follow on the server, open the editor, or show a bottom dialog of share targets: Sina
 * Weibo, a friend page, and WeChat session or timeline. SDK replies come back through onNewIntent
 * and onActivityResult, and Weibo results end as toasts in onResponse.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.ShareUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.group.AddActivityActivity;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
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
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.WeiboApi;
import unnamed.WeiboApiFactory;
import unnamed.ShareResult;
import unnamed.ShareResultListener;
import unnamed.RequestCallback;
import unnamed.RequestParams;

public class HotActivityDetail extends BaseActivity implements OnClickListener,
		ShareCallBack, IWeiboHandler.Response, IWXAPIEventHandler {

	/**
	 * Set from the "Id" extra; it is sent with every request and appended to both URLs.
	 */
	private String activityId = "";
	private String detailUrl = "";
	private String postUrl = "";
	String typetion = "";
	String groupid = "";
	private String userID = "";
	private String atyTiele = "";
	private String atydetail = "";
	String imageUrl = "";
	/**
	 * Prefix of every shared text; the detail URL is appended to it.
	 */
	private String shareContent = "我分享了一个活动，链接:";
	private LayoutInflater inflater;
	private WebView web_detail;
	private Dialog dialog;
	private View dialogView;
	/**
	 * Whether the current user follows this activity; sendStateData sets it, sendFocusData flips
	 * it, and showWindow reads it.
	 */
	boolean isFocus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewpage);
		userID = getIntent().getStringExtra("UserID");
		activityId = getIntent().getStringExtra("Id");
		// For example, a DetailUrl extra "base?id=" with Id "42" gives "base?id=42"; this is the
		// link sent to every share target.
		detailUrl = getIntent().getStringExtra("DetailUrl") + activityId;
		// The page shown in the WebView also carries the logged-in user's id and the activity id
		// as query parameters.
		postUrl = getIntent().getStringExtra("PostUrl") + "&ac_userid="
				+ LocalBusiness.getUserId() + "&acid="+activityId;
		Log.i("test", postUrl);
		inflater = getLayoutInflater();
		// initView loads postUrl, so both URLs must be built before it runs; api is created here
		// before any share click can use it.
		initView();
		sendStateData();
		initDialog();
		initWeiboApi();
		initWeiChat();
		// Sets jsonObject and imageUrl asynchronously; a WeChat share before this returns, or after
		// it failed, goes without a title.
		getEditDetail();
	}

	private void getEditDetail() {
		String url = UrlConst.getPortUrl() + "GetAtivityOne";
		RequestParams params = new RequestParams();
		params.put("activityId", activityId);
		SIKJHttp.getInstance().request(url, params, new RequestCallback() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					// jsonObject is assigned before the "activity" lookup, so a reply without that
					// object still replaces it while imageUrl keeps its old value; the exception
					// is caught.
					jsonObject = new JSONObject(response);
					imageUrl = jsonObject.optJSONObject("activity").optString(
							"Cover");
				} catch (Exception e) {
				}
			}
		});
	}

	private void initDialog() {
		dialogView = inflater.inflate(R.layout.dialog_upload, null);
		dialog = Util.createDialog(this, dialogView);
		dialog.setCancelable(false);
		// Widens the dialog to the full screen width and pins it to the bottom.
		dialog.getWindow().getAttributes().width = getResources()
				.getDisplayMetrics().widthPixels;
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		dialogView.findViewById(R.id.tv_sina).setOnClickListener(this);
		dialogView.findViewById(R.id.tv_friend).setOnClickListener(this);
		dialogView.findViewById(R.id.tv_wechat).setOnClickListener(this);
		dialogView.findViewById(R.id.tv_wechat_timeline).setOnClickListener(
				this);
		// The Tencent entry is hidden; cancel and the four remaining targets all route to onClick.
		dialogView.findViewById(R.id.tv_tencent).setVisibility(View.GONE);
	}

	private void initView() {
		findViewById(R.id.picLeftBtn).setOnClickListener(this);
		final TextView ctitle = (TextView) findViewById(R.id.titleTxt);
		ctitle.setText("活动详情");
		findViewById(R.id.picRightBtn).setOnClickListener(this);
		findViewById(R.id.picRightImageBtn).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.picRightImageBtn)).setImageResource(R.drawable.share_1);
		web_detail = (WebView) findViewById(R.id.webView_webpage);
		web_detail.getSettings().setJavaScriptEnabled(true);
		web_detail.loadUrl(postUrl);
		web_detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links carrying "ac_userid=" reopen this screen for the linked activity. PostUrl
				// and DetailUrl become the text before "ac_userid=", and Id is everything after
				// "acid=" (its 5 characters skipped), so a link ending "&ac_userid=7&acid=42"
				// gives Id "42". This screen then finishes.
				if (url.contains("ac_userid=")) {
						Intent intent = new Intent(HotActivityDetail.this,
								HotActivityDetail.class);
						intent.putExtra("PostUrl", url.substring(0,
								url.indexOf("ac_userid=")));
						intent.putExtra("DetailUrl", url.substring(0,
								url.indexOf("ac_userid=")));
						intent.putExtra("Id", url.substring(url
								.indexOf("acid=") + 5));
						startActivity(intent);
						finish();
				}
				// Returning true stops the WebView from loading any clicked link itself, so links
				// without "ac_userid=" go nowhere.
				return true;
			}
		});
		web_detail
				.setWebChromeClient(new android.webkit.WebChromeClient() {
					public void onProgressChanged(WebView view, int progress) {

					}
				});
	}

	ImageView iv_focus;
	
	/**
	 * Message codes for handler, sent from sendFocusData's callback.
	 */
	private final int FOCUS = 111;
	private final int UNFOCUS = 112;
	
	private void showWindow(View parent) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_activity_detail, null);
		// The popup's items go to onClick; tv_edit keeps the layout's visibility unless the owner
		// check below shows it.
		view.findViewById(R.id.tv_share).setOnClickListener(this);
		view.findViewById(R.id.tv_update).setOnClickListener(this);
		view.findViewById(R.id.tv_edit).setOnClickListener(this);
		iv_focus = (ImageView)view.findViewById(R.id.iv_focus);
		// The icon reflects isFocus as last fetched or toggled.
		if(isFocus){
			iv_focus.setImageResource(R.drawable.focus);
		}else{
			iv_focus.setImageResource(R.drawable.no_focus);
		}
		// Editing is offered only when the activity's owner id matches the logged-in user; a page
		// opened from a link knows no owner.
		if(userID != null && userID.equals(LocalBusiness.getUserId())){
			view.findViewById(R.id.tv_edit).setVisibility(View.VISIBLE);
		}
		// Focusable popup with outside touches enabled, anchored below the tapped title-bar
		// button.
		PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popdown_background));// 设置popWindow的背景
		popupWindow.showAsDropDown(parent);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's onClick runs first for every click.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.picLeftBtn:
			finish();
			break;
		case R.id.picRightBtn:
			showWindow(v);
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
			break;
		case R.id.tv_sina:
			// Sina shares text only, the prefix plus the detail URL; this activity is passed as
			// the callback, so the result reaches OnError or OnComplete.
			ShareUtil.sinaWeiboShare(this, Facade4Share.getInstance(),
					HotActivityDetail.this, shareContent + detailUrl);
			dialog.dismiss();
			break;
		case R.id.tv_friend:
			// Puts the text into PageRouter params under PageDataKey.shareToFriend before opening
			// that page, so the page finds it.
			PageRouter.getParams(PageDataKey.shareToFriend).put("content",
					shareContent + detailUrl);
			PageNavigator.open(PageDataKey.shareToFriend);
			dialog.dismiss();
			break;
		case R.id.tv_wechat:
			// Without a WeChat login through the share facade, logs in first and shares from the
			// login callback, so a failed login shares nothing. The dialog is dismissed right away
			// in every branch.
			if (isWeChatSupport()) {
				if (Facade4Share.getInstance().isLogin(this, ShareType.WECHAT,
						this)) {
					shareWeiXin(true);
				} else {
					Facade4Share.getInstance().login(this, ShareType.WECHAT,
							new ShareCallBack() {
								@Override
								public int OnError(ShareType shareType,
										MegType megType) {
									return 0;
								}

								@Override
								public int OnComplete(ShareType shareType,
										MegType megType) {
									shareWeiXin(true);
									return 0;
								}
							});
				}
			} else {
				Toast.makeText(this, "请安装最新版本的微信", Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
			break;
		case R.id.tv_wechat_timeline:
			// Same flow as the WeChat case above, but it posts to the timeline.
			if (isWeChatSupport()) {
				if (Facade4Share.getInstance().isLogin(this, ShareType.WECHAT,
						this)) {
					shareWeiXin(false);
				} else {
					Facade4Share.getInstance().login(this, ShareType.WECHAT,
							new ShareCallBack() {
								@Override
								public int OnError(ShareType shareType,
										MegType megType) {
									return 0;
								}

								@Override
								public int OnComplete(ShareType shareType,
										MegType megType) {
									shareWeiXin(false);
									return 0;
								}
							});

				}
			} else {
				Toast.makeText(this, "请安装最新版本的微信", Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
			break;
		case R.id.tv_share:
			// Shows the share dialog built in initDialog.
			dialog.show();
			break;
		case R.id.tv_update:
			sendFocusData();
			break;
		case R.id.tv_edit:
			// Opens the editor in edit mode for this activity, marked as coming from a group.
			Intent intent = new Intent(this, AddActivityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isEdit", true);
			bundle.putString("activityId", activityId);
			bundle.putString("isFrom", "fromGroup");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	JSONObject jsonObject;
	/**
	 * Created with the activity on the main thread, it lets network callbacks change iv_focus, the
	 * icon in the most recently opened popup; -1 is ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case FOCUS:
				iv_focus.setImageResource(R.drawable.focus);
				break;
			case UNFOCUS:
				iv_focus.setImageResource(R.drawable.no_focus);
				break;
			case -1:
				break;
			}
		}
	};
	/**
	 * ActionType "3" toggles follow; on response "1" the icon and isFocus flip.
	 */
	private void sendFocusData() {
		String url = UrlConst.getPortUrl() + "UserAction";
		RequestParams params = new RequestParams();
		params.put("activityId", activityId);
		params.put("UserId", LocalBusiness.getUserId());
		params.put("ActionType", "3");
		SIKJHttp.getInstance().request(url, params, new RequestCallback() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject result = new JSONObject(response);
					// Only a "response" of "1" counts. The message is chosen from the old isFocus
					// before it flips: a followed activity sends UNFOCUS and isFocus becomes
					// false.
					if("1".equals(result.optString("response"))){
						if(isFocus){
							handler.sendEmptyMessage(UNFOCUS);
						}else{
							handler.sendEmptyMessage(FOCUS);
						}
						isFocus = !isFocus;
					}
				} catch (JSONException e) {
				}
				Log.i("-----------", response);
			}
		});
	}

	private void sendStateData() {
		String url = UrlConst.getPortUrl() + "GetActionAt";
		RequestParams params = new RequestParams();
		params.put("activityId", activityId);
		params.put("UserId", LocalBusiness.getUserId());
		params.put("actionType", "3");
		SIKJHttp.getInstance().request(url, params, new RequestCallback() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject result = new JSONObject(response);
					// Any IsResult other than "0", a missing one included, reads as followed; a
					// body that is not JSON leaves isFocus unchanged.
					if("0".equals(result.optString("IsResult"))){
						isFocus = false;
					}else{
						isFocus = true;
					}
				} catch (JSONException e) {
				}
				Log.i("-----------", response);
			}
		});
	}

	/**
	 * Support is read from the facade's WeChat helper, whose callback does nothing.
	 */
	private boolean isWeChatSupport() {
		if (Facade4Share.getInstance()
				.getiWeChatHelper(this, new ShareCallBack() {
					@Override
					public int OnError(ShareType shareType, MegType megType) {
						return 0;
					}

					@Override
					public int OnComplete(ShareType shareType, MegType megType) {
						return 0;
					}
				}).isSupportWx()) {
			return true;
		} else {
			return false;
		}
	}

	IWXAPI api;

	private void initWeiChat() {
		// Registers with WeChat under the app id and hands it the launching intent, so a WeChat
		// reply carried by it reaches onReq or onResp.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	private WeiboApi weiboApi;

	private void initWeiboApi() {
		// Built from WeiboApiFactory's auth info; tecentShare uses it.
		weiboApi = new WeiboApi(WeiboApiFactory.getAuthInfo(this));
	}

	// 以网页形式分享到微信：toSession 为 true 时发给好友会话，否则发到朋友圈
	final void shareWeiXin(boolean toSession) {
		WXWebpageObject webpage = new WXWebpageObject(detailUrl);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		WXImageObject img = new WXImageObject();
		img.imageUrl = imageUrl;
		msg.description = "";
		// Title comes from the GetAtivityOne response's "activity" object, empty while there is none.
		JSONObject activity = jsonObject == null ? null : jsonObject.optJSONObject("activity");
		msg.title = activity == null ? "" : activity.optString("Title");

		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo);
		// The thumbnail is the app logo scaled to 150×150. The decoded original is recycled once
		// scaled, and bmpToByteArray recycles the scaled copy.
		Bitmap bmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
		thumb.recycle();
		msg.thumbData = bmpToByteArray(bmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Current milliseconds plus "img" tags the request with a transaction string that differs
		// between sends made in different milliseconds.
		req.transaction = System.currentTimeMillis() + "img";

		if (!toSession) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		req.message = msg;
		api.sendReq(req);

	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp arg0) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Re-dispatches the current intent to WeChat and passes the result to the Sina helper;
			// exceptions are swallowed so the Tencent check below still runs.
			api.handleIntent(getIntent(), this);
			Facade4Share.getInstance().getiSinahelper().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
		// 3 is the request code tecentShare uses for TecentAuthorizeActivity; a result of 100 from
		// it runs the share again.
		if (requestCode == 3 && resultCode == 100) {
			tecentShare();
		}
	}

	private void tecentShare() {
		// Shares the text when already authorized; otherwise it opens the authorize screen, whose
		// result comes back through onActivityResult.
		if (weiboApi.isAuthorized(this)) {
			weiboApi.share(this, shareContent + detailUrl,
					"json", 0, 0, 1, 0, new ShareResultListener() {
						@Override
						public void onResult(Object object) {
							if (((ShareResult) object).success) {
								Toast.makeText(HotActivityDetail.this, "分享成功！",
										200).show();
							} else {
								Toast.makeText(HotActivityDetail.this, "分享失败！",
										200).show();
							}
						}
					}, null, 4);
		} else {
			startActivityForResult(new Intent(this,
					TecentAuthorizeActivity.class), 3);
		}
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, which then goes to the WeChat handler
		// and the Weibo response listener; Weibo results arrive in onResponse.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
		Facade4Share.getInstance().getiSinahelper().getWeiboAPI().responseListener(getIntent(), this);
	}

	// 裁成正方形后压缩为 JPEG 字节数组
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		int width;
		int height;
		// Crops a square with the shorter side, taken from the top-left: a 200×300 bitmap gives
		// the 200×200 top part.
		if (bmp.getHeight() > bmp.getWidth()) {
			width = bmp.getWidth();
			height = bmp.getWidth();
		} else {
			width = bmp.getHeight();
			height = bmp.getHeight();
		}

		// RGB_565 drops alpha. The square is JPEG-encoded at quality 100 and recycled after
		// encoding, and the source is recycled only when needRecycle is true.
		Bitmap square = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(square);

		while (true) {
			canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width,
					height), null);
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

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Error codes other than these three show nothing.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Util.myToast(HotActivityDetail.this, "分享成功！");
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Util.myToast(HotActivityDetail.this, "分享取消！");
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Util.myToast(HotActivityDetail.this, baseResp.errMsg + ":失败！");
			break;
		}
	}

	@Override
	public int OnError(ShareType arg0, MegType arg1) {
		Toast.makeText(this, "分享失败！", 200).show();
		return 0;
	}

	@Override
	public int OnComplete(ShareType arg0, MegType arg1) {
		Toast.makeText(this, "分享成功！", 200).show();
		return 0;
	}
}
