package com.dorlavo.jcom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics decodes the PNGs into real pixels, so the colour of the pressed bitmap can be
 * checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigImageScanWidgetTest {

	@After
	public void tearDown() {
		WidgetTestImages.destroyLoader();
	}

	@Test
	public void swipeTurnsThePageTapAndLongPressReportTheLoadedImage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WidgetTestImages.initLoader(activity);
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(
				WidgetTestImages.png(activity, "a", Color.RED), WidgetTestImages.png(activity, "b", Color.BLUE)));
		final List<Integer> pages = new ArrayList<Integer>();
		final int[] taps = {0};
		final Object[] pressed = new Object[2];
		BigImageScanWidget widget = new BigImageScanWidget(activity, urls, 0, () -> taps[0]++,
				ImageView.ScaleType.FIT_CENTER, (position, bitmap) -> {
					pressed[0] = position;
					pressed[1] = bitmap;
				});
		widget.setIPageChangeListener(pages::add);
		activity.setContentView(widget.getView());
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = (ViewPager) widget.getView();
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		// Swiping from x 300 to 50 in five 50 px steps over 120 ms drags leftwards, which turns to
		// page 1.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 300 - i * 50, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList(1), pages);

		ImageView page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Page 1 is laid out one pager width to the right of page 0.
			if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
				page = (ImageView) pager.getChildAt(i);
			}
		}
		// Bitmaps arrive from a background thread. Poll for up to 200 × 20 ms, running main-thread
		// tasks each round so the drawable is set.
		for (int i = 0; i < 200 && page.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		// A 50 ms press counts as a tap.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, taps[0]);

		t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		// Idling 2 s with the finger down lets the long press fire before the up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 20, 20, 0));
		assertEquals(1, pressed[0]);
		assertNotNull(pressed[1]);
		// Blue comes from "b", which proves the callback got page 1's bitmap and not page 0's.
		assertEquals(Color.BLUE, ((Bitmap) pressed[1]).getPixel(5, 5));
		assertEquals("a long press is no tap", 1, taps[0]);
	}
}
