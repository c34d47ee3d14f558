package com.dorlavo.beiligong.view.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyPositionTest extends TestBase {

	private static void showsTab(ListView list, String firstId) {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
				&& ((JSONObject) list.getAdapter().getItem(0)).optString("positionid").equals(firstId));
	}

	private void sendCard(ListView list, String text) {
		row(list, 0).findViewById(R.id.tv_mingpian).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.et_popup_input)).setText(text);
		popup.getContentView().findViewById(R.id.btn_popup_send).performClick();
	}

	private static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void myPositionsLockDeleteAndSendACard() throws Exception {
		signIn("1");
		MyPositionActivity page = Robolectric.buildActivity(MyPositionActivity.class).setup().get();
		ListView list = page.findViewById(R.id.lv_mypos);
		showsTab(list, "2");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Android开发工程师", text(row(list, 0), R.id.tv_name));

		click(page, R.id.tv_mypos_tab2);
		showsTab(list, "5");
		View own = row(list, 0);
		assertEquals(View.GONE, own.findViewById(R.id.tv_mingpian).getVisibility());
		own.findViewById(R.id.iv_suoding).performClick();
		row(list, 1);
		toast();
		assertEquals(R.drawable.lock_selector, icon(own, R.id.iv_suoding));
		assertEquals("1", server.store.find("positions", "positionid", "5").getString("isauthor"));
		assertEquals("1", ((JSONObject) list.getAdapter().getItem(0)).getString("isauthor"));
		row(list, 1).findViewById(R.id.iv_shanchu).performClick();
		confirm();
		assertEquals("删除成功", toast());
		assertEquals("1", server.store.find("positions", "positionid", "6").getString("isdelete"));
		assertEquals(1, list.getAdapter().getCount());

		click(page, R.id.tv_mypos_tab1);
		showsTab(list, "3");
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_shoucang).getVisibility());
		sendCard(list, "您好，附上我的名片");
		assertEquals("发送成功", toast());
		assertEquals("您好，附上我的名片", server.store.find("applications", "positionid", "3").getString("content"));
		sendCard(list, "再发一次");
		assertEquals("您已申请过该职位", toast());

		View first = row(list, 0), second = row(list, 1);
		first.findViewById(R.id.iv_shoucang).performClick();
		assertEquals("取消收藏成功!", toast());
		assertEquals(R.drawable.uncollect_selector, icon(first, R.id.iv_shoucang));
		second.findViewById(R.id.iv_shoucang).performClick();
		assertEquals("取消收藏成功!", toast());
		assertEquals(R.drawable.uncollect_selector, icon(second, R.id.iv_shoucang));
		assertNull(server.store.find("favourites", "userid", "1"));
	}
}
