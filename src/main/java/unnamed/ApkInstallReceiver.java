package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.getuiext.service.GetuiExtService;

public final class ApkInstallReceiver implements ActionHandler
{
    @Override
    public final void handle(Context context, Intent intent)
    {
        if (UpdateConstants.verifyCode != intent.getIntExtra("verifyCode", -1))
            return;

        String apkPath = intent.getStringExtra("filepath");
        String packageName = intent.getStringExtra("pkgname");

        if (!TextUtils.isEmpty(apkPath))
        {
            AppUpdateInfo updateInfo = DownloadCache.getInstance().getTask(packageName);
            if (updateInfo != null)
            {
                if (updateInfo instanceof AppUpdateDetail)
                {
                    AppUpdateDetail updateDetail = (AppUpdateDetail) updateInfo;
                    UpdateType updateType = updateDetail.updateType;
                    String filePrefix = updateDetail.filePrefix;

                    String versionCode = updateInfo.versionCode;
                    if (filePrefix == null)
                    {
                        filePrefix = "new";
                    }
                    if (versionCode != null)
                    {
                        filePrefix += versionCode;
                    }
                    String targetApk = filePrefix + ".apk";
                    String targetPath = UpdateInstaller.installDir + targetApk;

                    switch (updateType)
                    {
                        case FULL:
                            UpdateInstaller.installFull(context, apkPath);
                            break;

                        case DIFF:
                            UpdateInstaller.installDiff(context, apkPath, targetPath, updateDetail.packageName);
                            break;

                        default:
                            break;
                    }

                    Intent bindIntent = new Intent(context, GetuiExtService.class);
                    bindIntent.putExtra("what", 11003);
                    bindIntent.putExtra("pkgName", updateDetail.packageName);
                    context.startService(bindIntent);
                }
                else
                {
                    UpdateInstaller.installFull(context, apkPath);
                    Intent bindIntent = new Intent(context, GetuiExtService.class);
                    bindIntent.putExtra("what", 11003);
                    bindIntent.putExtra("pkgName", updateInfo.packageName);
                    context.startService(bindIntent);
                }
            }
        }
    }
}
