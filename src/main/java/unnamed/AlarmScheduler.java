/*
 * Works out how long to wait until the next daily silent-period boundary, and turns the push
 * session off or on as that boundary is crossed. A periodic runner checks isDue and then calls
 * run, which calls updateSchedule. updateSchedule rewrites intervalMillis, and isDue compares that
 * value with the time passed since setLastTime. The stopped flag records the last command sent, so
 * a stop or start PushCommand goes out only when the state changes. The schedule comes from
 * ConfigValues.startHour, durationHours and maxDurationMillis.
 */
package unnamed;

import java.util.Calendar;

public final class AlarmScheduler implements PeriodicTask {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AlarmScheduler instance;
    private long lastTime = 0L;
    private long intervalMillis = 0L;
    /**
     * True after a stop command has been sent and until a start command follows, so repeated runs
     * do not send the same command again.
     */
    private boolean stopped = false;

    private AlarmScheduler() {
    }

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    @Override
    public final void run() {
        updateSchedule();
    }

    @Override
    public final void setLastTime(long t) {
        this.lastTime = t;
    }

    @Override
    public final boolean isDue() {
        // Due once strictly more than intervalMillis has passed since setLastTime; with both still
        // zero it is due on the first check.
        return (System.currentTimeMillis() - lastTime) > intervalMillis;
    }

    public final void updateSchedule() {
        // One hour is the default wait, kept when durationHours is 0 and maxDurationMillis does
        // not push the next check later.
        intervalMillis = 3600000L;
        long now = System.currentTimeMillis();

        if (ConfigValues.durationHours != 0) {
            Calendar cal = Calendar.getInstance();
            PushController.getInstance();
            if (PushController.isInSilentPeriod(now)) {
                if (!stopped) {
                    stopped = true;
                    PushCommand cmd = new PushCommand();
                    cmd.state = SessionState.stop;
                    PushCore.getInstance().commandSender.send(cmd);
                }
                // Inside the silent period the next boundary is its end hour, wrapped past
                // midnight: start 22 with duration 8 gives 30, so the hour is set to 6; a sum of
                // exactly 24 is set as hour 24, which a lenient Calendar rolls to midnight of the
                // next day.
                if (ConfigValues.startHour + ConfigValues.durationHours > 24) {
                    cal.set(Calendar.HOUR_OF_DAY, (ConfigValues.startHour + ConfigValues.durationHours) - 24);
                } else {
                    cal.set(Calendar.HOUR_OF_DAY, ConfigValues.startHour + ConfigValues.durationHours);
                }
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                if (cal.getTimeInMillis() < now) {
                    // A boundary already passed today moves to the same hour tomorrow.
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
            } else {
                if (stopped) {
                    stopped = false;
                    PushCommand cmd = new PushCommand();
                    cmd.state = SessionState.start;
                    PushCore.getInstance().commandSender.send(cmd);
                }
                // Outside the silent period the next boundary is the start hour, today if it is
                // still ahead, otherwise tomorrow.
                cal.set(Calendar.HOUR_OF_DAY, ConfigValues.startHour);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                if (cal.getTimeInMillis() < now) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            // Milliseconds from now to the chosen boundary, for example about 1800000 at 21:30
            // with a start hour of 22, since the Calendar keeps the current milliseconds.
            intervalMillis = cal.getTimeInMillis() - now;
        } else if (stopped) {
            stopped = false;
            PushCommand cmd = new PushCommand();
            cmd.state = SessionState.start;
            PushCore.getInstance().commandSender.send(cmd);
        }

        // maxDurationMillis is compared as an absolute time: if it lies later than the next
        // scheduled check, the wait is stretched to reach it and the session is stopped until
        // then, even outside the silent period.
        if (ConfigValues.maxDurationMillis > intervalMillis + now) {
            intervalMillis = ConfigValues.maxDurationMillis - now;
            if (!stopped) {
                stopped = true;
                PushCommand cmd = new PushCommand();
                cmd.state = SessionState.stop;
                PushCore.getInstance().commandSender.send(cmd);
            }
        }
    }
}
