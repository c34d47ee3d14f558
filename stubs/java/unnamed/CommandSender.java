// Stand-in for the Getui SDK's connection commands (not served by any registry): "start" opens a session with the
// push stand-in server on a thread of its own, which logs in and then long-polls the server for the messages it
// sends down (JSON, the payload in Base64); "stop" ends the session.
package unnamed;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

public final class CommandSender {
	private Thread session;

	public synchronized void send(PushCommand command) {
		if (command.state == SessionState.stop) {
			if (session != null) {
				session.interrupt();
			}
			session = null;
		} else if (session == null) {
			session = new Thread(CommandSender::run, "push-session");
			session.setDaemon(true);
			session.start();
		}
	}

	private static void run() {
		boolean online = false;
		try {
			while (!Thread.currentThread().isInterrupted()) {
				if (!online) {
					PushController.login();
					online = AppConfig.clientId != null;
				}
				if (!online || !poll()) {
					Thread.sleep(5000);
				}
			}
		} catch (InterruptedException e) {
		}
	}

	private static boolean poll() {
		try {
			InputStream in = ExtHttpClient.request("GET",
					ApiHosts.resolve(ConfigValues.socketUrls[0]) + "poll?cid=" + AppConfig.clientId, null);
			JSONArray messages = new JSONArray(new String(BaseRequestEntity.read(in), "UTF-8"));
			for (int i = 0; i < messages.length() && !Thread.currentThread().isInterrupted(); i++) {
				JSONObject json = messages.getJSONObject(i);
				byte[] payload = json.has("payload") ? Base64.decode(json.getString("payload"), Base64.DEFAULT) : null;
				PushController.getInstance().onServerMessage(json, payload);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
