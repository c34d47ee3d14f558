// Stand-in for the Getui update plugin's database session (not served by any registry).
package unnamed;

public final class DatabaseSession {
	public final UpdateConfig db;

	public DatabaseSession(UpdateConfig config) {
		this.db = config;
	}
}
