package com.dorlavo.beiligong.view.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

/**
 * The plain pages of the Me tab: a title bar whose "返回" closes the page, and a column of rows
 * below it.
 */
final class MePage {
	/** Shows the page with its title and returns the column. */
	static LinearLayout show(Activity page, String title) {
		// This replaces the whole content view, so call it once per page and before adding any
		// rows.
		page.setContentView(R.layout.me_page);
		((TextView) page.findViewById(R.id.me_page_title)).setText(title);
		// "返回" finishes the activity directly.
		page.findViewById(R.id.me_page_back).setOnClickListener(v -> page.finish());
		return (LinearLayout) page.findViewById(R.id.me_page_body);
	}

	/** Adds a row of text; a row with a listener is clicked to it. */
	static TextView row(LinearLayout body, String text, View.OnClickListener listener) {
		// The row is inflated with body as parent, for its layout params, but not attached.
		// addView below attaches it, so rows appear in call order.
		TextView row = (TextView) LayoutInflater.from(body.getContext()).inflate(R.layout.me_row, body, false);
		row.setText(text);
		if (listener != null) {
			row.setOnClickListener(listener);
		}
		body.addView(row);
		// The row is returned so a caller can change its text later.
		return row;
	}
}
