package com.dorlavo.beiligong.view.cantacts.group;

import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date picker callback; mclickPosition (1 start, 2 end, 3 enrollment end) decides which field the
 * chosen date fills.
 */
class AddActivityActivity$2 implements DateTimePickerDialog$OnSelectListener
{


    AddActivityActivity$2(AddActivityActivity addactivityactivity)
    {
        super();
        activity = addactivityactivity;
    }

    @Override
    public void onSelect(Date date)
    {
        // One minute of grace, so a time picked a few seconds ago still passes.
        if (date.getTime() + 60000L < System.currentTimeMillis())
        {
            Toast.makeText(activity, "选择不能小于当前日期", 0).show();
            return;
        }
        Date start = activity.startTime;
        Date end = activity.endTime;
        Date enroll = activity.enrollendtime;
        if (activity.mclickPosition == 1)
            activity.startTime = date;
        if (activity.mclickPosition == 2)
            activity.endTime = date;
        if (activity.mclickPosition == 3)
            activity.enrollendtime = date;
        // The date is stored before the checks; a rejected choice puts the earlier dates back, as the
        // labels still show them.
        if (activity.startTime != null && activity.endTime != null && activity.startTime.getTime() > activity.endTime.getTime())
        {
            Toast.makeText(activity, "结束日期不能小于起始日期", 0).show();
            activity.startTime = start;
            activity.endTime = end;
            activity.enrollendtime = enroll;
            return;
        }
        // Enrollment must end no later than the activity ends; the check is skipped until all
        // three dates are set.
        if (activity.startTime == null || activity.endTime == null || activity.enrollendtime == null || activity.endTime.getTime() >= activity.enrollendtime.getTime())
        {
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (activity.mclickPosition == 1)
                activity.tv_starttime.setText(simpledateformat.format(activity.startTime));
            if (activity.mclickPosition == 2)
                activity.tv_endtime.setText(simpledateformat.format(activity.endTime));
            if (activity.mclickPosition == 3)
            {
                activity.tv_enrollendtime.setText(simpledateformat.format(activity.enrollendtime));
                return;
            }
        } else
        {
            Toast.makeText(activity, "报名日期需要在活动结束之前", 0).show();
            activity.startTime = start;
            activity.endTime = end;
            activity.enrollendtime = enroll;
            return;
        }
    }

    final AddActivityActivity activity;
}
