/*
 * A process-wide singleton, created once in the static initializer, that holds two string-keyed
 * maps: pending update records (looked up by package name in the receivers shown) and decoded
 * bitmaps. Neither map is synchronized, so callers on different threads share them unguarded.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.WeakHashMap;

public final class DownloadCache
{
	private HashMap tasks;
	private static DownloadCache instance;
	/**
	 * A WeakHashMap holds bitmaps, so an entry can vanish once its key string is no longer
	 * strongly referenced elsewhere, and getBitmap may then return null.
	 */
	private WeakHashMap bitmaps;
	
	static
	{
		instance = new DownloadCache();
	}
	
	private DownloadCache()
	{
		tasks = new HashMap();
		bitmaps = new WeakHashMap();
	}
	
	public static DownloadCache getInstance()
	{
		return instance;
	}
	
	public final Bitmap getBitmap(String paramString)
	{
		return (Bitmap)bitmaps.get(paramString);
	}
	
	public final void putTask(String paramString, UpdateDetailInfo paramUpdateInfo)
	{
		tasks.put(paramString, paramUpdateInfo);
	}
	
	public final void putBitmap(String paramString, Bitmap paramBitmap)
	{
		bitmaps.put(paramString, paramBitmap);
	}
	
	public final UpdateDetailInfo getTask(String paramString)
	{
		return (UpdateDetailInfo) tasks.get(paramString);
	}
	
	public final void removeTask(String paramString)
	{
		tasks.remove(paramString);
	}
}
