package com.dorlavo.beiligong.view.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.business.LocalBusiness;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.PageNavigator;
import unnamed.PageRouter;

public class MeTest extends TestBase {

	/**
	 * isEditable is static and the rename test changes it, so it is reset after every test to keep
	 * later tests from inheriting it.
	 */
	@After
	public void newStart() {
		LocalBusiness.isEditable = true;
	}

	/** The view showing exactly that text, or null. */
	static TextView find(View view, String text) {
		// Only an exact match of the whole text counts. The view itself is checked before its
		// children, and the first match depth-first wins.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		// The instanceof check in the loop condition makes the loop run zero times for views that
		// are not groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Waits for the text to appear, clicks the first view showing it, then lets the click's
	 * follow-up work run.
	 */
	static void tap(Activity page, String text) {
		waitFor(() -> find(page.getWindow().getDecorView(), text) != null);
		find(page.getWindow().getDecorView(), text).performClick();
		waitFor(() -> true);
	}

	/** The texts of a list row as the list shows them. */
	static String texts(View row) {
		StringBuilder sb = new StringBuilder();
		texts(row, sb);
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		// Hidden and empty TextViews are skipped, so a row reads like "完善资料 | 2026-11-02 | 50".
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
			// The separator goes only before the second and later texts.
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), sb);
		}
	}

	@Test
	public void pointsListTheUsersEntriesGotAndSpent() throws Exception {
		signIn("1");
		MyAccumulateActivity points = Robolectric.buildActivity(MyAccumulateActivity.class).setup().get();
		waitFor(() -> find(points.getWindow().getDecorView(), "当前积分：40") != null);

		tap(points, "获取积分清单");
		JifenHistoryActivity got = next(points, JifenHistoryActivity.class);
		ListView list = (ListView) got.findViewById(R.id.lv_jifen_clean);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("获取积分清单", text(got, R.id.tv_title));
		// Got 70 minus spent 30 gives the current 40 shown on the points page.
		assertEquals("70", text(got, R.id.tv_clean_sum));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("完善资料 | 2026-11-02 | 50", texts(row(list, 0)));

		tap(points, "消费积分清单");
		JifenHistoryActivity spent = next(points, JifenHistoryActivity.class);
		ListView spentList = (ListView) spent.findViewById(R.id.lv_jifen_clean);
		waitFor(() -> spentList.getAdapter() != null);
		assertEquals("30", text(spent, R.id.tv_clean_sum));
		assertEquals(1, spentList.getAdapter().getCount());
		assertEquals("兑换校友纪念品 | 2026-12-01 | 30", texts(row(spentList, 0)));

		// Each entry is tapped on the points page, which opens a new page per tap.
		tap(points, "捐赠");
		JifenDetailActivity way = next(points, JifenDetailActivity.class);
		assertEquals("我要捐赠", text(way, R.id.btn_goto));
		assertEquals("当前积分：40", text(way, R.id.jifen_complain));
		assertEquals(MyApplication.instance.getString(R.string.content_jifen_juanzeng), text(way, R.id.jifen_content));
	}

	@Test
	public void loginNameChangesOnceAndASecondTryIsRefused() throws Exception {
		signIn("1");
		LocalBusiness.saveLoginInfo(MyApplication.instance, "zhangsan", "123456");
		ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
		tap(settings, "修改用户名");
		UserNameChangeActivity change = next(settings, UserNameChangeActivity.class);
		assertEquals("zhangsan", text(change, R.id.et_feedback_content));

		type(change, R.id.et_feedback_content, "zs1");
		// Clicking the title submits. "zs1" has 3 characters, under the limit of 4. "zhang_san"
		// fails the format check.
		click(change, R.id.tv_title);
		assertEquals("提交内容不能小于4个字符！", toast());
		type(change, R.id.et_feedback_content, "zhang_san");
		click(change, R.id.tv_title);
		assertEquals("您的用户名格式输入不正确！", toast());
		// Both refusals happen before any request is sent.
		assertTrue(server.calls.isEmpty());

		type(change, R.id.et_feedback_content, "lisi");
		click(change, R.id.tv_title);
		confirm();
		assertEquals("用户名已存在", toast());
		type(change, R.id.et_feedback_content, "zs-2026");
		click(change, R.id.tv_title);
		confirm();
		assertEquals("用户名修改成功！", toast());
		assertEquals("zs-2026", server.store.find("users", "userid", "1").getString("username"));
		assertEquals("zs-2026", LocalBusiness.getLoginInfo(change)[0]);
		assertTrue(change.isFinishing());

		UserNameChangeActivity again = Robolectric.buildActivity(UserNameChangeActivity.class).setup().get();
		type(again, R.id.et_feedback_content, "zs-2027");
		click(again, R.id.tv_title);
		confirm();
		assertEquals("用户名不可修改，如有疑问请联系管理员", toast());
		// Only the "lisi" and "zs-2026" tries reached the server. The third was refused locally,
		// since the successful rename left isEditable off.
		assertEquals(2, server.calls.size());

		// Forcing the flag back on gets past the local check, so the server's own once-only rule
		// is what refuses here.
		LocalBusiness.isEditable = true;
		click(again, R.id.tv_title);
		confirm();
		assertEquals("用户名只能修改一次", toast());
		assertFalse(again.isFinishing());
		assertEquals("zs-2026", server.store.find("users", "userid", "1").getString("username"));
	}

	@Test
	public void documentsListTheUsersExportsAndOpenOne() throws Exception {
		signIn("1");
		MyExcelDocument docs = Robolectric.buildActivity(MyExcelDocument.class).setup().get();
		ListView list = (ListView) ((ViewGroup) docs.findViewById(R.id.me_page_body)).getChildAt(0);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		assertEquals("校友返校日报名表.xls  2026-12-05", texts(row(list, 0)));
		list.performItemClick(null, 0, 0);
		Intent open = nextPage(docs);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.base + "/img/excel1.xls", open.getDataString());
	}

	@Test
	public void aboutChecksForANewerVersion() throws Exception {
		signIn("1");
		AboutHelpActivity about = Robolectric.buildActivity(AboutHelpActivity.class).setup().get();
		assertTrue(find(about.getWindow().getDecorView(), "北理工校友 1.0") != null);
		tap(about, "检查更新");
		assertEquals("已是最新版本", toast());
		assertEquals("GetDownUrl", server.calls.get(0));
	}

	@Test
	public void myActivitiesAreTheOnesSignedUpForAndOpenTheirPage() throws Exception {
		signIn("1");
		ActivityController<MineHuodongActivity> page = Robolectric.buildActivity(MineHuodongActivity.class).setup();
		ListView list = (ListView) ((ViewGroup) page.get().findViewById(R.id.me_page_body)).getChildAt(0);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		assertTrue(texts(row(list, 0)).contains("乡村支教计划"));
		assertTrue(texts(row(list, 0)).contains("已有1人报名 | 西部支教点 | 01-01 08:00--12-31 18:00"));

		// A new sign-up in the store appears only after pause and resume, which reloads the list.
		server.store.table("huodongbaoming").add(new JSONObject().put("huodongid", "1").put("userid", "1"));
		page.pause().resume();
		waitFor(() -> list.getCount() == 2);
		assertTrue(texts(row(list, 1)).contains("校友返校日"));
		list.performItemClick(null, 1, 1);
		nextPage(page.get(), PageDataKey.huodongDetailActivity);
		assertEquals("1", PageRouter.getParams(PageDataKey.huodongDetailActivity).getString("huodongId"));

		// A row recycled while its earlier item's picture still loads keeps the picture and the state text of its new item.
		String late = server.base + "/img/pic4.png?late";
		MeHuodongAdapter rows = new MeHuodongAdapter(page.get(), new JSONArray()
				.put(new JSONObject(list.getItemAtPosition(0).toString()).put("thrumb", late).put("hasday", "3天后开始"))
				.put(new JSONObject(list.getItemAtPosition(1).toString()).put("thrumb", server.base + "/img/pic1.png?now").put("hasday", "进行中")));
		// Position 1 is bound first so its picture is already loaded before a row is recycled.
		ImageView loaded = (ImageView) rows.getView(1, null, list).findViewById(R.id.iv_item_huodong_img_show);
		waitFor(() -> loaded.getDrawable() != null);
		// This row starts loading the late URL for position 0, then is rebound to position 1
		// before that load can finish.
		View recycled = rows.getView(0, null, list);
		rows.getView(1, recycled, list);
		assertEquals("进行中", text(recycled, R.id.tv_item_huodong_date));
		ImageView image = (ImageView) recycled.findViewById(R.id.iv_item_huodong_img_show);
		Drawable shown = image.getDrawable();
		// Waits until the late picture is in the memory cache. The sleep and the extra pass then
		// give any pending display step time to run.
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(late, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		Thread.sleep(200);
		waitFor(() -> true);
		// The recycled row must still show the drawable bound for position 1.
		assertSame(shown, image.getDrawable());
	}

	@Test
	public void theAlbumShowsThePicturesOfOneUser() throws Exception {
		signIn("1");
		// The friend id goes in before setup, because the album reads its parameters when it is
		// created.
		PageRouter.getParams(PageDataKey.myPhoto).put("friendId", "3");
		PhotoListActivity album = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
		GridView grid = (GridView) ((ViewGroup) album.findViewById(R.id.me_page_body)).getChildAt(0);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getCount());
		assertEquals(server.base + "/img/pic2.png", grid.getItemAtPosition(0));
	}

	@Test
	public void favouritesListTheKeptNewsAndOpenThem() throws Exception {
		signIn("1");
		server.store.insert("favourites", "favorid", new JSONObject().put("userid", "1").put("type", "0").put("favorcontent", "2"));
		ActivityController<FavoriteActivity> page = Robolectric.buildActivity(FavoriteActivity.class).setup();
		ListView list = (ListView) ((ViewGroup) page.get().findViewById(R.id.me_page_body)).getChildAt(0);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		nextPage(page.get(), PageDataKey.zixunDetail);
		JSONObject data = PageRouter.getParams(PageDataKey.zixunDetail).getJSONObject("data");
		assertEquals("2", data.getString("newsid"));
		assertEquals(1, data.getInt("issave"));
		// Opening from favourites also sets the current page to the favourite news view.
		assertEquals(PageDataKey.favoriteNewsView, PageNavigator.getCurrentPage());

		server.store.table("favourites").clear();
		page.pause().resume();
		waitFor(() -> list.getCount() == 0);
	}

	@Test
	public void educationNamesTheDegreesOfTheProfile() throws Exception {
		signIn("1");
		EducationInfoActivity page = Robolectric.buildActivity(EducationInfoActivity.class).setup().get();
		waitFor(() -> find(page.getWindow().getDecorView(), "硕士  计算机学院  2012级") != null);
		assertTrue(find(page.getWindow().getDecorView(), "本科  计算机学院  2008级") != null);
	}

	@Test
	public void theAvatarShowsFullScreenAndATapClosesIt() throws Exception {
		signIn("1");
		Intent intent = new Intent(MyApplication.instance, MatrixActivity.class).putExtra("imageurl", server.base + "/img/head2.png");
		MatrixActivity page = open(MatrixActivity.class, intent);
		ImageView image = (ImageView) page.findViewById(R.id.matrix);
		waitFor(() -> image.getDrawable() != null);
		// Down and up 50 ms apart at the same point make one tap.
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		// Advances the main looper by one second so delayed tap handling runs before the finish
		// check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(page.isFinishing());
	}
}
