// Stand-in for the Getui SDK's logger (not served by any registry): writes to the Android log.
package com.igexin.a.a.c;

import android.util.Log;

public class a {
	public static void a(String msg) {
		Log.d("PushSdk", msg);
	}
}
