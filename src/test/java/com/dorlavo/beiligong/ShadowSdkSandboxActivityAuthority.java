package com.dorlavo.beiligong;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up: lets LocalActivityManager (the tab host) start its pages under Robolectric, whose
 * package manager can't answer the SDK-sandbox check that Android 15 makes there.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	/**
	 * Always false, so every intent counts as an ordinary activity start and LocalActivityManager
	 * goes on starting its pages.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
