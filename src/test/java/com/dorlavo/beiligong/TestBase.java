package com.dorlavo.beiligong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.utils.AndroidUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ApiServer;
import standin.PushServer;
import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * Runs a test against the stand-in server (started fresh for each test, on the app's port_url)
 * and leaves no page or page data behind for the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		// Uses the same port as the app's port_url, so the app's requests reach this server
		// unchanged.
		server = ApiServer.start(Uri.parse(MyApplication.instance.getString(R.string.port_url)).getPort());
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// Pages and their static data outlive each test's app, so they are cleared here before the
		// next test.
		PageNavigator.finishAll();
		((Map<?, ?>) field(PageRouter.class, "pages").get(null)).clear();
		resetChat();
	}

	/** Drops the IM connection and the chat store of the test (they outlive the test's app). */
	private static void resetChat() throws Exception {
		// The connection is closed before the singleton is nulled, so the next getInstance builds
		// a fresh one.
		ImConnect.getInstance().close();
		field(ImConnect.class, "instance").set(null, null);
		Field helper = field(Facade4db.class, "helper");
		// helper is null when the test never opened the chat store.
		if (helper.get(null) != null) {
			((SQLiteOpenHelper) helper.get(null)).close();
			helper.set(null, null);
		}
		((Map<?, ?>) field(ResendChatHelper.class, "sending").get(null)).clear();
	}

	private static Field field(Class<?> c, String name) throws Exception {
		// getDeclaredField finds only fields declared on that class itself, not inherited ones.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Signs in as a seeded user without the login page, as a finished login leaves the session. */
	protected void signIn(String userid) throws Exception {
		org.json.JSONObject user = server.store.find("users", "userid", userid);
		// These are the same four keys a finished login leaves; the server refuses a token that
		// differs from the user's row.
		AndroidUtils.saveStringByKey(MyApplication.instance, "USER_ID", userid);
		AndroidUtils.saveStringByKey(MyApplication.instance, "USER_TOKEN", user.getString("token"));
		AndroidUtils.saveStringByKey(MyApplication.instance, "USER_NAME", user.getString("username"));
		AndroidUtils.saveStringByKey(MyApplication.instance, "USER_SCREEN_NAME", user.getString("truename"));
	}

	/** The share address comes without an ios list, which counts as empty. */
	protected void onlyAndroidAddresses() {
		// The only list in the answer is android, pointing at this server's download path.
		server.on("ShareAddress", req -> ApiServer.ok().put("android", new org.json.JSONArray().put(server.base + "/download/beiligong.apk")));
	}

	/** Runs the main looper until the condition holds (background requests finish meanwhile). */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 s; the condition is checked after each idle, so one that already holds
		// returns after a single idle.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// Sleeps 20 ms so background threads can post their results to the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** How many calls of that name the server got. */
	protected int calls(String name) {
		// Locks server.calls while counting, so a call recorded at the same moment cannot break
		// the count.
		synchronized (server.calls) {
			return Collections.frequency(server.calls, name);
		}
	}

	/** Waits until every call the server got is answered and the app has taken the answers in. */
	protected void answered() throws InterruptedException {
		// The counts match once every request has its reply; the sleep and the extra idle let the
		// app post and run its callbacks.
		waitFor(() -> server.answered.get() == server.calls.size());
		Thread.sleep(200);
		// waitFor(() -> true) runs the main looper exactly once.
		waitFor(() -> true);
	}

	/** Waits for the next toast and returns its text. */
	protected static String toast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		// Cleared so the next toast() waits for a new toast instead of returning this one.
		ShadowToast.reset();
		return text;
	}

	/** Waits until the activity starts another page, and returns its intent. */
	protected static Intent nextPage(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so it is caught in the array the
		// first time it is not null.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits until the activity starts another page, checks it is the page named, and returns its intent. */
	protected static Intent nextPage(Activity activity, String page) {
		Intent intent = nextPage(activity);
		// Only the class name is compared, since pages are also named by string constants.
		assertEquals(page, intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the page the activity starts, once checked to be that page. */
	protected static <T extends Activity> T next(Activity from, Class<T> page) {
		return open(page, nextPage(from, page.getName()));
	}

	/** Posts a payload to the stand-in push server, which takes it. */
	protected static void post(PushServer push, byte[] payload) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(push.base + "push").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(payload);
		}
		// Any status but 200 fails the test, so a payload the push server refused shows up here.
		assertEquals(200, post.getResponseCode());
	}

	/** Opens the page an intent names, as Android would. */
	protected static <T extends Activity> T open(Class<T> page, Intent intent) {
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	/** The text of the page a WebView was given, as the stand-in serves it (Robolectric's WebView loads nothing). */
	protected static String pageText(WebView web) throws Exception {
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// A page without status 200 reads as "", so a contains check on it fails.
		return page.getResponseCode() == 200 ? new String(page.getInputStream().readAllBytes(), "UTF-8") : "";
	}

	/** Answers the gallery pick the page started with a red 40x20 picture. */
	protected static void pickFromGallery(Activity page) {
		// The page must already have started a pick for a result; otherwise there is no intent and
		// this throws.
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Any content URI will do, because its bytes are registered with the shadow resolver just
		// below.
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Presses the positive button of the dialog shown last. */
	protected static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the looper once so the button's effect has happened before the test goes on.
		waitFor(() -> true);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static View row(ListView list, int position) {
		// Builds a new row view on each call (no convertView), so it shows the adapter's current
		// data.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// Idles after the click so work the click posted has run by the time click returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
