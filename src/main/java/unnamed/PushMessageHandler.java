/*
 * Dispatches Handler messages by their what code, with all shared state kept in AppConfig,
 * ConfigValues and a few singleton stores. Action messages carry an Intent whose "action" extra
 * chooses one branch: start or slave start, binding a callback service, push-manager requests,
 * screen unlock, or a finished download. Connection messages finish the binding that a refreshls
 * action begins: they look up the ServiceBinding registered there, pass a token to the remote
 * binder, then unbind. Feedback, key-value, flush and event codes are forwarded to PushController.
 * Reserved and unknown codes are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessageHandler extends Handler {
    private static String logTag = SdkTags.tag;

    @Override
    public final void handleMessage(Message msg) {
        // For action messages, msg.obj must be an Intent; a null intent or one without an "action"
        // extra falls through with nothing done.
        if (msg.what == MessageCodes.MSG_ACTION) {
            Intent intent = (Intent) msg.obj;
            boolean hasAction = intent != null ? intent.hasExtra("action") : false;
            if (hasAction) {
                String action = intent.getStringExtra("action");
                // Starts as non-slave and records op_app, or the empty string when the extra is
                // absent. The push is restarted only if AppConfig.initialized is already true.
                if (action.equals(IntentActions.ACTION_INITIALIZE)) {
                    PushController.getInstance();
                    if (intent != null) {
                        PushCore.getInstance().startPushService(false);
                        if (intent.hasExtra("op_app")) {
                            AppConfig.opApp = intent.getStringExtra("op_app");
                        } else {
                            AppConfig.opApp = "";
                        }
                        if (AppConfig.initialized) {
                            PushController.restartPush();
                        }
                    }
                } else if (action.equals("com.igexin.action.initialize.slave")) {
                    PushController.getInstance();
                    if (intent != null) {
                        if (intent.hasExtra("isSlave")) {
                            if (intent.getBooleanExtra("isSlave", false)) {
                                PushCore.getInstance().startPushService(true);
                                if (intent.hasExtra("op_app")) {
                                    AppConfig.opApp = intent.getStringExtra("op_app");
                                } else {
                                    AppConfig.opApp = "";
                                }
                                if (AppConfig.initialized) {
                                    PushController.restartPush();
                                }
                            }
                        }
                    }
                } else if (action.equals("com.igexin.sdk.action.refreshls")) {
                    // Only runs when ConfigValues.enableCache is set. The ServiceBinding is put
                    // into the registry under the callback package before binding, because the
                    // later "connected" and "disconnected" messages look it up by that package
                    // name.
                    if (ConfigValues.enableCache) {
                        PackageSignatureHelper signatureHelper = PackageSignatureHelper.getInstance();
                        if (intent.getStringExtra("action").equals("com.igexin.sdk.action.refreshls")) {
                            String callbackPackage = intent.getStringExtra("callback_pkgname");
                            String callbackClass = intent.getStringExtra("callback_classname");
                            ServiceBinding serviceBinding = new ServiceBinding();
                            serviceBinding.packageName = callbackPackage;
                            serviceBinding.connection = new BindingConnection(signatureHelper);
                            ServiceRegistry.getInstance().bindings.put(callbackPackage, serviceBinding);
                            try {
                                // The callback class is loaded from the other package's own class
                                // loader, which is why the package context includes its code. Any
                                // failure, such as an unknown package or class, is swallowed and
                                // leaves the binding entry in place.
                                Context packageContext = AppConfig.context.createPackageContext(callbackPackage, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                                Intent bindIntent = new Intent(packageContext, packageContext.getClassLoader().loadClass(callbackClass));
                                AppConfig.context.bindService(bindIntent, serviceBinding.connection, Context.BIND_AUTO_CREATE);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (action.equals("com.igexin.sdk.action.pushmanager")) {
                    // Push-manager requests carry a Bundle whose own "action" string picks the
                    // operation. Most operations are also gated by a ConfigValues switch.
                    Bundle bundleExtra = intent.getBundleExtra("bundle");
                    PushController controller = PushController.getInstance();
                    String managerAction = bundleExtra.getString("action");
                    if (managerAction.equals("setTag")) {
                        // Needs enableUpload and a known client id. Only the tags value is
                        // URL-encoded as UTF-8 before being spliced into the hand-built JSON; for
                        // example tags "a b" becomes "a+b". The current time serves as both the
                        // record id and the JSON id.
                        if (ConfigValues.enableUpload) {
                            String tags = bundleExtra.getString("tags");
                            if (AppConfig.clientId != null) {
                                try {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    String body = "{\"action\":\"set_tag\",\"id\":\"" + currentTimeMillis + "\", \"cid\":\"" + AppConfig.clientId + "\", \"appid\":\"" + AppConfig.appId + "\", \"tags\":\"" + URLEncoder.encode(tags, "utf-8") + "\"}";
                                    RecordStore recordStore = RecordStore.getInstance();
                                    if (recordStore != null) {
                                        // The record is stored with type 2 before the packet is
                                        // sent, and is skipped if RecordStore yields no instance.
                                        recordStore.add(new PushMessage(currentTimeMillis, body, (byte) 2, currentTimeMillis));
                                    }
                                    PushPacket pushPacket = new PushPacket();
                                    pushPacket.flags = 128;
                                    pushPacket.target = "17258000";
                                    pushPacket.body = body;
                                    // The packet goes to AppConfig.serverHost through the cached
                                    // socket protocol from PushCore. Any exception, including an
                                    // encoding failure, is swallowed, and then nothing is sent.
                                    com.igexin.a.a.b.d.c().a(AppConfig.serverHost, 3, PushCore.getInstance().getProtocol(), pushPacket, false);
                                    com.igexin.a.a.c.a.a("settag");
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else if (managerAction.equals("setSilentTime")) {
                        // Gated by enableDebug. Missing beginHour or duration values default to 0
                        // before reaching PushController.setSilentTime.
                        if (ConfigValues.enableDebug) {
                            int beginHour = bundleExtra.getInt("beginHour", 0);
                            int duration = bundleExtra.getInt("duration", 0);
                            AppConfig.context.getPackageName();
                            PushController.setSilentTime(beginHour, duration);
                        }
                    } else if (managerAction.equals("sendMessage")) {
                        // Gated by enableLocation and a known client id. Unlike setTag, the JSON
                        // is built with JSONObject, so values are escaped by the library.
                        if (ConfigValues.enableLocation) {
                            String taskId = bundleExtra.getString("taskid");
                            byte[] byteArray = bundleExtra.getByteArray("extraData");
                            if (AppConfig.clientId != null) {
                                JSONObject jsonObject = new JSONObject();
                                long currentTimeMillis = System.currentTimeMillis();
                                try {
                                    jsonObject.put("action", "sendmessage");
                                    jsonObject.put("id", String.valueOf(currentTimeMillis));
                                    jsonObject.put("cid", AppConfig.clientId);
                                    jsonObject.put("appid", AppConfig.appId);
                                    jsonObject.put("taskid", taskId);
                                    String body = jsonObject.toString();
                                    // Stored with record type 6; the packet below is not sent here
                                    // but placed in PushCore's messageCache.
                                    RecordStore.getInstance().add(new PushMessage(currentTimeMillis, body, (byte) 6, currentTimeMillis));
                                    PushPacket pushPacket = new PushPacket();
                                    pushPacket.flags = 128;
                                    // The millisecond timestamp is narrowed to int, so packetId
                                    // keeps only its low 32 bits.
                                    pushPacket.packetId = (int) currentTimeMillis;
                                    pushPacket.target = AppConfig.clientId;
                                    pushPacket.body = body;
                                    pushPacket.payload = byteArray;
                                    pushPacket.sender = AppConfig.clientId;
                                    // The cache key is "C-" plus the client id; for example client
                                    // id "abc" gives "C-abc".
                                    PushCore.getInstance().messageCache.put("C-" + AppConfig.clientId, pushPacket);
                                } catch (JSONException e) {
                                }
                            }
                        }
                    } else if (managerAction.equals("stopService")) {
                        PushCore pushCore = PushCore.getInstance();
                        AppConfig.context.getPackageName();
                        pushCore.stopPushService();
                    } else if (managerAction.equals("setHeartbeatInterval")) {
                        // Gated by enableSocket. The interval becomes ConfigValues.lowerBound and
                        // is persisted by a SaveLimitLowTask submitted to the executor.
                        if (ConfigValues.enableSocket) {
                            int interval = bundleExtra.getInt("interval", 0);
                            AppConfig.context.getPackageName();
                            ConfigValues.lowerBound = interval;
                            ConfigStore configStore = ConfigStore.getInstance();
                            com.igexin.a.a.b.d.c().a(new SaveLimitLowTask(configStore), false, true);
                            if (AppConfig.initialized) {
                                com.igexin.a.a.c.a.a("setHeartbeatInterval heartbeatReq");
                                // An immediate heartbeat is sent only if more than 5000 ms have
                                // passed since the last one. For example, calls at t=0 s and t=3 s
                                // produce a single heartbeat.
                                if (System.currentTimeMillis() - AppConfig.lastHeartbeatTime > 5000L) {
                                    AppConfig.lastHeartbeatTime = System.currentTimeMillis();
                                    PushController.sendHeartbeat();
                                }
                            }
                        }
                    } else if (managerAction.equals("setSocketTimeout")) {
                        // Gated by enableRetry. The timeout becomes ConfigValues.upperBound and is
                        // persisted the same way through SaveLimitHighTask.
                        if (ConfigValues.enableRetry) {
                            int timeout = bundleExtra.getInt("timeout", 0);
                            AppConfig.context.getPackageName();
                            ConfigValues.upperBound = timeout;
                            com.igexin.a.a.b.d.c().a(new SaveLimitHighTask(ConfigStore.getInstance()), false, true);
                        }
                    } else if (managerAction.equals("sendFeedbackMessage")) {
                        // The counter is checked before it is incremented, so sends go on while it
                        // is at most 200.
                        if (ConfigValues.enableTrace && AppConfig.feedbackCount <= 200) {
                            String taskId = bundleExtra.getString("taskid");
                            String messageId = bundleExtra.getString("messageid");
                            String actionId = bundleExtra.getString("actionid");
                            // Deduplicates by task, message and action id; for example "t1:m1:a1".
                            // Once that key is stored in feedbackTimes, repeats of the same triple
                            // are ignored.
                            String feedbackKey = taskId + ":" + messageId + ":" + actionId;
                            if (AppConfig.feedbackTimes.get(feedbackKey) == null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                PushPayload pushPayload = new PushPayload();
                                pushPayload.clientId = taskId;
                                pushPayload.messageId = messageId;
                                pushPayload.appId = AppConfig.appId;
                                pushPayload.action = AppConfig.appKey;
                                controller.sendFeedback(pushPayload, actionId);
                                AppConfig.feedbackCount++;
                                AppConfig.feedbackTimes.put(feedbackKey, currentTimeMillis);
                            }
                        }
                    } else if (managerAction.equals("turnOffPush")) {
                        PushCore pushCore = PushCore.getInstance();
                        AppConfig.context.getPackageName();
                        // Uses the same guard as stopPushService. It deletes the disabled-flag
                        // file and clears pushEnabled and serviceEnabled before sending a stop
                        // command. It leaves the start marker and AppConfig.running untouched,
                        // unlike stopPushService.
                        if (AppConfig.context != null && pushCore.commandSender != null) {
                            DisabledFlagFile disabledFlagFile = new DisabledFlagFile(AppConfig.context);
                            if (disabledFlagFile.exists() && disabledFlagFile.path != null) {
                                new File(disabledFlagFile.path).delete();
                            }
                            AppConfig.pushEnabled = false;
                            AppConfig.serviceEnabled = false;
                            PushCommand pushCommand = new PushCommand();
                            pushCommand.state = SessionState.stop;
                            pushCore.commandSender.send(pushCommand);
                        }
                    } else if (managerAction.equals("bindAlias")) {
                        String alias = bundleExtra.getString("alias");
                        com.igexin.a.a.c.a.a("-> CoreAction onPushManagerMessage bindAlias...");
                        long currentTimeMillis = System.currentTimeMillis();
                        // Binding and unbinding share lastAliasTime and the daily counter. A
                        // request within 5000 ms of the previous accepted one is dropped, not
                        // queued; for example, a bind at 10:00:00 followed by an unbind at
                        // 10:00:03 drops the unbind.
                        if (currentTimeMillis - AppConfig.lastAliasTime > 5000L) {
                            // The day is formatted with the default time zone. When it differs
                            // from the stored date, the date is saved and the counter is reset to
                            // 0 through RuntimeStore.
                            String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTimeMillis));
                            if (!format.equals(AppConfig.opAliasDate)) {
                                RuntimeStore.getInstance().setOpAliasDate(format);
                                RuntimeStore.getInstance().setOpAliasTimes(0);
                            }
                            com.igexin.a.a.c.a.a("-> CoreRuntimeInfo.opAliasTimes:" + AppConfig.opAliasTimes);
                            // At most 100 requests pass per day, since the counter is checked
                            // before being raised. lastAliasTime moves only when a request
                            // actually goes out.
                            if (AppConfig.opAliasTimes < 100) {
                                com.igexin.a.a.c.a.a("requestService bindAlias HttpTask ...");
                                AppConfig.lastAliasTime = currentTimeMillis;
                                RuntimeStore.getInstance().setOpAliasTimes(AppConfig.opAliasTimes + 1);
                                com.igexin.a.a.b.d.c().a(new AliasHttpTask(new BindAliasRequest("http://sdk.open.amp.igexin.com/api.htm", alias)), false, true);
                            }
                        }
                    } else if (managerAction.equals("unbindAlias")) {
                        String alias = bundleExtra.getString("alias");
                        com.igexin.a.a.c.a.a("-> CoreAction onPushManagerMessage unbindAlias...");
                        long currentTimeMillis = System.currentTimeMillis();
                        // Same 5000 ms spacing and daily reset as bindAlias, applied to the shared
                        // timestamp and counter.
                        if (currentTimeMillis - AppConfig.lastAliasTime > 5000L) {
                            String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTimeMillis));
                            if (!format.equals(AppConfig.opAliasDate)) {
                                RuntimeStore.getInstance().setOpAliasDate(format);
                                RuntimeStore.getInstance().setOpAliasTimes(0);
                            }
                            // Shares the 100-per-day limit with bindAlias, so binds and unbinds
                            // together count toward it.
                            if (AppConfig.opAliasTimes < 100) {
                                AppConfig.lastAliasTime = currentTimeMillis;
                                RuntimeStore.getInstance().setOpAliasTimes(AppConfig.opAliasTimes + 1);
                                com.igexin.a.a.b.d.c().a(new AliasHttpTask(new UnbindAliasRequest("http://sdk.open.amp.igexin.com/api.htm", alias)), false, true);
                            }
                        }
                    }
                } else if (action.equals("android.intent.action.USER_PRESENT")) {
                    // The unlock time is recorded even when the notification below is suppressed.
                    AppConfig.lastUserPresentTime = System.currentTimeMillis();
                    PushController.getInstance();
                    boolean notifyUserPresent = true;
                    // PushController is told of the unlock unless the time falls in the silent
                    // period and the "ccs" value is "1".
                    if (PushController.isInSilentPeriod(System.currentTimeMillis())) {
                        PushController.getInstance();
                        if ("1".equals(PushController.getValue("ccs"))) {
                            notifyUserPresent = false;
                        }
                    }
                    if (notifyUserPresent) {
                        PushController.getInstance();
                        PushController.onUserPresent();
                    }
                } else if (action.equals("com.igexin.sdk.action.extdownloadsuccess")) {
                    PushController.getInstance();
                    if (intent != null) {
                        try {
                            int downloadId = intent.getIntExtra("id", -1);
                            boolean succeeded = intent.getBooleanExtra("result", false);
                            // A result without an "id" extra (-1) is ignored. Any other id raises
                            // downloadCount whether the download succeeded or failed.
                            if (downloadId != -1) {
                                AppConfig.downloadCount++;
                                if (succeeded) {
                                    // A successful reload result kills this process at once,
                                    // before successCount is raised.
                                    if (intent.getBooleanExtra("isReload", false)) {
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        return;
                                    }
                                    AppConfig.successCount++;
                                    Map tasks;
                                    // Without the downloadTasks attributes there is nothing to
                                    // match the id against. Returning here also skips the exit
                                    // check at the end of this branch.
                                    if (AppConfig.downloadTasks != null) {
                                        tasks = AppConfig.downloadTasks.attributes;
                                    } else {
                                        tasks = null;
                                    }
                                    if (tasks == null) {
                                        return;
                                    }
                                    // only records that were not tracked before are handed to the installer
                                    boolean alreadyTracked = true;
                                    Map map;
                                    // With an existing jsonConfig, a previously stored record for
                                    // this id has its file deleted and its entry removed, and
                                    // counts as already tracked. A missing id means a new record.
                                    // A missing jsonConfig is created with label "0" and an empty
                                    // map.
                                    if (ConfigValues.jsonConfig != null) {
                                        map = ConfigValues.jsonConfig.attributes;
                                        if (map == null) {
                                            return;
                                        }
                                        if (map.containsKey(downloadId)) {
                                            TaskRecord oldRecord = (TaskRecord) map.get(downloadId);
                                            if (oldRecord != null) {
                                                File oldFile = new File(AppConfig.downloadDir + "/" + oldRecord.messageId);
                                                if (oldFile.exists()) {
                                                    oldFile.delete();
                                                }
                                            }
                                            map.remove(Integer.valueOf(downloadId));
                                        } else {
                                            alreadyTracked = false;
                                        }
                                    } else {
                                        map = new HashMap();
                                        KeyValueHolder holder = new KeyValueHolder();
                                        holder.label = "0";
                                        holder.attributes = map;
                                        ConfigValues.jsonConfig = holder;
                                        alreadyTracked = false;
                                    }
                                    // An id absent from the download tasks ends processing here,
                                    // again skipping the exit check.
                                    TaskRecord taskRecord = (TaskRecord) tasks.get(downloadId);
                                    if (taskRecord == null) {
                                        return;
                                    }
                                    String path = AppConfig.downloadDir + "/" + taskRecord.messageId;
                                    File file = new File(path);
                                    // Only a file that is present on disk is tracked. When every
                                    // expected download has succeeded, the tasks' label is copied
                                    // into jsonConfig.
                                    if (file.exists()) {
                                        map.put(downloadId, taskRecord);
                                        if (AppConfig.successCount == AppConfig.totalCount) {
                                            ConfigValues.jsonConfig.label = AppConfig.downloadTasks.label;
                                        }
                                        if (!alreadyTracked && DownloadManager2.getInstance().download(AppConfig.context, path, taskRecord.appId, taskRecord.extra, taskRecord.messageId)) {
                                            taskRecord.expireTime = System.currentTimeMillis();
                                            // A silent record's file and entry are removed right
                                            // after a successful handover.
                                            if (taskRecord.silent) {
                                                file.delete();
                                                map.remove(Integer.valueOf(downloadId));
                                            }
                                        }
                                        // Persisting is scheduled for any existing file, even when
                                        // no handover took place.
                                        ConfigStore.getInstance().scheduleSave();
                                    }
                                }
                                // For example, with totalCount 3 and exitWhenDone set, the third
                                // result reaching this line kills the process. Results that
                                // returned earlier never reach this check.
                                if (AppConfig.downloadCount == AppConfig.totalCount && AppConfig.exitWhenDone) {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else if (msg.what == MessageCodes.MSG_CONNECTION) {
            Intent intent = (Intent) msg.obj;
            PackageSignatureHelper.getInstance();
            boolean hasAction = intent != null ? intent.hasExtra("action") : false;
            if (hasAction) {
                String action = intent.getStringExtra("action");
                if (action.equals("connected")) {
                    String packageName = intent.getStringExtra("pkgname");
                    ServiceBinding binding = ServiceRegistry.getInstance().getBinding(packageName);
                    long currentTimeMillis = System.currentTimeMillis();
                    // The stored entry keeps the token in path and its expiry in size. Both are
                    // compared and set in currentTimeMillis units.
                    CacheEntry cacheEntry = ClientTokenStore.getInstance().get(packageName);
                    String token = cacheEntry.path;
                    long expiry = cacheEntry.size;
                    // After expiry, a new token is encoded from the package name, a dash and the
                    // current time. Because time is in milliseconds, adding 604800 makes it valid
                    // for 604.8 seconds.
                    if (currentTimeMillis > expiry) {
                        token = CodecUtil.encode(packageName + "-" + currentTimeMillis);
                        expiry = 604800L + currentTimeMillis;
                        cacheEntry.path = token;
                        cacheEntry.size = expiry;
                    }
                    // The entry is written back on every connection, whether or not the token was
                    // renewed.
                    ClientTokenStore.getInstance().put(packageName, cacheEntry);
                    try {
                        // The remote binder receives this app's package, the service class name,
                        // the token and its expiry. A RemoteException is swallowed, and the unbind
                        // below still runs.
                        if (binding.binder != null) {
                            binding.binder.bindClient(AppConfig.selfPackage, "com.igexin.sdk.PushService", token, expiry);
                        }
                    } catch (RemoteException e) {
                    }
                    try {
                        if (binding.binder != null) {
                            // The connection is used for this one call and released right after.
                            AppConfig.context.unbindService(binding.connection);
                        }
                    } catch (Exception e) {
                    }
                } else if (action.equals("disconnected")) {
                    // A disconnect releases the binding only if a binder was obtained. Any failure
                    // to unbind is swallowed.
                    String packageName = intent.getStringExtra("pkgname");
                    ServiceBinding binding = ServiceRegistry.getInstance().getBinding(packageName);
                    try {
                        if (binding.binder != null) {
                            AppConfig.context.unbindService(binding.connection);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (msg.what == MessageCodes.MSG_CLIENT_EVENT) {
            // Client and service event codes both carry an Intent and take the same path into
            // PushController.handleIntent.
            PushController.getInstance().handleIntent((Intent) msg.obj);
        } else if (msg.what == MessageCodes.MSG_SERVICE_EVENT) {
            PushController.getInstance().handleIntent((Intent) msg.obj);
        } else if (msg.what == MessageCodes.MSG_RESERVED) {
        } else {
            if (msg.what == MessageCodes.MSG_FEEDBACK) {
                // Feedback messages carry a Bundle with the same task, message and action ids used
                // by sendFeedbackMessage.
                Bundle bundle = (Bundle) msg.obj;
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");
                String actionId = bundle.getString("actionid");
                PushController.getInstance().handleFeedback(taskId, messageId, actionId);
            } else if (msg.what == MessageCodes.MSG_KEY_VALUE) {
                // msg.obj must be a KeyValueHolder here; any other type fails the cast.
                PushController.getInstance().handleKeyValue((KeyValueHolder) msg.obj);
            } else if (msg.what == MessageCodes.MSG_FLUSH) {
                PushController.getInstance().flushQueue();
            }
        }
    }
}
