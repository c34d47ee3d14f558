/*
 * Writes startHour and durationHours as text to rows 1 and 2, the pair AlarmScheduler uses to
 * place the daily silent period.
 */
package unnamed;

public final class SaveScheduleTask extends StoreTask {

    final ConfigStore outer;

    public SaveScheduleTask(ConfigStore store) {
        super();
        this.outer = store;
    }

    @Override
    public final void execute() {
        ConfigStore.saveString(this.database, 1, String.valueOf(ConfigValues.startHour));
        ConfigStore.saveString(this.database, 2, String.valueOf(ConfigValues.durationHours));
    }
}
