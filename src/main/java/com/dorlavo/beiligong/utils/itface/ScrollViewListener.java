package com.dorlavo.beiligong.utils.itface;

import com.dorlavo.beiligong.utils.ObservableScrollView;

public interface ScrollViewListener {
	/**
	 * Called after the view has scrolled, with the new offsets first and then the old ones.
	 */
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
