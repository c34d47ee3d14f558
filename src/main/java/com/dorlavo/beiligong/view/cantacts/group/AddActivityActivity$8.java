package com.dorlavo.beiligong.view.cantacts.group;

import org.json.JSONObject;

import unnamed.RequestCallback;

/**
 * Loads an existing activity; the result is sent to the handler as message 410 on success or 411
 * on failure.
 */
class AddActivityActivity$8 extends RequestCallback
{


    AddActivityActivity$8(AddActivityActivity addactivityactivity)
    {
        super();
        activity = addactivityactivity;
    }

    @Override
    public void onFailure(int i, String s)
    {
        super.onFailure(i, s);
        activity.handler.sendEmptyMessage(411);
    }

    @Override
    public void onSuccess(String s)
    {
        super.onSuccess(s);
        try
        {
            // Any parse error also goes to 411, so the handler always receives exactly one of the
            // two messages.
            activity.jsonObject = new JSONObject(s);
            activity.editObject = activity.jsonObject.optJSONObject("activity");
            activity.handler.sendEmptyMessage(410);
            return;
        }
        catch (Exception exception)
        {
            activity.handler.sendEmptyMessage(411);
        }
    }

    final AddActivityActivity activity;
}
