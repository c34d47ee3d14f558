/*
 * Zips files or directory trees into one archive and deletes files or trees, reporting success as
 * a boolean. zipFiles opens a ZipOutputStream over the target and calls addToZip for each input.
 * addToZip recurses into directories and copies each regular file through one shared 4096-byte
 * array. FileTraceWriter uses zipFiles and deleteRecursively together to compress and then remove
 * a full log file.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils {
    private static void addToZip(ZipOutputStream zos, File target, String path, byte[] buffer) throws IOException {
        if (zos == null || target == null) {
            throw new IOException("I/O Object got NullPointerException");
        }
        if (!target.exists()) {
            throw new FileNotFoundException("Target File is missing");
        }
        // Top-level items use their bare name, and nested ones get their parent's entry path as a
        // prefix. For example, zipping directory logs that holds a.log gives entry logs/a.log,
        // joined with the platform separator.
        boolean predict = path == null || path.length() <= 0;
        String entryName = predict ? target.getName() : path + File.separator + target.getName();
        if (target.isFile()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(target));
                ZipEntry entry = new ZipEntry(entryName);
                // putNextEntry closes any previous entry, so only the last entry needs the
                // closeEntry call in zipFiles.
                zos.putNextEntry(entry);
                while (true) {
                    int length = bis.read(buffer, 0, buffer.length);
                    if (-1 == length) {
                        break;
                    }
                    zos.write(buffer, 0, length);
                }
                IoUtils.closeQuietly(bis);
            } catch (IOException e) {
                IoUtils.closeQuietly(bis);
                // The input stream is closed before rethrowing, and zipFiles turns the exception
                // into false.
                throw e;
            }
        } else if (target.isDirectory()) {
            for (File sub : target.listFiles()) {
                addToZip(zos, sub, entryName, buffer);
            }
        }
    }

    public static boolean deleteRecursively(File target) {
        boolean result = false;
        if (target != null) {
            if (target.isFile()) {
                if (!target.delete()) {
                    // A file that cannot be deleted now is scheduled for deletion at JVM exit, and
                    // false is returned.
                    target.deleteOnExit();
                } else {
                    result = true;
                }
            } else if (target.isDirectory()) {
                File[] children = target.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteRecursively(child);
                    }
                }
                // Children go first because File.delete fails on a non-empty directory; the result
                // reflects only this directory's own deletion.
                result = target.delete();
            }
        }
        return result;
    }

    public static boolean zipFiles(File[] files, File zip) {
        if (files == null || files.length <= 0 || zip == null) {
            return false;
        }
        ZipOutputStream zos = null;
        try {
            byte[] buffer = new byte[4096];
            // Passing false to FileOutputStream overwrites an existing archive rather than
            // appending to it.
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip, false)));
            for (File file : files) {
                addToZip(zos, file, null, buffer);
            }
            zos.flush();
            zos.closeEntry();
            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            IoUtils.closeQuietly(zos);
        }
    }
}
