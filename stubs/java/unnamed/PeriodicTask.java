// Stand-in for the Getui SDK's periodic task type (not served by any registry).
package unnamed;

public interface PeriodicTask {
	void run();

	void setLastTime(long time);

	boolean isDue();
}
