package com.dorlavo.beiligong.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dorlavo.beiligong.utils.itface.ScrollViewListener;

/** A ScrollView that tells its listener each scroll. */
public class ObservableScrollView extends ScrollView {
	private ScrollViewListener listener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(ScrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The ScrollView updates first, so the listener sees the new position.
		super.onScrollChanged(x, y, oldx, oldy);
		// Without a listener, the view scrolls like a plain ScrollView.
		if (listener != null) {
			listener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
