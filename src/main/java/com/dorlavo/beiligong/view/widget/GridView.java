package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A grid as tall as all its rows, for use inside a list row or a scrolling page. */
public class GridView extends android.widget.GridView {
	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height of MAX_VALUE >> 2 (536870911 px) fits a MeasureSpec's size bits. It
		// lets the grid measure every row, so the grid shows all rows instead of scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
