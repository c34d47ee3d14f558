package com.dorlavo.beiligong.view.me;

import static com.dorlavo.beiligong.view.me.MeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The Me tab's header and the personal page: edits, pickers, the half-year rule and the avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends TestBase {
	private static final String[] ROWS = { "姓名", "性别", "手机", "地区", "教育信息", "电子邮箱", "QQ", "微信", "生日", "工作单位",
			"单位地址", "行业", "职位", "个性签名", "爱好" };

	private MainActivity main;

	private MeActivity meTab() throws Exception {
		signIn("1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.rl_more);
		MeActivity me = (MeActivity) main.getLocalActivityManager().getActivity(PageDataKey.me);
		waitFor(() -> text(me, R.id.me_myname).equals("张三"));
		return me;
	}

	private ActivityController<UserInfoActivity> personal(MeActivity me) {
		click(me, R.id.pager_me_personal);
		Intent intent = nextPage(main, UserInfoActivity.class.getName());
		ActivityController<UserInfoActivity> page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
		waitFor(() -> value(page.get(), "电子邮箱").length() > 0);
		return page;
	}

	/** The value the personal page shows for a row. */
	private static String value(UserInfoActivity page, String row) {
		String text = texts(row((ListView) page.findViewById(R.id.bkzx_gfh_listview), Arrays.asList(ROWS).indexOf(row) + 1));
		return text.substring(Math.min(text.length(), row.length() + 3));
	}

	private static void tapRow(UserInfoActivity page, String row) {
		int i = Arrays.asList(ROWS).indexOf(row);
		((ListView) page.findViewById(R.id.bkzx_gfh_listview)).performItemClick(null, i + 1, i);
		waitFor(() -> true);
	}

	private static void pick(String entry) {
		pick(ShadowDialog.getLatestDialog(), entry);
	}

	private static void pick(Dialog dialog, String entry) {
		ListView list = (ListView) dialog.findViewById(R.id.lv_dialof_area);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(entry)) {
				list.performItemClick(null, i, i);
				waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError("no " + entry);
	}

	private JSONObject profile() throws Exception {
		return server.store.find("profiles", "userid", "1");
	}

	@Test
	public void headerShowsTheUserAndEveryEntryOpensItsPage() throws Exception {
		MeActivity me = meTab();
		assertEquals("天道酬勤", text(me, R.id.me_introduction));
		me.findViewById(R.id.me_scrollview).scrollTo(0, 120);
		assertEquals(android.view.View.VISIBLE, me.findViewById(R.id.me_rl02).getVisibility());
		assertEquals(android.view.View.GONE, me.findViewById(R.id.me_rl).getVisibility());

		int[] ids = { R.id.pager_me_my_photo, R.id.pager_me_catalog, R.id.pager_me_my_huodong, R.id.pager_me_my_favor, R.id.me_pager_my_prize,
				R.id.me_pager_my_news, R.id.me_pager_email_activity, R.id.pager_me_shezhi, R.id.me_pager_shezhi,
				R.id.iv_head_help, R.id.me_personal_status_button };
		String[] pages = { PageDataKey.myPhoto, PageDataKey.Positiong, PageDataKey.mineHuodong, PageDataKey.favor, PageDataKey.myAccumulate,
				MyExcelDocument.class.getName(), AboutHelpActivity.class.getName(), MessageBoxActivity.class.getName(),
				PageDataKey.shezhi, PageDataKey.shezhi, MatrixActivity.class.getName() };
		for (int i = 0; i < ids.length; i++) {
			click(me, ids[i]);
			nextPage(main, pages[i]);
		}
		assertEquals("1", unnamed.PageRouter.getParams(PageDataKey.myPhoto).getString("friendId"));
	}

	@Test
	public void emailAreaAndBirthdayAreSavedAndShownAfterReopening() throws Exception {
		MeActivity me = meTab();
		ActivityController<UserInfoActivity> page = personal(me);
		UserInfoActivity info = page.get();
		assertEquals("北京市 海淀区", value(info, "地区"));
		assertEquals("软件开发", value(info, "行业"));

		tapRow(info, "电子邮箱");
		InfoChangeActivity email = next(info, InfoChangeActivity.class);
		assertEquals("电子邮箱", text(email, R.id.menu_content));
		type(email, R.id.et_feedback_content, "zs@example.org");
		click(email, R.id.tv_title);
		assertEquals("修改成功！", toast());
		assertTrue(email.isFinishing());
		page.pause().resume();
		assertEquals("zs@example.org", value(info, "电子邮箱"));

		tapRow(info, "地区");
		pick("山东省");
		pick("青岛市");
		confirm();
		assertEquals("修改成功！", toast());
		waitFor(() -> value(info, "地区").equals("山东省 青岛市"));

		tapRow(info, "生日");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1991, 2, 5);
		confirm();
		assertEquals("修改成功！", toast());
		waitFor(() -> value(info, "生日").equals("1991-03-05"));

		JSONObject saved = profile();
		assertEquals("zs@example.org", saved.getString("email"));
		assertEquals("3702", saved.getString("area"));
		assertEquals("1991-03-05", saved.getString("birthday"));
		assertEquals("101", saved.getString("worktypeid"));

		click(info, R.id.me_btn_back);
		UserInfoActivity again = personal(me).get();
		assertEquals("zs@example.org", value(again, "电子邮箱"));
		assertEquals("山东省 青岛市", value(again, "地区"));
		assertEquals("1991-03-05", value(again, "生日"));
	}

	@Test
	public void areaAndIndustryChangeOnceInHalfAYear() throws Exception {
		UserInfoActivity info = personal(meTab()).get();
		tapRow(info, "行业");
		Dialog industries = ShadowDialog.getLatestDialog();
		pick("政府/事业单位");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(server.calls.indexOf("ModifyPersonInfo") < 0);
		// after a cancel, the next industry tapped is an industry too
		pick(industries, "教育");
		confirm();
		assertEquals("修改成功！", toast());
		waitFor(() -> value(info, "行业").equals("教育"));
		assertEquals("4", profile().getString("worktypeid"));

		Dialog shown = ShadowDialog.getLatestDialog();
		tapRow(info, "行业");
		assertSame(shown, ShadowDialog.getLatestDialog());

		assertEquals("1990-05-12", profile().getString("birthday"));

		profile().put("areatime", System.currentTimeMillis());
		tapRow(info, "地区");
		pick("香港");
		confirm();
		assertEquals("修改失败！", toast());
		assertEquals("1102", profile().getString("area"));
		profile().put("areatime", 0);
		tapRow(info, "地区");
		Dialog areas = ShadowDialog.getLatestDialog();
		pick("香港");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		pick(areas, "澳门");
		confirm();
		assertEquals("修改成功！", toast());
		assertEquals("82", profile().getString("area"));

		UserInfoAdapter rows = (UserInfoAdapter) ((HeaderViewListAdapter) ((ListView) info.findViewById(R.id.bkzx_gfh_listview))
				.getAdapter()).getWrappedAdapter();
		rows.info.put("area", "3702");
		rows.requestHttp();
		assertEquals("修改失败！", toast());
	}

	@Test
	public void anAvatarFromTheGalleryIsUploadedAndShownInTheHeader() throws Exception {
		MeActivity me = meTab();
		ActivityController<UserInfoActivity> page = personal(me);
		click(page.get(), R.id.iv_change_icon);
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		EditImageActivity edit = next(page.get(), EditImageActivity.class);
		pickFromGallery(edit);
		assertTrue(edit.isFinishing());

		page.pause().resume();
		waitFor(() -> LocalBusiness.getUserPic(me).contains("/img/upload"));
		String url = server.store.find("users", "userid", "1").getString("pic");
		assertEquals(url, LocalBusiness.getUserPic(me));
		assertTrue(server.uploads.containsKey(url.substring(url.lastIndexOf('/') + 1)));
		click(page.get(), R.id.me_btn_back);
		waitFor(() -> true);
		ImageView header = (ImageView) me.findViewById(R.id.me_personal_status_button);
		Bitmap shown = ((BitmapDrawable) header.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		int pixel = shown.getPixel(20, 10);
		assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
	}
}
