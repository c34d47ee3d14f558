/*
 * Handles a "sendmessage_feedback" JSON action. It copies appid, taskid, actionid, result and
 * timestamp into a bundle tagged with action code 10006 and broadcasts it. The intent action is a
 * fixed prefix followed by the configured app id, so only receivers filtering on that exact action
 * get it. A missing field skips the broadcast silently, and true is always returned.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendFeedbackAction extends JsonAction {
  

  @Override
  public boolean handle(Object obj, JSONObject json) {
    try {
      if (json.has("action") && json.getString("action").equals("sendmessage_feedback")) {
        String appid = json.getString("appid");
        String taskid = json.getString("taskid");
        String actionid = json.getString("actionid");
        String result = json.getString("result");
        long timestamp = json.getLong("timestamp");
        PushController.getInstance();
        Intent receiver = new Intent();
        receiver.setAction("com.igexin.sdk.action." + AppConfig.appId);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 10006);
        bundle.putString("appid", appid);
        bundle.putString("taskid", taskid);
        bundle.putString("actionid", actionid);
        bundle.putString("result", result);
        bundle.putLong("timestamp", timestamp);
        receiver.putExtras(bundle);
        PushCore.getInstance().sendBroadcast(receiver);
      }
    } catch (JSONException e) {
    }
    return true;
  }
}
