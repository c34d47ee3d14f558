/*
 * Writes ConfigValues.upperBound as text to row 16, the row ConfigStore.load reads back into that
 * field.
 */
package unnamed;

public final class SaveLimitHighTask extends StoreTask {

    final ConfigStore outer;

    public SaveLimitHighTask(ConfigStore store) {
        super();
        this.outer = store;
    }

    @Override
    public final void execute() {
        ConfigStore.saveString(this.database, 16, String.valueOf(ConfigValues.upperBound));
    }
}
