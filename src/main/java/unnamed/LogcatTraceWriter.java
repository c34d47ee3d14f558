/*
 * Sends each log call to Android logcat at the matching priority through a shared singleton.
 * Levels 16 and 32 both go to Log.e, and any other level value is dropped without output. Only
 * tag, message and Throwable are passed on.
 */
package unnamed;

import android.util.Log;

public final class LogcatTraceWriter extends BaseTraceWriter {
    public static final LogcatTraceWriter INSTANCE = new LogcatTraceWriter();

    @Override // unnamed.BaseTraceWriter
    protected final void write(int level, Thread thread, long timestamp, String tag, String msg, Throwable error) {
        switch (level) {
            case 1:
                Log.v(tag, msg, error);
                return;
            case 2:
                Log.d(tag, msg, error);
                return;
            case 4:
                Log.i(tag, msg, error);
                return;
            case 8:
                Log.w(tag, msg, error);
                return;
            case 16:
                Log.e(tag, msg, error);
                return;
            case 32:
                Log.e(tag, msg, error);
                return;
            default:
                return;
        }
    }
}
