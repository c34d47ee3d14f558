/*
 * Accepts files in the current hour's log series. The name must end with the manager's suffix,
 * carry a numeric index and begin with the current hour number, for example 14.3.log at hour 14.
 */
package unnamed;

import android.text.format.Time;

import java.io.File;
import java.io.FileFilter;

final class LogFileFilter implements FileFilter {
    final LogFileManager manager;

    LogFileFilter(LogFileManager manager) {
        this.manager = manager;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File candidate) {
        String name = candidate.getName();
        if (!name.endsWith(this.manager.getFileSuffix())) {
            return false;
        }
        Time now = new Time();
        now.set(System.currentTimeMillis());
        // parseIndex gives -1 for a name such as x.log, whose second part is not a number.
        if (LogFileManager.parseIndex(candidate) == -1 || !name.startsWith(String.valueOf(now.hour))) {
            return false;
        }
        return true;
    }
}
