package com.dorlavo.beiligong.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.utils.BitmapUtil;
import com.dorlavo.beiligong.utils.DialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import unnamed.Md5Util;

public class HelperWidgetsTest extends TestBase {

	/**
	 * Down, a move halfway, a move to the end, then up, all within 150 ms at x 50. Queued
	 * main-thread tasks then run so scrolling and callbacks settle.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = System.currentTimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}

	@Test
	public void xListViewRefreshesWhenPulledDownAndLoadsMoreAtItsEnd() {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(page, null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			rows.add("row" + i);
		}
		final List<String> calls = new ArrayList<String>();
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(int id) {
				calls.add("refresh" + id);
			}

			@Override
			public void onLoadMore(int id) {
				calls.add("more" + id);
			}
		}, 7);
		list.setAdapter(new ArrayAdapter<String>(page, android.R.layout.simple_list_item_1, rows));
		page.setContentView(list);
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		// Position 0 is the header, so the first row sits at 1.
		assertEquals("row0", list.getItemAtPosition(1));

		// Pulling 380 px down from the top starts a refresh.
		drag(list, 20, 400);
		assertEquals("[refresh7]", calls.toString());
		assertEquals("正在刷新...", ((TextView) list.getChildAt(0)).getText().toString());
		list.stopRefresh();

		// Selecting past the last row scrolls to the end, so the footer is in view for the upward
		// drags.
		list.setSelection(rows.size());
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		drag(list, 400, 100);
		assertEquals("[refresh7, more7]", calls.toString());
		// A second pull while loading is ignored until stopLoadMore.
		drag(list, 400, 100);
		assertEquals("one load at a time", 2, calls.size());
		list.stopLoadMore();
		drag(list, 400, 100);
		assertEquals("[refresh7, more7, more7]", calls.toString());
	}

	@Test
	public void yearWheelTurnsWhenDraggedAndReportsTheChange() {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		DialogUtil.getInstance(page).showSelectYearDialog();
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		WheelView wheel = (WheelView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		ShadowLog.reset();
		// One wheel row is taken as twice the text size, so the drag moves the wheel up two rows.
		int row = page.getResources().getDimensionPixelSize(com.dorlavo.beiligong.R.dimen.wheel_text_size) * 2;
		drag(wheel, 300, 300 - row * 2);
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
			logs.add(item.msg);
		}
		// Each row passed logs one change from old to new, giving two entries for two rows.
		assertEquals("[old=0;new = 1, old=1;new = 2]", logs.toString());
		// Dragging five rows down from index 2 goes past the first item, yet the last change still
		// ends at 0.
		drag(wheel, 300, 300 + row * 5);
		assertTrue(logs.size() < ShadowLog.getLogsForTag("test").size());
		assertEquals("old=1;new = 0", ShadowLog.getLogsForTag("test").get(ShadowLog.getLogsForTag("test").size() - 1).msg);

		// A second activity must get a dialog built on itself, not on the first activity.
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		DialogUtil.getInstance(other).showSelectYearDialog();
		assertSame(other, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void groupAvatarIsKeptOnlyOnceEveryMemberHasLoaded() throws Exception {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView icon = new ImageView(page);
		new FrameLayout(page).addView(icon);
		String[] urls = { server.base + "/img/head1.png", server.base + "/img/late.png" };
		final List<Bitmap> shown = new ArrayList<Bitmap>();
		// One load of the two members ends after four callbacks, as the waits for 4 and then 8
		// show.
		GroupImageLoad.CallBack show = (u, bitmap) -> {
			shown.add(bitmap);
			return false;
		};
		LoadImageMultiCircle avatar = new LoadImageMultiCircle(2, icon, urls);
		avatar.setCallBack(show);
		avatar.load(100, 100);
		waitFor(() -> shown.size() == 4);
		// late.png is not served yet, so no combined avatar is kept under the md5 of both URLs
		// joined.
		assertNull("one member missing", BitmapUtil.sdFileToBitmap(Md5Util.md5(urls[0] + urls[1])));

		// Serving late.png with head2's bytes lets every member load on the second try.
		server.uploads.put("late.png", ApiServer.class.getResourceAsStream("img/head2.png").readAllBytes());
		avatar = new LoadImageMultiCircle(2, icon, urls);
		avatar.setCallBack(show);
		avatar.load(100, 100);
		waitFor(() -> shown.size() == 8);
		assertNotNull(BitmapUtil.sdFileToBitmap(Md5Util.md5(urls[0] + urls[1])));
	}
}
