package com.dorlavo.beiligong.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.LoginUtil;
import com.dorlavo.beiligong.view.MainActivity;

import java.io.IOException;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's session and the app's local data, kept in the app's preferences.
 */
public class LocalBusiness {
	/** 1 when the signed-in user signs in for the first time. */
	public static int isFirstTime;
	/** Whether the login name may still be changed from this client. */
	public static boolean isEditable = true;
	public static boolean isOpenLocale;
	private static JSONArray wordFilter;

	private static SharedPreferences prefs(Context context) {
		return AndroidUtils.prefs(context);
	}

	private static String get(String key) {
		// A missing value reads as "", never null, so callers test its length.
		return prefs(MyApplication.instance).getString(key, "");
	}

	public static String getUserId() {
		return get("USER_ID");
	}

	public static String getUserToken() {
		return get("USER_TOKEN");
	}

	public static String getUserName() {
		return get("USER_NAME");
	}

	public static void setUserName(String userName) {
		AndroidUtils.saveStringByKey(MyApplication.instance, "USER_NAME", userName);
	}

	public static String getUserScreenName(Context context) {
		return prefs(context).getString("USER_SCREEN_NAME", "");
	}

	public static void setUserSex(int sex) {
		// commit() writes at once and blocks until the value is stored.
		prefs(MyApplication.instance).edit().putInt("USER_SEX", sex).commit();
	}

	public static String getUserPic(Context context) {
		return prefs(context).getString("USER_PIC", "");
	}

	public static void saveUserPic(Context context, String url) {
		AndroidUtils.saveStringByKey(context, "USER_PIC", url);
	}

	public static void setClientId(String clientId) {
		AndroidUtils.saveStringByKey(MyApplication.instance, "CLIENT_ID", clientId);
	}

	/** Remembers the login name and password for the next start. */
	public static void saveLoginInfo(Context context, String userName, String password) {
		LoginUtil.writeLoginInfo(context, userName, password, 0);
	}

	/** The remembered login: name and password (null when none). */
	public static String[] getLoginInfo(Context context) {
		// Always two entries: the name first, then the password.
		return new String[] { LoginUtil.getUserName(context, LoginUtil.LOGIN_USERNAME),
				LoginUtil.getUserPassword(context, LoginUtil.LOGIN_PASSWORD) };
	}

	/** Keeps a picker list (JSON array text) under its name. */
	public static void saveAreaOrWorkType(Context context, String key, String json) {
		AndroidUtils.saveStringByKey(context, "LIST_" + key, json);
	}

	/** The list saved under that name, else the one shipped as assets/<name>.json, else "". */
	public static String getAreaOrWorkType(Context context, String key) {
		// The "LIST_" prefix keeps picker lists apart from the session keys.
		String saved = prefs(context).getString("LIST_" + key, "");
		try {
			// A saved empty string counts as none, so the shipped asset is used. The "\\A"
			// delimiter makes next() return the whole file.
			return saved.length() > 0 ? saved
					: new Scanner(context.getAssets().open(key + ".json"), "UTF-8").useDelimiter("\\A").next();
		} catch (IOException e) {
			// A missing asset gives "".
			return "";
		}
	}

	public static void setWordFilter(JSONArray words) {
		wordFilter = words;
	}

	public static void showFirstLoginDialog(Activity activity) {
		// Cleared before the dialog is shown, so the welcome appears only once per first sign-in.
		isFirstTime = 0;
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("欢迎使用北理工校友，请在“我”中完善个人资料。")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Asks the server for the newest version; when it is newer than this one, offers its download.
	 * With flag 0 nothing is shown while the app is up to date.
	 */
	public static void checkVersion(final int flag) {
		// The dialog needs an Activity; with only the application context, no download is offered.
		final Context context = MainActivity.instance != null ? MainActivity.instance : MyApplication.instance;
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// An unreadable version counts as 0, so any server version above 0 counts as newer.
			current = 0;
		}
		final int versionCode = current;
		EBusinessType.GetDownUrl.createModel(new IBusinessHandle() {
			@Override
			public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
				final String url = json.optString("downurl");
				// A missing version reads as 0 and is never newer; an empty url offers nothing.
				if (json.optInt("version") > versionCode && url.length() > 0 && context instanceof Activity) {
					new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(json.optString("content"))
							.setPositiveButton("下载", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								}
							}).setNegativeButton("取消", null).show();
				} else if (flag != 0) {
					// Only when flag != 0 is "up to date" reported.
					AndroidUtils.Toast(context, "已是最新版本");
				}
			}

			// Errors and cancels are silent.
			@Override
			public void onErrorResult(EBusinessType type, String errorCode, String message, Object tag) {
			}

			@Override
			public void onCancel(EBusinessType type, Object tag) {
			}

			@Override
			public Context getContext() {
				return context;
			}
		}).putReqParam("version", versionCode).putReqParam("_@isShowLoading", false).requestData();
	}
}
