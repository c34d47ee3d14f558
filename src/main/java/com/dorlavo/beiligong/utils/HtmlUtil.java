package com.dorlavo.beiligong.utils;

import android.text.Editable;
import android.text.Html;

public class HtmlUtil {
	/** The styled text (bold, big, italic, colour spans) as HTML. */
	public static String toHtml(Editable text) {
		// Spans that Html has no tag for are left out of the result.
		return Html.toHtml(text);
	}
}
