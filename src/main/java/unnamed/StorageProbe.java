/*
 * Reports total and free bytes of external storage. It returns null when that storage is neither
 * mounted nor mounted read-only, or when any query throws. Tracer calls it on each log call and
 * skips logging on null.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageProbe {
    public static StorageStats getStorageStats() {
        StorageStats storageStats = null;
        if (isExternalStorageMounted()) {
            try {
                File externalPath = Environment.getExternalStorageDirectory();
                StorageStats stats = new StorageStats();
                stats.path = externalPath;
                StatFs statFs = new StatFs(externalPath.getAbsolutePath());
                // Block counts are multiplied by the block size as longs: 1000 available blocks of
                // 4096 bytes give 4096000 available bytes.
                long blockSize = statFs.getBlockSize();
                long totalBlocks = statFs.getBlockCount();
                long availableBlocks = statFs.getAvailableBlocks();
                stats.totalBytes = totalBlocks * blockSize;
                stats.availableBytes = availableBlocks * blockSize;
                storageStats = stats;
            } catch (Exception e) {
            }
        }
        return storageStats;
    }

    private static boolean isExternalStorageMounted() {
        try {
            String state = Environment.getExternalStorageState();
            // mounted and mounted_ro are the Environment states for read-write and read-only
            // mounts, and both count as present here.
            if (!"mounted".equals(state)) {
                if (!"mounted_ro".equals(state)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
