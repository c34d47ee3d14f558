/*
 * Turns one log call into a text record. One line holds the level letter, local date and time with
 * zero-padded milliseconds, thread name, tag and message, followed by the stack trace when a
 * Throwable is given. Example: level 4 on thread main with tag net yields I/<date> <time>.045
 * [main][net] msg.
 */
package unnamed;

import android.text.format.Time;
import android.util.Log;

public final class LogFormatter {
    public static final LogFormatter INSTANCE = new LogFormatter();

    public final String format(int level, Thread thread, long timestamp, String tag, String msg, Throwable error) {
        String levelString;
        long ms = timestamp % 1000;
        Time time = new Time();
        time.set(timestamp);
        StringBuilder logBuilder = new StringBuilder();
        // Levels are the single-bit values 1 to 32, mapped to V, D, I, W, E and A; any other value
        // prints as a dash.
        switch (level) {
            case 1:
                levelString = "V";
                break;
            case 2:
                levelString = "D";
                break;
            case 4:
                levelString = "I";
                break;
            case 8:
                levelString = "W";
                break;
            case 16:
                levelString = "E";
                break;
            case 32:
                levelString = "A";
                break;
            default:
                levelString = "-";
                break;
        }
        logBuilder.append(levelString).append('/').append(time.format("%Y-%m-%d %H:%M:%S")).append('.');
        // Pads milliseconds to three digits: 7 becomes 007 and 45 becomes 045.
        if (ms < 10) {
            logBuilder.append("00");
        } else if (ms < 100) {
            logBuilder.append('0');
        }
        logBuilder.append(ms).append(' ').append('[');
        if (thread == null) {
            logBuilder.append("N/A");
        } else {
            logBuilder.append(thread.getName());
        }
        logBuilder.append(']').append('[').append(tag).append(']').append(' ').append(msg).append('\n');
        if (error != null) {
            logBuilder.append("* Exception : \n").append(Log.getStackTraceString(error)).append('\n');
        }
        return logBuilder.toString();
    }
}
