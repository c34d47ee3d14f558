/*
 * Shows a bottom share dialog and sends the current content to whichever channel the user taps: a
 * WeChat chat or the WeChat timeline through IWXAPI, Sina weibo through ShareUtil and
 * Facade4Share, a WeiboApi share, or the contact-selection page. getInstans must run first,
 * because it stores the id, text, urls, activity, APIs and mode in fields that every later handler
 * reads, and then it builds the dialog. The WeChat paths check for WeChat support and for login
 * first. When the user is not logged in, a small login callback calls shareWeiXin with the same
 * target once login completes. Results arrive through the public handle and response handlers,
 * this class's ShareCallBack methods, and TencentShareListener, and each one shows a toast.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.ShareUtil;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.Util;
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
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ShareResult;
import unnamed.ShareResultListener;
import unnamed.WeiboApi;

public class ShareHanlder implements View.OnClickListener,ShareCallBack{
	/**
	 * Sent to the contact page as newsId_s. Not used by any other path.
	 */
	private String id;
	/**
	 * Used as the WeChat title and, joined with url, as the weibo text.
	 */
	private String shareContent;
	private String iamgeUrl;
	private String url;
	/**
	 * Set by getInstans. Used for the dialog, the toasts, the resources and the intents.
	 */
	Activity acts ;
	IWXAPI api;
	/**
	 * Only the value 1 changes anything, and it is read once, when the dialog is built.
	 */
	private int mode;
	WeiboApi weiboApi;
	/**
	 * Handles WeChat responses. It reacts only to send-message responses: errCode 0 shows the
	 * success toast, and any other code shows the failure toast.
	 */
	public IWXAPIEventHandler handle= new IWXAPIEventHandler() {
		@Override
		public void onResp(BaseResp resp) {
			if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
			Util.myToast(acts, resp.errCode == 0 ?"分享成功！":"分享失败！");
		}
		
		@Override
		public void onReq(BaseReq req) {
			
		}
	};
	/**
	 * Does nothing if getInstans has not yet built a dialog.
	 */
	public void disimis(){
		if(dialog !=null){
			dialog.dismiss();
		}
	}
	/**
	 * Stores the share target and opens a fresh dialog each call. mode == 1 turns on the extra
	 * contact-forwarding entries.
	 */
	public void getInstans(String id,String shareContent,String url,String iamgeUrl,Activity context ,IWXAPI api,int mode,WeiboApi weiboApi){
		this.id = id;
		this.shareContent = shareContent;
		this.iamgeUrl = iamgeUrl;
		this.url = url;
		this.acts = context;
		this.api = api;
		this.mode=mode;
		this.weiboApi = weiboApi;
		UIUtils.log("执行到getiNSTANDD---");
		// initDialog reads acts and mode, so every field must be assigned before this call.
		initDialog(acts).show();
	}
	
	private Dialog dialog;
	private View dialogView;
	/**
	 * Inflates from acts rather than from the activity argument. The two are the same object when
	 * getInstans is the caller.
	 */
	private Dialog initDialog(Activity activity){
		dialogView = LayoutInflater.from(acts).inflate(R.layout.dialog_share_layout, null);
		dialog = Util.createDialog(acts, dialogView);
		// The dialog cannot be closed with back. It closes only through disimis, which onClick
		// calls after each tap on a registered entry.
		dialog.setCancelable(false);
		// Full screen width in pixels. With BOTTOM gravity, this makes the dialog span the
		// screen's bottom edge.
		dialog.getWindow().getAttributes().width = acts.getResources().getDisplayMetrics().widthPixels; 
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		
		dialogView.findViewById(R.id.ll_weibo).setOnClickListener(this);
		dialogView.findViewById(R.id.ll_tecent).setOnClickListener(this);
		dialogView.findViewById(R.id.ll_weChat).setOnClickListener(this);
		dialogView.findViewById(R.id.ll_weChatCircle).setOnClickListener(this);
		// In other modes, ll_sendToCantacts and ll_json get no listener, so tapping them does
		// nothing.
		if(mode==1){
			dialogView.findViewById(R.id.dwebo_fenxaing).setVisibility(View.GONE);
			((TextView)dialogView.findViewById(R.id.txt_weiChat)).setText("转发给朋友");
			dialogView.findViewById(R.id.ll_sendToCantacts).setOnClickListener(this);
			dialogView.findViewById(R.id.ll_json).setOnClickListener(this);
		}
		return dialog;
	}
	/**
	 * If not yet authorized, it only opens TecentAuthorizeActivity with request code 3. This
	 * method does not retry the share afterwards.
	 */
	private void tecentShare() {
		
		if(WeiboApi.isAuthorized(acts)){
			
			weiboApi.share(acts, shareContent+url, "json", 0, 0, 1, 0, new TencentShareListener(this), null, 4);
			
		}else{
			acts.startActivityForResult(new Intent(acts,TecentAuthorizeActivity.class), 3);
		}
		
	}
	/**
	 * Result of the Sina share started in onClick, which passes this object as the callback.
	 */
	@Override
	public int OnComplete(ShareType shareType, MegType megType) {
		Util.myToast(acts, "分享成功！!!!!");	
		return 0;
	}
	
	@Override
	public int OnError(ShareType shareType, MegType megType) {
		Util.myToast(acts, "分享失败！!!!!!"+megType.toString());
		return 0;
	}
	@Override
	public void onClick(View v) {
		// ll_json has no case here: it does nothing but close the dialog.
		switch(v.getId()){
		case R.id.ll_weChat:
			shareWX();
			break;
		case R.id.ll_weChatCircle:
			shareWXCircle();
			break;
				
		case R.id.ll_weibo:
			ShareUtil.sinaWeiboShare(acts, Facade4Share.getInstance(), this, shareContent+url);
			break;
		case R.id.ll_tecent:
			tecentShare();
			break;
		case R.id.ll_sendToCantacts:
			sendMsgData();
			break;
		}
		// Runs after every branch, including the WeChat login path, so the dialog is already gone
		// when the asynchronous result or login completes.
		disimis();
		
	}
	/**
	 * The values go into PageRouter's parameter map for selectContact before that page opens, so
	 * the page can read them on start.
	 */
	private void sendMsgData(){
		PageParams pageParams = PageRouter.getParams(com.dorlavo.beiligong.PageDataKey.selectContact);
		pageParams.put("newsId_s", id);
		pageParams.put("newsTitle_s", shareContent);
		pageParams.put("newsUrl_s", url);
		PageNavigator.open(com.dorlavo.beiligong.PageDataKey.selectContact);
	}
	private void initWeiChat(){
	}
	/**
	 * Has three outcomes. WeChat unsupported gives the install toast. Logged in shares to a chat
	 * at once. Otherwise it logs in, and WeChatSessionLogin shares after login completes.
	 */
	private void shareWX(){
		if(isWeChatSupport()){
		if(Facade4Share.getInstance().isLogin(acts, ShareType.WECHAT, this)){
			shareWeiXin(true);
		}else{
			Facade4Share.getInstance().login(acts, ShareType.WECHAT, new WeChatSessionLogin(this));
			
		}
		}else{
			Toast.makeText(acts, "请安装最新版本的微信", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same flow as shareWX, but the share and the login callback target the timeline.
	 */
	private void shareWXCircle(){
		if(isWeChatSupport()){
		if(Facade4Share.getInstance().isLogin(acts, ShareType.WECHAT, this)){
			shareWeiXin(false);
		}else{
			Facade4Share.getInstance().login(acts, ShareType.WECHAT, new WeChatTimelineLogin(this));
			
		}
		}else{
			Toast.makeText(acts, "请安装最新版本的微信", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * toSession true sends to a chat session, false to the timeline. The thumbnail is always the
	 * bundled logo scaled to 150x150, never the image url.
	 */
	final void shareWeiXin(boolean toSession){
		WXWebpageObject webpage = new WXWebpageObject(url);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		WXImageObject wxImageObject = new WXImageObject();
		wxImageObject.imageUrl = iamgeUrl;
		msg.description ="";
		msg.title = shareContent;
		Bitmap bmp = BitmapFactory.decodeResource(acts.getResources(), R.drawable.b_logo);
		// The logo is scaled to 150x150, and the full-size decode is recycled at once.
		// bmpToByteArray is then told to recycle the scaled copy too.
		Bitmap thumbImg = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		msg.thumbData = bmpToByteArray(thumbImg, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A fresh timestamp plus "img" gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis())+"img";
		if(!toSession)
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		else
			req.scene = SendMessageToWX.Req.WXSceneSession;
		req.message = msg;
		// The outcome comes back later through handle.onResp, not from this call.
		api.sendReq(req);
	}
	/**
	 * Crops the top-left square whose side is the shorter edge, then encodes it as JPEG at quality
	 * 100 in RGB_565, which has no alpha. Example: a 200x120 bitmap gives a 120x120 crop of its
	 * left part, and a 150x150 thumbnail is kept whole. The loop returns on its first pass
	 * whenever close succeeds.
	 */
	private byte[] bmpToByteArray(Bitmap bmp, final boolean needRecycle) {
		int cropWidth;
        int cropHeight;
        if (bmp.getHeight() > bmp.getWidth()) {
            cropWidth = bmp.getWidth();
            cropHeight = bmp.getWidth();
        } else {
            cropWidth = bmp.getHeight();
            cropHeight = bmp.getHeight();
        }

        Bitmap localBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        while (true) {
            localCanvas.drawBitmap(bmp, new Rect(0, 0, cropWidth, cropHeight), new Rect(0, 0, cropWidth, cropHeight), null);
            if (needRecycle)
                bmp.recycle();
            
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            localBitmap.recycle();
            byte[] result = output.toByteArray();
            try {
                output.close();
                return result;
            } catch (Exception e) {
                // closing failed: draw again using the bitmap's cropHeight for both sides
                cropWidth = bmp.getHeight();
                cropHeight = bmp.getHeight();
            }
        }
	}
	/**
	 * Handles weibo responses. Only OK, CANCEL and FAIL show a toast; any other error code shows
	 * nothing.
	 */
	public IWeiboHandler.Response response = new IWeiboHandler.Response() {
		
		@Override
		public void onResponse(BaseResponse baseResponse) {
			switch (baseResponse.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
			    Toast.makeText(acts, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
			    Toast.makeText(acts, "分享取消", Toast.LENGTH_SHORT).show();
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
			    Toast.makeText(acts, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * The helper's callback ignores every result. Only isSupportWx is used.
	 */
	private boolean isWeChatSupport(){
		return Facade4Share.getInstance().getiWeChatHelper(acts, new WeChatHelperCallBack(this)).isSupportWx();
	}

	/**
	 * Reports the result of the weibo share started in tecentShare. obj must be a ShareResult, or the
	 * cast throws.
	 */
	static class TencentShareListener implements ShareResultListener {
		final ShareHanlder shareHanlder;

		TencentShareListener(ShareHanlder shareHanlder) {
			this.shareHanlder = shareHanlder;
		}

		@Override
		public void onResult(Object obj) {
			ShareResult weiboresult = (ShareResult)obj;
			if (weiboresult.success) {
				Toast.makeText(shareHanlder.acts, "\u5206\u4EAB\u6210\u529F\uFF01", 200).show();
			} else {
				Toast.makeText(shareHanlder.acts, "\u5206\u4EAB\u5931\u8D25\uFF01", 200).show();
			}
		}
	}

	/**
	 * Login callback for a chat share. On completion it sends with toSession true. A failed login
	 * is ignored, so the user sees no message.
	 */
	static class WeChatSessionLogin implements ShareCallBack {
		final ShareHanlder shareHanlder;

		WeChatSessionLogin(ShareHanlder sharehanlder) {
			this.shareHanlder = sharehanlder;
		}

		@Override
		public int OnComplete(ShareType shareType, MegType megtype) {
			shareHanlder.shareWeiXin(true);
			return 0;
		}

		@Override
		public int OnError(ShareType sharetype, MegType megtype) {
			return 0;
		}
	}

	/**
	 * Login callback for a timeline share; same as WeChatSessionLogin but passes false so the share
	 * goes to the timeline.
	 */
	static class WeChatTimelineLogin implements ShareCallBack {
		final ShareHanlder shareHanlder;

		WeChatTimelineLogin(ShareHanlder sharehanlder) {
			this.shareHanlder = sharehanlder;
		}

		@Override
		public int OnComplete(ShareType shareType, MegType megtype) {
			shareHanlder.shareWeiXin(false);
			return 0;
		}

		@Override
		public int OnError(ShareType sharetype, MegType megtype) {
			return 0;
		}
	}

	/**
	 * Both callbacks do nothing and return 0.
	 */
	static class WeChatHelperCallBack implements ShareCallBack {
		final ShareHanlder shareHanlder;

		WeChatHelperCallBack(ShareHanlder sharehanlder) {
			this.shareHanlder = sharehanlder;
		}

		@Override
		public int OnComplete(ShareType sharetype, MegType megtype) {
			return 0;
		}

		@Override
		public int OnError(ShareType sharetype, MegType megtype) {
			return 0;
		}
	}
}
