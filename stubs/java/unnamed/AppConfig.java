// Stand-in for the Getui SDK's runtime state ("CoreRuntimeInfo", not served by any registry), with the per-app
// setting that the XG SDK keeps under the same name (energyRatio).
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppConfig {
	public static Context context;
	public static AtomicBoolean ready = new AtomicBoolean();
	public static boolean running, pushEnabled, serviceEnabled, taskRegistered, initialized, optionEnabled, flag,
			exitWhenDone;
	public static String opApp, clientId, appId, appKey, appSecret, selfPackage, modeSuffix, sessionId, serverHost,
			key, generatedId, baseId, sdkVersion, opAliasDate, randomToken, downloadDir, idFilePath, idFileTag, idFileSuffix,
			keyFilePath, cipherKey, sequenceHash;
	public static long sequenceId, lastUpdateTime, lastCheckTime, delay, lastReportTime, counter, rate, limit, total,
			backoff, lastAliasTime, lastHeartbeatTime, lastUserPresentTime, expireTime;
	public static int opAliasTimes, requestCount, feedbackCount, downloadCount, successCount, totalCount;
	public static Map feedbackTimes = new HashMap();
	public static Map taskTimers = new HashMap();
	public static Map<String, Long> recentIds = new ConcurrentHashMap<String, Long>();
	public static KeyValueHolder downloadTasks;
	public static ScheduledTask deviceIdRequestTask;

	public float energyRatio = 1.0f;

	/** The client id is the hash of the sequence id that the server handed out (none while it is 0). */
	public static void setSequenceId(long id) {
		sequenceId = id;
		sequenceHash = CodecUtil.hash(String.valueOf(id));
		clientId = id == 0 ? null : sequenceHash;
	}
}
