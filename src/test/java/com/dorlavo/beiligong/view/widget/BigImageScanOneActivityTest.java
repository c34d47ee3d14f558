package com.dorlavo.beiligong.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Native graphics lets real bitmaps be decoded and drawn, so the saved image has content.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigImageScanOneActivityTest extends TestBase {

	/**
	 * The y coordinate is fixed at 100. A long press needs the gap between down and at to exceed
	 * the long-press timeout.
	 */
	private static void touch(View view, int action, long down, long at, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, 100, 0));
	}

	@Test
	public void asksToSaveOnALongPressSavesAndClosesOnATap() throws Exception {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(server.base + "/img/pic1.png");
		urls.add(server.base + "/img/pic2.png");
		PageParams params = PageRouter.getParams(PageDataKey.bigImageScanActivity);
		params.put("imageurl", urls);
		params.put("type", 1);
		params.put("index", 0);
		BigImageScanOneActivity page = Robolectric.buildActivity(BigImageScanOneActivity.class).setup().get();
		assertEquals("长按图片开始保存！", toast());
		ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.ll_image_container)).getChildAt(0);

		// Index 0 is the current item, so the page on screen is the child laid out at left 0.
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == 0) {
				shown = pager.getChildAt(i);
			}
		}

		// a long press before the image is in asks nothing; press again until it is
		for (int tries = 0; ShadowAlertDialog.getLatestAlertDialog() == null; tries++) {
			assertTrue("the image never loaded", tries < 100);
			long t = SystemClock.uptimeMillis();
			touch(shown, MotionEvent.ACTION_DOWN, t, t, 20);
			// Idling a full second with the finger down lets the long press fire before the up
			// arrives.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			touch(shown, MotionEvent.ACTION_UP, t, t + 1000, 20);
			// The image loads off the main thread, so real time must pass between tries.
			Thread.sleep(50);
		}
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认保存该图片？", shadowOf(ask).getMessage().toString());
		confirm();
		// The save finishes on another thread, so wait until an insert is recorded.
		waitFor(() -> !shadowOf(page.getContentResolver()).getInsertStatements().isEmpty());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(page.getContentResolver()).getInsertStatements().get(0).getUri());
		assertFalse(page.isFinishing());

		// A 50 ms press is a tap, and a tap closes the page.
		long t = SystemClock.uptimeMillis();
		touch(shown, MotionEvent.ACTION_DOWN, t, t, 20);
		touch(shown, MotionEvent.ACTION_UP, t, t + 50, 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(page.isFinishing());
	}
}
