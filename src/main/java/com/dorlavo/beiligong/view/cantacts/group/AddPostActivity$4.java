package com.dorlavo.beiligong.view.cantacts.group;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;

/**
 * Success callback for a post; only error_code 200 gives feedback and closes the screen.
 */
class AddPostActivity$4 extends RequestCallback
{


    AddPostActivity$4(AddPostActivity addpostactivity)
    {
        super();
        activity = addpostactivity;
    }

    @Override
    public void onSuccess(String s)
    {
        super.onSuccess(s);
        System.out.println((new StringBuilder("success---")).append(s).toString());
        activity.progressDialog.dismiss();
        try
        {
            // A reply without "result" is taken as a failure.
            JSONObject result = (new JSONObject(s)).optJSONObject("result");
            if (result != null && result.optInt("error_code") == 200)
            {
                Toast.makeText(activity, "发布成功", 0).show();
                activity.finish();
                return;
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    final AddPostActivity activity;
}
