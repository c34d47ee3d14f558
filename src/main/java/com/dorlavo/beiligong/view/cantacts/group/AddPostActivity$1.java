package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Click handler for the add-post screen; it checks the title, then the content, before uploading.
 */
class AddPostActivity$1 implements android.view.View.OnClickListener
{


    AddPostActivity$1(AddPostActivity addpostactivity)
    {
        super();
        activity = addpostactivity;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case 2131427486:
            activity.finish();
            break;

        case 2131427487:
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

        // Hides the placeholder view and shows the editor with focus.
        case 2131427492:
            activity.addcontt.setVisibility(8);
            activity.addcontent.setVisibility(0);
            activity.addcontent.requestFocus();
            break;

        case 2131427494:
        {
            // at most 9 pictures in total
            Intent intent = new Intent(activity, SelectPicActivity.class);
            // Passes the remaining picture capacity, so the total stays at 9.
            intent.putExtra("maxcount", activity.list == null ? 9 : 9 - activity.list.size());
            activity.startActivityForResult(intent, 11);
            break;
        }

        default:
            break;
        }
    }

    final AddPostActivity activity;
}
