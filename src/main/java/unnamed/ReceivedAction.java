/*
 * Handles a "received" JSON action. It parses the id as a long task id and removes that record
 * from the store. Only when a record was removed does it flush the pending queue. Non-numeric ids
 * and JSON errors are ignored silently, and true is always returned.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReceivedAction extends JsonAction {
  
  private static final String TAG = SdkTags.tag;
  
  @Override
  public boolean handle(Object obj, JSONObject json) {
    try {
      if (json.has("action")
          && json.getString("action").equals("received")) {
        String id = json.getString("id");
        long task_id = 0;
        try {
          task_id = Long.parseLong(id);
          RecordStore store = RecordStore.getInstance();
          boolean removed = store.remove(task_id);
          if (removed) {
            PushController.getInstance();
            PushController.flushQueue();
          }
        } catch (NumberFormatException e1) {
        }
      }
    } catch (JSONException e2) {
    }
    return true;
  }
}
