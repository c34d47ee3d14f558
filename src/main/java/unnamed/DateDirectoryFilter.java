/*
 * Accepts only directories whose name parses as a yyyyMMdd date, which is how per-day log folders
 * are found.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class DateDirectoryFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        return file.isDirectory() && LogFileManager.parseDateFromName(file) > 0;
    }
}
