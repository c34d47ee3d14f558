package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorlavo.beiligong.utils.HtmlUtil;
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;

/**
 * Click handler for the publish screen, dispatched on view id.
 */
class AddActivityActivity$3
    implements android.view.View.OnClickListener
{


    AddActivityActivity$3(AddActivityActivity addactivityactivity)
    {
        super();
        activity = addactivityactivity;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case 2131427414:
            activity.finish();
            break;

        // Publish path that also requires a city and a detailed address; the title and content are
        // trimmed, so whitespace alone counts as empty.
        case 2131427415:
        {
            String s = activity.addtitle.getText().toString().trim();
            String s1 = activity.addcontent.getText().toString().trim();
            // The time strings and the HTML detail are stored before validation, so they are set
            // even when a check below stops the publish.
            activity.starttimeString = activity.tv_starttime.getText().toString();
            activity.endtimeString = activity.tv_endtime.getText().toString();
            activity.enrollendtimeString = activity.tv_enrollendtime.getText().toString();
            activity.detailString = HtmlUtil.toHtml(activity.addcontent.getText());
            if (s.equals(""))
            {
                Toast.makeText(activity, "标题不能为空", 0).show();
                break;
            }
            if (s1.equals(""))
            {
                Toast.makeText(activity, "活动详情不能为空", 0).show();
                break;
            }
            // Only an empty string blocks here; a null cityString or position passes this check.
            if ("".equals(activity.cityString))
            {
                Toast.makeText(activity, "请选择活动地点", 0).show();
                break;
            }
            if ("".equals(activity.position))
            {
                Toast.makeText(activity, "请填写详细地址", 0).show();
                break;
            }
            activity.uploadPic();
            break;
        }

        case 2131427417:
            if (activity.paizhaoDialogUtil == null)
                activity.paizhaoDialogUtil = new PaizhaoDialogUtil(activity);
            activity.paizhaoDialogUtil.showDialog();
            break;

        case 2131427424:
        {
            Intent intent = new Intent(activity, SelectFylxActivity.class);
            activity.startActivityForResult(intent, 4);
            break;
        }

        // mclickPosition must be set before the shared picker is shown, because its callback reads
        // it to know which date to fill.
        case 2131427425:
            activity.mclickPosition = 1;
            activity.dateTimePickerDialog.show();
            break;

        case 2131427428:
            activity.mclickPosition = 2;
            activity.dateTimePickerDialog.show();
            break;

        case 2131427431:
            activity.mclickPosition = 3;
            activity.dateTimePickerDialog.show();
            break;

        case 2131427434:
            activity.pickcityDialog();
            break;

        case 2131427438:
        {
            Intent intent = new Intent(activity, EditAddressActivity.class);
            intent.putExtra("address", activity.position);
            activity.startActivityForResult(intent, 5);
            break;
        }

        case 2131427441:
            // The current selection is read at click time; with no selection, start and end are
            // equal.
            activity.startIndex = activity.addcontent.getSelectionStart();
            activity.endIndex = activity.addcontent.getSelectionEnd();
            AddActivityActivity$TextUtil.setBold(activity.addcontent, activity.addcontent.getText(), activity.startIndex, activity.endIndex);
            break;

        case 2131427442:
            activity.startIndex = activity.addcontent.getSelectionStart();
            activity.endIndex = activity.addcontent.getSelectionEnd();
            AddActivityActivity$TextUtil.setBig(activity.addcontent, activity.addcontent.getText(), activity.startIndex, activity.endIndex);
            break;

        case 2131427443:
            activity.startIndex = activity.addcontent.getSelectionStart();
            activity.endIndex = activity.addcontent.getSelectionEnd();
            AddActivityActivity$TextUtil.setItaly(activity.addcontent, activity.addcontent.getText(), activity.startIndex, activity.endIndex);
            break;

        case 2131427444:
            activity.startIndex = activity.addcontent.getSelectionStart();
            activity.endIndex = activity.addcontent.getSelectionEnd();
            // -65536 is opaque red (0xFFFF0000).
            AddActivityActivity$TextUtil.setColor(activity.addcontent, activity.addcontent.getText(), -65536, activity.startIndex, activity.endIndex);
            break;

        case 2131427448:
        {
            // at most 9 pictures in total
            Intent intent = new Intent(activity, SelectPicActivity.class);
            // The remaining picture allowance is passed to the picker, e.g. with 4 pictures
            // already added it gets 5.
            intent.putExtra("maxcount", activity.plist == null ? 9 : 9 - activity.plist.size());
            activity.startActivityForResult(intent, 3);
            break;
        }

        case 2131427449:
        {
            Intent intent = new Intent(activity, NumLimitActivity.class);
            activity.startActivityForResult(intent, 407);
            break;
        }

        case 2131427452:
        {
            Intent intent = new Intent(activity, CostActivity.class);
            intent.putExtra("costType", activity.costType);
            intent.putExtra("costamount", activity.costamount);
            intent.putExtra("costnumber", activity.costnumber);
            activity.startActivityForResult(intent, 405);
            break;
        }

        case 2131427455:
        {
            Intent intent = new Intent(activity, EnrollOptionActivity.class);
            activity.startActivityForResult(intent, 406);
            break;
        }

        // isSecret "0" marks the activity public, "1" secret; the two icons swap to show which
        // option is chosen.
        case 2131427463:
            activity.isSecret = "0";
            activity.iv_public.setImageResource(2130837541);
            activity.iv_secret.setImageResource(2130837542);
            break;

        case 2131427465:
            activity.isSecret = "1";
            activity.iv_public.setImageResource(2130837542);
            activity.iv_secret.setImageResource(2130837541);
            break;

        case 2131427468:
            // a group can only be picked when none is set yet
            if ("".equals(activity.groupId))
            {
                Intent intent = new Intent(activity, CantactsSelectQunActivity.class);
                intent.putExtra("selectGrouptoAty", "selectGrouptoAty");
                activity.startActivityForResult(intent, 409);
            }
            break;

        // Second publish path; unlike the other one it checks only the title and the content.
        case 2131427470:
        {
            String s = activity.addtitle.getText().toString().trim();
            String s1 = activity.addcontent.getText().toString().trim();
            activity.starttimeString = activity.tv_starttime.getText().toString();
            activity.endtimeString = activity.tv_endtime.getText().toString();
            activity.enrollendtimeString = activity.tv_enrollendtime.getText().toString();
            activity.detailString = HtmlUtil.toHtml(activity.addcontent.getText());
            if (s.equals(""))
            {
                Toast.makeText(activity, "标题不能为空", 0).show();
                break;
            }
            if (s1.equals(""))
            {
                Toast.makeText(activity, "描述内容不能为空", 0).show();
                break;
            }
            activity.uploadPic();
            break;
        }

        default:
            break;
        }
    }

    final AddActivityActivity activity;
}
