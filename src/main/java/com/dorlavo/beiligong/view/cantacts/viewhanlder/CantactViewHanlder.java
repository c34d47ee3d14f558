/*
 * Routes taps on the contacts screens to other pages and holds the settings those pages need. The
 * hosting code first stores values through the setters and registers this listener through
 * setTopView or setSelectTopView. A later tap then either opens a page directly, or fills the
 * PageParams for the target key with those stored values and opens that key. Which share and photo
 * data go along depends on PageNavigator's current page at the moment of the tap. The class also
 * toggles the search views, hides the soft keyboard and attaches a view to a WindowManager.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.beiligong.MyDialog;
import com.dorlavo.beiligong.view.cantacts.CantactsSelectActivity;
import com.dorlavo.beiligong.view.huihua.ChatActivity;

import java.util.List;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public final class CantactViewHanlder
  implements View.OnClickListener
{
  /**
   * Passed unchanged to both select pages together with useBanSelectIds, and null until
   * setBanSelectIds is called.
   */
  private List<String> banSelectIds;
  private byte[] bitmap;
  private MyDialog dialog;
  private String friend_id;
  public Activity activity;
  /**
   * The three share fields are written together by setDialogData(String, String, String) and
   * forwarded only when the current page is one of the three share sources checked in onClick.
   */
  private String news_title;
  private String news_url;
  private String newsId;
  /**
   * Both ints stay 0 until their setters run, and each select tap forwards their current values.
   */
  private int useBanSelectIds;
  private int xuanChuLiFangShi;

  public CantactViewHanlder(Activity activity)
  {
    this.activity = activity;
  }

  /**
   * Passing true shows the cancel button and the search field and hides the view found by a raw
   * resource id; passing false does the reverse. That third view is null-checked because
   * findViewById returns null when the layout lacks it, while the first two are assumed present.
   */
  public final void chargeSearchState(boolean showSearch)
  {
    if (showSearch)
    {
      this.activity.findViewById(R.id.tv_cantacts_search_cancel).setVisibility(View.VISIBLE);
      this.activity.findViewById(R.id.et_cantacts_search).setVisibility(View.VISIBLE);
      View searchView = this.activity.findViewById(2131427635);
      if (searchView != null)
        searchView.setVisibility(View.GONE);
    }
    else
    {
      this.activity.findViewById(R.id.tv_cantacts_search_cancel).setVisibility(View.GONE);
      this.activity.findViewById(R.id.et_cantacts_search).setVisibility(View.GONE);
      View searchView = this.activity.findViewById(2131427635);
      if (searchView != null)
        searchView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Uses the EditText's window token with flags 0, so the call has an effect only while the
   * EditText is attached to a window.
   */
  public final void hideKeyboard(EditText editText)
  {
    InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  @Override
  public final void onClick(View view)
  {
    // Dispatches on the tapped view's id, and ids not listed reach the default case and do
    // nothing.
    switch (view.getId())
    {
    // The four top entries open their page with no parameters added here.
    case R.id.tv_alumni_hui:
      PageNavigator.open(PageDataKey.alumniHui);
      break;
    case R.id.tv_school_shetuan:
      PageNavigator.open(PageDataKey.schoolShetuan);
      break;
    case R.id.tv_cantacts_qun:
      PageNavigator.open(PageDataKey.cantactsQun);
      break;
    case R.id.tv_cantacts_zu:
      PageNavigator.open(PageDataKey.cantactsZu);
      break;
    case R.id.tv_select_qun:
    {
      // Fills the params for the same key that is opened at the end of this case, so all puts must
      // finish before the open call.
      PageParams qunParams = PageRouter.getParams(PageDataKey.cantactsSelectQun);
      qunParams.put("xuanChuLiFangShi", this.xuanChuLiFangShi);
      qunParams.put("banSelectIds", this.banSelectIds);
      qunParams.put("useBanSelectIds", this.useBanSelectIds);
      // When the tap comes from one of the three image pages, the image bytes are read under
      // "bitmap" from the params stored for CantactsSelectActivity's class name. They are sent as
      // "send_img" with isSendToFriend 1.
      if ((PageNavigator.getCurrentPage().equals(PageDataKey.imageAndTextAlbumActivity)) || (PageNavigator.getCurrentPage().equals(PageDataKey.bigImageScanActivity)) || (PageNavigator.getCurrentPage().equals(PageDataKey.CheckBigImgeActivity)))
      {
        PageParams selectParams = PageRouter.getParams(CantactsSelectActivity.class.getName());
        qunParams.put("isSendToFriend", 1);
        qunParams.put("send_img", selectParams.getBytes("bitmap"));
      }
      // isShare encodes the source page: 1 for zixunDetail, 2 for PostionDetilActivity, 3 for
      // ChatActivity and 0 otherwise. Only codes 1 to 3 carry the three share strings, so a tap
      // from ChatActivity sends isShare 3 plus news_title, news_url and newsId.
      if (PageNavigator.getCurrentPage().equals(PageDataKey.zixunDetail))
      {
        Log.i("lindong", "从新闻详情(咨询详情)分享界面跳转过来的");
        qunParams.put("isShare", 1);
        qunParams.put("news_title", this.news_title);
        qunParams.put("news_url", this.news_url);
        qunParams.put("newsId", this.newsId);
      }
      else if (PageNavigator.getCurrentPage().equals(PageDataKey.PostionDetilActivity))
      {
        qunParams.put("isShare", 2);
        qunParams.put("news_title", this.news_title);
        qunParams.put("news_url", this.news_url);
        qunParams.put("newsId", this.newsId);
      }
      else if (PageNavigator.getCurrentPage().equals(ChatActivity.class.getName()))
      {
        qunParams.put("isShare", 3);
        qunParams.put("news_title", this.news_title);
        qunParams.put("news_url", this.news_url);
        qunParams.put("newsId", this.newsId);
      }
      else
      {
        qunParams.put("isShare", 0);
      }
      // This check is separate from the share chain, so one tap can set both a share code and
      // isPhoto. The bitmap comes from the selectContact params and is cast, which throws if
      // another type is stored there.
      if ((PageNavigator.getCurrentPage().equals(PageDataKey.schoolPictureScan)) || (PageNavigator.getCurrentPage().equals(PageDataKey.favorite_photo_scan)))
      {
        PageParams contactParams = PageRouter.getParams(PageDataKey.selectContact);
        qunParams.put("want_to_send_resource_s", (Bitmap)contactParams.get("want_to_send_resource_s"));
        qunParams.put("isPhoto", 1);
      }
      else
      {
        qunParams.put("isPhoto", 0);
      }
      PageNavigator.open(PageDataKey.cantactsSelectQun);
      break;
    }
    case R.id.tv_select_zu:
    {
      // Mirrors the qun case for the zu page, except the image bytes go under "img" instead of
      // "send_img".
      PageParams zuParams = PageRouter.getParams(PageDataKey.cantactsSelectZu);
      zuParams.put("xuanChuLiFangShi", this.xuanChuLiFangShi);
      zuParams.put("banSelectIds", this.banSelectIds);
      zuParams.put("useBanSelectIds", this.useBanSelectIds);
      if ((PageNavigator.getCurrentPage().equals(PageDataKey.imageAndTextAlbumActivity)) || (PageNavigator.getCurrentPage().equals(PageDataKey.bigImageScanActivity)) || (PageNavigator.getCurrentPage().equals(PageDataKey.CheckBigImgeActivity)))
      {
        PageParams selectParams = PageRouter.getParams(CantactsSelectActivity.class.getName());
        zuParams.put("isSendToFriend", 1);
        zuParams.put("img", selectParams.getBytes("bitmap"));
      }
      if (PageNavigator.getCurrentPage().equals(PageDataKey.zixunDetail))
      {
        Log.i("lindong", "从新闻详情(咨询详情)分享界面跳转过来的");
        zuParams.put("isShare", 1);
        zuParams.put("news_title", this.news_title);
        zuParams.put("news_url", this.news_url);
        zuParams.put("newsId", this.newsId);
      }
      else if (PageNavigator.getCurrentPage().equals(PageDataKey.PostionDetilActivity))
      {
        zuParams.put("isShare", 2);
        zuParams.put("news_title", this.news_title);
        zuParams.put("news_url", this.news_url);
        zuParams.put("newsId", this.newsId);
      }
      else if (PageNavigator.getCurrentPage().equals(ChatActivity.class.getName()))
      {
        zuParams.put("isShare", 3);
        zuParams.put("news_title", this.news_title);
        zuParams.put("news_url", this.news_url);
        zuParams.put("newsId", this.newsId);
      }
      else
      {
        zuParams.put("isShare", 0);
      }
      if ((PageNavigator.getCurrentPage().equals(PageDataKey.schoolPictureScan)) || (PageNavigator.getCurrentPage().equals(PageDataKey.favorite_photo_scan)))
      {
        Bitmap resourceBitmap = (Bitmap)PageRouter.getParams(PageDataKey.selectContact).get("want_to_send_resource_s");
        zuParams.put("want_to_send_resource_s", resourceBitmap);
        zuParams.put("isPhoto", 1);
      }
      else
      {
        zuParams.put("isPhoto", 0);
      }
      PageNavigator.open(PageDataKey.cantactsSelectZu);
      break;
    }
    case R.id.tv_contact_call:
    {
      // Builds the URI from the view's tag by string concatenation, so a null tag yields
      // "tel:null". ACTION_CALL dials at once, which Android allows only with the CALL_PHONE
      // permission.
      String phoneUri = "tel:" + view.getTag();
      Uri uri = Uri.parse(phoneUri);
      Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
      this.activity.startActivity(callIntent);
      break;
    }
    case R.id.tv_contact_info:
    {
      // The root view's tag must be the contact's JSONObject, or the cast throws. optString
      // returns an empty string for a missing "userid".
      JSONObject people = (JSONObject)view.getRootView().getTag();
      PageParams peopleParams = PageRouter.getParams(PageDataKey.peopleInfo);
      String friendId = people.optString("userid");
      peopleParams.put("srcPeopleFriendId", friendId);
      PageNavigator.open(PageDataKey.peopleInfo);
      break;
    }
    case R.id.tv_contact_chat:
    {
      // Copies the contact's id, IM id, name and icon URL into the chat params, each as an empty
      // string when the key is missing.
      JSONObject friend = (JSONObject)view.getRootView().getTag();
      PageParams chatParams = PageRouter.getParams(PageDataKey.chat);
      chatParams.put("src_FriendId_s", friend.optString("userid"));
      chatParams.put("src_FriendImId_s", friend.optString("imid"));
      chatParams.put("src_FriendName_s", friend.optString("username"));
      String iconUrl = friend.optString("iconimg");
      chatParams.put("src_FriendIcon_s", iconUrl);
      PageNavigator.open(PageDataKey.chat);
      break;
    }
    default:
      break;
    }
  }

  public final void setBanSelectIds(List<String> banSelectIds)
  {
    this.banSelectIds = banSelectIds;
  }

  public final void setDialogData(String news_title, String news_url, String newsId)
  {
    this.news_title = news_title;
    this.news_url = news_url;
    this.newsId = newsId;
  }

  /**
   * Stores the bytes in the bitmap field only, while onClick takes its image bytes from page
   * params.
   */
  public final void setDialogData(byte[] bitmap)
  {
    this.bitmap = bitmap;
  }

  /**
   * Hides the view, then adds it as a wrap-content application window that takes neither focus nor
   * touches, with a translucent format. Any exception from addView is printed and swallowed, which
   * leaves the view invisible and unattached.
   */
  public final void setDialogText(View view, WindowManager windowManager)
  {
    view.setVisibility(View.INVISIBLE);
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        PixelFormat.TRANSLUCENT);
    try
    {
      windowManager.addView(view, layoutParams);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void setSelectRezultHandle(int xuanChuLiFangShi)
  {
    this.xuanChuLiFangShi = xuanChuLiFangShi;
  }

  /**
   * Without this call the two select entries never reach onClick. setTopView does the same for the
   * four navigation entries.
   */
  public final void setSelectTopView(View view)
  {
    view.findViewById(R.id.tv_select_qun).setOnClickListener(this);
    view.findViewById(R.id.tv_select_zu).setOnClickListener(this);
  }

  public final void setTopView(View view)
  {
    view.findViewById(R.id.tv_cantacts_qun).setOnClickListener(this);
    view.findViewById(R.id.tv_cantacts_zu).setOnClickListener(this);
    view.findViewById(R.id.tv_school_shetuan).setOnClickListener(this);
    view.findViewById(R.id.tv_alumni_hui).setOnClickListener(this);
  }

  public final void setUseBanSelectIds(int useBanSelectIds)
  {
    this.useBanSelectIds = useBanSelectIds;
  }
}
