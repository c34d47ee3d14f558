package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import com.igexin.download.DownloadProvider;
import com.igexin.download.DownloadService;
import com.igexin.getuiext.service.GetuiExtService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushSdkTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PushServer server;

	@Before
	public void startServer() throws Exception {
		server = new PushServer(app.getString(com.dorlavo.beiligong.R.string.push_server));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static <T> T await(Callable<T> check) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = check.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	private Intent awaitBroadcast(int action) throws Exception {
		return await(() -> {
			for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
				if (intent.getIntExtra("action", 0) == action) {
					return intent;
				}
			}
			return null;
		});
	}

	@Test
	public void aPayloadPostedToTheServerReachesTheAppWithTheClientId() throws Exception {
		PushClient.getInstance().startPush(app);
		shadowOf(Looper.getMainLooper()).idle();
		String cid = await(() -> PushClient.getInstance().getClientId(app));
		assertTrue(server.clients.containsKey(cid));
		assertEquals(cid, awaitBroadcast(10002).getStringExtra("clientid"));
		assertTrue(new StartFlagFile(app).exists());
		assertTrue(new File(AppConfig.idFilePath).exists());

		byte[] payload = "{\"msg\":{\"msgtype\":2,\"content\":\"校友会通知\",\"msglink\":\"http://x/?id=7&userid=\"}}".getBytes("UTF-8");
		HttpURLConnection post = (HttpURLConnection) new URL(server.base + "push").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(payload);
		}
		assertEquals(200, post.getResponseCode());
		Intent pushed = awaitBroadcast(10001);
		assertEquals("com.igexin.sdk.action.beiligong", pushed.getAction());
		assertEquals(app.getPackageName(), pushed.getPackage());
		assertArrayEquals(payload, pushed.getByteArrayExtra("payload"));
		assertEquals(cid, pushed.getStringExtra("clientid"));
	}

	@Test
	public void tracerWritesFormattedLinesIntoTheDatedFileAndRotates() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File logs = new File(Environment.getExternalStorageDirectory(), "tencent/TPush/Logs");
		File today = new File(logs, new SimpleDateFormat("yyyyMMdd").format(new Date()));
		File expired = new File(logs, "20000101");
		expired.mkdirs();
		today.mkdirs();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		Files.write(new File(today, hour + ".1.log").toPath(), new byte[300000]);

		Tracer.init(app);
		Tracer.info("PushTest", "hello tracer");
		Tracer.flush();
		File next = new File(today, hour + ".2.log");
		String text = await(() -> next.length() > 0 ? new String(Files.readAllBytes(next.toPath()), "UTF-8") : null);
		assertTrue(text, text.matches("I/\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[.+\\]\\[PushTest\\] "
				+ "\\[.+\\(\\d+\\): PushSdkTest.java:\\d+\\]:hello tracer\n"));
		assertFalse(expired.exists());
	}

	@Test
	public void anAddedTaskIsDownloadedIntoStorageWithItsRowUpdated() throws Exception {
		byte[] content = "校友录 2024".getBytes("UTF-8");
		server.release("any.pkg", 1, "1.0", "notes", "notes.txt", content);
		Robolectric.setupContentProvider(DownloadProvider.class, "downloads.com.dorlavo.beiligong");
		DownloadManager manager = DownloadManager.getInstance(app);
		List<TaskInfo> seen = new ArrayList<>();
		manager.addListener(new TaskListener() {
			@Override
			public String getTag() {
				return "GETUI_INC";
			}

			@Override
			public void handleTask(TaskInfo task) {
				seen.add(task);
			}
		});
		File dir = new File(app.getFilesDir(), "downloads");
		int id = manager.addTask(server.base + "files/notes.txt", "notes.txt", dir.getPath(), false, "GETUI_INC");
		Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

		Cursor row = await(() -> {
			Cursor c = app.getContentResolver().query(DownloadContract.contentUri, null, "_id=?", new String[] {"" + id}, null);
			c.moveToFirst();
			return c.getInt(c.getColumnIndex("status")) == 200 ? c : null;
		});
		File file = new File(dir, "notes.txt");
		assertEquals(file.getPath(), row.getString(row.getColumnIndex("_data")));
		assertEquals(content.length, row.getInt(row.getColumnIndex("current_bytes")));
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));
		await(() -> !seen.isEmpty() && seen.get(seen.size() - 1).statusCode == 200);
		assertEquals(id, seen.get(0).taskId);
	}

	@Test
	public void theUpdateCheckHandsOnlyANewerVersionToItsHandler() throws Exception {
		server.release(app.getPackageName(), 3, "3.0", "北理工校友", "app.apk", new byte[2048]);
		AppConfig.context = app;
		JSONObject ask = new JSONObject().put("packageName", app.getPackageName()).put("checksum", "");
		new UpdateQueryTask(new UpdateChecker(), app, "T1", "S1", false).execute(ask.put("versionCode", "3")).get();
		assertNull(shadowOf(app).getNextStartedService());

		new UpdateQueryTask(new UpdateChecker(), app, "T1", "S1", false).execute(ask.put("versionCode", "2")).get();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(GetuiExtService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(GetuiExtService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		AppUpdateDetail detail = (AppUpdateDetail) DownloadCache.getInstance().getTask(app.getPackageName());
		assertEquals("3", detail.versionCode);
		assertEquals(server.base + "files/app.apk", detail.fullFileUrl);
		assertEquals(2048, detail.fullSize);
	}
}
