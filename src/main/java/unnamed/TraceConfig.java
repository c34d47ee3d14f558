/*
 * Holds the relative log folder path, joined with the platform separator, and an upload address
 * built from ServerConfig.logHost.
 */
package unnamed;

import java.io.File;

public interface TraceConfig {
    public static final String logDir = "tencent" + File.separator + "TPush" + File.separator + "Logs";
    public static final String uploadUrl = "http://" + ServerConfig.logHost + "/uploadTpnsLog.php";
}
