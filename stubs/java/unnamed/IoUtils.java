// Stand-in for the XG SDK's I/O helper (not served by any registry).
package unnamed;

import java.io.Closeable;

public final class IoUtils {
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
}
