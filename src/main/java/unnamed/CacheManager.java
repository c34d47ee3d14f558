package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps the last answer of each request (address and parameters) in the app's cache folder.
 */
public class CacheManager {
	/**
	 * Created eagerly, once for the process.
	 */
	private static final CacheManager instance = new CacheManager();

	public static CacheManager getInstance() {
		return instance;
	}

	/** The stored answer for these request parameters, or null. */
	public String getCachedData(Context context, PageParams requestParam) {
		File file = file(context, requestParam);
		// Both a missing file and a read error give null.
		if (!file.exists()) {
			return null;
		}
		try {
			return new String(BaseRequestEntity.read(new FileInputStream(file)), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	void put(Context context, PageParams requestParam, String answer) {
		File file = file(context, requestParam);
		// Creates the "net" folder on the first write.
		file.getParentFile().mkdirs();
		try {
			// Overwrites the file, so only the latest answer is kept.
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(answer.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed write is only logged, and the caller is not told.
			LogUtil.error("CacheManager", e.toString());
		}
	}

	private File file(Context context, PageParams requestParam) {
		// The key is the address plus the parameters without "_@" keys, so changing only a "_@"
		// flag hits the same file; the name is always 32 hex digits.
		String key = requestParam.getString("_@url") + requestParam.toJson();
		return new File(new File(context.getCacheDir(), "net"), Md5Util.md5(key));
	}
}
