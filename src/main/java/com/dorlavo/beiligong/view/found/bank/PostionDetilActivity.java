/*
 * Shows the detail of one position in two web views, one for the position page and one for the
 * company page, which the user switches between with two tabs; a button row sends an apply
 * request, sends a collect request and forwards to contacts, and a bottom dialog offers several
 * share channels. onCreate reads the routed JSON, picks an id from it and requests the detail. The
 * response comes back in onSucceed, which stores detilJo and both URLs, loads the first page and
 * labels the buttons. Share paths are an SMS intent, Sina Weibo through ShareUtil, an in-app
 * friend page, WeChat session or timeline through the IWXAPI, and a WeiboApi post that first
 * authorizes through TecentAuthorizeActivity. SDK results return through onResponse, onNewIntent,
 * onActivityResult and the ShareCallBack methods.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.ShareUtil;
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

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ShareResult;
import unnamed.ShareResultListener;
import unnamed.WeiboApi;
import unnamed.WeiboAuthInfo;
import unnamed.WeiboApiFactory;

public class PostionDetilActivity extends BaseActivity implements
		ShareCallBack, IWeiboHandler.Response, IWXAPIEventHandler {
	private WebView detail_web_postion;
	private WebView detail_web_comp;
	private JSONObject detilJo;
	private ImageView iv_title_right;
	private TextView tx_lay_1;
	private TextView tx_lay_2;
	private TextView tv_title;
	private String detail_weburl;
	private String web_compUrl;
	private Button btn_shenqing;
	private Button btn_zhuangfa;
	private Button btn_shoucang;
	private Dialog dialog;
	private View dialogView;
	private LayoutInflater inflater;
	private String shareContent;
	/**
	 * Passed to both createWXAPI and registerApp in initWeiChat, so the two calls always use the
	 * same id.
	 */
	String appid = "YOUR_WECHAT_APP_ID";
	/**
	 * Created in initWeiChat at the end of onCreate; onNewIntent, onActivityResult and shareWeiXin
	 * all dereference it.
	 */
	IWXAPI api;
	private WeiboApi weiboApi;
	/**
	 * Stays -1 until the detail response sets it from isfavor; after that the FavouriteNews
	 * response flips it between 0 and 1 and picks the button label from it.
	 */
	private int isfaver = -1;
	/**
	 * Set only from the detail response and used only to choose the apply button label.
	 */
	private int isShenqing = -1;

	/**
	 * Weibo SDK callback, reached through responseListener in onNewIntent; a code other than OK,
	 * cancel or fail shows nothing because the switch has no default.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Util.myToast(PostionDetilActivity.this, "分享成功！");
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Util.myToast(PostionDetilActivity.this, "分享取消！");
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Util.myToast(PostionDetilActivity.this, baseResp.errMsg + ":失败！");
			break;
		}
	}

	/**
	 * Any value other than 1 selects the company tab; tv_tab2 passes 0. Each switch calls
	 * loadWebView again, so the page is reloaded (cache first) and a new WebViewClient is
	 * installed every time.
	 */
	private void changTab(int i) {
		if (i == 1) {
			tx_lay_1.setTextColor(getResources().getColor(R.color.white));
			tx_lay_2.setTextColor(getResources()
					.getColor(R.color.app_title_bg));
			detail_web_postion.setVisibility(View.VISIBLE);
			detail_web_comp.setVisibility(View.GONE);
			loadWebView(detail_web_postion, detail_weburl);
		} else {
			tx_lay_1.setTextColor(getResources()
					.getColor(R.color.app_title_bg));
			tx_lay_2.setTextColor(getResources().getColor(R.color.white));
			detail_web_postion.setVisibility(View.GONE);
			detail_web_comp.setVisibility(View.VISIBLE);
			loadWebView(detail_web_comp, web_compUrl);
		}
	}

	/**
	 * Reads the params that the caller stored under the PostionDetilActivity key before navigating
	 * here; the id and title it stores in newID and psotion are later used by the apply, collect
	 * and forward buttons.
	 */
	private void getData() {
		PageParams params = PageRouter
				.getParams(PageDataKey.PostionDetilActivity);
		// 获得第点击职位的json
		getData = params.getJSONObject("postionlist_jo");
		// 名字
		companyname = getData.optString("companyname");
		System.out.println("getData" + getData.toString());
		// 判定是否是收藏跳转过来的
		if (params.getInt("shoucang") == 1) {
			// 收藏时是新闻id
			newID = getData.optString("newsid");
			companyname = getData.optString("companyname");
			psotion = getData.optString("newstitle");

			// 请求数据
			requestData(getData.optString("newsid"));
		} else {
			// 进行数据请求
			newID = getData.optString("positionid");
			companyname = getData.optString("companyname");
			psotion = getData.optString("positionname");

			requestData(getData.optString("positionid"));
		}
	}

	/**
	 * Opens the SMS composer with the text prefilled. If startActivity throws, for example because
	 * no app handles the intent, the exception is caught and a toast is shown instead of crashing.
	 */
	private void goSendSms(String content) {
		try {
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.putExtra("sms_body", content);
			it.setType("vnd.android-dir/mms-sms");
			it.putExtra("exit_on_sent", true);
			startActivity(it);
		} catch (Exception e) {
			Toast.makeText(this, "请使用默认短信分享！", 200).show();
		}
	}

	/**
	 * The dialog cannot be cancelled by the back key or an outside touch, so only the cancel
	 * button or a channel case in onClick closes it. Every button routes to this activity's
	 * onClick.
	 */
	private void initDialog() {
		dialogView = inflater.inflate(R.layout.activity_feedback, null);
		dialog = Util.createDialog(this, dialogView);
		dialog.setCancelable(false);
		LayoutParams attributes = dialog.getWindow().getAttributes();
		// Stretches the dialog to the full screen width so that, with bottom gravity, it sits as a
		// sheet along the bottom edge.
		attributes.width = getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialogView.findViewById(R.id.btn_dialog_bottombuttonleft)
				.setOnClickListener(this);
		dialogView.findViewById(R.id.btn_dialog_bottombuttonmidle)
				.setOnClickListener(this);
		dialogView.findViewById(R.id.btn_dialog_bottombuttonmidle2)
				.setOnClickListener(this);
		dialogView.findViewById(R.id.btn_dialog_bottombuttonright)
				.setOnClickListener(this);
		dialogView.findViewById(R.id.btn_dialog_shotmsg).setVisibility(
				View.VISIBLE);
		// btn_dialog_deleard is hidden, so the user cannot reach its onClick case from this
		// dialog.
		dialogView.findViewById(R.id.btn_dialog_deleard).setVisibility(
				View.INVISIBLE);
		dialogView.findViewById(R.id.btn_dialog_shotmsg).setOnClickListener(
				this);
		dialogView.findViewById(R.id.btn_dialog_bottomcancle).setOnClickListener(
				this);

	}

	/**
	 * Every clickable view is routed to onClick. The position web view starts visible because
	 * onSucceed loads the first URL into it.
	 */
	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("详情");
		tx_lay_1 = (TextView) findViewById(R.id.tv_tab1);
		tx_lay_2 = (TextView) findViewById(R.id.tv_tab2);
		iv_title_right = (ImageView) findViewById(R.id.title_button);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setImageResource(R.drawable.fenxiang);
		iv_title_right.setOnClickListener(this);
		iv_title_right.setPadding(5, 5, 5, 5);
		tx_lay_1.setOnClickListener(this);
		tx_lay_2.setOnClickListener(this);
		detail_web_postion = (WebView) findViewById(R.id.detail_web_postion);
		detail_web_comp = (WebView) findViewById(R.id.detail_web_comp);
		detail_web_postion.setVisibility(View.VISIBLE);
		detail_web_comp.setVisibility(View.GONE);

		btn_shenqing = ((Button) findViewById(R.id.postionDetil_shenqing));
		btn_zhuangfa = ((Button) findViewById(R.id.postionDetil_zhuanfa));
		btn_shoucang = ((Button) findViewById(R.id.postionDetil_shoucang));
		btn_shenqing.setOnClickListener(this);
		btn_zhuangfa.setOnClickListener(this);
		btn_shoucang.setOnClickListener(this);

	}

	/**
	 * handleIntent is given the launch intent so a WeChat response that started this activity goes
	 * to onReq/onResp.
	 */
	private void initWeiChat() {
		api = WXAPIFactory.createWXAPI(this, appid, true);
		api.registerApp(appid);
		api.handleIntent(getIntent(), this);
	}

	/**
	 * WeiboApiFactory.init runs before getAuthInfo reads the auth info for this context.
	 */
	private void initWeiboApi() {
		WeiboApiFactory.init();
		// 获取当前应用对应的 WeiboAuthInfo 对象
		WeiboAuthInfo config = WeiboApiFactory.getAuthInfo(this);
		weiboApi = new WeiboApi(config);
	}

	/**
	 * A no-op callback is passed only to obtain the helper; the result is just its isSupportWx
	 * answer.
	 */
	private boolean isWeChatSupport() {
		return Facade4Share.getInstance()
				.getiWeChatHelper(this, new ShareCallBack() {

					@Override
					public int OnError(ShareType shareType,
							MegType megType) {
						return 0;
					}

					@Override
					public int OnComplete(ShareType shareType,
							MegType megType) {
						return 0;
					}
				}).isSupportWx();
	}

	/**
	 * Settings are applied on every call. JavaScript is on and the cache is tried before the
	 * network.
	 */
	private void loadWebView(WebView webView, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setBuiltInZoomControls(true);
		try {
			// Build.VERSION.SDK is a string, so it is parsed. If parsing throws, the catch leaves
			// the on-screen zoom buttons visible.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
				webView.getSettings().setDisplayZoomControls(false);
			}
		} catch (Exception e) {
		}
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("dev", "url-----" + url);
				// Only a person's link (webdata://<id>;) opens a profile; other links load here.
				if (!url.startsWith("webdata://")) {
					return false;
				}
				String id = url.replace("webdata://", "").replace(";", "");
				Log.e("dev", "id-----" + id);
				// The profile page reads its inputs from the router, so the current user id and
				// the clicked id are put under peopleInfo before it is opened.
				PageParams params = PageRouter
						.getParams(PageDataKey.peopleInfo);
				params.put("userid", LocalBusiness.getUserId());
				params.put("srcPeopleFriendId", id);
				PageNavigator.open(PageDataKey.peopleInfo);
				// Returning true stops the web view from loading the webdata link itself.
				return true;
			}
		});
	}

	private void setWebAction() {

	}

	/**
	 * Asks for confirmation first. "Yes" sends the apply request for newID, and its result is
	 * handled in the shenqingzhiwei branch of onSucceed; "No" only closes the dialog.
	 */
	private void showDialogZhiqingchun() {
		new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("给发布职位的校友发送申请消息通知?")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								requestShenqing(newID);
								// 点击"确认"后的操作
								dialog.dismiss();

							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 点击"返回"后的操作,这里不设置没有任何操作
								dialog.dismiss();
							}
						}).create().show();

	}

	/**
	 * The argument is always sent under positionid, even when getData took it from newsid. The
	 * reply arrives in the PostionDetail branch of onSucceed.
	 */
	private void requestData(String newsid) {

		BaseModel model = EBusinessType.PostionDetail.createModel(this);
		model.putReqParam("positionid", newsid);
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token", LocalBusiness.getUserToken());
		model.requestData();

	}

	/**
	 * Sends the apply request with the current user's id and token. onSucceed sets the button
	 * label only when the response field equals 1.
	 */
	final void requestShenqing(String newsid) {
		BaseModel model = EBusinessType.shenqingzhiwei.createModel(this);
		model.putReqParam("positionid", newsid);
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token", LocalBusiness.getUserToken());
		model.requestData();
	}

	/**
	 * 收藏
	 * 
	 * @param id
	 */
	private void save(String id) {

		BaseModel model = EBusinessType.FavouriteNews.createModel(this);
		model.putReqParam("token", LocalBusiness.getUserToken()).putReqParam(
				"userid", LocalBusiness.getUserId());
		model.putReqParam("favorcontent", id).putReqParam("type", 2);
		model.requestData();
	}

	/**
	 * If WeiboApi reports no authorization, it opens TecentAuthorizeActivity with request code 3.
	 * When that returns result 100, onActivityResult calls this method again, and the share runs
	 * with shareContent as it is at that moment.
	 */
	private void tecentShare() {
		String content = shareContent;

		if (WeiboApi.isAuthorized(this)) {
			// 已经验证
			weiboApi.share(this, content, "json", 0.0, 0.0, 1, 0,
					new ShareResultListener() {
						@Override
						public void onResult(Object result) {
							ShareResult res = (ShareResult) result;
							if (res.success)
								Toast.makeText(PostionDetilActivity.this,
										"分享成功！", 200).show();
							else {
								Toast.makeText(PostionDetilActivity.this,
										"分享失败！", 200).show();
							}
						}
					}, null, 4);
		} else {
			// 去验证
			startActivityForResult(new Intent(this,
					TecentAuthorizeActivity.class), 3);
		}
	}

	/**
	 * Builds a WeChat webpage message pointing at detail_weburl, with the content as its title;
	 * both callers in onClick pass null. false selects WXSceneTimeline and true selects
	 * WXSceneSession.
	 */
	final void shareWeiXin(boolean isTimeline, String content) {
		WXWebpageObject localWXWebpageObject = new WXWebpageObject(
				detail_weburl);
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(
				localWXWebpageObject);
		localWXMediaMessage.description = "";
		localWXMediaMessage.title = content;
		Bitmap localBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.wx_share_icon);
		// Only the 150x150 copy is sent, so the decoded original is recycled right away.
		Bitmap localBitmap2 = Bitmap.createScaledBitmap(localBitmap, 150, 150,
				true);
		localBitmap.recycle();
		localWXMediaMessage.thumbData = bmpToByteArray(localBitmap2, true);
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		// The transaction string is made unique by the current time in milliseconds.
		localReq.transaction = (String.valueOf(System.currentTimeMillis()) + "img");
		if (!isTimeline) {
			localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			localReq.scene = SendMessageToWX.Req.WXSceneSession;
		}
		localReq.message = localWXMediaMessage;
		api.sendReq(localReq);
	}

	/**
	 * Copies the top-left square whose side is the shorter edge. For a 200x100 bitmap, width and
	 * height become 100 and the region (0,0)-(100,100) is drawn. The result is encoded as JPEG at
	 * quality 100. It returns as soon as the stream is closed, after recycling the source (if
	 * needRecycle) and the square copy.
	 */
	private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		// crop to a square of the shorter side
		int width;
		int height;
		if (bmp.getHeight() > bmp.getWidth()) {
			width = bmp.getWidth();
			height = bmp.getWidth();
		} else {
			width = bmp.getHeight();
			height = bmp.getHeight();
		}
		// RGB_565 has no alpha channel, and JPEG does not keep alpha either.
		Bitmap bm_small = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bm_small);
		while (true) {
			canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0,
					width, height), null);
			if (needRecycle)
				bmp.recycle();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bm_small.compress(Bitmap.CompressFormat.JPEG, 100,
					output);
			bm_small.recycle();
			byte[] imageData = output.toByteArray();
			try {
				output.close();
				return imageData;
			} catch (Exception e) {
				width = bmp.getHeight();
				height = bmp.getHeight();
			}
		}
	}

	/**
	 * WeChat requests and responses passed to handleIntent end here and have no effect.
	 */
	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
	}

	/**
	 * The WeChat and Sina forwarding sit in a try block, so an exception from either is swallowed
	 * and the request-code-3 check below still runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			api.handleIntent(getIntent(), this);
			// 当共享完毕后，回调新浪客户端的结果
			Facade4Share.getInstance().getiSinahelper()
					.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
		if (requestCode == 3) {
			if (resultCode == 100)
				tecentShare();
		}
	}

	/**
	 * Only delegates to the base class; cancelled requests leave this page's state unchanged.
	 */
	@Override
	public void onCancel(EBusinessType type, Object model) {
		super.onCancel(type, model);
	}

	/**
	 * Dialog and page buttons share this dispatcher; the base class handles the click first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.iv_back:
			PageNavigator.back();
			break;
		// The share sheet opens only after the detail response has set detilJo. shareContent is
		// rebuilt from detailurl on each press, and every channel uses that text.
		case R.id.title_button:
			if (detilJo == null) {
				break;
			}
			shareContent = "分享内容" + detilJo.optString("detailurl");
			dialog.show();
			break;
		// This case sends the SMS but leaves the dialog open.
		case R.id.btn_dialog_shotmsg:// 短信分享
			goSendSms(shareContent + "\n______来自示例客户端");
			break;
		case R.id.btn_dialog_bottomcancle:

			dialog.dismiss();
			break;
		case R.id.btn_dialog_deleard:

			dialog.dismiss();
			goSendSms(shareContent + "\n______来自示例客户端");
			break;
		case R.id.btn_dialog_bottombuttonleft:// 新浪微博分享

			ShareUtil.sinaWeiboShare(PostionDetilActivity.this,
					Facade4Share.getInstance(), PostionDetilActivity.this,
					shareContent);
			dialog.dismiss();

			break;
		case R.id.btn_dialog_bottombuttonmidle:// 校友通分享

			PageRouter.getParams(PageDataKey.shareToFriend).put(
					"content", shareContent);
			PageNavigator.open(PageDataKey.shareToFriend);
			dialog.dismiss();

			break;
		case R.id.btn_dialog_bottombuttonright:// 微信分享
			if (isWeChatSupport()) {

				if (Facade4Share.getInstance().isLogin(
						PostionDetilActivity.this, ShareType.WECHAT,
						PostionDetilActivity.this)) {
					shareWeiXin(false, null);
				} else {
					Facade4Share.getInstance().login(PostionDetilActivity.this,
							ShareType.WECHAT, new ShareCallBack() {
								@Override
								public int OnError(ShareType shareType,
										MegType megType) {

									return 0;
								}

								@Override
								public int OnComplete(ShareType shareType,
										MegType megType) {
									shareWeiXin(false, null);
									return 0;
								}
							});
				}
			} else {
				Toast.makeText(PostionDetilActivity.this, "请安装最新版本的微信",
						Toast.LENGTH_SHORT).show();
			}

			dialog.dismiss();
			break;
		case R.id.btn_dialog_bottombuttonmidle2:// 微信朋友圈分享

			if (isWeChatSupport()) {
				if (Facade4Share.getInstance().isLogin(
						PostionDetilActivity.this, ShareType.WECHAT,
						PostionDetilActivity.this)) {
					shareWeiXin(true, null);
				} else {
					Facade4Share.getInstance().login(PostionDetilActivity.this,
							ShareType.WECHAT, new ShareCallBack() {
								@Override
								public int OnError(ShareType shareType,
										MegType megType) {

									return 0;
								}

								@Override
								public int OnComplete(ShareType shareType,
										MegType megType) {
									shareWeiXin(true, null);
									return 0;
								}
							});
				}
			} else {
				Toast.makeText(PostionDetilActivity.this, "请安装最新版本的微信",
						Toast.LENGTH_SHORT).show();
			}

			dialog.dismiss();
			break;
		case R.id.tv_tab1:
			changTab(1);
			break;
		case R.id.tv_tab2:
			changTab(0);
			break;
		case R.id.postionDetil_shenqing:
			showDialogZhiqingchun();
			break;
		// dismiss is called even if the dialog is not showing; sendMsgData then opens the contact
		// picker.
		case R.id.postionDetil_zhuanfa:
			dialog.dismiss();
			sendMsgData();
			break;
		// newID comes from getData, so the collect request can be sent before the detail response
		// has arrived.
		case R.id.postionDetil_shoucang:
			save(newID);
			break;
		default:
			break;
		}

	}

	/**
	 * Filled by getData. newID is used by apply, collect and forward; psotion is the title passed
	 * on by forward.
	 */
	String newID;

	String companyname = "";
	String psotion = "";
	/**
	 * Holds the routed JSON. It shares the name of the getData() method, but a field and a method
	 * with the same name do not clash in Java.
	 */
	JSONObject getData;

	/**
	 * The contact picker reads these keys from the router. detail_weburl is still null if the
	 * detail response has not arrived.
	 */
	private void sendMsgData() {

		// 发送校友通内容
		PageParams params = PageRouter.getParams(PageDataKey.selectContact);
		params.put("newsId_s", newID);
		params.put("newsTitle_s", psotion);
		params.put("newsUrl_s", detail_weburl);

		PageNavigator.open(PageDataKey.selectContact);
	}

	/**
	 * Order matters: inflater must be set before initDialog inflates, setContentView must run
	 * before initView's findViewById calls, and api exists only after initWeiChat, so the WeChat
	 * handling in onNewIntent and onActivityResult depends on this having run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		getData();
		setContentView(R.layout.activity_postiondetil);
		initView();
		initDialog();
		initWeiboApi();
		initWeiChat();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so the WeChat and Weibo handlers below
		// see the response that just arrived. The Weibo result then reaches onResponse.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
		Facade4Share.getInstance().getiSinahelper().getWeiboAPI()
				.responseListener(getIntent(), PostionDetilActivity.this);
	}

	/**
	 * The PostionDetail branch sets detilJo, detail_weburl and web_compUrl. Until it has run these
	 * are null; the share button does nothing then, and the tabs read them.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json,
			Object tag) {
		super.onSucceed(type, isCache, json, tag);
		if (type == EBusinessType.PostionDetail) {
			if (json != null) {
				System.out.println("arg2" + json);
				detilJo = json.optJSONObject("positiondetail");
				detail_weburl = detilJo.optString("detailurl");
				web_compUrl = detilJo.optString("comurl");
				// optInt returns 0 for a missing key, so a reply without isfavor or isshenqing
				// gets the first label of each pair.
				isfaver = detilJo.optInt("isfavor");
				isShenqing = detilJo.optInt("isshenqing");
				loadWebView(detail_web_postion, detail_weburl);
				if (isfaver == 0) {
					btn_shoucang.setText("收藏");
				} else {
					btn_shoucang.setText("已收藏");
				}
				if (isShenqing == 0) {
					btn_shenqing.setText("申请职位");
				} else {
					btn_shenqing.setText("已申请");
				}
			}
		} else if (type == EBusinessType.shenqingzhiwei) {
			String failmsg = json.optString("failmsg");
			int response = json.optInt("response");
			if (response == 1) {
				Toast.makeText(PostionDetilActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
				btn_shenqing.setText("已申请");
			} else {
				Toast.makeText(PostionDetilActivity.this, failmsg, Toast.LENGTH_SHORT).show();
			}
		} else if (type == EBusinessType.FavouriteNews) {
			if (isfaver == 0) {
				Toast.makeText(PostionDetilActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				isfaver = 1;
				btn_shoucang.setText("已收藏");
			} else {
				isfaver = 0;
				btn_shoucang.setText("收藏");
				Toast.makeText(PostionDetilActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Activity-level ShareCallBack, passed to the Sina share and to the WeChat login check in
	 * onClick. It only shows a toast and returns 0.
	 */
	@Override
	public int OnError(ShareType shareType, MegType megType) {
		Toast.makeText(PostionDetilActivity.this, "分享失败！",
				200).show();
		return 0;
	}

	@Override
	public int OnComplete(ShareType shareType, MegType megType) {
		Toast.makeText(PostionDetilActivity.this, "分享成功！",
				200).show();
		return 0;
	}

}
