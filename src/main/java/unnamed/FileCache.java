package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Objects (Serializable) kept in files: dir/name. */
public class FileCache {
	/** The object kept under dir/name, or null when there is none. */
	public static Object read(String dir, String name) {
		File f = new File(dir, name);
		if (!f.exists()) {
			return null;
		}
		try {
			// Any failure, a missing class included, is logged and gives null.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.e("FileCache", "read " + f + ": " + e);
			return null;
		}
	}

	public static void write(String dir, String name, Object object) {
		File f = new File(dir, name);
		// Creates dir if it is missing.
		f.getParentFile().mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			// Errors are only logged, so the caller cannot tell whether the object was stored.
			LogUtil.e("FileCache", "write " + f + ": " + e);
		}
	}
}
