/*
 * Holds the download provider's content URIs, built from an authority supplied at runtime, plus
 * HTTP-style status codes and range checks that classify a status as success, error or final.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 下载契约
 */
public final class DownloadContract implements BaseColumns {
	/**
	 * content provider的访问URI，每个表默认会带有_id字段
	 */
	public static Uri contentUri = null;
	public static String authority;
	static Uri fullItemUri = null;

	public static void setAuthority(String authority) {
		DownloadContract.authority = authority;
		contentUri = Uri.parse("content://" + authority + "/download");
		fullItemUri = Uri.parse("content://" + authority + "/download/full/item");
	}

	public static boolean isSuccessStatus(int status) {
		// Half-open range 200 to 299: 200 and 299 pass, 300 does not.
		return status >= STATUS_SUCCESS && status < STATUS_MULTIPLE_CHOICES;
	}

	public static boolean isErrorStatus(int status) {
		// Range 400 to 599: 404 and 503 pass, 399 and 600 do not.
		return status >= STATUS_CLIENT_ERROR && status < STATUS_CLIENT_ERROR + 200;
	}
	
	public static boolean isFinalStatus(int status) {
		return isSuccessStatus(status) || isErrorStatus(status);
	}
	
	/** 成功类 */
	public static final int STATUS_SUCCESS = 200;

	/** 重定向类 */
	public static final int STATUS_MULTIPLE_CHOICES = 300;

	/** 客户端错误 */
	public static final int STATUS_CLIENT_ERROR = 400;
	
	/** 可见性：表示下载管理器UI界面上不可见 */
	public static final int VISIBILITY_HIDDEN = 1;
	
	/** 等待中 */
	public static final int STATUS_PENDING = 190;
	/** 下载中 */
	public static final int STATUS_RUNNING = 192;
	/** 下载暂停 */
	public static final int STATUS_PAUSED_BY_APP = 193;
}
