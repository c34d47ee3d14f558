package com.dorlavo.jcom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlavo.jcom.interf.IGetIconContainer;
import com.dorlavo.jcom.interf.IOnClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;

import unnamed.ImagePool;

/**
 * Image pager that turns to the next image every delTime milliseconds (when autoPlay is on) and
 * wraps round after the last. A tap on an image goes to the IOnClickListener with its position,
 * each page change to the IPageChangeListener (the owner shows the caption), and one dot per
 * image, the current one white, goes into the icon container.
 */
public class AutomaticCarouselImageWidget {
	private final Context context;
	private final ViewPager pager;
	private final DisplayImageOptions options;
	private final IOnClickListener clickListener;
	private final boolean autoPlay;
	/**
	 * Bound to the main looper, so turns run on the UI thread whatever thread builds the widget.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private JSONArray urls = new JSONArray();
	private IPageChangeListener pageChangeListener;
	private LinearLayout dots;
	/**
	 * Milliseconds between turns.
	 */
	private long delTime = 3000;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			int count = urls.length();
			if (count > 1) {
				// Wraps after the last image: with 3 images, page 2 turns to 0. A single image
				// never turns.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
			}
			// Posts itself again, so turning goes on until restart or a detach removes it.
			handler.postDelayed(this, delTime);
		}
	};

	public AutomaticCarouselImageWidget(JSONArray urls, Context context, int defaultImage,
			IOnClickListener clickListener, boolean autoPlay) {
		this.context = context;
		this.clickListener = clickListener;
		this.autoPlay = autoPlay;
		this.options = ImagePool.options(defaultImage);
		// The widget keeps its own copy, so later changes to the caller's array do not reach the
		// pager.
		copy(urls);
		pager = new ViewPager(context);
		pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pager.setAdapter(new CarouselAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDots(position);
				if (pageChangeListener != null) {
					pageChangeListener.pageChange(position);
				}
			}
		});
		// Turning starts when the pager is attached and stops when it is detached, so a pager off
		// screen does not keep turning.
		pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				restart();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(turn);
			}
		});
	}

	public View getView() {
		return pager;
	}

	public void setIPageChangeListener(IPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setDelTime(long delTime) {
		this.delTime = delTime;
		// Takes effect at once: the pending turn is replaced by one after the new delay.
		restart();
	}

	public void setIconContainer(IGetIconContainer iconContainer) {
		View container = iconContainer.getIconContainer();
		// Any other view leaves the widget without dots.
		if (!(container instanceof ViewGroup)) {
			return;
		}
		// The dots go to the bottom right; that gravity applies when the container is a
		// FrameLayout.
		dots = new LinearLayout(context);
		((ViewGroup) container).addView(dots, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		showDots(pager.getCurrentItem());
	}

	/** Shows a new set of images from the first one. */
	public void refreshDatas(JSONArray urls) {
		copy(urls);
		// Must come after copy so the adapter counts the new urls; POSITION_NONE makes every page
		// rebuild.
		pager.getAdapter().notifyDataSetChanged();
		pager.setCurrentItem(0, false);
		showDots(0);
		// No page change is reported for an empty set.
		if (pageChangeListener != null && this.urls.length() > 0) {
			pageChangeListener.pageChange(0);
		}
		restart();
	}

	private void copy(JSONArray from) {
		urls = new JSONArray();
		// A null array gives no images; each entry is kept in its string form.
		for (int i = 0; from != null && i < from.length(); i++) {
			urls.put(from.optString(i));
		}
	}

	/** Turning runs only while the pager is on screen. */
	private void restart() {
		handler.removeCallbacks(turn);
		// Posts only while attached (window token set); before that the call only clears a pending
		// turn.
		if (autoPlay && pager.getWindowToken() != null) {
			handler.postDelayed(turn, delTime);
		}
	}

	private void showDots(int current) {
		if (dots == null) {
			return;
		}
		// Dots are 8dp across, with 4dp margins on each side.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		// Rebuilt on each page change, one dot per image.
		dots.removeAllViews();
		for (int i = 0; i < urls.length(); i++) {
			ShapeDrawable dot = new ShapeDrawable(new OvalShape());
			dot.getPaint().setColor(i == current ? Color.WHITE : Color.GRAY);
			ImageView view = new ImageView(context);
			view.setImageDrawable(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size / 2, size / 2, size / 2);
			dots.addView(view, lp);
		}
	}

	private class CarouselAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.length();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						// position is fixed when the page is made; refreshDatas rebuilds all
						// pages, so it stays in step with urls.
						clickListener.onClick(position);
					}
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage(urls.optString(position), image, options);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes notifyDataSetChanged rebuild every page, so refreshDatas shows the new images.
			return POSITION_NONE;
		}
	}
}
