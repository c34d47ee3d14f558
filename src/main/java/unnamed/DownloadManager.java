/*
 * Process-wide entry point for downloads that talks to the download content provider: adding,
 * pausing, editing and deleting tasks become insert, update and delete calls on contentUri rows
 * addressed by task id. It also keeps listeners matched by tag and an in-memory map of TaskInfo by
 * id, which updateTasks rebuilds under lock from each snapshot. DownloadContract.setAuthority must
 * have run first, since every provider call here uses contentUri.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载管理器
 */
public final class DownloadManager {
	public static int maxConcurrent = 3; 
	private Context context;
	static DownloadManager instance;
	List listeners = new ArrayList();
	/**
	 * For a non-empty snapshot updateTasks replaces this map as a whole rather than editing it, so
	 * code holding the old map keeps a stale view.
	 */
	public Map tasks = new HashMap();
	Object lock = new Object();
	static String tempDirectory = "/libs/tmp";
	String[] projection = new String[] { "_id", "_data", "hint", "status", "total_bytes", "current_bytes" };
	Handler handler;

	private DownloadManager(Context context) {
		this.context = context;
		// The handler is bound to the main looper, so its messages are handled on the UI thread.
		this.handler = new DownloadHandler(this, context.getMainLooper());
	}

	/**
	 * 获取DownloadManager单例实例对象
	 * @param context Context对象
	 * @return DownloadManager实例对象 
	 */
	public static DownloadManager getInstance(Context context) {
		// Created on the first call only; the context passed to later calls is ignored.
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/**
	 * 设置下载的临时目录
	 * @param tmpDir 要保存的临时的目录路径
	 */
	public static void setTempDirectory(String tmpDir) {
		tempDirectory = tmpDir;
	}

	/**
	 * 添加一条下载新任务
	 * @param taskUrl 文件下载地址
	 * @param fileName 文件名
	 * @param savePath 下载后保存目录
	 * @param wifiOnly 是否只允许在wifi下下载 true 为只允许wifi下下载,false为不限定网络
	 * @param tag TaskListener 返回的TaskListener.tag值
	 *            eg：android:downloader:tag
	 * @return 新下载文件id，失败则返回-1
	 */
	public final int addTask(String taskUrl, String fileName,
			String savePath, boolean wifiOnly, String tag) {
		// The save path, the wifi-only marker and the tag go into the extra columns data_6, data_9
		// and data_8; data_9 is set only when wifiOnly is true.
		ContentValues dataValues = new ContentValues();
		if(savePath != null)
			dataValues.put("data_6", savePath);
		if(wifiOnly)
			dataValues.put("data_9", "wifi");
		dataValues.put("data_8", tag);
		ContentValues contentValues = new ContentValues();
		if (dataValues != null)
			contentValues.putAll(dataValues);
		contentValues.put("destination", Integer.valueOf(0));
		if (taskUrl != null)
			contentValues.put("uri", taskUrl);
		if (fileName != null)
			contentValues.put("hint", fileName.replaceAll("\\*", ""));
		ContentResolver resolver = this.context.getContentResolver();
		// data_10 records the insert time in epoch milliseconds, as a string.
		contentValues.put("data_10", String.valueOf(System.currentTimeMillis()));
		Uri insertedUri = resolver.insert(DownloadContract.contentUri, contentValues);
		int contentId = -1;
		if (insertedUri != null) {
			List pathSegments = insertedUri.getPathSegments();
			String idSegment = (String) pathSegments.get(1);
			contentId = Integer.parseInt(idSegment);
		}
		return contentId;
	}

	/**
	 * 找到与tag对应的TaskListener
	 * @param tag 与tag对应的TaskListener
	 * @return TaskListener,没找到则返回null
	 */
	public final TaskListener findListener(String tag) {
		// A null tag matches nothing; otherwise the first listener whose getTag equals tag is
		// returned.
		if(tag != null)
		{
			Iterator it = this.listeners.iterator();
			while(it.hasNext())
			{
				TaskListener l = (TaskListener)it.next();
				if(tag.equals(l.getTag()))
					return l;
			}
		}
		
		return null;
	}

	/**
	 * 添加指定的新的下载的任务监听接口TaskListener
	 * @param taskListener 新的下载的任务监听接口TaskListener
	 */
	public final void addListener(TaskListener taskListener) {
		// contains compares with equals, so a listener already registered is not added twice.
		if (!this.listeners.contains(taskListener)) {
			this.listeners.add(taskListener);
		}
	}

	/**
	 * Merges a snapshot into tasks: an id already known keeps its TaskInfo object, refreshed by
	 * updateFrom, while a new id gets a shallow copy. Ids missing from the snapshot drop out,
	 * because the map is rebuilt from the snapshot alone. An empty collection clears the map, and
	 * null leaves it as it is.
	 */
	protected final void updateTasks(Collection taskInfoList) {
		synchronized (this.lock) {
			if (taskInfoList != null) {
				if (taskInfoList.size() > 0) {
					Map updatedTasks = new HashMap();
					Iterator iterator = taskInfoList.iterator();
					TaskInfo taskInfo;
					while (iterator.hasNext()) {
						taskInfo = (TaskInfo) iterator.next();
						Integer taskKey = Integer.valueOf(taskInfo.taskId);
						if (this.tasks.containsKey(taskKey)) {
							TaskInfo existingTask = (TaskInfo) this.tasks.get(taskKey);
							if (existingTask != null) {
								existingTask.updateFrom(taskInfo);
								updatedTasks.put(Integer
										.valueOf(existingTask.taskId),
										existingTask);
							}
						} else {
							// copy() yields null only when cloning fails, and such a task is left
							// out.
							TaskInfo taskCopy = taskInfo.copy();
							if (taskCopy != null) {
								updatedTasks.put(
										Integer.valueOf(taskInfo.taskId),
										taskCopy);
							}
						}
					}
					this.tasks = updatedTasks;
				} else {
					this.tasks.clear();
				}
			}
		}
	}

	/**
	 * 根据指定的下载ID来暂停下载
	 * @param taskId 正在下载的下载ID
	 * @return 总是返回true
	 */
	public final boolean pauseTask(int taskId) {
		ContentValues pauseControlValues = new ContentValues();
		// Pausing is only a write of control=1 to the row contentUri/<taskId>; the updated row
		// count is not checked, hence the fixed true.
		pauseControlValues.put("control", Integer.valueOf(1));
		ContentResolver contentResolver = this.context.getContentResolver();
		Uri taskUri = ContentUris.withAppendedId(DownloadContract.contentUri, taskId);
		contentResolver.update(taskUri, pauseControlValues, null, null);
		return true;
	}

	/**
	 * 根据指定的下载ID在对应的下载中更新下载附加信息
	 * @param taskId 正在下载的下载ID
	 * @param columnName 要更新具体字段名
	 * @param value 要更新字段名的具体值
	 * @return 总是返回true
	 */
	public final boolean updateColumn(int taskId, String columnName, String value) {
		ContentValues updateColumnValues = new ContentValues();
		updateColumnValues.put(columnName, value);
		ContentResolver contentResolver = this.context.getContentResolver();
		Uri taskUri = ContentUris.withAppendedId(DownloadContract.contentUri, taskId);
		contentResolver.update(taskUri, updateColumnValues, null, null);
		return true;
	}

	/**
	 * 根据指定的TaskListener.getTag()的值，找到与tag对应的TaskListener实现接口
	 * @param tag TaskListener.getTag()的值
	 * @return 返回的与tag对应的TaskListener实现接口实例
	 */
	final TaskListener lookupListener(String tag) {
		// Same lookup as findListener: a null tag gives null, and the first match by getTag wins.
		if(tag != null)
		{
			Iterator it = this.listeners.iterator();
			while(it.hasNext())
			{
				TaskListener l = (TaskListener)it.next();
				if(tag.equals(l.getTag()))
					return l;
			}
		}
		
		return null;
	}

	/**
	 * 根据指定的下载ID删除对应的下载
	 * @param taskId 要删除正在下载的下载ID
	 * @return 总是返回true
	 */
	public final boolean removeTask(int taskId) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Uri taskUri = ContentUris.withAppendedId(DownloadContract.contentUri, taskId);
        // The deleted row count is ignored, so an unknown id still returns true.
        contentResolver.delete(taskUri, null, null);
        return true;
	}
}
