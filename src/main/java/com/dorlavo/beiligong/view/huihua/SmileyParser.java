package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the smiley codes of chat texts ("[f000]".."[f117]", one per smiley of the smiley panel)
 * into images. The images are placeholders: a round spot of its own colour for each smiley.
 */
public class SmileyParser {
	/**
	 * Set by init. Until then, getDrawable sizes images as if density were 1.5.
	 */
	static Context context;
	static DisplayMetrics metrics;
	/** Where each page of the smiley panel starts; the last entry is the number of smileys. */
	public static final int[] PAGE_START = { 0, 23, 46, 72, 95, 118 };
	/**
	 * Exactly three digits, so "[f5]" stays text.
	 */
	private static final Pattern CODE = Pattern.compile("\\[f(\\d{3})\\]");
	private static SmileyParser instance;

	public static void init(Context c, DisplayMetrics m) {
		context = c;
		metrics = m;
	}

	public static synchronized SmileyParser getInstance() {
		if (instance == null) {
			instance = new SmileyParser();
		}
		return instance;
	}

	/** The code of smiley number index (from 0). */
	public static String getCode(int index) {
		// Zero-padded to three digits: 5 gives "[f005]".
		return String.format(Locale.US, "[f%03d]", index);
	}

	/** The image of smiley number index. */
	public static Drawable getDrawable(int index) {
		GradientDrawable spot = new GradientDrawable();
		spot.setShape(GradientDrawable.OVAL);
		// Hues are spread evenly over all smileys: index 59 of 118 gets hue 180.
		spot.setColor(Color.HSVToColor(new float[] { index * 360f / PAGE_START[5], 0.7f, 0.9f }));
		// 22dp; before init this is 33 px.
		int size = (int) (22 * (metrics != null ? metrics.density : 1.5f));
		spot.setSize(size, size);
		spot.setBounds(0, 0, size, size);
		return spot;
	}

	/** The text with an image in place of each smiley code. */
	public Spannable addSmileySpans(CharSequence text) {
		SpannableStringBuilder out = new SpannableStringBuilder(text);
		Matcher m = CODE.matcher(text);
		while (m.find()) {
			int index = Integer.parseInt(m.group(1));
			// Codes from 118 to 999 match the pattern but stay text.
			if (index < PAGE_START[5]) {
				out.setSpan(new ImageSpan(getDrawable(index)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return out;
	}
}
