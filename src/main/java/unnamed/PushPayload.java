/*
 * Mutable record of one push message: ids, action, extras, raw data and a list of NamedValue
 * parameters.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PushPayload {

  public int type;
  public String clientId;
  public String action;
  public Map extras;
  public byte[] data;
  public String taskId;
  public String messageId;
  public boolean isAck;
  public String appId;
  private boolean consumed = false;
  public List params;
  public int retryCount;
  public boolean isOffline = false;

  /**
   * Returns the first parameter whose value equals the argument, or null when none matches,
   * because item is reset to null after each miss.
   */
  public final NamedValue findItem(String value) {
    NamedValue item = null;
    for (Iterator iterator = this.params.iterator(); iterator.hasNext();) {
      item = (NamedValue) iterator.next();
      if (item.getValue().equals(value)) {
        break;
      }
      item = null;
    }
    return item;
  }

}
