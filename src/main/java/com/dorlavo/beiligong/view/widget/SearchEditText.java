package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A search box: the keyboard's search (or enter) key searches its text, emptying it clears the
 * search, and taking the focus starts one.
 */
public class SearchEditText extends EditText {

	public interface CallBack {
		void onSearch(String text);

		void onClear();

		void onFocus();
	}

	private CallBack callBack;

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		// Gives the keyboard a search key; the action listener below handles it.
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Empty or space-only text is not searched, but the key is still consumed (true).
				String text = getText().toString().trim();
				if (callBack != null && text.length() > 0) {
					callBack.onSearch(text);
				}
				return true;
			}
		});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Called after every edit that leaves the box empty, including setText with empty
				// text.
				if (callBack != null && s.length() == 0) {
					callBack.onClear();
				}
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only on gaining the focus, not on losing it.
				if (callBack != null && hasFocus) {
					callBack.onFocus();
				}
			}
		});
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
}
