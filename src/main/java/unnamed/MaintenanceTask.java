/*
 * Runs hourly housekeeping. It lowers the request counter, forgets recent ids older than an hour,
 * deletes messages older than a week, and triggers PushController's hourly check and refresh.
 * isDue limits run to once per hour, measured from setLastTime. The refresh has its own one-hour
 * gate on AppConfig.lastCheckTime. During the silent period it is skipped when the value for ccs
 * is 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MaintenanceTask implements PeriodicTask {

    private long lastTime = 0L;

    @Override
    public final void run() {
        PushController.getInstance();
        // The counter drops by 100 and is floored at zero: 250 becomes 150 and 40 becomes 0.
        int remaining = AppConfig.requestCount - 100;
        if (remaining < 0) {
            AppConfig.requestCount = 0;
        } else {
            AppConfig.requestCount = remaining;
        }

        // Expired keys are collected first and removed after the loop, so the map is not changed
        // while its entry set is being iterated.
        List<String> expired = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Long> entry : AppConfig.recentIds.entrySet()) {
            if (now - entry.getValue() > 3600000L) {
                expired.add(entry.getKey());
            }
        }
        for (String key : expired) {
            AppConfig.recentIds.remove(key);
        }

        PushController.getInstance();
        // 604800000 ms is seven days; the cutoff is placed into the where clause as a plain
        // number.
        long weekAgo = System.currentTimeMillis() - 604800000L;
        String cond = "createtime <= " + weekAgo;
        PushCore.getInstance().pushComponent.deleteWhere("message", cond);

        PushController.getInstance();
        PushController.runHourlyCheck();

        long ts = System.currentTimeMillis();
        if (ts - AppConfig.lastCheckTime > 3600000L) {
            PushController.getInstance();
            boolean overTime = PushController.isInSilentPeriod(ts);
            boolean flag = true;
            if (overTime) {
                PushController.getInstance();
                String ccsVal = PushController.getValue("ccs");
                if ("1".equals(ccsVal)) {
                    flag = false;
                }
            }
            if (flag) {
                // lastCheckTime advances only when the refresh actually runs, so a skipped refresh
                // is tried again on the next run.
                AppConfig.lastCheckTime = ts;
                PushController.getInstance();
                PushController.runHourlyRefresh();
            }
        }

        PushController.getInstance();
        if (AppConfig.expireTime < System.currentTimeMillis()) {
            RuntimeStore.getInstance().setFlag(false);
        }
    }

    @Override
    public final void setLastTime(long t) {
        this.lastTime = t;
    }

    @Override
    public final boolean isDue() {
        return (System.currentTimeMillis() - lastTime) > 3600000L;
    }
}
