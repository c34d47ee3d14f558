package com.dorlavo.beiligong.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.view.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.regex.Pattern;

import unnamed.PageNavigator;

/**
 * UI helpers shared by the screens.
 */
public class Util {
	/**
	 * The local part allows word characters, dots, plus and dashes; the domain needs at least one
	 * dot.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** True when every field holds text other than blanks. */
	public static boolean checkInputEmpty(EditText... fields) {
		for (EditText field : fields) {
			// The text is trimmed, so blanks alone count as empty; the first empty field ends the
			// check.
			if (field.getText().toString().trim().length() == 0) {
				return false;
			}
		}
		return true;
	}

	/** Back to the login page; every open page is closed. */
	public static void toLoginPage() {
		PageNavigator.open(LoginActivity.class.getName());
		PageNavigator.finishAll();
	}

	/** A dialog without a title showing the view; the caller shows it. */
	public static Dialog createDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		// This must come before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}

	public static void myToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void alert(String text) {
		myToast(MyApplication.instance, text);
	}

	/** Marks a news item as read. */
	public static void saveReadedNewsId(Context context, String newsId) {
		HashSet<String> ids = getReadNewsId(context);
		ids.add(newsId);
		// Adding an id that is already read leaves the set unchanged.
		AndroidUtils.prefs(context).edit().putStringSet("READ_NEWS", ids).commit();
	}

	public static HashSet<String> getReadNewsId(Context context) {
		// The set is copied, since the one getStringSet returns must not be modified.
		return new HashSet<String>(AndroidUtils.prefs(context).getStringSet("READ_NEWS", new HashSet<String>()));
	}

	public static boolean emailFormat(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static byte[] convertBitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 90, so any transparency is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
