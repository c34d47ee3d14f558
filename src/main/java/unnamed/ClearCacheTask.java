/*
 * Store task that, when executed, deletes every row of the "ca" table through the inherited
 * database handle.
 */
package unnamed;

final class ClearCacheTask extends StoreTask {
  final ClientTokenStore owner;

  ClearCacheTask(ClientTokenStore paramTokenStore) {
    this.owner = paramTokenStore;
  }

  @Override
  public final void execute() {
    database.delete("ca", null, null);
  }
}
