package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;

import com.dorlavo.beiligong.TestBase;
import com.igexin.download.DownloadProvider;
import com.igexin.download.DownloadService;
import com.igexin.getuiext.service.GetuiExtService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import standin.PushServer;

/**
 * Runs the push code against a PushServer listening at the address in the push_server string.
 */
public class PushSdkTest extends TestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	private PushServer push;

	@Before
	public void startPush() throws Exception {
		// A fresh server for every test, stopped after it, so no state carries over between tests.
		push = new PushServer(app.getString(com.dorlavo.beiligong.R.string.push_server));
	}

	@After
	public void stopPush() {
		push.stop();
	}

	/**
	 * Returns the first broadcast whose int extra "action" matches. The list is copied before
	 * streaming because broadcasts may still be added meanwhile.
	 */
	private Intent awaitBroadcast(int action) {
		Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
				.filter(intent -> intent.getIntExtra("action", 0) == action).findFirst().orElse(null)) != null);
		return found[0];
	}

	@Test
	public void aPayloadPostedToTheServerReachesTheAppWithTheClientId() throws Exception {
		PushClient.getInstance().startPush(app);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> PushClient.getInstance().getClientId(app) != null);
		String cid = PushClient.getInstance().getClientId(app);
		assertTrue(push.clients.containsKey(cid));
		// Action 10002 carries the client id, and 10001 below carries a pushed payload.
		assertEquals(cid, awaitBroadcast(10002).getStringExtra("clientid"));
		assertTrue(new StartFlagFile(app).exists());
		assertTrue(new File(AppConfig.idFilePath).exists());

		byte[] payload = "{\"msg\":{\"msgtype\":2,\"content\":\"校友会通知\",\"msglink\":\"http://x/?id=7&userid=\"}}".getBytes("UTF-8");
		post(push, payload);
		Intent pushed = awaitBroadcast(10001);
		// The payload goes out as a broadcast limited to the app's own package, with its bytes
		// unchanged.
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
		// A day directory this old must be deleted once the tracer starts.
		File expired = new File(logs, "20000101");
		expired.mkdirs();
		today.mkdirs();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The current hour's part 1 is pre-filled with 300000 bytes, so the next line goes into
		// part 2.
		Files.write(new File(today, hour + ".1.log").toPath(), new byte[300000]);

		Tracer.init(app);
		Tracer.info("PushTest", "hello tracer");
		Tracer.flush();
		File next = new File(today, hour + ".2.log");
		waitFor(() -> next.length() > 0);
		String text = new String(Files.readAllBytes(next.toPath()), "UTF-8");
		// Expected: "I/", a timestamp to the millisecond, a bracketed field, the tag, then the
		// calling file and line, and the message.
		assertTrue(text, text.matches("I/\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[.+\\]\\[PushTest\\] "
				+ "\\[.+\\(\\d+\\): PushSdkTest.java:\\d+\\]:hello tracer\n"));
		assertFalse(expired.exists());
	}

	@Test
	public void anAddedTaskIsDownloadedIntoStorageWithItsRowUpdated() throws Exception {
		byte[] content = "校友录 2024".getBytes("UTF-8");
		push.release("any.pkg", 1, "1.0", "notes", "notes.txt", content);
		// The provider authority is "downloads." plus the app package.
		Robolectric.setupContentProvider(DownloadProvider.class, "downloads.com.dorlavo.beiligong");
		DownloadManager manager = DownloadManager.getInstance(app);
		List<TaskInfo> seen = new ArrayList<>();
		manager.addListener(new TaskListener() {
			@Override
			public String getTag() {
				// The tag matches the one given to addTask, so this listener receives this task's
				// updates.
				return "GETUI_INC";
			}

			@Override
			public void handleTask(TaskInfo task) {
				seen.add(task);
			}
		});
		File dir = new File(app.getFilesDir(), "downloads");
		int id = manager.addTask(push.base + "files/notes.txt", "notes.txt", dir.getPath(), false, "GETUI_INC");
		// addTask only queues a service start. Building the service from that intent and running
		// one command performs the download.
		Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

		Cursor[] row = new Cursor[1];
		waitFor(() -> {
			row[0] = app.getContentResolver().query(DownloadContract.contentUri, null, "_id=?", new String[] {"" + id}, null);
			row[0].moveToFirst();
			// Status 200 marks the row as finished.
			return row[0].getInt(row[0].getColumnIndex("status")) == 200;
		});
		File file = new File(dir, "notes.txt");
		assertEquals(file.getPath(), row[0].getString(row[0].getColumnIndex("_data")));
		assertEquals(content.length, row[0].getInt(row[0].getColumnIndex("current_bytes")));
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));
		// Listener reports may lag behind the row, so wait for one with status 200.
		waitFor(() -> !seen.isEmpty() && seen.get(seen.size() - 1).statusCode == 200);
		assertEquals(id, seen.get(0).taskId);
	}

	@Test
	public void theUpdateCheckHandsOnlyANewerVersionToItsHandler() throws Exception {
		push.release(app.getPackageName(), 3, "3.0", "北理工校友", "app.apk", new byte[2048]);
		AppConfig.context = app;
		JSONObject ask = new JSONObject().put("packageName", app.getPackageName()).put("checksum", "");
		// versionCode 3 equals the released version, so no service starts. With 2, the release is
		// newer and GetuiExtService starts. Both calls change the same ask object.
		new UpdateQueryTask(new UpdateChecker(), app, "T1", "S1", false).execute(ask.put("versionCode", "3")).get();
		assertNull(shadowOf(app).getNextStartedService());

		new UpdateQueryTask(new UpdateChecker(), app, "T1", "S1", false).execute(ask.put("versionCode", "2")).get();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(GetuiExtService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(GetuiExtService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		AppUpdateDetail detail = (AppUpdateDetail) DownloadCache.getInstance().getTask(app.getPackageName());
		assertEquals("3", detail.versionCode);
		assertEquals(push.base + "files/app.apk", detail.fullFileUrl);
		assertEquals(2048, detail.fullSize);
	}

	@Test
	public void theStoresReadBackTheRowsTheyWrite() {
		// The key and file paths are set before the database opens.
		AppConfig.cipherKey = app.getPackageName();
		AppConfig.idFilePath = new File(app.getFilesDir(), "id").getPath();
		AppConfig.keyFilePath = new File(app.getFilesDir(), "key").getPath();
		SQLiteDatabase db = new PushComponent(app).getWritableDatabase();
		ConfigValues.upperBound = 30;
		// Saved as 30, cleared, then loaded back, which must restore 30.
		ConfigStore.getInstance().save(db);
		ConfigValues.upperBound = 0;
		ConfigStore.getInstance().load(db);
		assertEquals(30, ConfigValues.upperBound);
		ConfigValues.upperBound = 40;
		// With its database set, this task writes the current values just as save does.
		SaveAllFlagsTask flags = new SaveAllFlagsTask(ConfigStore.getInstance());
		flags.database = db;
		flags.execute();
		ConfigValues.upperBound = 0;
		ConfigStore.getInstance().load(db);
		assertEquals(40, ConfigValues.upperBound);

		// a row 1 that does not decrypt leaves the client's generated id and token as stored
		RuntimeStore.saveBytes(db, 1, "12345".getBytes());
		RuntimeStore.saveString(db, 3, "A-V1-1700000000000");
		// Row 14 is encrypted with the current key and so must decrypt to "token".
		RuntimeStore.saveBytes(db, 14, CipherUtil.encrypt("token".getBytes(), AppConfig.cipherKey));
		AppConfig.generatedId = null;
		AppConfig.randomToken = null;
		AppConfig.setSequenceId(0);
		RuntimeStore.getInstance().load(db);
		assertEquals("A-V1-1700000000000", AppConfig.generatedId);
		assertEquals("token", AppConfig.randomToken);
	}

	@Test
	public void downloadsTimeOutTogetherTakeQuickUpdatesAndGetTheScanner() throws Exception {
		DownloadMonitor monitor = new DownloadMonitor();
		for (int key = 1; key <= 2; key++) {
			// A start time of 0 is long past, so one expiry run expires every download together.
			// Each becomes 495 and the start times are cleared.
			monitor.startTimes.put(key, 0L);
			monitor.downloads.put(key, new DownloadInfo());
		}
		new ExpiryTask(monitor, (byte) 0).run();
		assertEquals(0, monitor.startTimes.size());
		assertEquals(495, monitor.downloads.get(1).status);
		assertEquals(495, monitor.downloads.get(2).status);

		TaskInfo task = new TaskInfo();
		task.statusCode = DownloadContract.STATUS_RUNNING;
		for (int bytes = 1; bytes <= 3; bytes++) {
			task.downloadedBytes = bytes;
			// Three running updates with 1, 2, 3 bytes leave the last count at 3.
			task.updateSpeed();
		}
		assertEquals(3, task.lastBytes);

		Robolectric.setupContentProvider(DownloadProvider.class, "downloads.com.dorlavo.beiligong");
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// A bare Binder is enough for the connection to hand the service its scanner.
		new ScannerConnection(service).onServiceConnected(null, new Binder());
		assertNotNull(DownloadService.b(service));
	}
}
