package com.dorlavo.jcom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import unnamed.ImagePool;

/**
 * Full-screen pager over images given by URL. Each image zooms with two fingers or a double tap
 * (up to 4x) and pans while zoomed; a single tap goes to the OnSingleClickListener, a long press
 * to the IOnLongClickListener with the loaded bitmap (null until the image has loaded), and each
 * page change to the IPageChangeListener.
 */
public class BigImageScanWidget {
	/**
	 * Most zoom allowed; zoom never goes below 1x.
	 */
	private static final float MAX_SCALE = 4f;
	private final ViewPager pager;
	private final List<String> urls;
	private final ImageView.ScaleType scaleType;
	private final OnSingleClickListener singleClickListener;
	private final IOnLongClickListener longClickListener;
	private final DisplayImageOptions options;
	private IPageChangeListener pageChangeListener;

	public BigImageScanWidget(Context context, List<String> urls, int defaultImage,
			OnSingleClickListener singleClickListener, ImageView.ScaleType scaleType,
			IOnLongClickListener longClickListener) {
		this.urls = urls;
		this.scaleType = scaleType;
		this.singleClickListener = singleClickListener;
		this.longClickListener = longClickListener;
		this.options = ImagePool.options(defaultImage);
		pager = new ViewPager(context);
		pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (pageChangeListener != null) {
					pageChangeListener.pageChange(position);
				}
			}
		});
	}

	public View getView() {
		return pager;
	}

	public void setCurrentItem(int position) {
		// Jumps straight to the page, without animation.
		pager.setCurrentItem(position, false);
	}

	public void setIPageChangeListener(IPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A null list shows no pages.
			return urls == null ? 0 : urls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ZoomImageView image = new ZoomImageView(container.getContext(), position);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The image's own listener records the bitmap passed to long presses.
			ImageLoader.getInstance().displayImage(urls.get(position), image, options, image.loadListener);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Stops a load still running for the page being removed, so it cannot fill a view that
			// is gone.
			ImageLoader.getInstance().cancelDisplayTask((ImageView) object);
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/** One page: an image that zooms and pans and reports taps and long presses. */
	private class ZoomImageView extends ImageView {
		private final int position;
		private final GestureDetector gestures;
		private final ScaleGestureDetector scaleGestures;
		/**
		 * Null until loading completes, and again after a failure.
		 */
		private Bitmap loaded;
		private float scale = 1f;

		final SimpleImageLoadingListener loadListener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				loaded = bitmap;
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason reason) {
				loaded = null;
			}
		};

		ZoomImageView(Context context, int position) {
			super(context);
			this.position = position;
			setScaleType(scaleType);
			gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					return true;
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					if (singleClickListener != null) {
						singleClickListener.onSingleClick();
					}
					return true;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					// Double tap toggles: any zoom returns to 1x, otherwise zooms to 2x.
					zoomTo(scale > 1f ? 1f : 2f);
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					if (longClickListener != null) {
						longClickListener.onLongClick(ZoomImageView.this.position, loaded);
					}
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
					if (scale > 1f) {
						// Scroll distances run from the new point to the old, so they are negated
						// to follow the finger.
						panBy(-dx * scale, -dy * scale);
					}
					return true;
				}
			});
			scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// A pinch multiplies the current zoom; zoomTo keeps it between 1x and 4x.
					zoomTo(scale * detector.getScaleFactor());
					return true;
				}
			});
		}

		private void zoomTo(float newScale) {
			scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
			setScaleX(scale);
			setScaleY(scale);
			// Clamps the pan to the new zoom, so returning to 1x recentres the image.
			panBy(0, 0);
		}

		/** Moves the zoomed image, keeping its edges outside the page. */
		private void panBy(float dx, float dy) {
			// At 2x on a 1000 px wide page the image may move 500 px either way; at 1x it cannot
			// move.
			float maxX = getWidth() * (scale - 1f) / 2f;
			float maxY = getHeight() * (scale - 1f) / 2f;
			setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
			setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Both detectors see every event, so pinches and taps work on the same image.
			scaleGestures.onTouchEvent(event);
			gestures.onTouchEvent(event);
			// While zoomed the image keeps the drag for panning instead of letting the pager turn.
			getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
			return true;
		}
	}
}
