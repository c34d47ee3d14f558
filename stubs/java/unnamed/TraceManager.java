// Stand-in for the XG SDK's trace manager (not served by any registry): hands every line to logcat and to the
// dated log files under <external storage>/tencent/TPush/Logs.
package unnamed;

import android.os.Environment;

import java.io.File;

public final class TraceManager {
	private static TraceManager instance;
	public boolean traceEnabled = true;
	private final FileTraceWriter fileWriter;

	private TraceManager() {
		File dir = new File(Environment.getExternalStorageDirectory(), TraceConfig.logDir);
		fileWriter = new FileTraceWriter(new LogFileManager(dir, 63, 262144, 24, "Tracer.File", 20000, 4096, ".log", 604800000L));
	}

	public static synchronized TraceManager getInstance() {
		if (instance == null) {
			instance = new TraceManager();
		}
		return instance;
	}

	public void flush() {
		fileWriter.requestFlush();
	}

	public void setTraceEnabled(boolean enabled) {
		traceEnabled = enabled;
	}

	private static void log(int level, String tag, String msg, Throwable tr) {
		TraceManager manager = getInstance();
		if (manager.traceEnabled) {
			long now = System.currentTimeMillis();
			LogcatTraceWriter.INSTANCE.log(level, Thread.currentThread(), now, tag, msg, tr);
			manager.fileWriter.log(level, Thread.currentThread(), now, tag, msg, tr);
		}
	}

	public static void verbose(String tag, String msg) {
		log(1, tag, msg, null);
	}

	public static void verbose(String tag, String msg, Throwable tr) {
		log(1, tag, msg, tr);
	}

	public static void debug(String tag, String msg) {
		log(2, tag, msg, null);
	}

	public static void debug(String tag, String msg, Throwable tr) {
		log(2, tag, msg, tr);
	}

	public static void info(String tag, String msg) {
		log(4, tag, msg, null);
	}

	public static void info(String tag, String msg, Throwable tr) {
		log(4, tag, msg, tr);
	}

	public static void warn(String tag, String msg) {
		log(8, tag, msg, null);
	}

	public static void warn(String tag, String msg, Throwable tr) {
		log(8, tag, msg, tr);
	}

	public static void error(String tag, String msg) {
		log(16, tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable tr) {
		log(16, tag, msg, tr);
	}
}
