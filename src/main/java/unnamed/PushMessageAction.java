/*
 * Handles a "pushmessage" JSON action. It cancels and removes any timer registered under the
 * message's task id. It then passes the JSON and any byte-array extra data to PushController. JSON
 * errors are printed and otherwise ignored, and true is returned in every case.
 */
package unnamed;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessageAction extends JsonAction {

  private static final String TAG = SdkTags.tag;

  @Override
  public boolean handle(Object obj, JSONObject json) {
    try {
      ExtendedMessage emsg = (ExtendedMessage) obj;
      if (json.has("action") && json.getString("action").equals("pushmessage")) {
        byte[] msgExtraData = null;
        if (emsg.extraData != null && emsg.extraData instanceof byte[]) {
          msgExtraData = (byte[]) emsg.extraData;
        }
        String taskid = json.getString("taskid");
        if (AppConfig.taskTimers.containsKey(taskid)) {
          Timer task = (Timer) AppConfig.taskTimers.get(taskid);
          task.cancel();
          AppConfig.taskTimers.remove(taskid);
        }
        PushController.getInstance().onPushMessage(json, msgExtraData, true);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return true;
  }
}
