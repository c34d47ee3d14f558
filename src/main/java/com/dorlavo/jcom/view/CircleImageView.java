package com.dorlavo.jcom.view;

import android.content.Context;
import android.util.AttributeSet;

import org.kymjs.kjframe.widget.RoundImageView;

/**
 * Image view that shows its image cut to the largest circle that fits the view, as RoundImageView does.
 */
public class CircleImageView extends RoundImageView {
	/**
	 * Only the layout XML constructor, so this view is made by inflating a layout.
	 */
	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
