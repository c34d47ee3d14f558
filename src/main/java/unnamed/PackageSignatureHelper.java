/*
 * Looks up an installed package's signature. getSignature scans every package the system reports,
 * with signatures requested, and returns the first certificate's char string for the package whose
 * name matches. It returns null when the package is absent or has no signatures. getInstance
 * lazily creates one shared helper.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class PackageSignatureHelper {
  private static PackageSignatureHelper instance;

  public static PackageSignatureHelper getInstance() {
    if (instance == null) {
      instance = new PackageSignatureHelper();      
    }
    return instance;
  }

  public static String getSignature(String packagename) {
    String signature = null;
    // AppConfig.context must be set before the first call.
    PackageManager pkgMng = AppConfig.context.getPackageManager();
    List packageInfos = pkgMng.getInstalledPackages(PackageManager.GET_SIGNATURES);
    for (int i = 0; i < packageInfos.size(); i++) {
      PackageInfo info = (PackageInfo) packageInfos.get(i);
      if (info.packageName.equals(packagename)
              && info.signatures != null && info.signatures.length > 0) {
          signature = info.signatures[0].toCharsString();
          break;
      }
    }
    return signature;
  }
}
