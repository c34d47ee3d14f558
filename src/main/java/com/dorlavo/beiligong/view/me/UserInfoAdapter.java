/*
 * Lists profile fields as rows, each showing a category label, its stored value and an arrow that
 * marks rows open to editing. A caller provides the profile JSON through setInfo and picks a row
 * through setEdit, which records the row index and the JSON key. requestData then wires a TextView
 * so that a click writes the EditText text into that JSON, hands the JSON back to the activity,
 * updates the shown value and sends every profile field to the server. The adapter is also the
 * business handler for that request, so its onSucceed and onErrorResult report the outcome.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.WorkTypeUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息的Adapter
 */
public class UserInfoAdapter extends BaseAdapter implements IBusinessHandle {

    public static final int FROM_USERINFO = 0x000002;
    public static final int FROM_REGISTER = 0x000001;
    /**
     * Index of the row being edited, or -1 when none. setEdit sets it and a save click resets it,
     * and the click uses it to index catagorys, so it must be a valid row when the click runs.
     */
    public int edit = -1;
    /**
     * Row labels in display order; they give the row count, and each label is also the key into
     * values.
     */
    String[] catagorys;
    HashMap<String, String> values;
    /**
     * The owning activity: it serves as the Context, receives the edited JSON and formats the
     * birthday.
     */
    UserInfoActivity activity;
    /**
     * Profile JSON shared with the activity; the click writes into it and requestHttp reads every
     * field from it, so setInfo must run before either.
     */
    JSONObject info;
    /**
     * JSON key of the field being edited, set by setEdit and used by the click handler.
     */
    String key;
    private String text;
    private String value;

    /**
     * 构造函数
     */
    public UserInfoAdapter(String[] catagorys, HashMap<String, String> values, UserInfoActivity activity) {
        this.catagorys = catagorys;
        this.values = values;
        this.activity = activity;
    }

    /**
     * 点击后保存输入内容并提交修改
     */
    private void requestData(TextView textView, final EditText editText) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Blank input is still written to info as an empty string and sent to the
                    // server. The values map is updated only for non-blank input, so the row keeps
                    // showing its old text.
                    info.put(key, editText.getText().toString().trim());
                    activity.setInfo(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(editText.getText().toString().trim()))
                    values.put(catagorys[edit], info.optString(key));
                // Clears the edit state before the redraw, so no row is treated as being edited
                // afterwards.
                edit = -1;

                UIUtils.log("1--->" + info.optString(key));
                // Redraws the rows first, then sends the whole profile, so the screen shows the
                // new value even if the server rejects it; a rejection is told in a toast.
                UserInfoAdapter.this.notifyDataSetChanged();
                requestHttp();
            }
        });
    }

    @Override
    public Context getContext() {
        return this.activity;
    }

    @Override
    public void onErrorResult(EBusinessType type, String errorCode, String message, Object tag) {
        UIUtils.showToast("信息输入不合法！");
    }

    @Override
    public int getCount() {
        // One row per label, so position n shows catagorys[n].
        return catagorys.length;
    }

    @Override
    public Object getItem(int position) {
        return catagorys[position];
    }

    @Override
    public void onCancel(EBusinessType type, Object tag) {

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserInfoHolder holder;
        // The holder is built once per inflated view and stored in its tag, so a recycled view
        // skips the findViewById calls.
        if (null == convertView) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.item_userinfo, null);
            holder = new UserInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserInfoHolder) convertView.getTag();
        }
        // Recycled views are reset to visible, since the row's visibility is not otherwise set
        // here.
        holder.tv_value.setVisibility(View.VISIBLE);
        holder.tv_catagory.setText(catagorys[position]);
        if (values.containsKey(catagorys[position])) {
            UIUtils.log("3.---values--" + catagorys[position] + ":" + values.get(catagorys[position]));
            holder.tv_value.setText(values.get(catagorys[position]));
        }
        UIUtils.log("4.---values--" + catagorys[position] + ":" + values.get(catagorys[position]));

        // The arrow is hidden for the name and sex rows by label, and for positions 3 and 11 by
        // index when the activity's static flags forbid area or work-type changes. For example,
        // with canupdatearea false, row 3 has no arrow whatever its label, so these checks depend
        // on the order of catagorys.
        if (catagorys[position].equals("姓名")) {
            holder.arrow.setVisibility(View.INVISIBLE);
        } else if (catagorys[position].equals("性别")) {
            holder.arrow.setVisibility(View.INVISIBLE);
        } else if (position == 3 && !UserInfoActivity.canupdatearea) {
            holder.arrow.setVisibility(View.INVISIBLE);
        } else if (position == 11 && !UserInfoActivity.canupdateworktype) {
            holder.arrow.setVisibility(View.INVISIBLE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
        // Success is judged only by "response" == 1; a failure is told to the user, but nothing
        // is rolled back.
        if (json.optInt("response") == 1) {
            UIUtils.log("修改成功！");
        } else {
            UIUtils.showToast("修改失败！");
        }
    }

    public void requestHttp() {

        // Sends the whole profile, not only the edited field, with strings trimmed and missing
        // keys sent as "" by optString. The birthday is reformatted by the activity, and the work
        // type id is looked up from its name. The reply arrives in this adapter's onSucceed or
        // onErrorResult because createModel receives this.
        EBusinessType.ModifyPersonInfo.createModel(this)
                .putReqParam("username", info.optString("username").trim())
                .putReqParam("sex", info.optString("sex").trim())
                .putReqParam("sign", info.optString("sign").trim())
                .putReqParam("mobile", info.optString("mobile").trim())
                .putReqParam("email", info.optString("email").trim())
                .putReqParam("birthday", activity.getDateFormat(info.optString("birthday")))
                .putReqParam("area", info.optString("area").trim())
                .putReqParam("company", info.optString("company").trim())
                .putReqParam("position", info.optString("position").trim())
                .putReqParam("hobbit", info.optString("hobbit").trim())
                .putReqParam("worktypeid", WorkTypeUtil.getWorkIdByWorkType(activity, info.optString("worktypename")))
                .putReqParam("idcard", info.optString("idcard").trim())
                .putReqParam("qq", info.optString("qq").trim())
                .putReqParam("wechat", info.optString("wechat").trim())
                .putReqParam("companyadd", info.optString("companyadd").trim())
                .batching()
                .requestData();
    }

    /**
     * 区分点击的点设置为编辑状态
     */
    public void setEdit(int position, String key) {
        // Must be called before the save click, which reads edit and key.
        edit = position;
        this.key = key;
        value = key;
    }

    public void setInfo(JSONObject info) {
        this.info = info;
    }
}
