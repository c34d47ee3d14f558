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
import com.dorlavo.beiligong.view.cantacts.group.CantactsSelectQunActivity;
import com.dorlavo.beiligong.view.cantacts.group.DongtaiListActivity;
import com.dorlavo.beiligong.view.cantacts.group.DynamicDetailActivity;
import com.dorlavo.beiligong.view.cantacts.group.FindGroupActivity;
import com.dorlavo.beiligong.view.cantacts.xiaoyou.BanJiActivity;
import com.dorlavo.beiligong.view.huihua.ChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.PageNavigator;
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
		assertEquals("1", PageRouter.getParams(PageDataKey.qunDetail).getString("groupId"));
	}

	@Test
	public void findGroupLoadsMorePagesUntilTheEnd() throws Exception {
		for (int i = 4; i <= 15; i++) {
			server.store.table("groups").add(new JSONObject().put("groupid", "" + i).put("type", "2").put("groupname", "群" + i));
		}
		signIn("3");
		FindGroupActivity find = open(FindGroupActivity.class, null);
		ListView list = (ListView) find.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 12);
		row(list, 11).performClick();
		waitFor(() -> list.getAdapter().getCount() == 17);
		row(list, 16).performClick();
		waitFor(() -> server.calls.size() == 3);
		assertEquals("查看更多", ((TextView) row(list, 16)).getText().toString());
		assertEquals(17, list.getAdapter().getCount());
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
	}

	@Test
	public void aNewsItemIsForwardedToAGroupChosenFromTheContacts() throws Exception {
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
		waitFor(() -> rows.getAdapter().getCount() == 2);
		View first = row(rows, 0);
		assertEquals("北理工羽毛球群", text(first, R.id.tv_select_qun_name));
		waitFor(() -> server.calls.contains("DiscussIcon"));
		clickRow(rows, 1);
		assertEquals(ChatActivity.class.getName(), nextPage(main).getComponent().getClassName());
		PageParams chat = PageRouter.getParams(PageDataKey.groupChat);
		assertEquals("2", chat.getJSONObject("myGroupItem_jo").getString("groupid"));
		assertEquals("校庆通知", chat.getString("news_title"));

		groups = open(CantactsSelectQunActivity.class, new Intent().putExtra("selectGrouptoAty", "selectGrouptoAty"));
		ListView mine = (ListView) groups.findViewById(R.id.menuListView);
		waitFor(() -> mine.getAdapter().getCount() == 2);
		clickRow(mine, 0);
		assertEquals("1", shadowOf(groups).getResultIntent().getStringExtra("groupId"));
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
