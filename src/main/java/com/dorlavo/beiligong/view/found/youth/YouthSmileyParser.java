package com.dorlavo.beiligong.view.found.youth;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the smiley codes of photo-feed texts ("[/n]", n from 0 to COUNT - 1) into images: smiley n
 * is a round mark of its own colour, the colour the smiley panels of view.huihua show for number n (the
 * group pages put these codes from those panels).
 */
public class YouthSmileyParser {
	public static final int COUNT = 118;
	static Context context;
	static DisplayMetrics metrics;
	private static YouthSmileyParser instance;
	private final Pattern pattern = Pattern.compile("\\[/(\\d{1,3})\\]");

	public static void init(Context c, DisplayMetrics m) {
		context = c;
		metrics = m;
	}

	public static synchronized YouthSmileyParser getInstance() {
		if (instance == null) {
			instance = new YouthSmileyParser();
		}
		return instance;
	}

	/** The text that stands for smiley number index. */
	public static String getCode(int index) {
		return "[/" + index + "]";
	}

	public Drawable getSmiley(int index) {
		ShapeDrawable smiley = new ShapeDrawable(new OvalShape());
		smiley.getPaint().setColor(Color.HSVToColor(new float[] { index * 360f / COUNT, 0.7f, 0.9f }));
		int size = (int) (20 * (metrics != null ? metrics : Resources.getSystem().getDisplayMetrics()).density);
		smiley.setBounds(0, 0, size, size);
		return smiley;
	}

	public Spannable addSmileySpans(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			int index = Integer.parseInt(matcher.group(1));
			if (index < COUNT) {
				builder.setSpan(new ImageSpan(getSmiley(index)), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
