package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Watchdog {

	/**
	 * Absolute path of the executable once loadWatchdog has found it. An empty value makes
	 * loadWatchdog search again.
	 */
	static String watchdogPath = "";

	public static Integer protocolVersion = 2;

	private static Random random = new Random();
	private static HandlerThread workThread = null;
	private static Handler workHandler = null;
	/**
	 * Double-checked singleton; the field is volatile so other threads see a fully built instance.
	 */
	private static volatile Watchdog instance = null;
	/**
	 * Fallback port used when ten random ports in the range 55000–55999 all fail to bind.
	 */
	private static int defaultPort = 55550;

	Context context = null;
	volatile boolean running = false;

	private Watchdog(Context context) {
		// Only the application context is kept, so an Activity passed in is never held by the
		// singleton.
		this.context = context.getApplicationContext();
		// Fills the shared context holder only when it is empty; a context set elsewhere is not
		// overwritten.
		if (AppContextProvider.getContext() == null)
			AppContextProvider.setContext(this.context);
	}

	public static Watchdog getInstance(Context context) {
		// Checked on every call and outside the lock, so a dead thread is replaced even when the
		// instance already exists.
		if ((workThread == null) || (!workThread.isAlive()) || (workThread.isInterrupted())
				|| (workThread.getState() == Thread.State.TERMINATED)) {
			workThread = new HandlerThread("XGWatchdog.thread");
			workThread.start();
			workHandler = new Handler(workThread.getLooper());
			Tracer.info("TpnsWatchdog", ">>> Create new working thread." + workThread.getId());
		}
		if (instance == null) {
			synchronized (Watchdog.class) {
				if (instance == null) {
					// The first caller's context wins, and contexts passed by later callers are
					// ignored.
					instance = new Watchdog(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 通过socket连接watchdog服务，发送并获取应答报文
	 * 如果发送的报文为空，则发送app信息给watchdog服务
	 * @param send 需要发送给watchdog服务的报文
	 * @return watchdog返回的应答报文
	 */
	String queryWatchdog(String send) {
		String packet = null;
		Socket socket = null;
		BufferedReader reader = null;
		BufferedWriter writer = null;
		try {
			// Must reach the port the watchdog was launched with, so it depends on choosePort
			// returning the persisted value.
			socket = new Socket("127.0.0.1", this.choosePort());
			// If the watchdog stays silent, readLine times out after 2 s, the exception is caught,
			// and null is returned.
			socket.setSoTimeout(2000);
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			String appList = new StringBuilder("xgapplist:").append(this.buildAppList()).toString();
			// 未传入报文时，则发送APP应用信息给watchdog服务
			if (send == null) {
				send = appList;
			}
			// No newline is appended to the outgoing message. The reply is read up to a newline or
			// the end of the stream.
			writer.write(send);
			writer.flush();
			Tracer.info("TpnsWatchdog", new StringBuilder("client  write: ").append(send).toString());
			packet = reader.readLine();
			Tracer.info("TpnsWatchdog", new StringBuilder("client received: ").append(packet).toString());
		} catch (Exception ex) {
			Tracer.info("TpnsWatchdog",
					new StringBuilder("just ignore it, connect to watchdog failed:").append(ex.toString()).toString());
			packet = null;
		} finally {
			if (socket != null) {
				try {
					// Closing the socket also closes its streams, so errors from the reader and
					// writer closes that follow are ignored.
					socket.close();
				} catch (Exception ex) {
					Tracer.error("TpnsWatchdog",
							new StringBuilder("close socket failed ").append(ex.getMessage()).toString());
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ignored) {
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception ignored) {
				}
			}
		}
		return packet;
	}

	/**
	 * 检查开关与watchdog文件后，以注册与设备信息为参数启动watchdog进程
	 */
	void launchWatchdog() {
		// Three gates are checked in order: the global switch, the presence of the executable, and
		// whether push is enabled. Only after all three pass are arguments built and the process
		// run.
		if (PushConfig.watchdogSwitch == 0) {
			Tracer.info("TpnsWatchdog", "Watchdog is disable.");
		} else if (!loadWatchdog(this.context.getPackageName())) {
			Tracer.info("TpnsWatchdog", "Watchdog lib is not exist.");
		} else if (!PushSwitch.isEnabled(this.context)) {
			Tracer.info("TpnsWatchdog", "xg is disable.");
		} else {
			// This may create and persist the port before the process starts, so a later
			// queryWatchdog finds the same value.
			int port = this.choosePort();
			Context ctx = this.context;
			Tracer.verbose("XGService", "@@ getRegisterInfo()");
			List<RegisterInfo> registerInfos = null;
			if (ctx != null) {
				List<String> registered = RegisterStore.getRegisteredList(ctx);
				if (registered != null && registered.size() > 0) {
					registerInfos = new ArrayList<RegisterInfo>();
					for (String item : registered) {
						Tracer.info("XGService", ">> registerInfo : " + item);
						RegisterInfo info = RegisterStore.getRegisterInfo(item);
						// Only entries with a status below 4 are kept; missing entries are
						// skipped.
						if (info != null && info.status < 4) {
							registerInfos.add(info);
						}
					}
				}
			}
			StringBuffer accessIds = new StringBuffer();
			StringBuffer accessKeys = new StringBuffer();
			StringBuffer tokens = new StringBuffer();
			if (registerInfos != null) {
				for (RegisterInfo info : registerInfos) {
					// Each buffer ends with a trailing comma; for example, ids 1 and 2 give
					// "1,2,".
					accessIds.append(info.accessId).append(",");
					accessKeys.append(info.accessKey).append(",");
					tokens.append(info.token).append(",");
				}
			}
			// Argument vector for exec: [0] executable path, [1] app list, [2] port, [3] ping host
			// address, [4] device JSON, [5] flag "1" or "0", [6] SDK level.
			String[] args = new String[7];
			args[0] = watchdogPath;
			args[1] = this.buildAppList();
			args[2] = String.valueOf(port);
			args[3] = resolvePingHost();
			DeviceReport report = new DeviceReport(this.context);
			// Optional fields appear only when they are non-null. With all of them null the result
			// is [{"idx":I,"ts":T,"et":E,"si":S,"ev":{"ov":"V"}}].
			StringBuffer json = new StringBuffer("[{");
			json.append("\"idx\":").append(report.index);
			json.append(",\"ts\":").append(report.timestamp);
			json.append(",\"et\":").append(report.eventType);
			json.append(",\"si\":").append(report.sessionId);
			if (report.userId != null) {
				json.append(",\"ui\":\"").append(report.userId).append("\"");
			}
			if (report.key != null) {
				json.append(",\"ky\":\"").append(report.key).append("\"");
			}
			if (report.mid != null) {
				json.append(",\"mid\":\"").append(report.mid).append("\"");
			}
			if (report.mac != null) {
				json.append(",\"mc\":\"").append(report.mac).append("\"");
			}
			json.append(",\"ev\":{");
			// ov is always written, and it becomes the text null when osVersion is null.
			json.append("\"ov\":\"").append(report.osVersion).append("\"");
			if (report.resolution != null) {
				json.append(",\"sr\":\"").append(report.resolution).append("\"");
			}
			if (report.model != null) {
				json.append(",\"md\":\"").append(report.model).append("\"");
			}
			if (report.language != null) {
				json.append(",\"lg\":\"").append(report.language).append("\"");
			}
			if (report.sdkVersion != null) {
				json.append(",\"sv\":\"").append(report.sdkVersion).append("\"");
			}
			if (report.manufacturer != null) {
				json.append(",\"mf\":\"").append(report.manufacturer).append("\"");
			}
			if (report.channel != null) {
				json.append(",\"ch\":\"").append(report.channel).append("\"");
			}
			if (report.apn != null) {
				json.append(",\"apn\":\"").append(report.apn).append("\"");
			}
			// Closes ev, then the object, then the array.
			args[4] = json.append("}}]").toString();
			args[5] = SystemUtil.checkFlag(this.context) ? "1" : "0";
			args[6] = "" + Build.VERSION.SDK_INT;
			Tracer.info("TpnsWatchdog", "start Watchdog, params:" + String.valueOf(Arrays.asList(args)));
			try {
				// exec starts the process and returns without waiting; its output and exit status
				// are not read.
				Runtime.getRuntime().exec(args);
			} catch (Exception e) {
				Tracer.warn("TpnsWatchdog", "Exception", e);
			}
		}
	}

	/**
	 * 查找watchdog可执行文件
	 *
	 * @param pkgName 应用包名
	 * @return 是否找到watchdog文件
	 */
	static boolean loadWatchdog(String pkgName) {
		// A path found earlier is reused without rechecking that the file still exists.
		boolean watchdogPathIsSet = !PackageFilter.isEmpty(watchdogPath);
		boolean loadSuccess = watchdogPathIsSet;
		if (!watchdogPathIsSet) {
			watchdogPath = "";

			try {
				// Only one location is checked; for package a.b it is
				// /data/data/a.b/lib/libtpnsWatchdog.so.
				File file = new File(new StringBuffer(File.separator).append("data").append(File.separator).append("data")
						.append(File.separator).append(pkgName).append(File.separator).append("lib").append(File.separator)
						.append("libtpnsWatchdog.so").toString());
				loadSuccess = file.exists();
				if (loadSuccess) {
					// Stored in the static field, so later calls and args[0] in launchWatchdog
					// reuse it.
					watchdogPath = file.getAbsolutePath();
				}

			} catch (Exception e) {
				Tracer.error("TpnsWatchdog",
						new StringBuilder("jniStartWatchdog loadWatchdog error:").append(e.getMessage()).toString());
				loadSuccess = false;
			}
		}

		return loadSuccess;
	}

	final int choosePort() {
		/**
		 * 1. 如果存在这个DB值，那么直接返回
		 */
		int port;
		try {
			// A stored port is returned as is, without testing whether it is free.
			port = Settings.System.getInt(this.context.getContentResolver(), "com.tencent.tpnsWatchdogPort");
		} catch (Settings.SettingNotFoundException ex) {
			Tracer.info("TpnsWatchdog", "try create a port.", ex);
			for (int i = 0; i < 10; i++) {
				// nextInt(1000) gives 0..999, so each candidate falls in 55000..55999.
				port = 55000 + random.nextInt(1000);
				ServerSocket serverSocket = null;
				try {
					// A successful bind shows the port is free at that moment. The finally block
					// closes the socket so the port can be used by the watchdog process.
					serverSocket = new ServerSocket(port);
					// The port is saved only after a successful bind. Returning inside try still
					// runs the finally block, which closes the socket.
					Settings.System.putInt(this.context.getContentResolver(), "com.tencent.tpnsWatchdogPort", port);
					return port;
				} catch (Exception ex1) {
					Tracer.warn("TpnsWatchdog", "create ServerSocket error", ex1);
				} finally {
					if (serverSocket != null) {
						try {
							serverSocket.close();
						} catch (Exception ignored) {
						}
					}
				}
			}
			// After ten failures, 55550 is returned but not stored, so the next call tries random
			// ports again.
			port = defaultPort;
		}
		return port;
	}

	final String buildAppList() {
		if (AppContextProvider.getContext() == null)
			AppContextProvider.setContext(this.context);
		// Holds only apps that both appear in queryApps and have register info.
		List<AppEntry> list = new ArrayList<AppEntry>(10);
		List<ResolveInfo> availableApps = PackageFilter.queryApps(this.context);
		if (availableApps != null) {
			for (ResolveInfo resolveInfo : availableApps) {
				String pkgName = resolveInfo.activityInfo.packageName;
				if (!PackageFilter.isEmpty(pkgName)) {
					RegisterInfo info = RegisterStore.getRegisterInfo(pkgName);
					if (info != null) {
						AppConfig appConfig = AppConfigStore.get(this.context, pkgName);
						// Defaults to 1.0 when the app has no stored config.
						float energyRatio = 1.0f;
						if (appConfig != null) {
							energyRatio = appConfig.energyRatio;
						}
						AppEntry appEntry = new AppEntry();
						appEntry.packageName = pkgName;
						appEntry.id = info.accessId;
						appEntry.energyRatio = energyRatio;
						list.add(appEntry);
					}
				}
			}
		}
		// Sorting happens before the app's own entry is inserted, so that entry always stays
		// first.
		Collections.sort(list);
		// Falls back to StorageUtil when SystemUtil reports a value of zero or less; the result
		// goes into the id slot.
		long heapSize = SystemUtil.getHeapSize(this.context);
		if (heapSize <= 0) {
			heapSize = StorageUtil.getHeapSize(this.context);
		}
		AppEntry appEntry = new AppEntry();
		appEntry.packageName = this.context.getPackageName();
		appEntry.id = heapSize;
		appEntry.energyRatio = 2.37f;
		// The app's own package comes first, with the heap size as its id. For example, own
		// package p with heap 256 plus app x with id 100 gives "p,256;x,100;".
		list.add(0, appEntry);
		Tracer.info("TpnsWatchdog", "list:" + list.toString());
		StringBuilder tmp = new StringBuilder(1024);
		for (AppEntry entry1 : list) {
			// Only the package name and id are written; energyRatio is left out of the string.
			tmp.append(entry1.packageName).append(",").append(entry1.id).append(";");
		}
		Tracer.info("TpnsWatchdog", "local apps:" + tmp.toString());
		return tmp.toString();
	}

	static String resolvePingHost() {
		String host;
		try {
			// The DNS lookup runs on the calling thread. If it fails, the unresolved host name is
			// returned instead.
			host = InetAddress.getByName(ServerConfig.pingHost).getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
			host = ServerConfig.pingHost;
		}
		return host;
	}

	/**
	 * 启动watchdog
	 */
	public final void start() {
		this.startWithCallback(null, null);
	}

	/**
	 * 传入watchdog服务需要的报文，启动watchdog
	 * @param info 需要传给watchdog服务的报文
	 */
	public final void startWithCallback(final String info, final WatchdogCallback callback) {
		// workHandler is set by getInstance. The task runs later on the worker thread, in posting
		// order with the other tasks.
		workHandler.post(new StartTask(this, info, callback));
	}

	public final void requestCheck() {
		// Queued on the same single worker thread, so it never runs at the same time as a
		// StartTask.
		workHandler.post(new CheckTask(this));
	}
}
