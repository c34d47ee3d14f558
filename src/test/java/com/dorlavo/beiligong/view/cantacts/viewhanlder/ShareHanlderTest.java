package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.view.me.TecentAuthorizeActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.WeiboApi;
import unnamed.WeiboApiFactory;

/**
 * Each share channel from the sheet, where no WeChat client or Weibo service answers.
 */
public class ShareHanlderTest extends TestBase {
	private Activity page;
	private final ShareHanlder share = new ShareHanlder();

	/** Opens the share sheet for a post and taps a channel; the sheet closes. */
	private void tap(int mode, int channel) {
		// mode chooses the kind of sheet. With mode 1 the Weibo row is gone.
		share.getInstans("12", "校友聚会", "http://127.0.0.1/post/12", null, page,
				WXAPIFactory.createWXAPI(page, "YOUR_WECHAT_APP_ID", true), mode,
				new WeiboApi(WeiboApiFactory.getAuthInfo(page)));
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(channel).performClick();
		// Every channel closes the sheet before doing its own work.
		assertFalse(sheet.isShowing());
	}

	@Test
	public void eachChannelTakesItsOwnPath() {
		page = Robolectric.buildActivity(Activity.class).setup().get();
		tap(0, R.id.ll_weChat);
		assertEquals("请安装最新版本的微信", toast());
		tap(0, R.id.ll_weibo);
		assertEquals("分享失败！!!!!!SHARE", toast());

		tap(0, R.id.ll_tecent);
		ShadowActivity.IntentForResult authorise = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(TecentAuthorizeActivity.class.getName(), authorise.intent.getComponent().getClassName());
		// The authorise page is started with request code 3, the same code the share page uses.
		assertEquals(3, authorise.requestCode);

		tap(1, R.id.ll_sendToCantacts);
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dwebo_fenxaing).getVisibility());
		// Sending to contacts passes the post's id, title and link through the router params.
		PageParams forward = PageRouter.getParams(PageDataKey.selectContact);
		assertEquals("12", forward.getString("newsId_s"));
		assertEquals("校友聚会", forward.getString("newsTitle_s"));
		assertEquals("http://127.0.0.1/post/12", forward.getString("newsUrl_s"));
	}
}
