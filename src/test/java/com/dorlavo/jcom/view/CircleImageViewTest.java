package com.dorlavo.jcom.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleImageViewTest {

	@Test
	public void circleImageViewDrawsOnlyInsideTheCircle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ImageView view = new CircleImageView(activity, null);
		// FIT_XY stretches the 10×10 red bitmap over the whole 100×100 view, so any pixel inside
		// the circle is red.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageBitmap(red);
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 100);
		Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		assertEquals(Color.RED, shot.getPixel(50, 50));
		// (50,3) lies 47 px from the centre, inside the circle. (5,5) at about 63.6 px and (94,94)
		// at about 62.2 px lie outside and stay transparent.
		assertEquals(Color.RED, shot.getPixel(50, 3));
		assertEquals(0, Color.alpha(shot.getPixel(5, 5)));
		assertEquals(0, Color.alpha(shot.getPixel(94, 94)));
	}
}
