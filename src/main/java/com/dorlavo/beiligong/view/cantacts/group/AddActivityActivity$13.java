package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;
import android.widget.Toast;

import com.dorlavo.beiligong.utils.PreShare;
import com.dorlavo.beiligong.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;

/**
 * Upload callback for publishing an activity; the reply's "response" field picks the toast and
 * whether the screen closes.
 */
class AddActivityActivity$13 extends RequestCallback
{


    AddActivityActivity$13(AddActivityActivity addactivityactivity)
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
        // The duration argument is 2000, not a LENGTH_ constant.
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
            if ("1".equals(jsonobject.optString("response")))
            {
                Toast.makeText(activity, "发布成功", 0).show();
                // Sets the "hotflag" preference only on response "1", before the screen closes.
                PreShare.setHotFlag(UIUtils.getContext(), "hotflag", true);
                activity.finish();
            } else
            if ("2".equals(jsonobject.optString("response")))
            {
                // Response "2" keeps the screen open so the user can publish again; every other
                // failure closes it.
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
