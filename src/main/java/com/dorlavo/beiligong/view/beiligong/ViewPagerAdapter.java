package com.dorlavo.beiligong.view.beiligong;

import android.view.View;

import com.dorlavo.beiligong.view.huihua.ChatPagerAdapter;

import java.util.Arrays;

/**
 * Pager adapter over a fixed array of page views.
 */
public class ViewPagerAdapter extends ChatPagerAdapter {

	/**
	 * Arrays.asList gives a fixed-size list backed by the array, so the page count cannot change.
	 */
	public ViewPagerAdapter(View[] views) {
		super(Arrays.asList(views));
	}
}
