package com.dorlavo.jcom.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorlavo.jcom.interf.IOnFresh;

import unnamed.LogUtil;
import unnamed.PageNavigator;

/**
 * A tab host: each menu view opens its page (an Activity named by getActivityName) inside the
 * content container (a page that is IOnFresh is told each time it is shown); the default page opens
 * first.
 */
public abstract class AbsHomeActivity extends ActivityGroup {
	/**
	 * -1 until a page has opened; onResume reports a page only after that.
	 */
	private int currentIndex = -1;

	public abstract String getActivityName(int index);

	public abstract ViewGroup getContentContainer();

	public abstract int getDefaultView();

	public abstract int[] getMenuId();

	/** A menu view was tapped; true lets its page open. */
	public abstract boolean downClick(int viewId);

	public abstract void initView();

	/** The layout of the host. */
	public abstract int setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageNavigator.onCreate(this);
		setContentView(setContentView());
		initView();
		int[] menu = getMenuId();
		for (int i = 0; i < menu.length; i++) {
			final int index = i;
			// Menu view i opens page i: getMenuId and getActivityName share indexes.
			findViewById(menu[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toPage(index);
				}
			});
		}
		// getDefaultView gives a menu index, not a view id.
		toPage(getDefaultView());
	}

	/** Shows the page of the menu at index. */
	protected void toPage(int index) {
		// When downClick returns false, the current page and currentIndex stay as they are.
		if (!downClick(getMenuId()[index])) {
			return;
		}
		String name = getActivityName(index);
		ViewGroup container = getContentContainer();
		container.removeAllViews();
		currentIndex = index;
		PageNavigator.onResume(name);
		Class<?> page;
		try {
			// The name must be a full class name; an unknown one is logged and leaves the
			// container empty.
			page = Class.forName(name);
		} catch (ClassNotFoundException e) {
			LogUtil.error("AbsHomeActivity", "no page " + name);
			return;
		}
		Window window = getLocalActivityManager().startActivity(name, new Intent(this, page));
		container.addView(window.getDecorView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Activity shown = getLocalActivityManager().getActivity(name);
		// The page is told on every switch to it, not only the first.
		if (shown instanceof IOnFresh) {
			((IOnFresh) shown).onFresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentIndex >= 0) {
			PageNavigator.onResume(getActivityName(currentIndex));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PageNavigator.onDestroy(this);
	}
}
