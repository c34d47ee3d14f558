/*
 * Writes ConfigValues.lowerBound as text to row 15, the row ConfigStore.load reads back into that
 * field.
 */
package unnamed;

public final class SaveLimitLowTask extends StoreTask {

    final ConfigStore outer;

    public SaveLimitLowTask(ConfigStore store) {
        super();
        this.outer = store;
    }

    @Override
    public final void execute() {
        ConfigStore.saveString(this.database, 15, String.valueOf(ConfigValues.lowerBound));
    }
}
