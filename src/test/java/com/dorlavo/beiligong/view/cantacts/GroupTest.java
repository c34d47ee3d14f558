package com.dorlavo.beiligong.view.cantacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;
import com.dorlavo.beiligong.view.cantacts.group.ActivityListActivity;
import com.dorlavo.beiligong.view.cantacts.group.CantactsSelectQunActivity;
import com.dorlavo.beiligong.view.cantacts.group.DongtaiListActivity;
import com.dorlavo.beiligong.view.cantacts.group.DynamicDetailActivity;
import com.dorlavo.beiligong.view.cantacts.group.ExitGroupActivity;
import com.dorlavo.beiligong.view.cantacts.group.FindGroupActivity;
import com.dorlavo.beiligong.view.cantacts.group.GroupManageActivity;
import com.dorlavo.beiligong.view.cantacts.group.MemberActivity;
import com.dorlavo.beiligong.view.cantacts.group.PostDetail;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailAdapter;
import com.dorlavo.beiligong.view.cantacts.group.UpdateGroupActivity;
import com.dorlavo.beiligong.view.cantacts.xiaoyou.BanJiActivity;
import com.dorlavo.beiligong.view.huihua.ChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.PageNavigator;
import unnamed.PageRouter;

public class GroupTest extends TestBase {

	@Test
	public void contactsTabListsFriendsOpensTheirChatAndTheGroups() throws Exception {
		signIn("1");
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.rl_connection);
		Activity tab = main.getLocalActivityManager().getActivity(PageDataKey.contact);
		// Robolectric's ActivityGroup does not report the embedded page in front by itself.
		shadowOf((android.app.ActivityGroup) main).setCurrentActivity(tab);
		ListView list = (ListView) tab.findViewById(R.id.lv_cantacts);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("李四", text(row(list, 1), R.id.tv_cantact_name));
		assertEquals("#", text(row(list, 1), R.id.tv_letter));
		assertEquals("王五", text(row(list, 2), R.id.tv_cantact_name));

		click(tab, R.id.tv_cantacts_search);
		type(tab, R.id.et_cantacts_search, "王");
		assertEquals(2, list.getAdapter().getCount());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, tab.findViewById(R.id.et_cantacts_search).getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());

		clickRow(list, 2);
		View chat = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact_chat);
		chat.performClick();
		nextPage(main, ChatActivity.class.getName());
		assertEquals("3", PageRouter.getParams(PageDataKey.chat).getString("src_FriendId_s"));
		click(tab, R.id.tv_cantacts_qun);
		nextPage(main, FindGroupActivity.class.getName());
	}

	@Test
	public void findGroupSearchesByKeywordAndOpensTheGroup() throws Exception {
		signIn("3");
		FindGroupActivity find = open(FindGroupActivity.class, null);
		ListView list = (ListView) find.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() > 3);
		TextView search = (TextView) find.findViewById(R.id.editText);
		search.setText("羽毛球");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> server.calls.size() == 2 && list.getAdapter().getCount() == 3);
		assertEquals("北理工羽毛球群", text(row(list, 1), R.id.name));
		assertEquals("1人申请|2人通过", text(row(list, 1), R.id.renshu));
		clickRow(list, 1);
		nextPage(find, PageDataKey.qunDetail);
		assertEquals("1", PageRouter.getParams(PageDataKey.qunDetail).getString("groupId"));
	}

	@Test
	public void aNewcomerJoinsWithTheVerifyFieldsButMayNotChatBefore() throws Exception {
		signIn("3");
		QunDetailActivity qun = openGroup("1");
		assertEquals("北理工羽毛球群", text(qun, R.id.tv_qun_name));
		click(qun, R.id.rlRight);
		assertEquals("你不是群成员，请点击申请加入吧", toast());
		// the group's posts are for its members: none shown, none liked
		answered();
		assertEquals(0, posts(qun));
		click(openPost("1"), R.id.ll_zan02);
		answered();
		assertEquals(1, server.store.where("dynamicPraises", "dynamicid", "1").size());

		click(qun, R.id.bt_join);
		answerJoin("王五", "");
		confirm();
		assertEquals("请填写班级", toast());
		assertEquals(2, server.store.where("groupMembers", "userid", "3").size());

		click(qun, R.id.bt_join);
		answerJoin("王五", "0812");
		confirm();
		assertEquals("加入成功", toast());
		assertEquals(3, server.store.where("groupMembers", "userid", "3").size());
	}

	@Test
	public void aMemberCommentsOnAPostAndSeesIt() throws Exception {
		signIn("1");
		PostDetail post = openPost("1");
		click(post, R.id.ll_comment02);
		assertEquals(View.VISIBLE, post.findViewById(R.id.rl_bottom).getVisibility());
		click(post, R.id.btn_send);
		assertEquals("请输入内容", toast());
		type(post, R.id.et_sendmessage, "一定到");
		click(post, R.id.btn_send);
		assertEquals("评论成功", toast());
		View comments = foot(post).findViewById(R.id.layout_comment);
		waitFor(() -> ((android.view.ViewGroup) comments).getChildCount() == 3);
		assertEquals("zhangsan\n一定到", text(((android.view.ViewGroup) comments).getChildAt(2), R.id.tv_comment_text));
		assertEquals("一定到", server.store.find("dynamicComments", "ID", "3").getString("CommentContent"));
	}

	@Test
	public void likeThenUnlike() throws Exception {
		signIn("1");
		onlyAndroidAddresses();
		PostDetail post = openPost("1");
		View foot = foot(post);
		assertEquals("点赞", text(foot, R.id.tv_zan));
		click(post, R.id.ll_zan02);
		waitFor(() -> "已赞".equals(text(foot, R.id.tv_zan)));
		assertEquals("已赞", text(post, R.id.tv_zan02));
		assertEquals(2, server.store.where("dynamicPraises", "dynamicid", "1").size());
		click(post, R.id.ll_zan02);
		waitFor(() -> "点赞".equals(text(foot, R.id.tv_zan)));
		assertEquals("点赞", text(post, R.id.tv_zan02));
		assertEquals(1, server.store.where("dynamicPraises", "dynamicid", "1").size());
		// With no view in focus, a comment still opens the input bar.
		shadowOf(post).setCurrentFocus(null);
		click(post, R.id.ll_comment02);
		assertEquals(View.VISIBLE, post.findViewById(R.id.rl_bottom).getVisibility());
	}

	@Test
	public void theAuthorDeletesHisComment() throws Exception {
		signIn("1");
		PostDetail post = openPost("1");
		android.view.ViewGroup comments = (android.view.ViewGroup) foot(post).findViewById(R.id.layout_comment);
		View mine = comments.getChildAt(0);
		assertEquals(View.GONE, mine.findViewById(R.id.tv_delete).getVisibility());
		comments.getChildAt(1).performClick();
		assertEquals(View.GONE, comments.getChildAt(1).findViewById(R.id.tv_delete).getVisibility());
		mine.performClick();
		mine.findViewById(R.id.tv_delete).performClick();
		confirm();
		assertEquals("删除成功", toast());
		assertNull(server.store.find("dynamicComments", "ID", "1"));
		waitFor(() -> comments.getChildCount() == 1);
	}

	@Test
	public void theOwnerPinsAPostAndSeesItOnTopOfTheGroup() throws Exception {
		signIn("1");
		manage("1", true);
		GroupManageActivity manage = open(GroupManageActivity.class, null);
		clickRow((ListView) manage.findViewById(R.id.menuListView), 0);
		DongtaiListActivity posts = open(DongtaiListActivity.class, nextPage(manage));
		ListView list = (ListView) posts.findViewById(R.id.listView_activity_main_dongtai_list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		View first = row(list, 1), second = row(list, 2);
		assertEquals("场地预订通知", text(first, R.id.tv_dongtai_title));
		assertEquals("置顶", text(second, R.id.tv_dongtai_zhiding));
		second.findViewById(R.id.tv_dongtai_zhiding).performClick();
		assertEquals("置顶成功", toast());
		assertNotNull(server.store.find("groupPins", "titleId", "1"));

		QunDetailActivity qun = openGroup("1");
		View pinned = qun.findViewById(R.id.include1);
		waitFor(() -> pinned.getVisibility() == View.VISIBLE);
		assertEquals("[动态]", text(pinned, R.id.tv_style));
		assertEquals("周六羽毛球约起", text(pinned, R.id.tv_content));
		assertEquals(View.GONE, qun.findViewById(R.id.include2).getVisibility());
	}

	@Test
	public void theMenuShowsTheMembers() throws Exception {
		signIn("1");
		QunDetailActivity qun = openGroup("1");
		waitFor(() -> posts(qun) == 2);
		click(qun, R.id.iv_title_popupwindow);
		PopupWindow menu = shadowOf(qun.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_menu_member).performClick();
		MemberActivity members = open(MemberActivity.class, nextPage(qun));
		assertEquals("成员(2)", text(members, R.id.title));
		ListView list = (ListView) members.findViewById(R.id.menuListView);
		assertEquals("zhangsan", text(row(list, 0), R.id.tv_cantact_name));
		assertEquals("群主", text(row(list, 0), R.id.tv_letter));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_letter).getVisibility());

		// Asked for before the group's detail has come, the members open once it comes.
		JSONObject group = server.store.find("groups", "groupid", "1");
		server.store.table("groups").remove(group);
		PageRouter.getParams(PageDataKey.qunDetail).put("groupId", "1").put("groupName", "北理工羽毛球群").put("type", 2);
		QunDetailActivity early = open(QunDetailActivity.class, null);
		answered();
		server.store.table("groups").add(group);
		click(early, R.id.iv_title_popupwindow);
		shadowOf(early.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_member).performClick();
		assertEquals("成员(2)", text(open(MemberActivity.class, nextPage(early)), R.id.title));
	}

	@Test
	public void theGroupPagesRowsKeepTheirOwnPicturesAndTaps() throws Exception {
		signIn("1");
		onlyAndroidAddresses();
		QunDetailActivity qun = openGroup("1");
		waitFor(() -> posts(qun) == 2);
		answered();
		// the address shared from the page has come
		java.lang.reflect.Field field = QunDetailActivity.class.getDeclaredField("dynamicAdapter");
		field.setAccessible(true);
		assertTrue(((QunDetailAdapter) field.get(qun)).shareContent.contains("android版"));
		ListView list = (ListView) qun.findViewById(R.id.tiezi_listview);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// the rows shown are the page's own, which holds the comment bar
		assertSame(field.get(qun), rows);
		// a row shown for a post without pictures shows the next one's
		View recycled = rows.getView(0, null, list);
		assertEquals(View.GONE, recycled.findViewById(R.id.rl_dynamicIcon).getVisibility());
		rows.getView(1, recycled, list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.rl_dynamicIcon).getVisibility());

		// back from the activities, a post row is no activity
		click(qun, R.id.hot);
		click(qun, R.id.dad);
		shadowOf(qun).clearNextStartedActivities();
		clickRow(list, 1);
		assertNull(shadowOf(qun).getNextStartedActivity());
		assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof QunDetailAdapter);
	}

	@Test
	public void findGroupLoadsMorePagesUntilTheEnd() throws Exception {
		addGroups();
		signIn("3");
		FindGroupActivity find = open(FindGroupActivity.class, null);
		ListView list = (ListView) find.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 12);
		row(list, 11).performClick();
		waitFor(() -> list.getAdapter().getCount() == 17);
		row(list, 16).performClick();
		waitFor(() -> server.calls.size() == 3 && "查看更多".equals(((TextView) row(list, 16)).getText().toString()));
		assertEquals(17, list.getAdapter().getCount());
	}

	@Test
	public void findGroupBrowsesOnAfterAClearedSearchAndAPageLostToTheNetwork() throws Exception {
		addGroups();
		signIn("3");
		FindGroupActivity find = open(FindGroupActivity.class, null);
		ListView list = (ListView) find.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 12);
		TextView search = (TextView) find.findViewById(R.id.editText);
		search.setText("群1");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> calls("GetAllGroupList") == 2);
		answered();
		search.setText("");
		assertEquals(12, list.getAdapter().getCount());
		server.stop();
		row(list, 11).performClick();
		waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		startServer();
		addGroups();
		row(list, 11).performClick();
		waitFor(() -> list.getAdapter().getCount() == 17);
		assertEquals("群11", text(row(list, 11), R.id.name));
	}

	private void addGroups() throws Exception {
		for (int i = 4; i <= 15; i++) {
			server.store.table("groups").add(new JSONObject().put("groupid", "" + i).put("type", "2").put("groupname", "群" + i));
		}
	}

	@Test
	public void managementEditsForAdminsOnlyAndLetsMembersLeave() throws Exception {
		signIn("2");
		manage("1", false);
		GroupManageActivity manage = open(GroupManageActivity.class, null);
		ListView menu = (ListView) manage.findViewById(R.id.menuListView);
		clickRow(menu, 3);
		assertEquals("您没有权限修改！", toast());
		clickRow(menu, 4);
		ExitGroupActivity exit = open(ExitGroupActivity.class, nextPage(manage));
		click(exit, R.id.bt_group_form);
		assertEquals("已退出群组", toast());
		assertTrue(exit.isFinishing());
		assertEquals(2, server.store.where("groupMembers", "userid", "2").size());

		signIn("1");
		exit = open(ExitGroupActivity.class, new Intent().putExtra("groupId", "1"));
		click(exit, R.id.bt_group_form);
		assertEquals("群主不能退出群组", toast());
		manage("1", true);
		manage = open(GroupManageActivity.class, null);
		clickRow((ListView) manage.findViewById(R.id.menuListView), 3);
		UpdateGroupActivity edit = open(UpdateGroupActivity.class, nextPage(manage));
		waitFor(() -> text(edit, R.id.et_group_form).startsWith("每周六"));
		type(edit, R.id.et_group_form, "改到周日");
		click(edit, R.id.bt_group_form);
		assertEquals("修改成功", toast());
		assertEquals("改到周日", server.store.find("groups", "groupid", "1").getString("description"));
	}

	@Test
	public void theAuthorEditsOrDeletesHisPostByLongPress() throws Exception {
		signIn("1");
		DongtaiListActivity posts = open(DongtaiListActivity.class, new Intent().putExtra("groupId", "1")
				.putExtra("type", 1).putExtra("masterlist", "[]"));
		ListView list = (ListView) posts.findViewById(R.id.listView_activity_main_dongtai_list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_dongtai_zhiding).getVisibility());
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 2), 2, 1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		Intent edit = shadowOf(posts).getNextStartedActivityForResult().intent;
		assertTrue(edit.getBooleanExtra("update", false));
		DynamicDetailActivity detail = open(DynamicDetailActivity.class, edit);
		waitFor(() -> text(detail, R.id.et_group_form_title).equals("场地预订通知"));
		type(detail, R.id.et_group_form_title, "场地改期");
		click(detail, R.id.bt_group_form);
		assertEquals("修改成功", toast());
		assertEquals(200, shadowOf(detail).getResultCode());
		assertEquals("场地改期", server.store.find("dynamics", "dynamicid", "2").getString("title"));

		shadowOf(dialog).clickOnItem(0);
		assertEquals("删除成功", toast());
		assertNull(server.store.find("dynamics", "dynamicid", "2"));
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void thePostListLoadsMoreAfterARefusalOpensPostsAndDeletesAndPinsTheRightOne() throws Exception {
		signIn("1");
		JSONObject member = server.store.find("groupMembers", "groupid", "1", "userid", "1");
		server.store.table("groupMembers").remove(member);
		DongtaiListActivity posts = open(DongtaiListActivity.class, new Intent().putExtra("groupId", "1")
				.putExtra("type", 1).putExtra("masterlist", "[]").putExtra("QunZhuid", 1));
		ListView list = (ListView) posts.findViewById(R.id.listView_activity_main_dongtai_list);
		answered();
		server.store.table("groupMembers").add(member);
		// pulled up, the empty list loads, and can load more after
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("查看更多", ((TextView) row(list, 3)).getText().toString());

		// the dynamics open as dynamics
		clickRow(list, 2);
		assertEquals(DynamicDetailActivity.class.getName(),
				shadowOf(posts).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// a deletion the server refuses keeps the row
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		JSONObject post = server.store.find("dynamics", "dynamicid", "2");
		server.store.table("dynamics").remove(post);
		shadowOf(dialog).clickOnItem(0);
		assertEquals("动态不存在", toast());
		assertEquals(4, list.getAdapter().getCount());
		server.store.table("dynamics").add(post);
		shadowOf(dialog).clickOnItem(0);
		assertEquals("删除成功", toast());
		assertEquals(3, list.getAdapter().getCount());

		// the post left in the first row is the one pinned
		row(list, 1).findViewById(R.id.tv_dongtai_zhiding).performClick();
		assertEquals("置顶成功", toast());
		assertNotNull(server.store.find("groupPins", "titleId", "1"));
		assertNull(server.store.find("groupPins", "titleId", "2"));
	}

	@Test
	public void classesByDepartment() throws Exception {
		signIn("1");
		BanJiActivity banji = open(BanJiActivity.class, null);
		android.view.ViewGroup tabs = (android.view.ViewGroup) banji.findViewById(R.id.lin_list);
		waitFor(() -> tabs.getChildCount() == 3);
		assertEquals("机械与车辆学院", text(tabs.getChildAt(2), R.id.txt_item));
		android.view.ViewGroup page = (android.view.ViewGroup) banji.findViewById(R.id.ll_container);
		waitFor(() -> ((ListView) page.getChildAt(0)).getAdapter().getCount() == 3);
		tabs.getChildAt(2).findViewById(R.id.txt_item).performClick();
		ListView classes = (ListView) page.getChildAt(0);
		waitFor(() -> classes.getAdapter().getCount() == 1);
		assertEquals("车辆2011级1班", text(row(classes, 0), R.id.txt_item));
		assertEquals(View.GONE, row(classes, 0).findViewById(R.id.tv_introduce).getVisibility());

		// Seen again, the kept list gives way to the server's, where an entry lacking its Sort has no tab.
		server.store.table("departments").get(0).put("departmentname", "计算机学院（新）");
		server.store.table("departments").add(new JSONObject().put("departmentid", "3").put("departmentname", "光电学院"));
		BanJiActivity again = open(BanJiActivity.class, null);
		waitFor(() -> calls("GetDepartmentList") == 2);
		answered();
		android.view.ViewGroup newTabs = (android.view.ViewGroup) again.findViewById(R.id.lin_list);
		assertEquals(3, newTabs.getChildCount());
		assertEquals("计算机学院（新）", text(newTabs.getChildAt(1), R.id.txt_item));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aNewsItemIsForwardedToAGroupChosenFromTheContacts() throws Exception {
		for (int i = 4; i <= 11; i++) { // enough groups for the select-group list to scroll
			server.store.table("groups").add(new JSONObject().put("groupid", "" + i).put("type", "2").put("groupname", "群" + i));
			server.store.table("groupMembers").add(new JSONObject().put("groupid", "" + i).put("userid", "1"));
		}
		signIn("1");
		MainActivity main = open(MainActivity.class, null);
		// The news page is in front when it asks for a contact.
		PageNavigator.onResume(PageDataKey.zixunDetail);
		PageRouter.getParams(PageDataKey.selectContact).put("newsId_s", "9").put("newsTitle_s", "校庆通知").put("newsUrl_s", "u");
		CantactsSelectActivity contacts = open(CantactsSelectActivity.class, null);
		ListView list = (ListView) contacts.findViewById(R.id.lv_cantacts);
		waitFor(() -> list.getAdapter().getCount() == 3);
		click(contacts, R.id.tv_select_qun);
		assertEquals(1, PageRouter.getParams(PageDataKey.cantactsSelectQun).getInt("isShare"));
		CantactsSelectQunActivity groups = open(CantactsSelectQunActivity.class, nextPage(main));
		ListView rows = (ListView) groups.findViewById(R.id.menuListView);
		waitFor(() -> rows.getAdapter().getCount() == 10);
		View first = row(rows, 0);
		assertEquals("北理工羽毛球群", text(first, R.id.tv_select_qun_name));
		// The group avatars, composed of the members' icons, still draw once the list is dragged.
		View shown = rows.getChildAt(0);
		waitFor(() -> shown.findViewById(R.id.ll_group_icons).getVisibility() == View.VISIBLE);
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 5; i++) {
			rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 - i * 40, 0));
		}
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View root = groups.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

		groups = open(CantactsSelectQunActivity.class, new Intent().putExtra("selectGrouptoAty", "selectGrouptoAty"));
		ListView mine = (ListView) groups.findViewById(R.id.menuListView);
		waitFor(() -> mine.getAdapter().getCount() == 10);
		clickRow(mine, 0);
		assertEquals("1", shadowOf(groups).getResultIntent().getStringExtra("groupId"));
	}

	@Test
	public void anAdminOpensTheGroupsActivitiesAndDeletesOnlyOneNobodyJoined() throws Exception {
		server.store.table("activities").add(activity("31", "湖边夜跑", "12"));
		server.store.table("activities").add(activity("32", "周末观影", "0"));
		signIn("1");
		ActivityListActivity acts = open(ActivityListActivity.class, new Intent().putExtra("groupId", "1").putExtra("flag", "hehe")
				.putExtra("masterlist", "[]").putStringArrayListExtra("anages", new ArrayList<String>(Arrays.asList("1"))));
		ListView list = (ListView) acts.findViewById(R.id.xListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		int run = position(list, "湖边夜跑"), film = position(list, "周末观影");
		clickRow(list, run);
		Intent detail = nextPage(acts, HotActivityDetail.class.getName());
		assertEquals("31", detail.getStringExtra("Id"));
		assertTrue(pageText(open(HotActivityDetail.class, detail).findViewById(R.id.webView_webpage)).contains("湖边夜跑"));

		list.getOnItemLongClickListener().onItemLongClick(list, row(list, run), run, run - 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("已有人参加，不能删除此活动！", toast());
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, film), film, film - 1);
		int count = list.getAdapter().getCount();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("删除成功", toast());
		assertEquals(1, server.store.where("activities", "TopicID", "3x").size());
		waitFor(() -> list.getAdapter().getCount() == count - 1);
		position(list, "湖边夜跑");
	}

	private static JSONObject activity(String id, String title, String applied) throws Exception {
		return new JSONObject().put("TopicID", "3x").put("GroupID", "1").put("IsSecret", "0").put("ApplyCount", applied)
				.put("AtInfoList", new JSONObject().put("Id", id).put("UserID", "1").put("Title", title).put("ApplyCount", applied));
	}

	private static int position(ListView list, String title) {
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			if (text(row(list, i), R.id.tv_huodong_title).equals(title)) {
				return i;
			}
		}
		throw new AssertionError(title);
	}

	private static void manage(String groupId, boolean admin) {
		PageRouter.getParams(PageDataKey.groupManager).put("groupId", groupId).put("isAdmin", admin).put("adminArray", "null")
				.put("type", 2).put("QunZhuid", 1).put("anages", new ArrayList<String>(Arrays.asList("1"))).put("allData", "{}");
	}

	private QunDetailActivity openGroup(String id) {
		PageRouter.getParams(PageDataKey.qunDetail).put("groupId", id).put("groupName", "北理工羽毛球群").put("type", 2);
		QunDetailActivity qun = open(QunDetailActivity.class, null);
		waitFor(() -> server.calls.contains("GroupDetail") && server.calls.contains("StickAtDa"));
		waitFor(() -> ((TextView) qun.findViewById(R.id.tv_membercount)).length() > 0);
		return qun;
	}

	/** The posts the group page lists. */
	private static int posts(QunDetailActivity qun) {
		return ((HeaderViewListAdapter) ((ListView) qun.findViewById(R.id.tiezi_listview)).getAdapter()).getWrappedAdapter().getCount();
	}

	private PostDetail openPost(String id) {
		PageRouter.getParams(PageDataKey.postDetail).put("dynamicid", id);
		PostDetail post = open(PostDetail.class, null);
		// Robolectric's activity reports no focused view unless told; the page's root holds the focus.
		shadowOf(post).setCurrentFocus(post.findViewById(R.id.lv_imageDetail).getRootView());
		waitFor(() -> server.calls.contains("GetDynamicInfo") && ((ListView) post.findViewById(R.id.lv_imageDetail)).getAdapter() != null);
		return post;
	}

	private static void answerJoin(String name, String banji) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		android.view.ViewGroup fields = (android.view.ViewGroup) dialog.findViewById(R.id.ll_qun_validate);
		assertEquals("班级", text(fields.getChildAt(1), R.id.tv_group_validate_name));
		((TextView) fields.getChildAt(0).findViewById(R.id.et_group_validate_input)).setText(name);
		((TextView) fields.getChildAt(1).findViewById(R.id.et_group_validate_input)).setText(banji);
	}

	/** The list's footer (the post's likes and comments). */
	private static View foot(PostDetail post) {
		ListView list = (ListView) post.findViewById(R.id.lv_imageDetail);
		return row(list, list.getAdapter().getCount() - 1);
	}

	static void clickRow(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(row(list, position), position, adapter.getItemId(position));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
