// Stand-in for the XG SDK's watchdog app-list entry (not served by any registry): sorted by energy ratio, highest first.
package unnamed;

public final class AppEntry implements Comparable<AppEntry> {
	public String packageName;
	public long id;
	public float energyRatio;

	@Override
	public int compareTo(AppEntry other) {
		return Float.compare(other.energyRatio, energyRatio);
	}

	@Override
	public String toString() {
		return packageName + "," + id + "," + energyRatio;
	}
}
