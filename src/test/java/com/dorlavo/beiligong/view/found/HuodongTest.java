package com.dorlavo.beiligong.view.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.view.MainActivity;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import unnamed.PageRouter;

public class HuodongTest extends TestBase {

	/**
	 * The detail loads in the background. An empty title means it has not come yet.
	 */
	private HuodongDetailActivtiy detail(String huodongId) {
		PageRouter.getParams(PageDataKey.huodongDetailActivity).put("huodongId", huodongId);
		HuodongDetailActivtiy page = Robolectric.buildActivity(HuodongDetailActivtiy.class).setup().get();
		TextView title = page.findViewById(R.id.tv_huodong_detail_title);
		waitFor(() -> title.getText().length() > 0);
		return page;
	}

	@Test
	public void activitiesShowByCategoryTabAndOpenTheirPage() throws Exception {
		signIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The controller is kept so the page can be recreated later.
		ActivityController<HuodongActivity> controller = Robolectric.buildActivity(HuodongActivity.class).setup();
		HuodongActivity page = controller.get();
		ViewPager pager = page.findViewById(R.id.vp_huodong_list);
		waitFor(() -> pager.getAdapter() != null);
		// Lets the pager attach its fragments before their lists are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, pager.getAdapter().getCount());
		assertEquals(3, shownList(pager).getAdapter().getCount());

		click(page, R.id.tv_huodong_tab1);
		// Switching tabs scrolls the pager. A second of looper time lets it settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.BLACK, ((TextView) page.findViewById(R.id.tv_huodong_tab1)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((TextView) page.findViewById(R.id.tv_huodong_tab0)).getCurrentTextColor());
		ListView welfare = shownList(pager);
		assertEquals(1, welfare.getAdapter().getCount());
		welfare.performItemClick(row(welfare, 0), 0, 0);
		Intent web = nextPage(main, WebPageActivity.class.getName());
		// The web page's address is built from the server base and the activity id, here 3.
		assertEquals(server.base + "/mobile/view/activityview.html?activityid=3",
				PageRouter.getParams(PageDataKey.webPage).getString("url"));
		assertTrue(pageText(open(WebPageActivity.class, web).findViewById(R.id.web_page_content)).contains("校友公益植树"));

		// Made again by the system (a rotation), the page gets its tabs' lists back.
		controller.recreate();
		ViewPager again = controller.get().findViewById(R.id.vp_huodong_list);
		waitFor(() -> again.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		// A FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds the restored first tab.
		Fragment all = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_huodong_list + ":0");
		assertEquals(3, ((ListView) all.getView().findViewById(R.id.hot_listview)).getAdapter().getCount());
	}

	@Test
	public void aReusedActivityRowShowsOnlyItsOwnItem() throws Exception {
		String picture = server.base + "/img/pic1.png";
		// The second item has an empty thrumb, so any picture left on the reused row can only be
		// the first item's.
		JSONArray items = new JSONArray()
				.put(new JSONObject().put("huodongname", "校友返校日").put("hasday", "3天后开始").put("thrumb", picture)
						.put("starttime", "2030/05/01 09:00:00").put("endtime", "2030/05/01 17:00:00"))
				.put(new JSONObject().put("huodongname", "乡村支教计划").put("zhuangtai", 1).put("hasday", "进行中").put("thrumb", "")
						.put("starttime", "2024/01/01 08:00:00").put("endtime", "2035/12/31 18:00:00"));
		HuodongAdapter adapter = new HuodongAdapter(MyApplication.instance, items);
		// The row made for item 0 is passed back as the convertView for item 1, as a scrolling
		// list would do.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("进行中", text(row, R.id.tv_item_huodong_date));
		// The first item's picture, come now or earlier, is not left on the row.
		MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
		// Once the first picture is in the memory cache, a short sleep and a pump let any late
		// display reach the row.
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(picture, cache).isEmpty());
		Thread.sleep(200);
		waitFor(() -> true);
		Drawable shown = ((ImageView) row.findViewById(R.id.iv_item_huodong_img_show)).getDrawable();
		// Passes for any drawable other than that cached bitmap, including none.
		assertFalse(shown instanceof BitmapDrawable
				&& MemoryCacheUtils.findCachedBitmapsForImageUri(picture, cache).contains(((BitmapDrawable) shown).getBitmap()));
	}

	@Test
	public void searchListsTheMatchingActivitiesAndClearingBringsTheTabsBack() throws Exception {
		signIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HuodongActivity page = Robolectric.buildActivity(HuodongActivity.class).setup().get();
		ListView results = page.findViewById(R.id.lv_search_result);
		// Focus on the field is what shows the search button.
		page.findViewById(R.id.et_search).requestFocus();
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_search).getVisibility());
		type(page, R.id.et_search, "沙龙");
		click(page, R.id.btn_search);
		waitFor(() -> results.getAdapter() != null);
		// While results are shown, the tabbed main view is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.ll_huodong_main).getVisibility());
		assertEquals(1, results.getAdapter().getCount());
		View row = row(results, 0);
		assertEquals("创业沙龙", text(row, R.id.tv_item_huodong_title));
		results.performItemClick(row, 0, 0);
		nextPage(main, HuodongDetailActivtiy.class.getName());
		assertEquals("2", PageRouter.getParams(PageDataKey.huodongDetailActivity).getString("huodongId"));

		type(page, R.id.et_search, "足球");
		click(page, R.id.btn_search);
		answered();
		// A search with no match leaves an adapter with zero rows, not a null one.
		assertEquals(0, results.getAdapter().getCount());
		click(page, R.id.iv_clear_find);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_huodong_main).getVisibility());
		assertEquals(View.GONE, results.getVisibility());
	}

	/** The list of the pager's current page. */
	private static ListView shownList(ViewPager pager) {
		HuodongPageAdapter pages = (HuodongPageAdapter) pager.getAdapter();
		return pages.getItem(pager.getCurrentItem()).getView().findViewById(R.id.hot_listview);
	}

	@Test
	public void signingUpCountsAndIsKeptAndTheCountOpensThePeople() throws Exception {
		signIn("1");
		HuodongDetailActivtiy page = detail("1");
		assertEquals("校友返校日", text(page, R.id.tv_huodong_detail_title));
		assertEquals("05-01 09:00 -- 05-01 17:00", text(page, R.id.tv_huodong_detail_time));
		assertEquals("报名截止：2030/04/28 18:00", text(page, R.id.tv_deadline));
		assertTrue(pageText(page.findViewById(R.id.wv_huodong_detail_content)).contains("地点：中心教学楼"));
		// One person has signed up before this user.
		assertEquals("已报名\n共 1人", text(page, R.id.tv_huodong_detail_attend));

		click(page, R.id.bottom_bm);
		assertEquals("报名成功", toast());
		assertEquals("已报名\n共 2人", text(page, R.id.tv_huodong_detail_attend));
		assertEquals("取消报名", text(page, R.id.tv_bottom_bm));
		click(page, R.id.bottom_save);
		assertEquals("关注成功", toast());
		assertEquals(1, server.store.where("huodongguanzhu", "huodongid", "1").size());

		// Opening the page again reads the sign-up and follow state back from the server.
		HuodongDetailActivtiy again = detail("1");
		assertEquals("已报名\n共 2人", text(again, R.id.tv_huodong_detail_attend));
		assertEquals("取消报名", text(again, R.id.tv_bottom_bm));
		assertEquals("取消关注", text(again, R.id.tv_bottom_save));
		click(again, R.id.tv_huodong_detail_attend);
		Intent next = nextPage(again);
		BaomingPeopleListActivty people = open(BaomingPeopleListActivty.class, next);
		assertEquals("已报名 2人", text(people, R.id.common_title_textview));
		ListView list = people.findViewById(R.id.baoming_list);
		assertEquals("李四", list.getAdapter().getItem(0));
		assertEquals("张三", list.getAdapter().getItem(1));

		click(again, R.id.bottom_bm);
		assertEquals("取消报名", toast());
		assertEquals("已报名\n共 1人", text(again, R.id.tv_huodong_detail_attend));
		assertEquals(1, server.store.where("huodongbaoming", "huodongid", "1").size());
	}

	@Test
	public void signUpFollowsTheDeadlineAndTheEnd() throws Exception {
		signIn("2");
		HuodongDetailActivtiy ended = detail("3");
		// Activity 3 has ended and activity 4 is past its deadline. Each gives its own refusal.
		click(ended, R.id.bottom_bm);
		assertEquals("活动已结束", toast());
		HuodongDetailActivtiy late = detail("4");
		click(late, R.id.bottom_bm);
		assertEquals("报名时间已截止", toast());
		// Before the detail has come (here it never does), sign-up and follow do nothing.
		PageRouter.getParams(PageDataKey.huodongDetailActivity).put("huodongId", "99");
		HuodongDetailActivtiy none = Robolectric.buildActivity(HuodongDetailActivtiy.class).setup().get();
		answered();
		click(none, R.id.bottom_bm);
		click(none, R.id.bottom_save);
		assertFalse(server.calls.contains("HuodongBaomingOrGuanzhu"));
		// Activity 5 hides the sign-up button altogether.
		assertEquals(View.GONE, detail("5").findViewById(R.id.bottom_bm).getVisibility());

		// Past the deadline one signed up may still cancel, but the server refuses signing up again.
		signIn("1");
		HuodongDetailActivtiy mine = detail("4");
		assertEquals("取消报名", text(mine, R.id.tv_bottom_bm));
		click(mine, R.id.bottom_bm);
		assertEquals("取消报名", toast());
		assertTrue(server.store.where("huodongbaoming", "huodongid", "4").isEmpty());
		click(mine, R.id.bottom_bm);
		// The server refuses the new sign-up, and the store stays empty for activity 4.
		assertEquals("发送请求失败", toast());
		assertTrue(server.store.where("huodongbaoming", "huodongid", "4").isEmpty());
	}

	@Test
	public void theCalendarListsTheDaysActivitiesAndOpensOne() throws Exception {
		signIn("1");
		RiliActivity rili = Robolectric.buildActivity(RiliActivity.class).setup().get();
		ListView list = rili.findViewById(R.id.rili_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		rili.onSelectedDayChange(null, 2030, 4, 1);
		waitFor(() -> list.getAdapter().getCount() == 3);
		View row = row(list, 2);
		assertEquals("校史讲座", text(row, R.id.tv_huodong_search_result_title));
		assertEquals("19:00--21:00", text(row, R.id.tv_huodong_search_result_time));
		assertEquals("报名中", text(row, R.id.tv_huodong_search_result_state));
		rili.onSelectedDayChange(null, 2030, 5, 11);
		// Waits on the first row's title because the row count alone need not change between days.
		waitFor(() -> text(row(list, 0), R.id.tv_huodong_search_result_title).equals("创业沙龙"));
		// An activity without set hours shows a whole-day label instead of a time range.
		assertEquals("全天", text(row(list, 0), R.id.tv_huodong_search_result_time));
		list.performItemClick(null, 0, 0);
		nextPage(rili, HuodongDetailActivtiy.class.getName());
		assertEquals("2", PageRouter.getParams(PageDataKey.huodongDetailActivity).getString("huodongId"));
	}

	@Test
	public void starClubsListAndOpenTheClubsGroupPage() throws Exception {
		ActivityController<StarClubActivity> controller = Robolectric.buildActivity(StarClubActivity.class).setup();
		StarClubActivity clubs = controller.get();
		assertEquals("明星社团", text(clubs, R.id.common_title_textview));
		ListView list = clubs.findViewById(R.id.star_club_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = row(list, 1);
		assertEquals("校友合唱团", text(row, R.id.shetuan_name));
		assertEquals("2名成员", text(row, R.id.shetuan_count));
		list.performItemClick(row, 1, 1);
		nextPage(clubs, PageDataKey.qunDetail);
		assertEquals("102", PageRouter.getParams(PageDataKey.qunDetail).getString("groupId"));
		// The club's group page is opened with type 3.
		assertEquals(3, PageRouter.getParams(PageDataKey.qunDetail).getInt("type"));

		// A later refresh whose reply has no list keeps the rows, and they still open their group.
		server.on("GetStarCommunity", req -> ApiServer.ok());
		// Pausing and resuming makes the page ask for the list again.
		controller.pause().resume();
		answered();
		list.performItemClick(row(list, 0), 0, 0);
		nextPage(clubs, PageDataKey.qunDetail);
		assertEquals("101", PageRouter.getParams(PageDataKey.qunDetail).getString("groupId"));
	}
}
