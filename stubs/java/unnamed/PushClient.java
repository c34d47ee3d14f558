// Stand-in for the Getui SDK's push manager (PushManager, not served by any registry): sets up the push core in this
// process (the SDK runs it in a service of its own), loads its stores and tells it to initialise; the core's
// session then logs in with the push stand-in server (CommandSender).
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Message;

import java.io.File;

public class PushClient {
	private static PushClient instance;

	public static synchronized PushClient getInstance() {
		if (instance == null) {
			instance = new PushClient();
		}
		return instance;
	}

	/** Call on the main thread; a second call only asks the core to initialise again. */
	public void startPush(Context context) {
		Context app = context.getApplicationContext();
		PushCore core = PushCore.getInstance();
		if (AppConfig.context != app) {
			setUp(app, core);
		}
		Intent intent = new Intent();
		intent.putExtra("action", IntentActions.ACTION_INITIALIZE);
		Message message = new Message();
		message.what = MessageCodes.MSG_ACTION;
		message.obj = intent;
		core.enqueueMessage(message);
	}

	public String getClientId(Context context) {
		return AppConfig.clientId;
	}

	private static void setUp(Context app, PushCore core) {
		if (core.commandSender != null) {
			PushCommand stop = new PushCommand();
			stop.state = SessionState.stop;
			core.commandSender.send(stop);
		}
		AppConfig.context = app;
		AppConfig.selfPackage = app.getPackageName();
		AppConfig.appId = AppIdResolver.resolve(app);
		AppConfig.cipherKey = AppConfig.selfPackage;
		File dir = app.getDir("push", Context.MODE_PRIVATE);
		AppConfig.downloadDir = dir.getPath();
		AppConfig.idFilePath = new File(dir, "id").getPath();
		AppConfig.keyFilePath = new File(dir, "key").getPath();
		AppConfig.setSequenceId(0);
		AppConfig.pushEnabled = new DisabledFlagFile(app).exists();
		core.context = app;
		core.handler = new PushMessageHandler();
		core.pushController = PushController.getInstance();
		core.taskExecutor = com.igexin.a.a.b.d.c();
		core.commandSender = new CommandSender();
		core.messageCache = new MessageCache();
		core.connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		core.pushComponent = new PushComponent(app);
		SQLiteDatabase db = core.pushComponent.getWritableDatabase();
		ConfigStore.getInstance().load(db);
		RuntimeStore.getInstance().load(db);
		RecordStore.getInstance().load(db);
		ClientTokenStore.getInstance().load(db);
		AppConfig.ready.set(true);
		if (TaskRegistry.instance == null) {
			core.registerTasks();
		}
	}
}
