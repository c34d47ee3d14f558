/*
 * Mutable record of one download task, plus the timing rules built on it: when the task is due to
 * run or retry, whether the network allows it, and its current speed. Retries back off
 * exponentially from timestamp, spread by a random jitter that only the full constructor sets.
 * updateFrom refreshes progress fields from a newer snapshot, and copy gives shallow clones.
 */
package unnamed;

import java.io.Serializable;

/**
 * 任务信息 
 */
public final class TaskInfo implements Serializable, Cloneable {
	public int taskId;
	public volatile boolean paused;
	public boolean enabled = true;
	public boolean canRetry = true;
	public String url;
	public boolean resumable;
	public String savePath;
	public String fileName;
	public String cookie;
	public int state;
	public int category;
	public int visibility;
	public int statusCode;
	public int retryCount;
	public int retryAfter;
	public int priority;
	public long timestamp;
	public long totalBytes;
	public String userAgent;
	public String appName;
	public String iconUrl;
	public String description;
	public int percent;
	public int downloadedBytes;
	public int lastBytes;
	public long speed;
	long lastTime;
	public String mediaType;
	public int jitter;
	public String extra1;
	public String extra2;
	public String extra3;
	public String extra4;
	public String extra5;
	public String extra6;
	public String extra7;
	public String extra8;
	public String extra9;
	public long sizeLimit;
	public int flags; 
	public boolean isPrivate;

	public TaskInfo() {
	}

	public TaskInfo(int taskId, String url, boolean resumable, String savePath, String fileName, String cookie, int state, int category, int visibility, int statusCode, int retryCount, int retryAfter, int priority, long timestamp, long totalBytes, String userAgent, String appName, String iconUrl, String description, int percent, int downloadedBytes, String mediaType, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6, String extra7, String extra8, String extra9, long sizeLimit, int flags, boolean isPrivate) {
		this.taskId = taskId;
		this.url = url;
		this.resumable = resumable;
		this.savePath = savePath;
		this.fileName = fileName;
		this.cookie = cookie;
		this.state = state;
		this.category = category;
		this.visibility = visibility;
		this.statusCode = statusCode;
		this.retryCount = retryCount;
		this.retryAfter = retryAfter;
		this.priority = priority;
		this.timestamp = timestamp;
		this.totalBytes = totalBytes;
		this.userAgent = userAgent;
		this.appName = appName;
		this.iconUrl = iconUrl;
		this.description = description;
		this.percent = percent;
		this.downloadedBytes = downloadedBytes;
		this.mediaType = mediaType;
		// nextInt(1001) gives 0 to 1000 inclusive; the no-argument constructor leaves jitter at 0.
		this.jitter = SharedRandom.random.nextInt(1001);
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
		this.extra4 = extra4;
		this.extra5 = extra5;
		this.extra6 = extra6;
		this.extra7 = extra7;
		this.extra8 = extra8;
		this.extra9 = extra9;
		this.sizeLimit = sizeLimit;
		this.flags = flags;
		this.isPrivate = isPrivate;
	}

	/**
	 * Only a running task (192) gets a speed; any other status sets 0. Speed is bytes per second
	 * since the previous call: 50,000 new bytes after 500 ms gives 100,000. With no new bytes,
	 * speed halves after a gap over 500 ms and up to 1500 ms, drops to 0 beyond 1500 ms, and is
	 * kept for shorter gaps.
	 */
	public final void updateSpeed() {
		if (!DownloadContract.isFinalStatus(statusCode)
				&& statusCode == DownloadContract.STATUS_RUNNING) {
			long currentTime = System.currentTimeMillis();
			long timeDelta = currentTime - this.lastTime;
			this.lastTime = System.currentTimeMillis();
			if (downloadedBytes == this.lastBytes) {
				if (timeDelta > 1500) {
					this.speed = 0;
				} else if (timeDelta > 500) {
					this.speed = this.speed >> 1;
				}
			} else {
				if (timeDelta != 0) {
					// max(0, ...) keeps a shrinking byte count from giving a negative speed.
					this.speed = Math.max(0, downloadedBytes - this.lastBytes)
							* 1000 / timeDelta;
				} else {
					this.speed = 0;
				}
				this.lastBytes = downloadedBytes;
			}
		} else {
			this.speed = 0;
		}
	}

	/**
	 * Copies only visibility, status, percent, byte counts and enabled, and fills fileName only
	 * when it is missing; speed and lastTime are kept, so speed tracking survives the refresh.
	 */
	public final void updateFrom(TaskInfo taskInfo) {
		this.visibility = taskInfo.visibility;
		this.statusCode = taskInfo.statusCode;
		this.percent = taskInfo.percent;
		this.downloadedBytes = taskInfo.downloadedBytes;
		this.lastBytes = taskInfo.lastBytes;
		this.enabled = taskInfo.enabled;
		if (this.fileName == null) {
			this.fileName = taskInfo.fileName;
		}
	}

	/**
	 * Hidden tasks are never due. Pending (190), status 0 and running (192) are due at once;
	 * paused (193) is due at once with no retries, and otherwise only once nextRetryTime is before
	 * now. Other statuses are never due.
	 */
	public final boolean isDue(long currentTimeMillis) {
		boolean isDue = false;

		if (visibility == DownloadContract.VISIBILITY_HIDDEN)
			;
		else if (statusCode == DownloadContract.STATUS_PENDING) {
			isDue = true;
		} else if (statusCode == 0) {
			isDue = true;
		} else if (statusCode == DownloadContract.STATUS_RUNNING) {
			isDue = true;
		} else if (statusCode == DownloadContract.STATUS_PAUSED_BY_APP) {
			if (retryCount == 0) {
				isDue = true;
			} else {
				long nextRetryTime = nextRetryTime();

				if (nextRetryTime < currentTimeMillis) {
					isDue = true;
				}
			}
		}

		return isDue;
	}

	public final boolean isAllowedNetwork(boolean networkAvailable,
			boolean roaming) {
		boolean allowed = false;
		if (networkAvailable) {
			// State 3 rules out roaming; any other state needs only an available network, and no
			// state is allowed without one.
			if (this.state == 3) {
				if (!roaming)
					allowed = true;
			} else {
				allowed = true;
			}
		}
		return allowed;
	}

	/**
	 * A positive retryAfter is added to timestamp as is. Otherwise the delay doubles per retry:
	 * jitter 200 and retryCount 3 give (200+1000)*30*4 = 144,000 ms after timestamp.
	 */
	public final long nextRetryTime() {
		long result = 0L;
		if (this.retryAfter > 0)
			result = this.timestamp + this.retryAfter;
		else
			result = this.timestamp + (this.jitter + 1000) * 30 * (1 << this.retryCount - 1);
		return result;
	}

	/**
	 * Like isDue, except running tasks are not due and error statuses (400 to 599) follow the
	 * paused rule: due at once with no retries, else only after nextRetryTime.
	 */
	public final boolean isRetryDue(long now) {
		boolean result = false;
		if (this.visibility == DownloadContract.VISIBILITY_HIDDEN)
			;
		else if (this.statusCode == DownloadContract.STATUS_PENDING) {
			result = true;
		} else if (this.statusCode == 0) {
			result = true;
		} else if ((this.statusCode != DownloadContract.STATUS_PAUSED_BY_APP)
				&& (!DownloadContract.isErrorStatus(this.statusCode)))
			;
		else if (this.retryCount == 0) {
			result = true;
		} else {
			long l = nextRetryTime();
			if (l < now) {
				result = true;
			}
		}

		return result;
	}

	public final boolean isCompleted() {
		boolean result = DownloadContract.isFinalStatus(this.statusCode);
		// True only for a final status, success or error, together with category 1.
		return (result) && (this.category == 1);
	}

	public final Object clone() {
		return this.copy();
	}

	/**
	 * Shallow field-by-field clone, so strings are shared; because the class is Cloneable, the
	 * null fallback is reached only if super.clone still throws.
	 */
	public final TaskInfo copy() {
		try {
			TaskInfo copy = (TaskInfo) super.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
		}
		return null;
	}
}
