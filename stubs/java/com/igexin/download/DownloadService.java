// Stand-in for the Getui SDK's download service (not served by any registry): on each change of the download table
// it starts the due downloads, each on its own thread, writes the outcome into the task's row and hands the task
// list to the download manager.
package com.igexin.download;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.DownloadContract;
import unnamed.DownloadHandler;
import unnamed.DownloadObserver;
import unnamed.TaskInfo;

public class DownloadService extends Service {
	private Object scanner;
	private DownloadObserver observer;
	private final Set<Integer> running = Collections.synchronizedSet(new HashSet<Integer>());

	public static void a(DownloadService service) {
		service.updateFromProvider();
	}

	public static void a(DownloadService service, Object scanner) {
		service.scanner = scanner;
	}

	public static void a(DownloadService service, boolean connecting) {
	}

	public static Object b(DownloadService service) {
		return service.scanner;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		observer = new DownloadObserver(this);
		getContentResolver().registerContentObserver(DownloadContract.contentUri, true, observer);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateFromProvider();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void updateFromProvider() {
		List<TaskInfo> tasks = new ArrayList<TaskInfo>();
		Cursor cursor = getContentResolver().query(DownloadContract.contentUri, null, null, null, "_id");
		long now = System.currentTimeMillis();
		while (cursor.moveToNext()) {
			TaskInfo task = new TaskInfo();
			task.taskId = cursor.getInt(cursor.getColumnIndex("_id"));
			task.url = cursor.getString(cursor.getColumnIndex("uri"));
			task.fileName = cursor.getString(cursor.getColumnIndex("_data"));
			task.description = cursor.getString(cursor.getColumnIndex("hint"));
			task.savePath = cursor.getString(cursor.getColumnIndex("data_6"));
			task.extra8 = cursor.getString(cursor.getColumnIndex("data_8"));
			task.extra9 = cursor.getString(cursor.getColumnIndex("data_9"));
			task.state = cursor.getInt(cursor.getColumnIndex("destination"));
			task.visibility = cursor.getInt(cursor.getColumnIndex("control"));
			task.statusCode = cursor.getInt(cursor.getColumnIndex("status"));
			task.retryCount = cursor.getInt(cursor.getColumnIndex("numfailed"));
			task.timestamp = cursor.getLong(cursor.getColumnIndex("lastmod"));
			task.totalBytes = cursor.getLong(cursor.getColumnIndex("total_bytes"));
			task.downloadedBytes = cursor.getInt(cursor.getColumnIndex("current_bytes"));
			tasks.add(task);
			if (task.isDue(now) && networkAllows(task) && running.add(task.taskId)) {
				new Thread(() -> download(task), "download-" + task.taskId).start();
			}
		}
		cursor.close();
		DownloadHandler.post(tasks);
	}

	private boolean networkAllows(TaskInfo task) {
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean connected = network != null && network.isConnected();
		return task.isAllowedNetwork(connected, connected && network.isRoaming())
				&& (!"wifi".equals(task.extra9) || network.getType() == ConnectivityManager.TYPE_WIFI);
	}

	private void download(TaskInfo task) {
		Uri row = ContentUris.withAppendedId(DownloadContract.contentUri, task.taskId);
		ContentValues values = new ContentValues();
		values.put("status", DownloadContract.STATUS_RUNNING);
		getContentResolver().update(row, values, null, null);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
			int code = connection.getResponseCode();
			if (code != 200) {
				values.put("status", code >= 400 && code < 600 ? code : 494);
			} else {
				File dir = task.savePath != null ? new File(task.savePath) : getFilesDir();
				dir.mkdirs();
				String name = task.description != null ? task.description : Uri.parse(task.url).getLastPathSegment();
				File file = new File(dir, name);
				long count;
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					count = in.transferTo(out);
				}
				values.put("_data", file.getPath());
				values.put("total_bytes", count);
				values.put("current_bytes", count);
				values.put("status", DownloadContract.STATUS_SUCCESS);
			}
		} catch (Exception e) {
			values.put("status", 495);
			values.put("numfailed", task.retryCount + 1);
		}
		values.put("lastmod", System.currentTimeMillis());
		getContentResolver().update(row, values, null, null);
		running.remove(task.taskId);
	}
}
