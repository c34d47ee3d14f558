/*
 * Handles a "response_deviceid" JSON action. It stores the device id, stops and clears any pending
 * device-id request task, and logs in again when a session id already exists. It returns true in
 * every case, even when the action differs or a field is missing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceIdResponseAction extends JsonAction {
  
  private static final String TAG = SdkTags.tag;

  @Override
  public boolean handle(Object obj, JSONObject json) {
    try {
      if (json.has("action") && json.getString("action").equals("response_deviceid")) {
        String value = json.getString("deviceid");
        RuntimeStore.getInstance().setKey(value);
        if (AppConfig.deviceIdRequestTask != null) {
          AppConfig.deviceIdRequestTask.stop();
          AppConfig.deviceIdRequestTask = null;
        }
        if (AppConfig.sessionId != null) {
          PushCore.getInstance().pushController.login();
        }
        com.igexin.a.a.c.a.a("deviceidRsp|" + AppConfig.sessionId);
      }
    } catch (JSONException e) {
    }
    return true;
  }
}
