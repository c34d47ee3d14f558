// Stand-in for the Getui download manager's shared random source (not served by any registry).
package unnamed;

import java.util.Random;

public final class SharedRandom {
	public static Random random = new Random(android.os.SystemClock.uptimeMillis());
}
