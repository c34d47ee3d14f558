package com.dorlavo.beiligong.view.found.youth;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.dorlavo.beiligong.view.huihua.SmileyParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the smiley codes of photo-feed texts ("[/n]", n from 0 to COUNT - 1) into images: smiley n
 * is the image the smiley panels of view.huihua show for number n (the group pages put these codes
 * from those panels).
 */
public class YouthSmileyParser {
	/**
	 * The total from SmileyParser (118), so the numbering is the same as in the chat panels.
	 */
	public static final int COUNT = SmileyParser.PAGE_START[SmileyParser.PAGE_START.length - 1];
	private static YouthSmileyParser instance;
	/**
	 * One to three digits with leading zeros allowed, so "[/007]" is smiley 7.
	 */
	private final Pattern pattern = Pattern.compile("\\[/(\\d{1,3})\\]");

	/** Nothing to keep: the images take their size from SmileyParser.init. */
	public static void init(Context c, DisplayMetrics m) {
	}

	public static synchronized YouthSmileyParser getInstance() {
		if (instance == null) {
			instance = new YouthSmileyParser();
		}
		return instance;
	}

	/** The text that stands for smiley number index. */
	public static String getCode(int index) {
		// No padding: 7 gives "[/7]".
		return "[/" + index + "]";
	}

	public Drawable getSmiley(int index) {
		return SmileyParser.getDrawable(index);
	}

	public Spannable addSmileySpans(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			int index = Integer.parseInt(matcher.group(1));
			// Numbers of COUNT or more, e.g. "[/200]", stay text.
			if (index < COUNT) {
				builder.setSpan(new ImageSpan(getSmiley(index)), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
