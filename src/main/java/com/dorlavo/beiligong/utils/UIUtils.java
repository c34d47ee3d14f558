package com.dorlavo.beiligong.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;

public class UIUtils {
	public static Context getContext() {
		// This is the application context, so showToast works without a page but needs
		// MyApplication.instance to be set.
		return MyApplication.instance;
	}

	public static void log(String text) {
		// valueOf turns a null text into "null" instead of failing.
		Log.d("UIUtils", String.valueOf(text));
	}

	public static void showToast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void hideKeyboard(EditText editText, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from the field's window; the activity only provides the input service.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
