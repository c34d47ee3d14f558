/*
 * Decides where log text goes: under the base directory, one folder per day named yyyyMMdd,
 * holding files named hour.index plus suffix, such as 14.3.log. getCurrentLogFile creates or
 * reuses today's folder and asks selectCurrentFile for the current hour's file. That step moves to
 * a higher index when the newest file is over the length limit, and it deletes the oldest files
 * beyond the count limit. deleteExpired removes whole day folders older than the expiry age, and
 * the getters feed FileTraceWriter's buffer, timing and thread settings.
 */
package unnamed;

import android.text.format.Time;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

public final class LogFileManager {
    /**
     * One shared filter instance serves every manager, since it keeps no state.
     */
    private static FileFilter directoryFilter = new DateDirectoryFilter();
    private long expireMillis = Long.MAX_VALUE;
    private FileFilter fileFilter;
    private String filePrefix = "Tracer.File";
    private int maxFileLength = Integer.MAX_VALUE;
    private int maxFileCount = Integer.MAX_VALUE;
    private int bufferSize = 4096;
    private long flushInterval = 10000;
    private int threadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
    private String fileSuffix = ".log";
    private Comparator comparator = new LogFileComparator(this);
    private File directory = null;

    public LogFileManager(File directory, int logLevel, int maxFileLength, int fileLimit, String filePrefix, long flushInterval, int bufferSize, String fileSuffix, long expireMillis) {
        this.directory = directory;
        // Several settings are fixed here rather than taken from the arguments: 24 files per hour,
        // a 4096-char buffer, a 20000 ms flush delay and an expiry of 604800000 ms, which is seven
        // days.
        this.maxFileCount = 24;
        this.maxFileLength = maxFileLength;
        this.bufferSize = 4096;
        this.filePrefix = filePrefix;
        this.flushInterval = 20000;
        this.threadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
        this.fileSuffix = fileSuffix;
        this.expireMillis = 604800000L;
        // The filter reads this manager's suffix when it runs, so it is built after fileSuffix is
        // set.
        this.fileFilter = new LogFileFilter(this);
    }

    public static long parseDateFromName(File dir) {
        try {
            // Yields midnight of that day in the default time zone, in epoch milliseconds, or -1
            // when the name does not parse.
            return new SimpleDateFormat("yyyyMMdd").parse(dir.getName()).getTime();
        } catch (Exception e) {
            return -1L;
        }
    }

    private File selectCurrentFile(File dayDirectory) {
        int index;
        Time now = new Time();
        now.set(System.currentTimeMillis());
        File[] files = dayDirectory.listFiles(this.fileFilter);
        // With no file yet for this hour, the series starts at index 1, for example 14.1.log.
        if (files == null || files.length == 0) {
            File current = new File(dayDirectory, now.hour + "." + 1 + this.fileSuffix);
            return current;
        } else if (!files[0].getName().startsWith(String.valueOf(now.hour))) {
            File currentFile = new File(dayDirectory, now.hour + "." + 1 + this.fileSuffix);
            return currentFile;
        } else {
            int overflow = 0;
            Arrays.sort(files, this.comparator);
            File current = files[files.length - 1];
            // Example with the limit of 24: 25 files indexed 1 to 25 give excess 1. If file 25 is
            // over maxFileLength, the new current file is 26 and index becomes 2, so files 1 and 2
            // are deleted, leaving 23 old files plus the new one. A negative excess deletes
            // nothing.
            int excess = files.length - this.maxFileCount;
            if ((int) current.length() > this.maxFileLength) {
                int currentIndex = parseIndex(current);
                current = new File(dayDirectory, now.hour + "." + (currentIndex + 1) + this.fileSuffix);
                index = excess + 1;
            } else {
                index = excess;
            }
            // Drop the oldest files beyond the per-hour limit.
            while (true) {
                int next = overflow;
                if (next >= index) {
                    return current;
                }
                files[next].delete();
                overflow = next + 1;
            }
        }
    }

    static int parseIndex(File file) {
        try {
            // Example: 14.3.log splits into 14, 3 and log and yields 3; a name without a numeric
            // second part yields -1.
            return Integer.parseInt(file.getName().split("\\.")[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public final File getCurrentLogFile() {
        long now = System.currentTimeMillis();
        File currentDirectory = this.directory;
        Time time = new Time();
        time.set(now);
        // Time uses the default time zone, so folder names follow local dates.
        String date = time.format("%Y%m%d");
        File dayDirectory = new File(currentDirectory, date);
        // mkdirs also returns false when the folder already exists, so a false result here is not
        // treated as an error.
        if (!dayDirectory.mkdirs()) {
            dayDirectory.isDirectory();
        }
        return selectCurrentFile(dayDirectory);
    }

    public final void deleteExpired() {
        if (this.directory != null) {
            File[] dirs = this.directory.listFiles(directoryFilter);
            if (dirs != null) {
                for (File dir : dirs) {
                    long dirDate = parseDateFromName(dir);
                    // A folder is removed once more than expireMillis has passed since its date's
                    // midnight; with seven days, a folder dated eight days ago is deleted.
                    if (System.currentTimeMillis() - dirDate > this.expireMillis) {
                        FileUtils.deleteRecursively(dir);
                    }
                }
            }
        }
    }

    public final String getFilePrefix() {
        return this.filePrefix;
    }

    public final int getBufferSize() {
        return this.bufferSize;
    }

    public final long getFlushInterval() {
        return this.flushInterval;
    }

    public final int getThreadPriority() {
        return this.threadPriority;
    }

    public final String getFileSuffix() {
        return this.fileSuffix;
    }
}
