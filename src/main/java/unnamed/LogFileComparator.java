/*
 * Orders log files by ascending numeric index, the second dot-separated part of the name, so
 * 13.2.log sorts before 13.10.log, where string order would put it after.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class LogFileComparator implements Comparator {
    final LogFileManager manager;

    LogFileComparator(LogFileManager manager) {
        this.manager = manager;
    }

    @Override // java.util.Comparator
    public final int compare(Object lhs, Object rhs) {
        File f1 = (File) lhs;
        File f2 = (File) rhs;
        int i1 = LogFileManager.parseIndex(f1);
        int i2 = LogFileManager.parseIndex(f2);
        return i1 - i2;
    }
}
