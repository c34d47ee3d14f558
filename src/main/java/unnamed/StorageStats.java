/*
 * Holds a storage path with its free and total byte counts.
 */
package unnamed;

import java.io.File;
import java.util.Locale;

public final class StorageStats {
    public long availableBytes;
    File path;
    long totalBytes;

    @Override // java.lang.Object
    public final String toString() {
        // Prints with US locale digits, for example [/sdcard : 4096000 / 8192000].
        return String.format(Locale.US, "[%s : %d / %d]", this.path.getAbsolutePath(), Long.valueOf(this.availableBytes), Long.valueOf(this.totalBytes));
    }
}
