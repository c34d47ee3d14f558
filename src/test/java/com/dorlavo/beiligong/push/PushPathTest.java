package com.dorlavo.beiligong.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.TestBase;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.view.LoginActivity;
import com.dorlavo.beiligong.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import standin.PushServer;
import unnamed.PageRouter;
import unnamed.PushClient;

/** A message posted to the push server shows its notification; its tap opens the page of its type. */
public class PushPathTest extends TestBase {
	private PushServer push;

	@After
	public void stopPush() {
		push.stop();
	}

	private MainActivity home() throws Exception {
		// Set here, not in a @Before, so every test must call home() first; stopPush uses push
		// without a null check.
		push = new PushServer(MyApplication.instance.getString(R.string.push_server));
		signIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for a client id so that posts are made only after the client has registered.
		waitFor(() -> PushClient.getInstance().getClientId(main) != null);
		return main;
	}

	private List<Notification> post(String payload, int expected) throws Exception {
		post(push, payload.getBytes("UTF-8"));
		NotificationManager nm = (NotificationManager) MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		// expected counts every notification shown so far in the test, not only the ones from this
		// post.
		waitFor(() -> shadowOf(nm).getAllNotifications().size() >= expected);
		return shadowOf(nm).getAllNotifications();
	}

	private static String text(Notification n, int id) {
		// Inflates the notification's RemoteViews into a throwaway parent so its text views can be
		// read.
		return text(n.contentView.apply(MyApplication.instance, new FrameLayout(MyApplication.instance)), id);
	}

	/** Taps the notification: the page it opens, opened. */
	private static Intent tap(Notification n) {
		// Reads the PendingIntent's saved intent without sending it.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void newsPushShowsItsNotificationAndOpensTheNewsItem() throws Exception {
		home();
		Notification n = post("{\"msg\":{\"msgtype\":2,\"content\":\"校庆公告\",\"msglink\":\"" + server.base
				+ "/news/detail?id=5&userid=\"}}", 1).get(0);
		assertEquals("北理工资讯", text(n, R.id.notification_title));
		assertEquals("校庆公告", text(n, R.id.notification_message));
		Intent intent = tap(n);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity opened = open(MainActivity.class, intent);
		nextPage(opened, PageDataKey.zixunDetail);
		assertEquals("5", PageRouter.getParams(PageDataKey.zixunDetail).getJSONObject("data").getString("newsid"));
	}

	@Test
	public void activityPushOpensTheActivityAndAPayloadThatIsNoJsonShowsNothing() throws Exception {
		home();
		// A payload that is not JSON shows nothing, so the next post still expects exactly one
		// notification.
		post("not json", 0);
		Notification n = post("{\"msg\":{\"msgtype\":4,\"content\":\"周末活动\",\"msglink\":\"" + server.base
				+ "/activity?id=2&userid=\"}}", 1).get(0);
		// An empty object shows nothing either, so the count stays at 1.
		assertEquals(1, post("{}", 1).size());
		assertEquals("北理工通知", text(n, R.id.notification_title));
		MainActivity opened = open(MainActivity.class, tap(n));
		nextPage(opened, PageDataKey.huodongDetailActivity);
		assertEquals("2", PageRouter.getParams(PageDataKey.huodongDetailActivity).getString("huodongId"));

		// Once USER_ID is cleared, tapping a new message leads to the login page.
		AndroidUtils.saveStringByKey(MyApplication.instance, "USER_ID", "");
		for (Notification shown : post("{\"msg\":{\"msgtype\":1,\"content\":\"欢迎\",\"msglink\":\"\"}}", 2)) {
			// The list holds both notifications, and only the new one is checked.
			if (text(shown, R.id.notification_message).equals("欢迎")) {
				assertEquals("北理工", text(shown, R.id.notification_title));
				assertEquals(LoginActivity.class.getName(), tap(shown).getComponent().getClassName());
			}
		}
	}
}
