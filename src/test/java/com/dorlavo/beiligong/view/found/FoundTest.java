package com.dorlavo.beiligong.view.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.me.TecentAuthorizeActivity;
import com.dorlavo.beiligong.view.found.youth.YouthActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import unnamed.PageRouter;
import unnamed.TokenStore;

public class FoundTest extends TestBase {

	/**
	 * Rows load in the background, so wait until there are exactly count of them.
	 */
	private static ListView rows(Activity page, int count) {
		ListView list = page.findViewById(R.id.zhao_list);
		waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void theHubOpensItsPagesSharesTheServersAddressesAndRefreshesTheRedDot() throws Exception {
		signIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.rl_find);
		// The tab's page is hosted in MainActivity's LocalActivityManager under the find key.
		FoundActivity found = (FoundActivity) main.getLocalActivityManager().getActivity(PageDataKey.find);
		assertEquals("发现", text(found, R.id.title));
		View dot = main.findViewById(R.id.iv_find_main_msg);
		// The call count is exact, so the later third call shows that the tab refreshed.
		waitFor(() -> calls("RedPointNotice") == 2 && dot.getVisibility() == View.VISIBLE);

		int[] entries = { R.id.zhaoxiaoyou, R.id.zhaozuzhi, R.id.zhaogongzuo, R.id.zhaoziyuan, R.id.huoDongShow, R.id.jzfp };
		// This array must stay aligned with entries: each click is checked against the page at the
		// same index.
		Class<?>[] pages = { ZhaoXiaoYouActivity.class, ZhaoZuZhiActivity.class, ZhaoGongZuoActivity.class,
				ZhaoZiYuanActivity.class, HuodongActivity.class, JuankuangActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(found, entries[i]);
			nextPage(main, pages[i].getName());
		}

		// Share addresses load in the background. The sheet is used only after that reply.
		waitFor(() -> server.calls.contains("ShareAddress"));
		answered();
		click(found, R.id.share);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.sms_btn).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		String body = sms.getStringExtra("sms_body");
		// The SMS body carries both download links, built from the server's base address.
		assertTrue(body, body.contains(server.base + "/download/beiligong.apk") && body.contains(server.base + "/download/beiligong.ipa"));
		click(found, R.id.share);
		ShadowDialog.getLatestDialog().findViewById(R.id.local_gallery_btn).performClick();
		nextPage(main, ShareToFriendActivity.class.getName());
		assertTrue(PageRouter.getParams(PageDataKey.shareToFriend).getString("content").contains("/download/beiligong.apk"));

		// Reading the feed clears the red dot when the tab is shown again.
		Robolectric.buildActivity(YouthActivity.class).setup();
		// Reading the feed stores the last photo read on the user.
		waitFor(() -> server.store.find("users", "userid", "1").optInt("readphotoid") == 3);
		// Leaving the tab and coming back is what triggers the third red-dot call.
		click(main, R.id.rl_more);
		click(main, R.id.rl_find);
		waitFor(() -> calls("RedPointNotice") == 3 && dot.getVisibility() == View.GONE);
	}

	@Test
	public void addressesWithoutTheIosListStillShareTheAndroidOnes() throws Exception {
		signIn("1");
		onlyAndroidAddresses();
		FoundActivity found = Robolectric.buildActivity(FoundActivity.class).setup().get();
		answered();
		click(found, R.id.share);
		ShadowDialog.getLatestDialog().findViewById(R.id.sms_btn).performClick();
		assertTrue(shadowOf(found).getNextStartedActivity().getStringExtra("sms_body").contains(server.base + "/download/beiligong.apk"));
	}

	@Test
	public void theZhaoPagesListThePartsTheyJoin() throws Exception {
		signIn("1");
		ZhaoXiaoYouActivity alumni = Robolectric.buildActivity(ZhaoXiaoYouActivity.class).setup().get();
		assertEquals("找校友", text(alumni, R.id.common_title_textview));
		ListView list = rows(alumni, 2);
		list.performItemClick(null, 0, 0);
		nextPage(alumni, YouthActivity.class.getName());
		list.performItemClick(null, 1, 1);
		nextPage(alumni, PageDataKey.banji);

		ZhaoZuZhiActivity groups = Robolectric.buildActivity(ZhaoZuZhiActivity.class).setup().get();
		list = rows(groups, 2);
		assertEquals("明星社团", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		nextPage(groups, StarClubActivity.class.getName());

		ZhaoGongZuoActivity jobs = Robolectric.buildActivity(ZhaoGongZuoActivity.class).setup().get();
		list = rows(jobs, 1);
		assertEquals("人力银行", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		nextPage(jobs, PageDataKey.bankActivity);

		JuankuangActivity donate = Robolectric.buildActivity(JuankuangActivity.class).setup().get();
		assertTrue(pageText(donate.findViewById(R.id.web_page_content)).contains("校友捐赠平台"));
	}

	/**
	 * Press, let a second of main-looper time pass, then release. This is repeated until the menu
	 * shows, as a single try can miss.
	 */
	private static void longPress(Activity page, View image) {
		long t = SystemClock.uptimeMillis();
		waitFor(() -> {
			image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			image.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
			return page.findViewById(R.id.show_dialog).getVisibility() == View.VISIBLE;
		});
	}

	@Test
	public void anAlbumOpensItsPhotoWhichIsSavedToThePhone() throws Exception {
		signIn("1");
		ZhaoZiYuanActivity resources = Robolectric.buildActivity(ZhaoZiYuanActivity.class).setup().get();
		ListView list = rows(resources, 3);
		assertEquals("校园相册：校园四季", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		SchoolAlbumDetailActivity album = open(SchoolAlbumDetailActivity.class, nextPage(resources));
		WebView web = album.findViewById(R.id.web_content);
		String page = pageText(web);
		int at = page.indexOf("href=\"img:1;");
		// `href="` is six characters long, so the link runs from at + 6 to the closing quote.
		String link = page.substring(at + 6, page.indexOf('"', at + 6));
		// true means the page handles the img: link itself by opening the picture viewer.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		SchoolPictrueScanActivity scan = open(SchoolPictrueScanActivity.class, nextPage(album));
		assertEquals("2/4", text(scan, R.id.picture_scan_indicator));
		assertEquals("1", PageRouter.getParams(PageDataKey.schoolPictureScan).getString("album_id"));

		ViewGroup pager = (ViewGroup) ((ViewGroup) scan.findViewById(R.id.ll_image_container)).getChildAt(0);
		View image = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's scroll.
			image = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : image;
		}
		longPress(scan, image);
		click(scan, R.id.menu_save_local);
		assertEquals("保存成功", toast());
		assertEquals(View.GONE, scan.findViewById(R.id.show_dialog).getVisibility());
		// Saving adds exactly one row through the content resolver.
		assertEquals(1, shadowOf(scan.getContentResolver()).getInsertStatements().size());
		longPress(scan, image);
		click(scan, R.id.menu_collect);
		assertEquals("收藏成功", toast());
		JSONObject favourite = server.store.find("favourites", "type", "1");
		assertEquals(server.base + "/img/pic2.png", favourite.getString("favorcontent"));
		assertEquals("1", favourite.getString("photoid"));

		// A page that fails to load shows the local error page, whose button opens the network settings.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no network", "http://127.0.0.1:1/");
		assertEquals("file:///android_asset/404.html", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("my_browser");
		Method call = bridge.getClass().getMethod("clickOnAndroid");
		assertTrue(call.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		// The bridge class need not be public, so the method is made accessible before it is
		// invoked.
		call.setAccessible(true);
		call.invoke(bridge);
		// Runs whatever the call queued on the main looper before the started activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(album).getNextStartedActivity().getAction());
		assertTrue(album.isFinishing());
	}

	@Test
	public void tencentWeiboSharingAsksForAuthorisationFirst() throws Exception {
		PageRouter.getParams(PageDataKey.shareToFriend).put("content", "校友通");
		ShareToFriendActivity share = Robolectric.buildActivity(ShareToFriendActivity.class).setup().get();
		// The page appends a signature line to the content it was given.
		assertEquals("校友通\n________来自示例校园", text(share, R.id.share_to_friend_content));
		click(share, R.id.common_title_rightbutton);
		org.robolectric.shadows.ShadowActivity.IntentForResult authorise = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(TecentAuthorizeActivity.class.getName(), authorise.intent.getComponent().getClassName());
		assertEquals(3, authorise.requestCode);
		// authorised (the token the authorise page keeps), the share goes to the service, which can't be had here
		TokenStore.save(share, "ACCESS_TOKEN", "T0K");
		TokenStore.save(share, "EXPIRES_IN", "604800");
		// Stored in seconds. With an expiry of 604800 seconds (seven days) from now, the token is
		// current.
		TokenStore.save(share, "AUTHORIZETIME", "" + System.currentTimeMillis() / 1000);
		shadowOf(share).receiveResult(authorise.intent, 100, null);
		assertEquals("分享失败！", toast());
		// No second authorisation is started, so the saved token was accepted.
		assertNull(shadowOf(share).getNextStartedActivityForResult());
	}
}
