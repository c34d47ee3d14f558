/*
 * Writes formatted log lines to rolling files through double buffering on a dedicated
 * HandlerThread. Callers' write appends to the active TraceBuffer. When its character count
 * reaches the manager's buffer size, or when the delayed message scheduled at construction fires,
 * message 1024 runs on the handler thread. That handler swaps the two buffers and drains the
 * pending one into the file LogFileManager currently names. openWriter rolls to a new file when
 * that name changes, zipping the old file if it is large.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class FileTraceWriter extends BaseTraceWriter implements Handler.Callback {
    private File currentFile;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * bufferOne and bufferTwo are the two fixed buffers; activeBuffer and pendingBuffer each point
     * at a different one, and swapBuffers exchanges them under the object lock.
     */
    private volatile TraceBuffer bufferOne = null;
    private volatile TraceBuffer bufferTwo = null;
    private volatile TraceBuffer activeBuffer = null;
    private volatile TraceBuffer pendingBuffer = null;
    /**
     * Reusable copy array for TraceBuffer.writeTo, sized to the manager's buffer size, so each
     * file write carries at most that many characters.
     */
    private char[] charBuffer = null;
    private LogFileManager fileManager = null;
    private FileWriter writer = null;
    private volatile boolean flushing = false;

    private FileTraceWriter(int logLevel, boolean opened, LogFormatter formatter, LogFileManager fileManager) {
        super(63, true, formatter);
        this.fileManager = fileManager;
        this.bufferOne = new TraceBuffer();
        this.bufferTwo = new TraceBuffer();
        this.activeBuffer = this.bufferOne;
        this.pendingBuffer = this.bufferTwo;
        this.charBuffer = new char[fileManager.getBufferSize()];
        // Expired day folders are removed before the first file is opened.
        fileManager.deleteExpired();
        openWriter();
        // The second argument is the thread priority, taken from getThreadPriority (background).
        this.handlerThread = new HandlerThread(fileManager.getFilePrefix(), fileManager.getThreadPriority());
        if (this.handlerThread != null) {
            this.handlerThread.start();
        }
        if (this.handlerThread.isAlive()) {
            this.handler = new Handler(this.handlerThread.getLooper(), this);
        }
        if (this.handler != null) {
            // Schedules one flush after the manager's flush interval; handleMessage sends no
            // further message, so later flushes come from requestFlush.
            this.handler.sendEmptyMessageDelayed(1024, this.fileManager.getFlushInterval());
        }
    }

    public FileTraceWriter(LogFileManager fileManager) {
        this(63, true, LogFormatter.INSTANCE, fileManager);
    }

    private Writer openWriter() {
        FileWriter fileWriter = null;
        // Choosing the target may also delete the oldest files of the current hour inside
        // LogFileManager.
        File target = this.fileManager.getCurrentLogFile();
        boolean needsNew = false;
        // A file that was deleted or became unwritable forces a reopen even when the target name
        // is unchanged.
        if (this.currentFile != null && (!this.currentFile.exists() || !this.currentFile.canWrite())) {
            needsNew = true;
        }
        if (needsNew || (target != null && !target.equals(this.currentFile))) {
            File full = this.currentFile;
            this.currentFile = target;
            closeWriter();
            // Only a replaced file over 262144 bytes (256 KiB) is zipped beside itself and then
            // deleted; for example, 13.2.log at 300000 bytes becomes 13.2.log.zip. A smaller file
            // stays as it is.
            if (full != null && full.length() > 262144) {
                try {
                    File zip = new File(full.getAbsolutePath() + ".zip");
                    FileUtils.zipFiles(new File[]{full}, zip);
                    FileUtils.deleteRecursively(full);
                } catch (Exception e) {
                }
            }
            try {
                // Append mode, so reopening an existing file of the current hour continues it
                // instead of truncating it.
                this.writer = new FileWriter(this.currentFile, true);
            } catch (IOException e2) {
                // On failure null is returned; TraceBuffer.writeTo then writes nothing, and
                // handleMessage still clears the pending buffer.
                return fileWriter;
            }
        }
        return this.writer;
    }

    private void closeWriter() {
        try {
            if (this.writer != null) {
                this.writer.flush();
                this.writer.close();
            }
        } catch (Exception e) {
        }
    }

    private void swapBuffers() {
        synchronized (this) {
            if (this.activeBuffer == this.bufferOne) {
                this.activeBuffer = this.bufferTwo;
                this.pendingBuffer = this.bufferOne;
            } else {
                this.activeBuffer = this.bufferOne;
                this.pendingBuffer = this.bufferTwo;
            }
        }
    }

    public final void requestFlush() {
        // Dropping a queued 1024 message before sending a new one merges repeated requests made
        // near the threshold into one flush.
        if (this.handler.hasMessages(1024)) {
            this.handler.removeMessages(1024);
        }
        this.handler.sendEmptyMessage(1024);
    }

    @Override // unnamed.BaseTraceWriter
    protected final void write(int level, Thread thread, long timestamp, String tag, String msg, Throwable error) {
        String formatted = this.formatter.format(level, thread, timestamp, tag, msg, error);
        this.activeBuffer.append(formatted);
        // size counts characters, not entries: with a buffer size of 4096, a flush is requested
        // once the queued text reaches 4096 chars, and every later write asks again until a swap
        // empties this buffer.
        if (this.activeBuffer.size() >= this.fileManager.getBufferSize()) {
            requestFlush();
        }
    }

    public final void quit() {
        // The file is closed before the looper stops; HandlerThread.quit discards queued messages,
        // so text still in the buffers is not written here.
        closeWriter();
        this.handlerThread.quit();
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1024:
                // The thread check keeps draining on the handler thread, and the flushing flag
                // skips a message that arrives while a drain is already running.
                if (Thread.currentThread() == this.handlerThread && !this.flushing) {
                    this.flushing = true;
                    // New entries go to the other buffer while this one is written out.
                    swapBuffers();
                    try {
                        this.pendingBuffer.writeTo(openWriter(), this.charBuffer);
                    } finally {
                        // Clearing in finally empties the buffer even if writing throws, so it is
                        // ready to become the active buffer at the next swap.
                        this.pendingBuffer.clear();
                    }
                    this.flushing = false;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
