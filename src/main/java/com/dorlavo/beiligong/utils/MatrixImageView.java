package com.dorlavo.beiligong.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that pinches to zoom and drags; a single tap closes the page set with setActivity.
 */
public class MatrixImageView extends ImageView {
	private Activity activity;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaler;
	private final GestureDetector gestures;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is relative to the previous event, so successive steps multiply
				// around the fingers' midpoint.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The distances are the last move reversed; negating them makes the image follow
				// the finger.
				matrix.postTranslate(-dx, -dy);
				setImageMatrix(matrix);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (activity != null) {
					activity.finish();
				}
				return true;
			}
		});
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On the first touch, the fit already shown is copied before switching to MATRIX, so the
		// image doesn't jump.
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		scaler.onTouchEvent(event);
		gestures.onTouchEvent(event);
		// Every touch is consumed, so the view keeps getting the whole gesture.
		return true;
	}
}
