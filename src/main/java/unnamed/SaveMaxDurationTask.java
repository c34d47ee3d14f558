/*
 * Writes ConfigValues.maxDurationMillis as text to row 3, which ConfigStore.load parses back as a
 * long.
 */
package unnamed;

public final class SaveMaxDurationTask extends StoreTask {

    final ConfigStore outer;

    public SaveMaxDurationTask(ConfigStore store) {
        super();
        this.outer = store;
    }

    @Override
    public final void execute() {
        ConfigStore.saveString(this.database, 3, String.valueOf(ConfigValues.maxDurationMillis));
    }
}
