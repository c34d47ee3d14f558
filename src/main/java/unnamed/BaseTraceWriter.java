/*
 * Base for log sinks: the final log method drops every call while disabled and otherwise hands all
 * arguments unchanged to the subclass write. FileTraceWriter and LogcatTraceWriter implement
 * write, and the package-visible formatter lets a subclass turn a call into text.
 */
package unnamed;

public abstract class BaseTraceWriter {
    private volatile boolean enabled = true;
    LogFormatter formatter = LogFormatter.INSTANCE;
    volatile int level = 63;

    protected abstract void write(int level, Thread thread, long timestamp, String tag, String msg, Throwable error);

    public BaseTraceWriter() {
        this(63, true, LogFormatter.INSTANCE);
    }

    public BaseTraceWriter(int level, boolean enabled, LogFormatter formatter) {
        this.level = level;
        this.enabled = enabled;
        this.formatter = formatter;
    }

    public final void log(int level, Thread thread, long timestamp, String tag, String msg, Throwable error) {
        if (this.enabled) {
            write(level, thread, timestamp, tag, msg, error);
        }
    }
}
