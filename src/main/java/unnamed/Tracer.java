/*
 * Static entry point for tracing. Most level methods first check shouldSkip, then prefix the
 * message with the calling thread and source position and forward it to TraceManager. init stores
 * the application context that shouldSkip needs, and flush and setEnabled delegate to the
 * TraceManager instance.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tracer {
    /**
     * Calls whose tag is contained here are not forwarded.
     */
    private static List allowedTags = new ArrayList();

    private Tracer() {
    }

    public static void flush() {
        TraceManager.getInstance().flush();
    }

    public static void init(Context context) {
        if (context != null) {
            // Only the application context is kept, so an Activity passed in is not held by the
            // static holder.
            AppContextHolder.setAppContext(context.getApplicationContext());
        }
    }

    public static void verbose(String tag, String msg) {
        if (!shouldSkip(tag)) {
            TraceManager.verbose(tag, callerInfo() + ":" + msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (!shouldSkip(tag)) {
            TraceManager.verbose(tag, callerInfo() + ":" + msg, tr);
        }
    }

    public static void setEnabled(boolean enabled) {
        TraceManager.getInstance().setTraceEnabled(enabled);
        TraceManager.getInstance().traceEnabled = enabled;
    }

    // Logging happens only with external storage, an application context and a tag not in the list.
    private static boolean shouldSkip(String tag) {
        if (AppContextHolder.getAppContext() == null) {
            // Retried on every call, so logging can start later once AppContextProvider supplies a
            // context.
            AppContextHolder.setAppContext(AppContextProvider.getContext());
        }
        // StorageProbe is queried on every call, so storage state is rechecked for each message.
        return !(StorageProbe.getStorageStats() != null && AppContextHolder.getAppContext() != null && !allowedTags.contains(tag));
    }

    private static String callerInfo() {
        String position = null;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null) {
            for (StackTraceElement st : stackTrace) {
                // Native frames and frames from Thread and Tracer are skipped, so the first frame
                // left is normally the code that called Tracer, giving a prefix such as [main(1):
                // MainActivity.java:42].
                if (!st.isNativeMethod() && !st.getClassName().equals(Thread.class.getName()) && !st.getClassName().equals(Tracer.class.getName())) {
                    return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + "): " + st.getFileName() + ":" + st.getLineNumber() + "]";
                }
            }
        }
        // null when no frame qualifies, which string concatenation turns into the prefix null:.
        return position;
    }

    public static void debug(String tag, String msg) {
        if (!shouldSkip(tag)) {
            TraceManager.debug(tag, callerInfo() + ":" + msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (!shouldSkip(tag)) {
            TraceManager.debug(tag, callerInfo() + ":" + msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        if (!shouldSkip(tag)) {
            TraceManager.info(tag, callerInfo() + ":" + msg);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (!shouldSkip(tag)) {
            TraceManager.info(tag, callerInfo() + ":" + msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (!shouldSkip(tag)) {
            TraceManager.warn(tag, callerInfo() + ":" + msg);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (!shouldSkip(tag)) {
            TraceManager.warn(tag, callerInfo() + ":" + msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        if (!shouldSkip(tag)) {
            TraceManager.error(tag, callerInfo() + ":" + msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        // This overload forwards without the shouldSkip check, so it reaches TraceManager even
        // when the other methods would skip.
        TraceManager.error(tag, callerInfo() + ":" + msg, tr);
    }

    public static void fatal(String tag, String msg) {
        // Forwards as an error with no Throwable, also without the shouldSkip check.
        TraceManager.error(tag, callerInfo() + ":" + msg, null);
    }
}
