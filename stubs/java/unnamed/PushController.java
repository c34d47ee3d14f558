// Stand-in for the Getui SDK's core logic ("CoreAction", not served by any registry): logs in with the push
// stand-in server, hands each server message to the action written for it and broadcasts what is pushed to the
// app; it keeps the silent window, the server's key values and the task config. The upstream traffic (feedback,
// heartbeat, pending records, user-present reports) belongs to the network core, which is not rebuilt.
package unnamed;

import android.content.ContentValues;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushController {
	private static PushController instance;
	private static final Map<Object, Object> values = new ConcurrentHashMap<Object, Object>();
	private final Map<String, JsonAction> actions = new HashMap<String, JsonAction>();

	private PushController() {
		actions.put("pushmessage", new PushMessageAction());
		actions.put("received", new ReceivedAction());
		actions.put("sendmessage_feedback", new SendFeedbackAction());
		actions.put("response_deviceid", new DeviceIdResponseAction());
	}

	public static synchronized PushController getInstance() {
		if (instance == null) {
			instance = new PushController();
		}
		return instance;
	}

	public boolean handleClientEvent(ClientEvent event) {
		return false;
	}

	public boolean handleServiceEvent(ServiceEvent event) {
		return false;
	}

	public void handleIntent(Intent intent) {
	}

	public void handleFeedback(String taskId, String messageId, String actionId) {
	}

	public void sendFeedback(PushPayload payload, String actionId) {
	}

	public static void flushQueue() {
	}

	public static void restartPush() {
	}

	public static void sendHeartbeat() {
	}

	public static void onUserPresent() {
	}

	public static void runHourlyCheck() {
	}

	public static void runHourlyRefresh() {
	}

	public void handleKeyValue(KeyValueHolder holder) {
		if (holder.attributes != null) {
			values.putAll(holder.attributes);
		}
	}

	public static String getValue(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public static void setSilentTime(int beginHour, int duration) {
		ConfigValues.startHour = beginHour;
		ConfigValues.durationHours = duration;
		com.igexin.a.a.b.d.c().a(new SaveScheduleTask(ConfigStore.getInstance()), false, true);
	}

	/** Whether the hour of the given time lies in the daily window of durationHours from startHour. */
	public static boolean isInSilentPeriod(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int hours = (calendar.get(Calendar.HOUR_OF_DAY) - ConfigValues.startHour + 24) % 24;
		return ConfigValues.durationHours > 0 && hours < ConfigValues.durationHours;
	}

	/** Registers with the server while no client id is kept, then tells the app its client id (action 10002). */
	public static void login() {
		if (AppConfig.clientId == null) {
			try {
				JSONObject request = new JSONObject().put("action", "register").put("appid", AppConfig.appId)
						.put("pkgname", AppConfig.selfPackage).put("deviceid", AppConfig.generatedId);
				String answer = ExtHttpClient.post(ConfigValues.apiUrl, request, 3);
				if (answer == null) {
					return;
				}
				RuntimeStore.getInstance().setSequence(new JSONObject(answer).getLong("sequence"));
			} catch (JSONException e) {
				return;
			}
		}
		Intent intent = broadcast();
		intent.putExtra("action", 10002);
		PushCore.sendBroadcast(intent);
	}

	/** Called by the session for each message the server sends down. */
	void onServerMessage(JSONObject json, byte[] extraData) {
		JsonAction action = actions.get(json.optString("action"));
		if (action != null) {
			ExtendedMessage message = new ExtendedMessage();
			message.extraData = extraData;
			action.handle(message, json);
		}
	}

	/** Records the message and broadcasts its payload to the app (action 10001), once per message id. */
	public void onPushMessage(JSONObject json, byte[] payload, boolean fromServer) {
		String messageId = json.optString("messageid");
		long now = System.currentTimeMillis();
		if (AppConfig.recentIds.put(messageId, now) != null) {
			return;
		}
		ContentValues row = new ContentValues();
		row.put("messageid", messageId);
		row.put("taskid", json.optString("taskid"));
		row.put("createtime", now);
		PushCore.getInstance().pushComponent.getWritableDatabase().insert("message", null, row);
		Intent intent = broadcast();
		intent.putExtra("action", 10001);
		intent.putExtra("payload", payload);
		intent.putExtra("taskid", json.optString("taskid"));
		intent.putExtra("messageid", messageId);
		intent.putExtra("appid", AppConfig.appId);
		PushCore.sendBroadcast(intent);
	}

	private static Intent broadcast() {
		Intent intent = new Intent("com.igexin.sdk.action." + AppConfig.appId);
		intent.setPackage(AppConfig.selfPackage);
		intent.putExtra("clientid", AppConfig.clientId);
		return intent;
	}

	/** The task config as stored in row 20: {"label": ..., "tasks": {"<download id>": {task record}}}. */
	public static KeyValueHolder parseConfig(JSONObject json) throws JSONException {
		KeyValueHolder holder = new KeyValueHolder();
		holder.label = json.optString("label", null);
		holder.attributes = new HashMap();
		JSONObject tasks = json.getJSONObject("tasks");
		for (Iterator<String> keys = tasks.keys(); keys.hasNext();) {
			String id = keys.next();
			JSONObject item = tasks.getJSONObject(id);
			TaskRecord record = new TaskRecord();
			record.taskId = item.optString("taskId", null);
			record.messageId = item.optString("messageId", null);
			record.appId = item.optString("appId", null);
			record.startTime = item.optLong("startTime");
			record.expireTime = item.optLong("expireTime");
			record.type = item.optInt("type");
			record.extra = item.optString("extra", null);
			record.silent = item.optBoolean("silent");
			record.clientId = item.optString("clientId", null);
			record.url = item.optString("url", null);
			holder.attributes.put(Integer.valueOf(id), record);
		}
		return holder;
	}

	public static String toJson(KeyValueHolder holder) {
		try {
			JSONObject tasks = new JSONObject();
			for (Object item : holder.attributes.entrySet()) {
				Map.Entry entry = (Map.Entry) item;
				TaskRecord record = (TaskRecord) entry.getValue();
				tasks.put(String.valueOf(entry.getKey()), new JSONObject().put("taskId", record.taskId)
						.put("messageId", record.messageId).put("appId", record.appId).put("startTime", record.startTime)
						.put("expireTime", record.expireTime).put("type", record.type).put("extra", record.extra)
						.put("silent", record.silent).put("clientId", record.clientId).put("url", record.url));
			}
			return new JSONObject().put("label", holder.label).put("tasks", tasks).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
