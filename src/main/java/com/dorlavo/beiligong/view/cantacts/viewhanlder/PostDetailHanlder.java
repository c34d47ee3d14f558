package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.view.cantacts.group.PostDetail;

/**
 * The post page's title bar: clear over the cover, solid once the cover has scrolled away.
 */
public class PostDetailHanlder {
	public PostDetailHanlder(PostDetail act) {
	}

	/** Sets the bar's opacity from how far top (the list header) has scrolled up; the title shows when solid. */
	public void setTopBackgroud(View top, View titleBg, ImageView back, View other, TextView title) {
		int alpha = fade(top, titleBg);
		// The title appears only once the bar is more than half opaque.
		title.setVisibility(alpha > 128 ? View.VISIBLE : View.INVISIBLE);
	}

	/** The opacity (0-255) given to bar's background for the scroll of header; returned. */
	static int fade(View header, View bar) {
		int h = header.getHeight();
		// A header that is detached or not yet measured counts as fully scrolled, so the bar is
		// solid. Example: h 400 and top -100 give 255*100/400 = 63, while top -500 clamps to 255.
		int alpha = header.getParent() == null || h == 0 ? 255 : 255 * Math.min(h, Math.max(0, -header.getTop())) / h;
		if (bar.getBackground() != null) {
			// mutate() keeps the alpha from spreading to other drawables that share this
			// background's state.
			bar.getBackground().mutate().setAlpha(alpha);
		}
		return alpha;
	}
}
