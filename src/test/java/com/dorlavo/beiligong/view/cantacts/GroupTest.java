package com.dorlavo.beiligong.view.cantacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.cantacts.group.DongtaiListActivity;
import com.dorlavo.beiligong.view.cantacts.group.FindGroupActivity;
import com.dorlavo.beiligong.view.cantacts.group.GroupManageActivity;
import com.dorlavo.beiligong.view.cantacts.group.MemberActivity;
import com.dorlavo.beiligong.view.cantacts.group.PostDetail;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;
import com.dorlavo.beiligong.view.huihua.ChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.PageParams;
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
		assertEquals("lisi", text(row(list, 1), R.id.tv_cantact_name));
		assertEquals("L", text(row(list, 1), R.id.tv_letter));
		assertEquals("wangwu", text(row(list, 2), R.id.tv_cantact_name));

		click(tab, R.id.tv_cantacts_search);
		type(tab, R.id.et_cantacts_search, "wang");
		assertEquals(2, list.getAdapter().getCount());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, tab.findViewById(R.id.et_cantacts_search).getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());

		clickRow(list, 2);
		View chat = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact_chat);
		chat.performClick();
		assertEquals(ChatActivity.class.getName(), nextPage(main).getComponent().getClassName());
		assertEquals("3", PageRouter.getParams(PageDataKey.chat).getString("src_FriendId_s"));
		click(tab, R.id.tv_cantacts_qun);
		assertEquals(FindGroupActivity.class.getName(), nextPage(main).getComponent().getClassName());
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
		assertEquals(QunDetailActivity.class.getName(), nextPage(find).getComponent().getClassName());
		assertEquals("1", PageRouter.getParams(PageDataKey.qunDetail).getString("groupId"));
	}

	@Test
	public void aNewcomerJoinsWithTheVerifyFieldsButMayNotChatBefore() throws Exception {
		signIn("3");
		QunDetailActivity qun = openGroup("1");
		assertEquals("北理工羽毛球群", text(qun, R.id.tv_qun_name));
		click(qun, R.id.rlRight);
		assertEquals("你不是群成员，请点击申请加入吧", toast());

		click(qun, R.id.bt_join);
		AlertDialog dialog = answerJoin("王五", "");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("请填写班级", toast());
		assertTrue(server.store.where("groupMembers", "userid", "3").size() == 1);

		click(qun, R.id.bt_join);
		answerJoin("王五", "0812").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("加入成功", toast());
		assertEquals(2, server.store.where("groupMembers", "userid", "3").size());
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
		PostDetail post = openPost("1");
		View foot = foot(post);
		assertEquals("点赞", text(foot, R.id.tv_zan));
		click(post, R.id.ll_zan02);
		waitFor(() -> "已赞".equals(text(foot, R.id.tv_zan)));
		assertEquals(2, server.store.where("dynamicPraises", "dynamicid", "1").size());
		click(post, R.id.ll_zan02);
		waitFor(() -> "点赞".equals(text(foot, R.id.tv_zan)));
		assertEquals(1, server.store.where("dynamicPraises", "dynamicid", "1").size());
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
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("删除成功", toast());
		assertNull(server.store.find("dynamicComments", "ID", "1"));
		waitFor(() -> comments.getChildCount() == 1);
	}

	@Test
	public void theOwnerPinsAPostAndSeesItOnTopOfTheGroup() throws Exception {
		signIn("1");
		PageParams p = PageRouter.getParams(PageDataKey.groupManager);
		p.put("groupId", "1").put("isAdmin", true).put("adminArray", "null").put("type", 2).put("QunZhuid", 1)
				.put("anages", new ArrayList<String>(Arrays.asList("1"))).put("allData", "{}");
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
		click(qun, R.id.iv_title_popupwindow);
		PopupWindow menu = shadowOf(qun.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_menu_member).performClick();
		MemberActivity members = open(MemberActivity.class, nextPage(qun));
		assertEquals("成员(2)", text(members, R.id.title));
		ListView list = (ListView) members.findViewById(R.id.menuListView);
		assertEquals("zhangsan", text(row(list, 0), R.id.tv_cantact_name));
		assertEquals("群主", text(row(list, 0), R.id.tv_letter));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_letter).getVisibility());
	}

	private QunDetailActivity openGroup(String id) {
		PageRouter.getParams(PageDataKey.qunDetail).put("groupId", id).put("groupName", "北理工羽毛球群").put("type", 2);
		QunDetailActivity qun = open(QunDetailActivity.class, null);
		waitFor(() -> server.calls.contains("GroupDetail") && server.calls.contains("StickAtDa"));
		waitFor(() -> ((TextView) qun.findViewById(R.id.tv_membercount)).length() > 0);
		return qun;
	}

	private PostDetail openPost(String id) {
		PageRouter.getParams(PageDataKey.postDetail).put("dynamicid", id);
		PostDetail post = open(PostDetail.class, null);
		// Robolectric's activity reports no focused view unless told; the page's root holds the focus.
		shadowOf(post).setCurrentFocus(post.findViewById(R.id.lv_imageDetail).getRootView());
		waitFor(() -> server.calls.contains("GetDynamicInfo") && ((ListView) post.findViewById(R.id.lv_imageDetail)).getAdapter() != null);
		return post;
	}

	private static AlertDialog answerJoin(String name, String banji) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		android.view.ViewGroup fields = (android.view.ViewGroup) dialog.findViewById(R.id.ll_qun_validate);
		assertEquals("班级", text(fields.getChildAt(1), R.id.tv_group_validate_name));
		((TextView) fields.getChildAt(0).findViewById(R.id.et_group_validate_input)).setText(name);
		((TextView) fields.getChildAt(1).findViewById(R.id.et_group_validate_input)).setText(banji);
		return dialog;
	}

	/** The list's footer (the post's likes and comments). */
	private static View foot(PostDetail post) {
		ListView list = (ListView) post.findViewById(R.id.lv_imageDetail);
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void clickRow(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(row(list, position), position, adapter.getItemId(position));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
