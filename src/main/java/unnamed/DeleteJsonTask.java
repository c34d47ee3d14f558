/*
 * Deletes the encrypted JSON config row, id 20, from the config table through the StoreTask's
 * database.
 */
package unnamed;

final class DeleteJsonTask extends StoreTask {

    final ConfigStore outer;

    DeleteJsonTask(ConfigStore store) {
        super();
        this.outer = store;
    }

    @Override
    public final void execute() {
        this.database.delete("config", "id = ?", new String[]{String.valueOf(20)});
    }
}
