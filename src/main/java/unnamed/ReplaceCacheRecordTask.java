/*
 * Store task that writes the content values given at construction into the "ca" table through the
 * database's replace call.
 */
package unnamed;

import android.content.ContentValues;

final class ReplaceCacheRecordTask extends StoreTask {
  final ClientTokenStore owner;

  ReplaceCacheRecordTask(ClientTokenStore paramTokenStore, ContentValues paramContentValues) {
    super(paramContentValues);
    this.owner = paramTokenStore;
  }

  @Override
  public final void execute() {
    database.replace("ca", null, this.values);
  }
}
