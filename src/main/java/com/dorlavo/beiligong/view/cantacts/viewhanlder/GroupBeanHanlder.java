/*
 * Pins or unpins a group and keeps a count of pinned entries. Both request methods copy the bean's
 * flag into its flag TextView. They post the group, title, type and creator ids with device "0"
 * through SIKJHttp to the port URL with a method name appended, and report the result with a
 * toast. Each then returns the list StringTools.getList builds from the bean's data, its position
 * and a marker, where dynamic beans use "True"/"False" and others use "1"/"0". getLength counts
 * "1" entries into the static length field for other code to read.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.widget.TextView;

import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.StringTools;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.cantacts.entity.GroupBean;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import java.util.List;

import unnamed.RequestCallback;
import unnamed.RequestParams;

public class GroupBeanHanlder
{
  /**
   * Shared static state that only getLength writes, so it holds the count from the most recent
   * call and 0 before any call.
   */
  public static int length = 0;

  /**
   * The flag view is updated before the request is sent, so the shown text changes whatever the
   * server answers.
   */
  public static List<String> StickAtDa(GroupBean groupBean)
  {
    TextView flagView = (TextView)groupBean.getFlagView();
    String flag = groupBean.getFlag();
    flagView.setText(flag);
    RequestParams params = new RequestParams();
    String groupId = groupBean.getGroupID();
    params.put("groupId", groupId);
    String titleId = groupBean.getTitleID();
    params.put("titleId", titleId);
    params.put("device", "0");
    String type = groupBean.getType();
    params.put("type", type);
    String createId = groupBean.getCreateId();
    params.put("createrId", createId);
    SIKJHttp http = SIKJHttp.getInstance();
    // The method name is appended with no separator, so the URL is the port URL followed directly
    // by "StickAtDa".
    StringBuilder urlBuilder = new StringBuilder().append(UrlConst.getPortUrl());
    String method = "StickAtDa"; String url = urlBuilder.append(method).toString(); RequestCallback callback = new RequestCallback()
    {
      @Override
      public void onFailure(int code, String message)
      {
        UIUtils.showToast("置顶成功。");
      }

      @Override
      public void onSuccess(String response)
      {
        UIUtils.showToast("置顶成功");
      }
    };
    http.request(url, params, callback);
    StringBuilder logBuilder = new StringBuilder("3...istop------");
    String flagText = groupBean.getFlag();
    String logText = logBuilder.append(flagText).toString();
    UIUtils.log(logText);
    boolean dynamic = groupBean.isDynamci();
    List result;
    // The marker depends on the bean's kind: "True" for a dynamic bean, "1" otherwise. getLength
    // counts only "1", so pins made with "True" do not add to length.
    if (dynamic)
    {
      List dynamicList = StringTools.getList(groupBean.getData(), "True", groupBean.getPosition());
      result = dynamicList;
      return result;
    }
    List plainList = StringTools.getList(groupBean.getData(), "1", groupBean.getPosition());
    result = plainList;
    return (List<String>)result;
  }

  /**
   * Sends the same fields as StickAtDa to "CanceltopAtDd", and marks the position with "False" or
   * "0".
   */
  public static List<String> canceltopAtDd(GroupBean groupBean)
  {
    TextView flagView = (TextView)groupBean.getFlagView();
    String flag = groupBean.getFlag();
    flagView.setText(flag);
    RequestParams params = new RequestParams();
    String groupId = groupBean.getGroupID();
    params.put("groupId", groupId);
    String titleId = groupBean.getTitleID();
    params.put("titleId", titleId);
    params.put("device", "0");
    String type = groupBean.getType();
    params.put("type", type);
    String createId = groupBean.getCreateId();
    params.put("createrId", createId);
    SIKJHttp http = SIKJHttp.getInstance();
    StringBuilder urlBuilder = new StringBuilder().append(UrlConst.getPortUrl());
    String method = "CanceltopAtDd"; String url = urlBuilder.append(method).toString(); RequestCallback callback = new RequestCallback()
    {
      @Override
      public void onFailure(int code, String message)
      {
        UIUtils.showToast("取消置顶。");
      }

      @Override
      public void onSuccess(String response)
      {
        UIUtils.showToast("取消置顶");
      }
    };
    http.request(url, params, callback);
    StringBuilder logBuilder = new StringBuilder("4...istop------");
    String flagText = groupBean.getFlag();
    String logText = logBuilder.append(flagText).toString();
    UIUtils.log(logText);
    boolean dynamic = groupBean.isDynamci();
    List result;
    if (dynamic)
    {
      List dynamicList = StringTools.getList(groupBean.getData(), "False", groupBean.getPosition());
      result = dynamicList;
      return result;
    }
    List plainList = StringTools.getList(groupBean.getData(), "0", groupBean.getPosition());
    result = plainList;
    return (List<String>)result;
  }

  /**
   * Counts elements exactly equal to "1" and re-reads size on each pass. For example,
   * ["1","0","1"] sets length to 2 and an empty list sets 0, while a null element throws before
   * length is written.
   */
  public static void getLength(List<String> list)
  {
    int i = 0;
    for (int k = 0; ; k++)
    {
      int size = list.size();
      if (k >= size)
        break;
      if (!list.get(k).equals("1"))
        continue;
      i++;
    }
    length = i;
  }
}
