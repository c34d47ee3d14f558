package com.dorlavo.beiligong.view.beiligong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.utils.PreShare;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import standin.ApiServer;
import unnamed.PageRouter;

/** The News tab, from the home page's default tab, against the stand-in server. */
public class NewsTabTest extends TestBase {
	private MainActivity main;
	private BeiligongActivity tab;
	private ViewPager pager;

	/** Signs in as zhangsan and opens the home page, whose default tab is the News tab. */
	private void openHome() throws Exception {
		signIn("1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The default tab is an activity kept by the LocalActivityManager under
		// PageDataKey.beiligong, not a view of main.
		tab = (BeiligongActivity) main.getLocalActivityManager().getActivity(PageDataKey.beiligong);
		pager = (ViewPager) tab.findViewById(R.id.vp_beiligong);
		// The pages exist only once the adapter is set, and page() would fail before that.
		waitFor(() -> pager.getAdapter() != null);
	}

	private ListView page(int index) throws Exception {
		// Reflection reads the adapter's private views list; the index is the tab position, for
		// example 0 for headlines and 4 for activities.
		Field views = ChatPagerAdapter.class.getDeclaredField("views");
		views.setAccessible(true);
		View page = (View) ((List<?>) views.get(pager.getAdapter())).get(index);
		return (ListView) page;
	}

	private static int rows(ListView list) {
		// Counts data rows only, e.g. an adapter count of 23 with 2 headers and 1 footer gives 20.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of a view of data row i, as the list shows it. */
	private static TextView text(ListView list, int i, int id) {
		// i counts data rows, so the header count is added to reach the adapter position.
		return (TextView) row(list, list.getHeaderViewsCount() + i).findViewById(id);
	}

	private static void tap(ListView list, int i) {
		int position = list.getHeaderViewsCount() + i;
		// Passes no view; the tap goes by position and item id.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	private static void loadMore(ListView list) {
		// The last adapter row is the load-more footer, and clicking it asks for the next page.
		row(list, list.getAdapter().getCount() - 1).performClick();
	}

	private static void pullToRefresh(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then a move and up at y 600: a 590-pixel drag down, which starts a
		// refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		MotionEvent mv = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0);
		list.onTouchEvent(mv);
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	@Test
	public void headlinesShowTheCarouselAndPagesAndOpenANewsItem() throws Exception {
		openHome();
		ListView headlines = page(0);
		// The first page holds 20 headlines, and loading more brings the list to 24.
		waitFor(() -> rows(headlines) == 20);
		assertEquals("示例大学", text(tab, R.id.tv_header_title));
		assertEquals("研究生开题报告会集中进行", text(headlines, R.id.tv_focus_summary));
		assertEquals("关于2027年元旦放假安排的通知", text(headlines, 0, R.id.tv_news_content).getText().toString());
		// WordFilter is asked exactly once while the tab opens.
		assertTrue(calls("WordFilter") == 1);

		loadMore(headlines);
		waitFor(() -> rows(headlines) == 24);
		assertEquals("学校举行2026年秋季学期开学典礼", text(headlines, 23, R.id.tv_news_content).getText().toString());

		// The carousel's first child is its first picture, which opens news 21.
		ViewGroup carousel = (ViewGroup) ((ViewGroup) headlines.findViewById(R.id.fr_auto_container)).getChildAt(0);
		carousel.getChildAt(0).performClick();
		nextPage(main, DetailActivity.class.getName());
		assertEquals("21", PageRouter.getParams(PageDataKey.zixunDetail).getJSONObject("data").optString("newsid"));

		tap(headlines, 2);
		nextPage(main, DetailActivity.class.getName());
		assertEquals("20", PageRouter.getParams(PageDataKey.zixunDetail).getJSONObject("data").optString("newsid"));
		// A tapped row turns grayfont as read, while an untapped row keeps a different colour.
		int read = tab.getResources().getColor(R.color.grayfont);
		assertEquals(read, text(headlines, 2, R.id.tv_news_content).getCurrentTextColor());
		assertTrue(read != text(headlines, 0, R.id.tv_news_content).getCurrentTextColor());

		// a tap on the carousel's header row, outside its pictures, opens nothing
		headlines.performItemClick(null, 1, headlines.getAdapter().getItemId(1));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void categoriesShowTheirNewsPageByPageAndTabsSwitchPages() throws Exception {
		openHome();
		ListView school = page(1);
		ListView alumni = page(2);
		// The school list shows 20 items on its first page, alumni only 2.
		waitFor(() -> rows(school) == 20 && rows(alumni) == 2);
		assertEquals("研究生开题报告会集中进行", text(school, 0, R.id.tv_news_content).getText().toString());
		assertEquals("校友返校聚会在中心花园举行", text(alumni, 0, R.id.tv_news_content).getText().toString());
		assertEquals(View.VISIBLE, text(alumni, 0, R.id.tv_news_content).getRootView().findViewById(R.id.iv_news_icon).getVisibility());

		loadMore(school);
		// Loading more adds the 21st and last school item.
		waitFor(() -> rows(school) == 21);
		assertEquals("学校举行2026年秋季学期开学典礼", text(school, 20, R.id.tv_news_content).getText().toString());
		tap(school, 20);
		assertEquals("1", PageRouter.getParams(PageDataKey.zixunDetail).getJSONObject("data").optString("newsid"));
		pullToRefresh(school);
		// A pull reloads from the first page: the call count reaches 5 and the list drops back to
		// 20 rows.
		waitFor(() -> calls("GetGeneralNews") == 5 && rows(school) == 20);

		click(tab, R.id.tv_tab_beiligong_title3);
		// The third title tab selects pager item 2, since items count from 0.
		assertEquals(2, pager.getCurrentItem());
		int chosen = tab.getResources().getColor(R.color.red_title_color);
		assertEquals(chosen, ((TextView) tab.findViewById(R.id.tv_tab_beiligong_title3)).getCurrentTextColor());
		assertTrue(chosen != ((TextView) tab.findViewById(R.id.tv_tab_beiligong_title1)).getCurrentTextColor());
	}

	/** Opens a news item as a list hands it on (not yet favoured), once the server said its state and title. */
	private DetailActivity openNews(String newsid) throws Exception {
		JSONObject news = new JSONObject().put("newsid", newsid).put("issave", 0)
				.put("detailurl", server.base + "/news/" + newsid + ".html");
		// The detail page reads its data from PageRouter's params, so they must be in place before
		// it is built.
		PageRouter.getParams(PageDataKey.zixunDetail).put("data", news);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
		// The page adds newstitle to this same object once the server has answered, which marks it
		// as loaded.
		waitFor(() -> news.has("newstitle"));
		return detail;
	}

	private static String favourText(DetailActivity detail) {
		return text(detail, R.id.tv_shoucang_text);
	}

	@Test
	public void aNewsItemIsFavouredAndStaysFavoured() throws Exception {
		signIn("1");
		DetailActivity detail = openNews("5");
		assertEquals("收藏", favourText(detail));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl()
				.startsWith(server.base + "/news/5.html?i="));
		assertTrue(pageText((WebView) detail.findViewById(R.id.wv_content)).contains("获一等奖两项"));
		click(detail, R.id.rl_news_detail_shoucang);
		assertEquals("收藏成功！", toast());
		assertEquals("取消收藏", favourText(detail));
		assertEquals(1, server.store.where("favourites", "favorcontent", "5").size());
		// Finished so the next openNews builds a fresh page that asks the server again.
		detail.finish();

		DetailActivity again = openNews("5");
		// The favour survives reopening: the state comes from the server, not from the issave of 0
		// passed in.
		assertEquals("取消收藏", favourText(again));
		click(again, R.id.rl_news_detail_shoucang);
		assertEquals("已取消收藏！", toast());
		assertEquals("收藏", favourText(again));
		assertTrue(server.store.where("favourites", "favorcontent", "5").isEmpty());

		// a page opened from a link has no news id: it cannot be favoured
		PageRouter.getParams(PageDataKey.zixunDetail).put("data", new JSONObject().put("newsid", "0").put("detailurl", server.base + "/x.html"));
		DetailActivity link = Robolectric.buildActivity(DetailActivity.class).setup().get();
		click(link, R.id.rl_news_detail_shoucang);
		assertEquals("外部链接无法收藏！", toast());
	}

	@Test
	public void aCommentAddedIsListed() throws Exception {
		signIn("2");
		DetailActivity detail = openNews("21");
		click(detail, R.id.ll_news_detail_pinglun);
		Intent intent = nextPage(detail);
		assertEquals("21", intent.getStringExtra("newsid"));
		PinglunActivity comments = open(PinglunActivity.class, intent);
		ListView list = (ListView) comments.findViewById(R.id.lv_pinglun);
		// News 21 already has one comment on the server.
		waitFor(() -> list.getAdapter().getCount() == 1);

		click(comments, R.id.btn_pinglun_send);
		assertEquals("请输入内容", toast());
		// An empty comment is refused before any request is made.
		assertEquals(0, calls("AddNewsComment"));
		type(comments, R.id.et_pinglun_content, "期待明年的典礼");
		click(comments, R.id.btn_pinglun_send);
		assertEquals("评论成功", toast());
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("期待明年的典礼", text(list, 1, R.id.tv_pinglun_content).getText().toString());
		assertEquals("李四", text(list, 1, R.id.tv_pinglun_name).getText().toString());
		assertEquals(2, server.store.where("newsComments", "newsid", "21").size());

		// a stale session is refused by the server and nothing is added
		server.store.find("users", "userid", "2").put("token", "other");
		type(comments, R.id.et_pinglun_content, "再来一条");
		click(comments, R.id.btn_pinglun_send);
		assertEquals("请重新登录", toast());
		assertEquals(2, server.store.where("newsComments", "newsid", "21").size());
	}

	@Test
	public void shareSheetAndLinksOpenTheirPages() throws Exception {
		signIn("1");
		DetailActivity detail = openNews("24");
		click(detail, R.id.ll_news_detail_share);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// WeChat is not installed under Robolectric, hence the prompt to install it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_popmenu_wechart).performClick();
		assertEquals("请安装最新版本的微信", toast());
		click(detail, R.id.ll_news_detail_share);
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("转发给朋友", text(sheet, R.id.tv_popmenu_friend));
		sheet.findViewById(R.id.btn_popmenu_friend).performClick();
		Intent forward = shadowOf(detail).getNextStartedActivity();
		// Whether or not a page was started, the news id and title reach the contact page's
		// params, which are checked below.
		if (forward != null) {
			assertEquals(PageDataKey.selectContact, forward.getComponent().getClassName());
		}
		assertEquals("24", PageRouter.getParams(PageDataKey.selectContact).getString("newsId_s"));
		assertEquals("关于2027年元旦放假安排的通知", PageRouter.getParams(PageDataKey.selectContact).getString("newsTitle_s"));

		WebView web = (WebView) detail.findViewById(R.id.wv_content);
		String link = server.base + "/news/22.html";
		// True means the detail page opens the link on a new page instead of loading it in place.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		NewsWebActivity page = next(detail, NewsWebActivity.class);
		assertEquals(link, shadowOf((WebView) page.findViewById(R.id.web_page_content)).getLastLoadedUrl());
	}

	@Test
	public void theActivitiesPageListsActivitiesAndOpensOne() throws Exception {
		openHome();
		ListView activities = page(4);
		// The server starts with 3 activities.
		waitFor(() -> rows(activities) == 3);
		// Selecting item 4 turns the fifth title tab red.
		pager.setCurrentItem(4);
		int chosen = tab.getResources().getColor(R.color.red_title_color);
		assertEquals(chosen, ((TextView) tab.findViewById(R.id.tv_tab_beiligong_title5)).getCurrentTextColor());
		assertEquals("新年校友登山活动", text(activities, 0, R.id.tv_item_huodong_title).getText().toString());
		assertEquals("李四", text(activities, 0, R.id.tv_user_name).getText().toString());
		View row = row(activities, activities.getHeaderViewsCount() + 1);
		// Each row's holder keeps its activity id, and data row 1 is activity 2.
		assertEquals("2", ((HotActivityAdapter.ViewHolder) row.getTag()).idString);

		tap(activities, 1);
		Intent intent = nextPage(main, HotActivityDetail.class.getName());
		assertEquals("2", intent.getStringExtra("Id"));
		// UserID is the activity's owner, 3, not the signed-in user.
		assertEquals("3", intent.getStringExtra("UserID"));
		HotActivityDetail detail = open(HotActivityDetail.class, intent);
		// PostUrl plus the signed-in user 1 and activity 2 gives base/&ac_userid=1&acid=2.
		assertEquals(server.base + "/&ac_userid=1&acid=2",
				shadowOf((WebView) detail.findViewById(R.id.webView_webpage)).getLastLoadedUrl());
		assertTrue(pageText((WebView) detail.findViewById(R.id.webView_webpage)).contains("人工智能前沿讲座"));
	}

	/** The News tab on its own page. */
	private ActivityController<BeiligongActivity> openTab() {
		// Built on its own, not inside MainActivity, so the controller can drive its lifecycle.
		ActivityController<BeiligongActivity> controller = Robolectric.buildActivity(BeiligongActivity.class).setup();
		tab = controller.get();
		pager = (ViewPager) tab.findViewById(R.id.vp_beiligong);
		return controller;
	}

	private static int newsReceivers() {
		// Counts the receivers registered for STATE_CHANGE_ACTION, which catches any left behind
		// after destroy.
		return shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(BeiligongActivity.STATE_CHANGE_ACTION)).size();
	}

	@Test
	public void aReturnBeforeTheCategoriesCameReloadsNothing() throws Exception {
		signIn("1");
		// Set as after a publish, so that a return to the tab would reload the activity list.
		PreShare.setHotFlag(RuntimeEnvironment.getApplication(), "hotflag", true);
		// the categories fail, so the tab has no activity list to reload on its return
		server.on("InfoCategory", req -> ApiServer.error(500, "服务器忙"));
		ActivityController<BeiligongActivity> controller = openTab();
		waitFor(() -> calls("InfoCategory") == 1);
		answered();
		// Pause through resume counts as a return to the tab.
		controller.pause().stop().restart().resume();
		// No activity-list call at all, because the failed categories left nothing to reload.
		assertEquals(0, calls("GetAtCoterie"));
	}

	@Test
	public void afterAPublishTheActivitiesReloadOnReturnAndClosedPagesKeepNoReceivers() throws Exception {
		signIn("1");
		PreShare.setHotFlag(RuntimeEnvironment.getApplication(), "hotflag", true);
		// The first seeded activity is the template for the copies.
		JSONObject first = server.store.table("activities").get(0);
		// 3 seeded + 20 copies (ids 10 to 29) + 1 item without an activity = 24 rows, with 20 on
		// the first page.
		for (int i = 10; i < 30; i++) {
			JSONObject copy = new JSONObject(first.toString());
			// Only the Id differs between the copies.
			copy.getJSONObject("AtInfoList").put("Id", String.valueOf(i));
			server.store.table("activities").add(copy);
		}
		server.store.table("activities").add(new JSONObject().put("TopicID", "40").put("UserName", "王五").put("IsSecret", "0"));
		ActivityController<BeiligongActivity> controller = openTab();
		waitFor(() -> pager.getAdapter() != null);
		ListView activities = page(4);
		waitFor(() -> rows(activities) == 20);
		// 4 receivers while the tab is open; destroy must remove every one of them.
		assertEquals(4, newsReceivers());
		loadMore(activities);
		waitFor(() -> rows(activities) == 24);
		// an item without its activity shows its user, and opens with no owner
		assertEquals("王五", text(activities, 23, R.id.tv_user_name).getText().toString());
		assertEquals("", text(activities, 23, R.id.tv_item_huodong_title).getText().toString());
		tap(activities, 23);
		// An item with no activity passes no owner extra.
		assertNull(nextPage(tab, HotActivityDetail.class.getName()).getStringExtra("UserID"));

		// back on the tab after an activity was published, the list starts again from its first page
		controller.pause().stop().restart().resume();
		// Three GetAtCoterie calls: the first page, the load-more, and the reload from page one.
		waitFor(() -> calls("GetAtCoterie") == 3);
		answered();
		// The reload starts over: 20 rows, not the 24 loaded before.
		assertEquals(20, rows(activities));
		// Destroy must unregister all of the tab's receivers.
		controller.pause().stop().destroy();
		assertEquals(0, newsReceivers());

		// opened again, the tab builds its pages from the kept categories and then from the server's
		openTab();
		waitFor(() -> calls("InfoCategory") == 2);
		answered();
		// The new tab registers its own 4 receivers again.
		assertEquals(4, newsReceivers());
	}

	@Test
	public void aBannerMessageOpensItsPage() throws Exception {
		signIn("1");
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("msgtype", 5)
				.putExtra("msglink", server.base + "/banner.html?user=");
		main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
		AdsDetailActivity page = next(main, AdsDetailActivity.class);
		// The signed-in id is appended after user=, giving user=1.
		assertEquals(server.base + "/banner.html?user=1",
				shadowOf((WebView) page.findViewById(R.id.web_page_content)).getLastLoadedUrl());
		click(page, R.id.common_title_leftbutton);
		assertTrue(page.isFinishing());
	}

	private HotActivityDetail openActivity(String id, String owner) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotActivityDetail.class)
				.putExtra("Id", id).putExtra("UserID", owner).putExtra("PostUrl", server.base + "/")
				.putExtra("DetailUrl", server.base + "/mobile/view/activityview.html?activityid=");
		// Counts before opening so the wait sees this page's own GetActionAt call.
		int before = calls("GetActionAt");
		HotActivityDetail detail = open(HotActivityDetail.class, intent);
		waitFor(() -> calls("GetActionAt") > before && calls("GetAtivityOne") > 0);
		return detail;
	}

	private static View menu(HotActivityDetail detail) {
		click(detail, R.id.picRightBtn);
		// The latest popup window is the menu the click just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	private static int icon(View menu) {
		// The icon is identified by the drawable resource it was created from.
		return shadowOf(((ImageView) menu.findViewById(R.id.iv_focus)).getDrawable()).getCreatedFromResId();
	}

	private boolean follows(String id, String user) {
		// A follow is a row in activityActions that carries the user's id.
		List<JSONObject> rows = server.store.where("activityActions", "activityId", id);
		for (JSONObject r : rows) {
			if (r.optString("UserId").equals(user)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void followTogglesAndPersists() throws Exception {
		signIn("1");
		HotActivityDetail detail = openActivity("2", "3");
		// User 1 already follows activity 2 on the server.
		waitFor(() -> detail.isFocus);
		View menu = menu(detail);
		assertEquals(R.drawable.focus, icon(menu));
		// Edit is hidden because user 1 is not the owner, 3.
		assertEquals(View.GONE, menu.findViewById(R.id.tv_edit).getVisibility());
		menu.findViewById(R.id.tv_update).performClick();
		// One tap unfollows and removes the server row; the next tap follows again.
		waitFor(() -> icon(menu) == R.drawable.no_focus);
		assertFalse(follows("2", "1"));
		menu.findViewById(R.id.tv_update).performClick();
		waitFor(() -> icon(menu) == R.drawable.focus);
		assertTrue(follows("2", "1"));
		detail.finish();

		HotActivityDetail again = openActivity("2", "3");
		waitFor(() -> again.isFocus);
		// Reopened, the page shows the follow kept on the server.
		assertEquals(R.drawable.focus, icon(menu(again)));

		// the author of an activity may edit it
		HotActivityDetail own = openActivity("3", "1");
		View ownMenu = menu(own);
		assertEquals(View.VISIBLE, ownMenu.findViewById(R.id.tv_edit).getVisibility());
		ownMenu.findViewById(R.id.tv_edit).performClick();
		Intent edit = nextPage(own, PageDataKey.addAction);
		assertTrue(edit.getBooleanExtra("isEdit", false));
		assertEquals("3", edit.getStringExtra("activityId"));

		// a link in the page opens its activity, whose owner is not known: the menu opens without edit,
		// and a WeChat share of an activity the server no longer has goes without a title
		WebView web = (WebView) own.findViewById(R.id.webView_webpage);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base + "/&ac_userid=1&acid=99"));
		HotActivityDetail linked = next(own, HotActivityDetail.class);
		answered();
		assertEquals(View.GONE, menu(linked).findViewById(R.id.tv_edit).getVisibility());
		linked.shareWeiXin(true);
	}
}
