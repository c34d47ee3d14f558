package com.dorlavo.jcom.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutomaticCarouselImageWidgetTest {

	@After
	public void tearDown() {
		// The image loader is a process-wide singleton, so it is destroyed so that the next test
		// can init it again.
		WidgetTestImages.destroyLoader();
	}

	@Test
	public void turnsEveryDelTimeAndReportsTapsAndPages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each test gets a loader configured with its own activity.
		WidgetTestImages.initLoader(activity);
		final List<Integer> pages = new ArrayList<Integer>();
		final List<Integer> clicks = new ArrayList<Integer>();
		AutomaticCarouselImageWidget widget = new AutomaticCarouselImageWidget(new JSONArray(), activity, 0,
				clicks::add, true);
		widget.setIPageChangeListener(pages::add);
		widget.setDelTime(2500);
		FrameLayout root = new FrameLayout(activity);
		final FrameLayout icons = new FrameLayout(activity);
		root.addView(widget.getView());
		root.addView(icons);
		widget.setIconContainer(() -> icons);
		activity.setContentView(root);
		// These files do not exist. The test checks paging and taps, not image content.
		widget.refreshDatas(new JSONArray(Arrays.asList("file:///none/a.png", "file:///none/b.png", "file:///none/c.png")));
		shadowOf(Looper.getMainLooper()).idle();
		// The first page is reported at once, and one indicator per image is added to the icon
		// container.
		assertEquals(Arrays.asList(0), pages);
		assertEquals(3, ((LinearLayout) icons.getChildAt(0)).getChildCount());

		// 2400 ms falls short of the 2500 ms delay, and 200 ms more passes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertEquals(Arrays.asList(0), pages);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Arrays.asList(0, 1), pages);

		ViewPager pager = (ViewPager) widget.getView();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page on screen is the child whose left equals width × current item.
			if (page.getLeft() == pager.getWidth() * pager.getCurrentItem()) {
				page.performClick();
			}
		}
		assertEquals(Arrays.asList(1), clicks);

		// 5000 ms covers two more turns, 1 to 2 and then 2 back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals("wraps round after the last", Arrays.asList(0, 1, 2, 0), pages);
	}
}
