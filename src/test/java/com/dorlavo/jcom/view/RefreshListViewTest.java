package com.dorlavo.jcom.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

	@Test
	public void pullRefreshesAndFooterLoadsPagesUntilAShortPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] refreshes = {0};
		final int[] loads = {0};
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 20; i++) {
			rows.add("row " + i);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
		RefreshListView list = new RefreshListView(activity);
		// Pages hold 20 rows, so a later page of only 2 rows counts as short.
		list.setPageCount(20);
		list.setonRefreshListener(() -> refreshes[0]++);
		list.setonLoadListener(() -> loads[0]++);
		list.setAdapter(adapter);
		activity.setContentView(list);
		list.onLoadComplete(1);
		list.onRefreshComplete(1);
		shadowOf(Looper.getMainLooper()).idle();

		// A pull from y 10 down to 420 starts exactly one refresh.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 420, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 420, 0));
		assertEquals(1, refreshes[0]);
		// The header is adapter position 0, and the footer is the last position.
		TextView header = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals("正在刷新...", header.getText().toString());

		TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
		// A footer tap during a refresh must not start a load.
		footer.performClick();
		assertEquals("no load while refreshing", 0, loads[0]);
		list.onRefreshComplete(1);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// Two taps give one load, because the second tap arrives while the first load is still
		// running.
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads[0]);
		assertEquals("正在加载...", footer.getText().toString());

		// Two rows are fewer than the page count of 20, so the footer is hidden and taps load
		// nothing.
		adapter.addAll("row 20", "row 21");
		list.onLoadComplete(2);
		assertEquals(View.GONE, footer.getVisibility());
		footer.performClick();
		assertEquals(1, loads[0]);
	}
}
