package com.dorlavo.beiligong.view.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.TokenStore;

public class TecentAuthorizeActivityTest extends TestBase {

	@Test
	public void keepsTheTokenOfItsOwnRedirectAndReturns100() {
		TecentAuthorizeActivity page = Robolectric.buildActivity(TecentAuthorizeActivity.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wv_webview);
		// The state is taken from the URL the page itself loaded, so only a redirect carrying that
		// same value is accepted.
		String state = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("state");
		WebViewClient client = shadowOf(web).getWebViewClient();
		SharedPreferences kept = page.getSharedPreferences(TokenStore.FILE, Context.MODE_PRIVATE);
		String fragment = "#access_token=T0K&expires_in=604800&openid=OID&openkey=OK&refresh_token=RT&state=";

		// A redirect whose state differs ("other") must neither close the page nor store any
		// token.
		client.onPageStarted(web, "http://www.baidu.com/" + fragment + "other&name=zhangsan&nick=zs", null);
		assertFalse(page.isFinishing());
		assertNull(kept.getString("ACCESS_TOKEN", null));

		// True means the client consumed the redirect instead of letting the WebView load it.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.baidu.com/" + fragment + state + "&name=zhangsan&nick=zs"));
		assertEquals("授权成功！", toast());
		assertTrue(page.isFinishing());
		assertEquals(100, shadowOf(page).getResultCode());
		assertEquals("T0K", kept.getString("ACCESS_TOKEN", null));
		assertEquals("OID", kept.getString("OPEN_ID", null));
		assertEquals("zs", kept.getString("NICK", null));
	}
}
