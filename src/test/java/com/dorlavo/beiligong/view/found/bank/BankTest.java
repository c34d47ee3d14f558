package com.dorlavo.beiligong.view.found.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.view.found.bank.city.SearchCityActivity;
import com.dorlavo.jcom.view.RefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import unnamed.PageRouter;

public class BankTest extends TestBase {
	/**
	 * Kept so a test can pause and resume the board, which makes it read the chosen city again.
	 */
	private ActivityController<BankActivity> board;

	/** The job board of user 1, once its first page and the picker lists are in. */
	private BankActivity bank() throws Exception {
		signIn("1");
		board = Robolectric.buildActivity(BankActivity.class).setup();
		BankActivity bank = board.get();
		// Besides the first page, both picker lists must be cached by LocalBusiness; the publish
		// page's choices come from them.
		waitFor(() -> rows(bank.findViewById(R.id.listview)) > 0
				&& !LocalBusiness.getAreaOrWorkType(bank, "ZhiweiShuxinList5").isEmpty()
				&& !LocalBusiness.getAreaOrWorkType(bank, "hangyeList").isEmpty());
		return bank;
	}

	private static int rows(ListView list) {
		// -1 before an adapter exists keeps "> 0" waits waiting; only the wrapped adapter is
		// counted, so header and footer rows are left out.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String row(ListView list, int i, int id) {
		// The view is built from the wrapped adapter, so i is a data index that header rows do not
		// shift.
		return text(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list), id);
	}

	private SearchResultActivity search(BankActivity bank, String word) {
		type(bank, R.id.et_search, word);
		click(bank, R.id.btn_search);
		return open(SearchResultActivity.class, nextPage(bank));
	}

	@Test
	public void cityAndKeywordSearchListsOnlyMatchingPositions() throws Exception {
		BankActivity bank = bank();
		assertEquals(6, rows(bank.findViewById(R.id.listview)));
		click(bank, R.id.btn_city);
		SearchCityActivity city = open(SearchCityActivity.class, nextPage(bank));
		ListView cities = city.findViewById(R.id.lv_picker);
		// Four cities are seeded; item 0 is the one shown afterwards on the board.
		assertEquals(4, cities.getCount());
		cities.performItemClick(null, 0, 0);
		click(city, R.id.tv_picker_ok);
		assertTrue(city.isFinishing());
		// Pausing and resuming makes the board reread the picked city; without it the button keeps
		// the old one.
		board.pause().resume();
		assertEquals("北京", text(bank, R.id.btn_city));

		SearchResultActivity result = search(bank, "Java");
		assertEquals("找到1个职位", text(result, R.id.tv_title_common));
		ListView list = result.findViewById(R.id.lv);
		assertEquals("Java开发工程师", row(list, 0, R.id.name_service));
		assertEquals("北京  |  本科", row(list, 0, R.id.tv_xueli));
		assertEquals("5000-10000", row(list, 0, R.id.tv_money));

		// The only result sits at position 1, after the list's header at 0.
		list.performItemClick(null, 1, 0);
		nextPage(result, PageDataKey.PostionDetilActivity);
	}

	@Test
	public void loadMoreAppendsTheNextPage() throws Exception {
		JSONObject seeded = server.store.find("positions", "positionid", "1");
		// 20 copies of position 1, updated on days 1 to 20. The 6 seeded positions sort ahead of
		// them, so page one is the 6 seeds plus 测试岗位20 to 测试岗位7, and page two adds 测试岗位6 to 测试岗位1,
		// 26 rows in all.
		for (int i = 1; i <= 20; i++) {
			server.store.insert("positions", "positionid", new JSONObject(seeded.toString())
					.put("positionname", "测试岗位" + i).put("updatetime", String.format("2026-11-%02d 10:00:00", i)));
		}
		// An empty word matches every position.
		SearchResultActivity result = search(bank(), "");
		RefreshListView list = result.findViewById(R.id.lv);
		assertEquals(20, rows(list));
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// A load that fails may be tried again, and asks for the same page.
		AndroidUtils.saveStringByKey(MyApplication.instance, "USER_TOKEN", "expired");
		// The last adapter item is the load-more footer.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		assertEquals("网络异常,请重试", toast());
		signIn("1");
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		waitFor(() -> rows(list) == 26);
		assertEquals("测试岗位6", row(list, 20, R.id.name_service));
		assertEquals("测试岗位1", row(list, 25, R.id.name_service));
	}

	@Test
	public void anEmptyResultAndARefusedSessionAreShown() throws Exception {
		BankActivity bank = bank();
		SearchResultActivity result = search(bank, "不存在的职位");
		assertEquals("找到0个职位", text(result, R.id.tv_title_common));
		assertEquals(View.VISIBLE, result.findViewById(R.id.layout_no_data).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.lv).getVisibility());
		click(result, R.id.btn_no_data);
		assertTrue(result.isFinishing());

		// With the token replaced, the server refuses the session on the next search from the
		// board.
		AndroidUtils.saveStringByKey(MyApplication.instance, "USER_TOKEN", "expired");
		click(bank, R.id.btn_search);
		assertEquals("\u7f03\u6220\u7cb6\u5bee\u509a\u7236,\u7487\u70fd\u5678\u7487\ufffd", toast());
	}

	/**
	 * Opens the picker of field id and chooses entry item in the newest alert dialog.
	 */
	private static void pick(PublishActivity page, int id, int item) {
		click(page, id);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void publishChecksTheFieldsInOrderThenAddsAPositionTheNextSearchFinds() throws Exception {
		BankActivity bank = bank();
		click(bank, R.id.iv_title_right2);
		PublishActivity page = open(PublishActivity.class, nextPage(bank));
		// Fields are checked in form order and each click reports only the first one missing.
		click(page, R.id.iv_title_right2);
		assertEquals("请输入职位名称", toast());
		type(page, R.id.et_publ_name, "测试工程师");
		click(page, R.id.iv_title_right2);
		assertEquals("请选择职位类别", toast());
		pick(page, R.id.tv_publ_leibie, 0);
		pick(page, R.id.tv_publ_hangye, 0);
		pick(page, R.id.tv_publ_zhaopin, 0);
		pick(page, R.id.tv_publ_yuexin, 2);
		// Place entry 3 is 深圳, stored as city 504; salary entry 2 is stored as salary 403.
		pick(page, R.id.tv_publ_didian, 3);
		assertEquals("深圳", text(page, R.id.tv_publ_didian));
		pick(page, R.id.tv_publ_xueli, 1);
		pick(page, R.id.tv_publ_jingyan, 0);
		type(page, R.id.et_publ_renshu, "2");
		type(page, R.id.et_publ_yaoqiu, "会写测试");
		click(page, R.id.iv_title_right2);
		assertEquals("请输入公司名称", toast());

		// The company fields are on the second tab; switching to it shows that tab and hides the
		// first.
		click(page, R.id.textview_publ_lay2);
		assertEquals(View.VISIBLE, page.findViewById(R.id.v_publ_lay2).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.v_publ_lay1).getVisibility());
		type(page, R.id.et_publ_company, "测试科技");
		pick(page, R.id.tv_publ_guimo, 0);
		pick(page, R.id.tv_publ_xingzhi, 0);
		type(page, R.id.et_publ_fanwei, "软件");
		type(page, R.id.et_publ_wangzhi, "http://test.example.com");
		type(page, R.id.et_publ_dizhi, "深圳南山");
		type(page, R.id.et_publ_jieshao, "一家公司");
		click(page, R.id.iv_title_right2);
		assertEquals("请输入招聘邮箱", toast());
		type(page, R.id.et_publ_email, "hr@test");
		click(page, R.id.iv_title_right2);
		assertEquals("请输入正确的邮箱", toast());
		// A malformed mail address stops publishing before any request.
		assertTrue(!server.calls.contains("publishzhaoping"));

		type(page, R.id.et_publ_email, "hr@test.example.com");
		click(page, R.id.iv_title_right2);
		assertEquals("发布成功", toast());
		assertTrue(page.isFinishing());
		JSONObject added = server.store.find("positions", "positionname", "测试工程师");
		assertEquals("504", added.getString("cityid"));
		assertEquals("403", added.getString("salaryid"));
		// The company scope is stored with the new company record the position points to.
		assertEquals("软件", server.store.find("companies", "companyid", added.getString("companyid")).getString("fanwei"));

		SearchResultActivity result = search(bank, "测试");
		ListView list = result.findViewById(R.id.lv);
		assertEquals(1, rows(list));
		assertEquals("测试科技", row(list, 0, R.id.tv_cop_p));
		assertEquals("深圳  |  本科", row(list, 0, R.id.tv_xueli));
	}

	/**
	 * Applying asks for confirmation first; this accepts it.
	 */
	private void apply(PostionDetilActivity detail) {
		click(detail, R.id.postionDetil_shenqing);
		assertEquals("给发布职位的校友发送申请消息通知?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
	}

	@Test
	public void aPositionCanBeAppliedForOnceAndFavouritedAndItsPeopleReached() throws Exception {
		signIn("1");
		PageRouter.getParams(PageDataKey.PostionDetilActivity).put("postionlist_jo",
				new JSONObject().put("positionid", "1").put("positionname", "Java开发工程师"));
		PostionDetilActivity detail = open(PostionDetilActivity.class, new Intent());
		Button applyButton = detail.findViewById(R.id.postionDetil_shenqing);
		Button favourite = detail.findViewById(R.id.postionDetil_shoucang);
		WebView position = detail.findViewById(R.id.detail_web_postion);
		waitFor(() -> shadowOf(position).getLastLoadedUrl() != null);
		assertTrue(pageText(position).contains("Java开发工程师") && pageText(position).contains("5000-10000"));
		assertEquals("申请职位", applyButton.getText().toString());

		apply(detail);
		assertEquals("申请成功", toast());
		assertEquals("已申请", applyButton.getText().toString());
		assertEquals(1, server.store.where("applications", "positionid", "1").size());
		apply(detail);
		assertEquals("您已申请过该职位", toast());
		// A second application is refused and the store keeps a single one.
		assertEquals(1, server.store.where("applications", "positionid", "1").size());

		click(detail, R.id.postionDetil_shoucang);
		assertEquals("收藏成功", toast());
		assertEquals("已收藏", favourite.getText().toString());
		// A favourited position is stored with type 2.
		assertEquals("2", server.store.find("favourites", "favorcontent", "1").getString("type"));
		click(detail, R.id.postionDetil_shoucang);
		assertEquals("取消收藏成功", toast());
		assertEquals(null, server.store.find("favourites", "favorcontent", "1"));

		click(detail, R.id.tv_tab2);
		WebView company = detail.findViewById(R.id.detail_web_comp);
		assertEquals(View.VISIBLE, company.getVisibility());
		assertTrue(pageText(company).contains("北理软件有限公司"));
		// The position page links user 2 as a webdata address.
		assertTrue(pageText(position).contains("webdata://2;"));
		// Pages from the server load in the view; only webdata addresses are taken over.
		assertFalse(shadowOf(position).getWebViewClient().shouldOverrideUrlLoading(position, server.base + "/company/1.html"));
		// No person is chosen before the link is followed.
		assertNull(PageRouter.getParams(PageDataKey.peopleInfo).getString("srcPeopleFriendId"));
		shadowOf(position).getWebViewClient().shouldOverrideUrlLoading(position, "webdata://2;");
		assertEquals("2", PageRouter.getParams(PageDataKey.peopleInfo).getString("srcPeopleFriendId"));

		click(detail, R.id.postionDetil_zhuanfa);
		assertEquals("Java开发工程师", PageRouter.getParams(PageDataKey.selectContact).getString("newsTitle_s"));
		assertEquals("1", PageRouter.getParams(PageDataKey.selectContact).getString("newsId_s"));
		// Sharing hands on the title, id and page address of position 1.
		assertEquals(server.base + "/position/1.html", PageRouter.getParams(PageDataKey.selectContact).getString("newsUrl_s"));

		// A position whose detail fails (it is gone) has nothing to share.
		PageRouter.getParams(PageDataKey.PostionDetilActivity).put("postionlist_jo", new JSONObject().put("positionid", "99"));
		PostionDetilActivity gone = open(PostionDetilActivity.class, new Intent());
		answered();
		click(gone, R.id.title_button);
		Dialog shown = ShadowDialog.getLatestDialog();
		// With no detail loaded, the share button opens no dialog.
		assertFalse(shown != null && shown.isShowing());
	}
}
