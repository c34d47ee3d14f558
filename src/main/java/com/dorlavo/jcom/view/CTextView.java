package com.dorlavo.jcom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the list rows (news titles).
 */
public class CTextView extends TextView {

	public CTextView(Context context) {
		super(context);
	}

	/**
	 * Used when the view is inflated from layout XML.
	 */
	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * defStyle is a style attribute used for values that attrs does not set.
	 */
	public CTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
