/*
 * Each run posts a HEARTBEAT Message to PushCore's queue; isDue allows a run once more than 360000
 * ms, six minutes, have passed since setLastTime.
 */
package unnamed;

import android.os.Message;

public final class PingTimeoutChecker implements PeriodicTask {

    private long lastTime = 0L;

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = MessageCodes.HEARTBEAT;
        PushCore.getInstance().enqueueMessage(msg);
    }

    @Override
    public final void setLastTime(long t) {
        this.lastTime = t;
    }

    @Override
    public final boolean isDue() {
        return (System.currentTimeMillis() - lastTime) > 360000L;
    }
}
