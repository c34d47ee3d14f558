package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.igexin.getuiext.service.GetuiExtService;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateQueryTask extends AsyncTask<JSONObject, Void, Void>
{
    final Context context;
    final UpdateChecker owner;
    final String taskId;
    final String sendId;
    final boolean broadcastResult;
    private Context selfContext;

    UpdateQueryTask(UpdateChecker updateChecker, Context context,
            String taskId, String sendId, boolean broadcastResult)
    {
        this.selfContext = context;
        this.owner = updateChecker;
        this.context = context;
        this.taskId = taskId;
        this.sendId = sendId;
        this.broadcastResult = broadcastResult;
    }

    @Override
    protected final Void doInBackground(JSONObject[] requestInfos)
    {
        JSONObject requestInfo = requestInfos[0];

        try
        {
            String packageName = requestInfo.getString("packageName");
            String versionCode = requestInfo.getString("versionCode");
            String checksum = requestInfo.getString("checksum");

            JSONObject postData = new JSONObject();
            postData.put("action", "queryUpdate");
            postData.put("cid", UpdateConstants.clientId);
            postData.put("app_id", UpdateConstants.appId);
            postData.put("selfpkg", selfContext.getPackageName());
            postData.put("pkgname", packageName);
            postData.put("versionCode", versionCode);
            postData.put("checksum", checksum);
            postData.put("sendId", taskId);
            postData.put("context", selfContext);
            postData.put("selfCode", UpdateConstants.sdkVersion);

            String result = ExtHttpClient.post("http://sdk.open.inc2.igexin.com/api.php", postData, UpdateConstants.maxRetries);

            if (result != null)
            {
                UpdateChecker updateChecker = owner;
                Context context = selfContext;
                String sendId = this.sendId;
                String taskId = this.taskId;
                boolean broadcastResult = this.broadcastResult;

                JSONObject repJson = new JSONObject(result);
                int ret = repJson.getInt("result");

                if ( broadcastResult )
                {
                    if (UpdateConstants.appId == null)
                    {
                        UpdateConstants.appId = AppIdResolver.resolve(context);
                    }

                    if (UpdateConstants.appId != null)
                    {
                        Intent intent = new Intent("com.igexin.sdk.action." + UpdateConstants.appId);
                        intent.putExtra("action", 10003);
                        intent.putExtra("result", ret);
                        context.sendBroadcast(intent);
                    }
                }

                if (ret != 0)
                {
                    Intent bindIntent = new Intent(context, GetuiExtService.class);
                    bindIntent.putExtra("action", "handleUpdate");
                    bindIntent.putExtra("name", repJson.getString("name"));
                    bindIntent.putExtra("logo_url", repJson.getString("logo"));
                    bindIntent.putExtra("versionCode", repJson.getString("versionCode"));
                    bindIntent.putExtra("versionName", repJson.getString("versionName"));
                    bindIntent.putExtra("fullSize", repJson.getLong("fullsize"));
                    long diffsize = repJson.getLong("diffsize");
                    bindIntent.putExtra("diffSize", diffsize);
                    bindIntent.putExtra("updateType", repJson.getString("updateType"));
                    bindIntent.putExtra("diffFileurl", repJson.getString("diffFileurl"));
                    bindIntent.putExtra("fullFileurl", repJson.getString("fullFileurl"));
                    bindIntent.putExtra("originalUrl", repJson.getString("originalUrl"));
                    bindIntent.putExtra("diffChecksum", repJson.getString("diffChecksum"));
                    bindIntent.putExtra("fullChecksum", repJson.getString("fullChecksum"));
                    bindIntent.putExtra("description", repJson.getString("description"));
                    if (repJson.has("recommendType"))
                    {
                        bindIntent.putExtra("recommendType", repJson.getString("recommendType"));
                    }
                    if (repJson.has("recommendApps"))
                    {
                        bindIntent.putExtra("recommendApps", repJson.getString("recommendApps"));
                    }
                    if (repJson.has("recommendImg"))
                    {
                        bindIntent.putExtra("recommendImg", repJson.getString("recommendImg"));
                    }
                    if (repJson.has("recommendTxt"))
                    {
                        bindIntent.putExtra("recommendTxt", repJson.getString("recommendTxt"));
                    }
                    bindIntent.putExtra("pkgname", packageName);
                    bindIntent.putExtra("sendId", sendId);
                    bindIntent.putExtra("taskid", taskId);
                    bindIntent.putExtra("what", 11001);
                    context.startService(bindIntent);
                }
            }
        }
        catch (JSONException je)
        {
        }
        return null;
    }
}
