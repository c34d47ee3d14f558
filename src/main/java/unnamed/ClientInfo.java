/*
 * Builds a snapshot of client identity. The constructor copies keys, ids, package and session from
 * the static AppConfig fields, adds fixed platform, vendor and version strings, and stamps the
 * creation time.
 */
package unnamed;

import android.os.Build;

public final class ClientInfo {


  public String mode;
  public String sessionId;
  public String sdkVersion;
  public String platform;

  public String pkgName;

  public String cid;

  public String osVersion;
  public String vendor;
  public long timestamp;
  public String appKey;
  public String appId;
  public String appSecret;

  public ClientInfo() {
    this.mode = "open";
    // With modeSuffix "x" the mode becomes "open:x"; without a suffix it stays "open".
    if (AppConfig.modeSuffix != null) {
      this.mode = mode + ":" + AppConfig.modeSuffix;
    }
    this.sdkVersion = "2.4.1.0";
    this.appKey = AppConfig.appKey;
    this.appId = AppConfig.appId;
    this.appSecret = AppConfig.appSecret;
    this.pkgName = AppConfig.selfPackage;
    this.cid = AppConfig.clientId;
    this.platform = "ANDROID";
    this.osVersion = "android" + Build.VERSION.RELEASE;
    this.vendor = "MDP";
    this.sessionId = AppConfig.sessionId;
    this.timestamp = System.currentTimeMillis();
  }
}
