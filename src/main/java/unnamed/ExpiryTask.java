package unnamed;

import java.util.TimerTask;

/**
 * Runs periodically and times out downloads, cancelling its own timer once nothing is pending.
 */
final class ExpiryTask extends TimerTask {
    final DownloadMonitor owner;

    private ExpiryTask(DownloadMonitor paramDownloadMonitor) {
        owner = paramDownloadMonitor;
    }

    ExpiryTask(DownloadMonitor paramDownloadMonitor, byte unused) {
        this(paramDownloadMonitor);
    }

    @Override
    public final void run() {
        // With no pending entries the timer is cancelled and cleared, so a new one must be created
        // before scheduling again.
        if (owner.startTimes.size() == 0) {
            owner.timer.cancel();
            owner.timer = null;
        } else {
            // From the last entry down, so removing one leaves the indices still to visit in place.
            int size = owner.startTimes.size();
            for (int i = size - 1; i >= 0; i--) {
                int key = owner.startTimes.keyAt(i);
                long startTime = (Long) owner.startTimes.valueAt(i);
                // entries pending for more than five minutes get status 495
                if (System.currentTimeMillis() - startTime > 300000L) {
                    owner.startTimes.remove(key);
                    DownloadInfo info = (DownloadInfo) owner.downloads.get(key);
                    if (info != null) {
                        // Status 495 is stored before updateDownload so the update sees the
                        // timed-out state.
                        info.status = 495;
                        owner.updateDownload(info);
                    }
                }
            }
        }
    }
}
