/*
 * Central singleton of the push runtime. It forwards client and service events to PushController,
 * routes Handler messages, and turns start and stop requests into marker files, AppConfig flags
 * and a PushCommand handed to commandSender. Start and stop do nothing unless AppConfig.context
 * and commandSender are already set, yet both still return true. Messages enqueued before
 * AppConfig.ready is true are buffered in pendingMessages rather than posted.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.igexin.sdk.PushService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PushCore implements CoreListener {
    /**
     * Created lazily by getInstance on its first call, with no locking.
     */
    private static PushCore instance;
    Context context;
    Handler handler;
    public PushController pushController;
    com.igexin.a.a.b.d taskExecutor;
    public MessageCache messageCache;
    public CommandSender commandSender;

    public ConnectivityManager connectivityManager;
    public PushComponent pushComponent;

    private MessageStore messageStore = new MessageStore();
    private Protocol protocol;
    /**
     * Holds Message objects posted while AppConfig.ready is false. enqueueMessage is the only code
     * here that fills it.
     */
    ConcurrentLinkedQueue pendingMessages = new ConcurrentLinkedQueue();

    private PushCore() {
    }

    public static PushCore getInstance() {
        if (instance == null) {
            instance = new PushCore();
        }
        return instance;
    }

    /**
     * Returns false without sending when AppConfig.context is not yet set. Otherwise it broadcasts
     * through that context and reports true.
     */
    public static boolean sendBroadcast(Intent intent) {
        boolean sent = false;
        if (AppConfig.context != null) {
            AppConfig.context.sendBroadcast(intent);
            sent = true;
        }
        return sent;
    }

    /**
     * A null request yields false. Otherwise the result is whatever the d.c().a submission reports
     * for the flags false and true.
     */
    public static boolean sendRequest(HttpRequest request) {
        return request != null ? com.igexin.a.a.b.d.c().a(request, false, true) : false;
    }

    @Override
    public final boolean onClientEvent(ClientEvent event) {
        // Both event callbacks return false while pushController is unset, so events arriving
        // before it is assigned are dropped.
        if (this.pushController != null) {
            return this.pushController.handleClientEvent(event);
        }
        return false;
    }

    @Override
    public final boolean onServiceEvent(ServiceEvent event) {
        if (this.pushController != null) {
            return this.pushController.handleServiceEvent(event);
        }
        return false;
    }

    public final boolean enqueueMessage(Message message) {
        // Always returns true. Once AppConfig.ready is true the message goes straight to handler;
        // before that it waits in pendingMessages.
        if (AppConfig.ready.get()) {
            this.handler.sendMessage(message);
        } else {
            this.pendingMessages.add(message);
        }
        return true;
    }

    public final boolean startPushService(boolean isSlave) {
        // Failures to create marker files are swallowed, so the start command is still sent.
        if (!(AppConfig.context == null || this.commandSender == null)) {
            StartFlagFile startFlagFile = new StartFlagFile(AppConfig.context);
            if (!(startFlagFile.exists() || startFlagFile.path == null)) {
                File file = new File(startFlagFile.path);
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
            AppConfig.running = true;
            // Runs only while the stop marker file is missing, and ends by creating it. This means
            // the disabled-flag creation and pushEnabled=true happen on the first start and are
            // skipped on later ones while that file remains.
            if (!new StopFlagFile(AppConfig.context).exists()) {
                new DisabledFlagFile(AppConfig.context).create();
                AppConfig.pushEnabled = true;
                StopFlagFile stopFlagFile = new StopFlagFile(AppConfig.context);
                if (!(stopFlagFile.exists() || stopFlagFile.path == null)) {
                    File stopFile = new File(stopFlagFile.path);
                    try {
                        stopFile.createNewFile();
                    } catch (IOException e) {
                    }
                }
            }
            // A slave start enables push even when the one-time block above was skipped.
            if (isSlave) {
                new DisabledFlagFile(AppConfig.context).create();
                AppConfig.pushEnabled = true;
            }
            PushCommand pushCommand = new PushCommand();
            pushCommand.state = SessionState.start;
            this.commandSender.send(pushCommand);
        }
        return true;
    }

    /**
     * Reuses or creates the shared TaskRegistry and adds four periodic tasks. It then stores
     * whether the executor accepted the registry in AppConfig.taskRegistered.
     */
    public final TaskRegistry registerTasks() {
        if (TaskRegistry.instance == null) {
            TaskRegistry.instance = new TaskRegistry();
        }
        TaskRegistry taskRegistry = TaskRegistry.instance;
        taskRegistry.add(new PingTimeoutChecker());
        taskRegistry.add(new MaintenanceTask());
        taskRegistry.add(new StopTask());
        taskRegistry.add(AlarmScheduler.getInstance());
        AppConfig.taskRegistered = this.taskExecutor.a(taskRegistry, false, true);
        this.context.sendBroadcast(new Intent());
        return taskRegistry;
    }

    final void scanInstalledServices() {
        String packageName = this.context.getPackageName();
        // GET_SERVICES is needed so that packageInfo.services is filled in for each package.
        List<PackageInfo> installedPackages = this.context.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
        if (installedPackages != null) {
            for (PackageInfo packageInfo : installedPackages) {
                // Packages carrying the system flag are skipped.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1) {
                    continue;
                }
                ServiceInfo[] serviceInfoArr = packageInfo.services;
                if (serviceInfoArr != null) {
                    for (ServiceInfo serviceInfo : serviceInfoArr) {
                        if (MessageCodes.SERVICE_CLASS_PRIMARY.equals(serviceInfo.name) || MessageCodes.SERVICE_CLASS_SECONDARY.equals(serviceInfo.name) || MessageCodes.SERVICE_CLASS_TERTIARY.equals(serviceInfo.name)) {
                            String servicePackage = packageInfo.packageName;
                            // Maps every other installed package that declares one of the three
                            // known service class names to that class name. This app's own package
                            // is not recorded, and the break limits each package to its first
                            // matching service.
                            if (!packageName.equals(servicePackage)) {
                                RuntimeStore.getInstance().getEntries().put(servicePackage, serviceInfo.name);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    public final boolean stopPushService() {
        PushController.getInstance();
        // The "ss" value is read before stopping. Only when it equals "1" does the method also
        // kill the helper process and stop PushService. It returns true in every path.
        String value = PushController.getValue("ss");
        if (!(AppConfig.context == null || this.commandSender == null)) {
            StartFlagFile startFlagFile = new StartFlagFile(AppConfig.context);
            if (startFlagFile.exists() && startFlagFile.path != null) {
                new File(startFlagFile.path).delete();
            }
            AppConfig.running = false;
            AppConfig.serviceEnabled = false;
            PushCommand pushCommand = new PushCommand();
            pushCommand.state = SessionState.stop;
            this.commandSender.send(pushCommand);
            if (value != null && "1".equals(value)) {
                try {
                    // Looks for a ps line containing the package name followed by /files/gdaemon.
                    // The second whitespace-separated column of that line is taken as the process
                    // id, and the scan stops at the first match. Any exception is swallowed, so
                    // the service is still stopped below.
                    InputStream inputStream = Runtime.getRuntime().exec("ps").getInputStream();
                    if (inputStream != null) {
                        String packageName = AppConfig.context.getPackageName();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        List arrayList = new ArrayList();
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            String[] split = readLine.split("\\s+");
                            arrayList.add(split);
                            // kill the gdaemon process started from this package's files directory
                            if (readLine.indexOf(packageName + "/files/gdaemon") != -1 && split.length > 0) {
                                android.os.Process.killProcess(Integer.valueOf(split[1]));
                                break;
                            }
                        }
                        bufferedReader.close();
                        inputStream.close();
                    }
                } catch (Exception e) {
                }
                Intent stopIntent = new Intent(this.context, PushService.class);
                this.context.stopService(stopIntent);
                return true;
            }
        }
        return true;
    }

    public final Protocol getProtocol() {
        // Built once and cached. The ProtocolCommand instance is not kept; only socketProtocol is
        // stored and returned.
        if (this.protocol == null) {
            SocketProtocol socketProtocol = new SocketProtocol("socketProtocol");
            new ProtocolCommand("command", socketProtocol);
            this.protocol = socketProtocol;
        }
        return this.protocol;
    }
}
