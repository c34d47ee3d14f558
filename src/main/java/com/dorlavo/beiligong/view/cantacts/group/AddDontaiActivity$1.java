package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;

/**
 * Click handler for the post screen; publishing needs a non-empty trimmed title and content.
 */
class AddDontaiActivity$1
    implements android.view.View.OnClickListener
{


    AddDontaiActivity$1(AddDontaiActivity adddontaiactivity)
    {
        super();
        activity = adddontaiactivity;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case 2131427473:
            activity.finish();
            break;

        case 2131427474:
        {
            String s = activity.title.getText().toString().trim();
            String s1 = activity.addcontent.getText().toString().trim();
            if (s.equals(""))
            {
                Toast.makeText(activity, "标题不能为空", 0).show();
            } else
            if (s1.equals(""))
            {
                Toast.makeText(activity, "描述内容不能为空", 0).show();
            } else
            {
                activity.uploadPic();
            }
            break;
        }

        case 2131427475:
            if (activity.paizhaoDialogUtil == null)
                activity.paizhaoDialogUtil = new PaizhaoDialogUtil(activity);
            activity.paizhaoDialogUtil.showDialog();
            break;

        // Swaps the placeholder for the real editor and focuses it (8 is GONE, 0 is VISIBLE).
        case 2131427480:
            activity.addcontt.setVisibility(8);
            activity.addcontent.setVisibility(0);
            activity.addcontent.requestFocus();
            break;

        case 2131427482:
        {
            // at most 9 pictures in total
            Intent intent = new Intent(activity, SelectPicActivity.class);
            // Requests the remaining picture slots, e.g. 9 - 2 = 7 left.
            intent.putExtra("maxcount", activity.list == null ? 9 : 9 - activity.list.size());
            activity.startActivityForResult(intent, 11);
            break;
        }

        default:
            break;
        }
    }

    final AddDontaiActivity activity;
}
