/*
 * Holds one task's ids, timing, type, flags and url; expireTime starts at zero.
 */
package unnamed;

//任务记录
public final class TaskRecord {

  public String taskId;
  public String messageId;
  public String appId;
  public long startTime;
  public long expireTime;
  public int type;
  public String extra;
  public boolean silent;
  public String clientId;
  public String url;

  public TaskRecord() {
    this.expireTime = 0;
  }
}
