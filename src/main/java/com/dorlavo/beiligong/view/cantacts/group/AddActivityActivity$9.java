package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;

/**
 * Same response handling as the other publish callback, without setting the hot flag.
 */
class AddActivityActivity$9 extends RequestCallback
{


    AddActivityActivity$9(AddActivityActivity addactivityactivity)
    {
        super();
        activity = addactivityactivity;
    }

    @Override
    public void onFailure(int i, String s)
    {
        super.onFailure(i, s);
        System.out.println(s);
        activity.progressDialog.dismiss();
        Toast.makeText(activity, (new StringBuilder("上传失败")).append(i).append(":").append(s).toString(), 2000).show();
    }

    @Override
    public void onSuccess(String s)
    {
        System.out.println(s);
        super.onSuccess(s);
        activity.progressDialog.dismiss();
        Log.i("--------------------", s);
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            jsonobject = new JSONObject(s);
            // "1" means published, "2" lets the user retry on the open screen, "3" means no
            // permission; anything else closes the screen.
            if ("1".equals(jsonobject.optString("response")))
            {
                Toast.makeText(activity, "发布成功", 0).show();
                activity.finish();
            } else
            if ("2".equals(jsonobject.optString("response")))
            {
                Toast.makeText(activity, "发布失败，请重新发布活动", 0).show();
            } else
            if ("3".equals(jsonobject.optString("response")))
            {
                Toast.makeText(activity, "您无发布活动的权限", 0).show();
                activity.finish();
            } else
            {
                Toast.makeText(activity, "发布失败，请重新发布活动", 0).show();
                activity.finish();
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    final AddActivityActivity activity;
}
