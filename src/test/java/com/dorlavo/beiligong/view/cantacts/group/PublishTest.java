package com.dorlavo.beiligong.view.cantacts.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.PageParams;
import unnamed.PageRouter;

public class PublishTest extends TestBase {

	/** The new-activity page with the data the group page gives it. */
	private AddActivityActivity newActivityPage() throws Exception {
		signIn("1");
		PageParams bean = PageRouter.getParams(PageDataKey.addAction);
		bean.put("groupId", "1");
		bean.put("groupName", "北理工羽毛球群");
		bean.put("isSecret", "0");
		bean.put("isFrom", "fromGroup");
		return Robolectric.buildActivity(AddActivityActivity.class).setup().get();
	}

	/** Picks a moment in the page's date-time dialog (row: start, end or enrolment end). */
	private static void pickTime(Activity page, int row, int year, int month, int day, int hour) {
		click(page, row);
		DateTimePickerDialog dialog = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.datePicker.updateDate(year, month - 1, day);
		dialog.timePicker.setCurrentHour(hour);
		dialog.timePicker.setCurrentMinute(0);
		confirm();
	}

	/** Runs the picker the page started for a result (prepare fills it in) and hands its answer back. */
	private static <T extends Activity> void pick(Activity page, int row, Class<T> picker, java.util.function.Consumer<T> prepare) {
		click(page, row);
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		T p = Robolectric.buildActivity(picker, started.intent).setup().get();
		prepare.accept(p);
		click(p, R.id.pk_ok);
		shadowOf(page).receiveResult(started.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/** A picture file as the gallery gives one. */
	private static File picture() throws Exception {
		File file = File.createTempFile("pic", ".png");
		try (InputStream in = TestBase.class.getResourceAsStream("/standin/img/pic5.png")) {
			Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	private JSONObject activity(String title) {
		for (JSONObject a : server.store.table("activities")) {
			if (a.optJSONObject("AtInfoList").optString("Title").equals(title)) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void newActivityWithAPictureAndACostShowsInTheGroupAndLoadsBackForEditing() throws Exception {
		AddActivityActivity page = newActivityPage();
		pickTime(page, R.id.aa_start_row, 2030, 5, 1, 10);
		pickTime(page, R.id.aa_end_row, 2030, 4, 30, 10);
		assertEquals("结束日期不能小于起始日期", toast());
		assertEquals("", text(page, R.id.aa_end));
		pickTime(page, R.id.aa_end_row, 2030, 5, 1, 18);
		assertEquals("2030-05-01 18:00", text(page, R.id.aa_end));
		type(page, R.id.aa_title, "羽毛球友谊赛");
		type(page, R.id.aa_content, "欢迎报名");
		page.addcontent.setSelection(0, 2);
		click(page, R.id.aa_bold);
		click(page, R.id.aa_city_row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pick(page, R.id.aa_address_row, EditAddressActivity.class, p -> type(p, R.id.pk_edit1, "体育馆二楼"));
		pick(page, R.id.aa_type_row, SelectFylxActivity.class, p -> {
			ListView list = (ListView) p.findViewById(R.id.pk_list);
			list.performItemClick(null, 1, 1);
		});
		pick(page, R.id.aa_cost_row, CostActivity.class, p -> {
			click(p, R.id.pk_charge);
			type(p, R.id.pk_edit1, "50");
		});
		assertEquals("50元", text(page, R.id.aa_cost));
		click(page, R.id.aa_photo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
		shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		assertEquals(1, page.plist.size());

		click(page, R.id.aa_publish);
		assertEquals("发布成功", toast());
		assertTrue(page.isFinishing());
		JSONObject a = activity("羽毛球友谊赛");
		JSONObject info = a.getJSONObject("AtInfoList");
		assertEquals("1", a.getString("GroupID"));
		assertEquals("聚会", info.getString("ActivityType"));
		assertEquals("北京", info.getString("City"));
		assertEquals("体育馆二楼", info.getString("Address"));
		assertEquals("50", info.getString("CostAmount"));
		assertEquals("2030-05-01 18:00:00", info.getString("EndTime"));
		assertTrue(info.getString("Description").contains("<b>"));
		assertEquals(server.base + "/img/upload1.jpg", info.getString("Cover"));
		ActivityListActivity activities = open(ActivityListActivity.class, new Intent().putExtra("groupId", "1")
				.putExtra("masterlist", "[]").putExtra("flag", "hehe").putStringArrayListExtra("anages", new ArrayList<String>()));
		ListView rows = (ListView) activities.findViewById(R.id.xListView);
		waitFor(() -> titles(rows.getAdapter()).contains("羽毛球友谊赛"));

		// edit, as the activity's detail page opens it
		Intent edit = new Intent().putExtra("isEdit", true).putExtra("activityId", info.getString("Id")).putExtra("isFrom", "fromGroup");
		AddActivityActivity again = open(AddActivityActivity.class, edit);
		waitFor(() -> "羽毛球友谊赛".equals(text(again, R.id.aa_title)));
		assertEquals("2030-05-01 10:00", text(again, R.id.aa_start));
		assertEquals("体育馆二楼", text(again, R.id.aa_address));
		assertEquals("50元", text(again, R.id.aa_cost));
		assertEquals("北理工羽毛球群", text(again, R.id.aa_group));
		assertEquals(1, again.plist.size());
		type(again, R.id.aa_title, "羽毛球友谊赛（改期）");
		click(again, R.id.aa_submit);
		assertEquals("发布成功", toast());
		assertEquals("羽毛球友谊赛（改期）", info.getString("Title"));
		assertEquals(server.base + "/img/upload1.jpg", info.getString("Cover"));
	}

	private static String titles(ListAdapter adapter) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			all.append(adapter.getItem(i)).append('\n');
		}
		return all.toString();
	}

	@Test
	public void datesPlaceAndGroupAreCheckedBeforePublishing() throws Exception {
		AddActivityActivity page = newActivityPage();
		int before = server.store.table("activities").size();
		pickTime(page, R.id.aa_start_row, 2020, 1, 1, 10);
		assertEquals("选择不能小于当前日期", toast());
		pickTime(page, R.id.aa_start_row, 2030, 6, 1, 9);
		pickTime(page, R.id.aa_end_row, 2030, 6, 1, 17);
		pickTime(page, R.id.aa_enroll_row, 2030, 6, 2, 9);
		assertEquals("报名日期需要在活动结束之前", toast());
		assertEquals("", text(page, R.id.aa_enroll));
		// a refused end leaves the shown one in force
		pickTime(page, R.id.aa_end_row, 2030, 5, 31, 17);
		assertEquals("结束日期不能小于起始日期", toast());
		pickTime(page, R.id.aa_enroll_row, 2030, 6, 1, 12);
		assertEquals("2030-06-01 12:00", text(page, R.id.aa_enroll));

		click(page, R.id.aa_publish);
		assertEquals("标题不能为空", toast());
		type(page, R.id.aa_title, "夏日聚会");
		type(page, R.id.aa_content, "详情");
		click(page, R.id.aa_publish);
		assertEquals("请选择活动地点", toast());
		click(page, R.id.aa_city_row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(page, R.id.aa_publish);
		assertEquals("请填写详细地址", toast());
		assertTrue(server.calls.isEmpty());

		signIn("3");
		click(page, R.id.aa_submit);
		assertEquals("您无发布活动的权限", toast());
		assertTrue(page.isFinishing());
		assertEquals(before, server.store.table("activities").size());
	}

	@Test
	public void newPostNeedsATitleAndThenShowsInTheGroupsPosts() throws Exception {
		signIn("1");
		PageRouter.getParams(PageDataKey.addDongtai).put("groupId", "1");
		AddDontaiActivity page = Robolectric.buildActivity(AddDontaiActivity.class).setup().get();
		click(page, R.id.ad_publish);
		assertEquals("标题不能为空", toast());
		type(page, R.id.ad_title, "周日约球");
		click(page, R.id.ad_placeholder);
		type(page, R.id.ad_content, "下午三点，老地方");
		click(page, R.id.ad_publish);
		assertEquals("发布成功", toast());
		assertTrue(page.isFinishing());

		Intent list = new Intent().putExtra("groupId", "1").putExtra("type", 1).putExtra("masterlist", "[]");
		DongtaiListActivity posts = open(DongtaiListActivity.class, list);
		ListView rows = (ListView) posts.findViewById(R.id.listView_activity_main_dongtai_list);
		waitFor(() -> titles(rows.getAdapter()).contains("周日约球"));

		// a refusal without the result envelope is a failure
		server.on("AddDynamic", req -> new JSONObject().put("failmsg", "发表失败!"));
		PageRouter.getParams(PageDataKey.addDongtai).put("groupId", "1");
		AddDontaiActivity again = Robolectric.buildActivity(AddDontaiActivity.class).setup().get();
		type(again, R.id.ad_title, "再约");
		click(again, R.id.ad_placeholder);
		type(again, R.id.ad_content, "周一");
		click(again, R.id.ad_publish);
		assertEquals("发布失败", toast());
		assertFalse(again.isFinishing());
		// no answer at all: the dialog goes and the page says so
		server.stop();
		click(again, R.id.ad_publish);
		assertEquals("发布失败", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		startServer();
	}

	@Test
	public void postWithGalleryPicturesGoesUpWithThem() throws Exception {
		signIn("2");
		PageRouter.getParams(AddPostActivity.class.getName()).put("groupId", "1");
		AddPostActivity page = Robolectric.buildActivity(AddPostActivity.class).setup().get();
		type(page, R.id.ap_title, "球拍转让");
		click(page, R.id.ap_placeholder);
		type(page, R.id.ap_content, "九成新");
		click(page, R.id.ap_pics_row);
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(9, started.intent.getIntExtra("maxcount", 0));
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(picture().getPath());
		paths.add(picture().getPath());
		shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
		click(page, R.id.ap_publish);
		assertEquals("发布成功", toast());
		JSONObject post = server.store.find("dynamics", "title", "球拍转让");
		assertEquals(2, post.getJSONArray("photos").length());
		assertEquals("2", post.getString("userid"));

		// a reply without the result envelope keeps the page
		server.on("AddDynamic", req -> new JSONObject().put("failmsg", "发表失败!"));
		PageRouter.getParams(AddPostActivity.class.getName()).put("groupId", "1");
		AddPostActivity again = Robolectric.buildActivity(AddPostActivity.class).setup().get();
		type(again, R.id.ap_title, "球拍求购");
		click(again, R.id.ap_placeholder);
		type(again, R.id.ap_content, "八成新即可");
		click(again, R.id.ap_publish);
		answered();
		assertFalse(again.isFinishing());
		server.stop();
		click(again, R.id.ap_publish);
		assertEquals("发布失败", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		startServer();
	}
}
