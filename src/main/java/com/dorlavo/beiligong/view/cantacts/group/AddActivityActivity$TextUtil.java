package com.dorlavo.beiligong.view.cantacts.group;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;

/**
 * Rich text of the activity description: styles the selection [start, end); with no selection the
 * style applies to what is typed next at the cursor.
 */
class AddActivityActivity$TextUtil {
	static void setBold(EditText editText, Editable text, int start, int end) {
		set(editText, text, new StyleSpan(Typeface.BOLD), start, end);
	}

	static void setBig(EditText editText, Editable text, int start, int end) {
		set(editText, text, new RelativeSizeSpan(1.5f), start, end);
	}

	static void setItaly(EditText editText, Editable text, int start, int end) {
		set(editText, text, new StyleSpan(Typeface.ITALIC), start, end);
	}

	static void setColor(EditText editText, Editable text, int color, int start, int end) {
		set(editText, text, new ForegroundColorSpan(color), start, end);
	}

	private static void set(EditText editText, Editable text, Object span, int start, int end) {
		if (start < 0)
			return;
		text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		editText.setSelection(end);
	}
}
