package com.dorlavo.beiligong.view.cantacts.group;

import android.widget.Toast;

import com.dorlavo.beiligong.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;

/**
 * Submit callback; error_code 200 inside "result" means success.
 */
class AddDontaiActivity$4 extends RequestCallback
{


    AddDontaiActivity$4(AddDontaiActivity adddontaiactivity)
    {
        super();
        activity = adddontaiactivity;
    }

    @Override
    public void onSuccess(String s)
    {
        super.onSuccess(s);
        LogUtils.i((new StringBuilder("提交回调 。。。")).append(s).toString());
        activity.progressDialog.dismiss();
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            // A reply without "result" is taken as a failure.
            JSONObject result = jsonobject.optJSONObject("result");
            if (result != null && result.optInt("error_code") == 200)
            {
                Toast.makeText(activity, "发布成功", 0).show();
                activity.finish();
                return;
            }
            // Only this exact failure message shows a toast; any other reply leaves the screen
            // open with no message.
            if (jsonobject.optString("failmsg").equals("发表失败!"))
            {
                Toast.makeText(activity, "发布失败", 0).show();
                return;
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return;
        }
    }

    final AddDontaiActivity activity;
}
