/*
 * Builds and caches a composite group avatar from up to four icon URLs. The URLs pass through
 * sortUrls, which swaps empty strings for "empty", and are joined by mergeUrls. The MD5 of the
 * joined string keys the lookup in GroupImageStoreUtil. A cached bitmap whose sample pixel passes
 * a check is shown at once. Otherwise the icons load into four ImageViews through Universal Image
 * Loader, and once every load has reported back, the row view's drawing cache is stored under the
 * key. The JSONArray and group-id overloads only gather the URLs and delegate to the String[]
 * overload, and the group-id overload fetches them through the DiscussIcon model first.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.Md5Util;
import unnamed.ModelCallback;
import unnamed.ViewModel;

public class GroupImageUtil
{
  /**
   * Joins the URLs with no separator: {"a","b"} gives "ab" and an empty array gives an empty
   * string, while a null array throws.
   */
  public static String mergeUrls(String[] imgUrl)
  {
    String str = "";
    String[] urls = imgUrl;
    int i = urls.length;
    String tempUrl;
    String merged;
    for (int j = 0; j < i; j++)
    {
      tempUrl = urls[j];
      merged = new StringBuilder(String.valueOf(str)).append(tempUrl).toString();
      str = merged;
    }
    return str;
  }

  /**
   * Returns when the array or the view is null, hides the icon layout until loading finishes, and
   * copies each entry with optString before delegating.
   */
  public static void showGroupImage(Context context, ListView swipeListView, int position, View view, JSONArray array, ImageView imageViewbackgroudG)
  {
    if ((array == null) || (view == null))
      return;
    view.findViewById(R.id.ll_group_icons).setVisibility(View.GONE);
    int i = array.length();
    String[] imgUrl = new String[i];
    for (int j = 0; j < i; j++)
      imgUrl[j] = array.optString(j);
    showGroupImage(context, swipeListView, position, view, imgUrl, imageViewbackgroudG);
  }

  public static void showGroupImage(Context context, ListView swipeListView, int position, final View view, final String[] imgUrl, final ImageView imageViewbackgroudG)
  {
    // sortUrls keeps the order, so the cache key depends on both the URLs and their order.
    String[] sortedUrls = sortUrls(imgUrl);
    if (sortedUrls == null)
      return;
    String urlMerge = mergeUrls(sortedUrls);
    // The same URLs in the same order always map to the same cache entry, so a row shown again can
    // take the cached branch.
    final String key = Md5Util.md5(urlMerge);
    LinearLayout iconLayout = (LinearLayout)view.findViewById(R.id.ll_group_icons);
    // INVISIBLE keeps the layout's space during loading, and the listener sets it VISIBLE once all
    // loads finish.
    iconLayout.setVisibility(View.INVISIBLE);
    if (iconLayout.getLayoutParams() != null)
    {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)iconLayout.getLayoutParams();
      layoutParams.topMargin = 0;
      iconLayout.setLayoutParams(layoutParams);
    }
    // The sample point uses width for both offsets: x = width/2 - width/4 and y = height/2 -
    // width/4, so 100x100 samples (25, 25). The cached image is used only if that pixel is not
    // transparent, not black and not the one listed raw color.
    Bitmap bitmap = GroupImageStoreUtil.getBitmap(key);
    if (bitmap != null)
    {
      try
      {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x = width / 2 - width / 4;
        int y = height / 2 - width / 4;
        int pixel = bitmap.getPixel(x, y);
        // Any other outcome rebuilds the image below. For example, a 400x100 bitmap gives y = 50 -
        // 100 = -50, getPixel throws and the catch falls through.
        if ((Color.TRANSPARENT != pixel) && (Color.BLACK != pixel) && (-1379085 != pixel))
        {
          // A separate background ImageView takes priority. Without one, the row view itself gets
          // the bitmap as its background.
          if (imageViewbackgroudG != null)
          {
            imageViewbackgroudG.setImageBitmap(bitmap);
            imageViewbackgroudG.setVisibility(View.VISIBLE);
            return;
          }
          view.setVisibility(View.VISIBLE);
          view.setBackgroundDrawable(new BitmapDrawable(bitmap));
          return;
        }
      }
      catch (Exception e)
      {
        // an unusable cached image is rebuilt from the single icons below
      }
    }
    ImageLoader imageLoader = ImageLoader.getInstance();
    ImageView imageView1 = (ImageView)view.findViewById(R.id.iv_group_icon1);
    ImageView imageView2 = (ImageView)view.findViewById(R.id.iv_group_icon2);
    ImageView imageView3 = (ImageView)view.findViewById(R.id.iv_group_icon3);
    ImageView imageView4 = (ImageView)view.findViewById(R.id.iv_group_icon4);
    // The same default drawable covers loading, failure and an empty URI, so every slot shows
    // something even when its load never succeeds.
    DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
    optionsBuilder.showImageOnFail(R.drawable.group_icon_default);
    optionsBuilder.showImageForEmptyUri(R.drawable.group_icon_default);
    optionsBuilder.showImageOnLoading(R.drawable.group_icon_default);
    DisplayImageOptions options = optionsBuilder.build();
    // One listener instance serves every displayImage call, so count tallies completed, failed and
    // cancelled loads together. The finishing work runs once count equals the number of URLs.
    SimpleImageLoadingListener listener = new SimpleImageLoadingListener()
    {
      private int count = 0;

      @Override
      public void onLoadingCancelled(String imageUri, View loadedView)
      {
        super.onLoadingCancelled(imageUri, loadedView);
        this.count = (1 + this.count);
        Log.e("load", new StringBuilder(String.valueOf(this.count)).append("         ").append(imgUrl.length).append("        ").append(toString()).toString());
        if (this.count == imgUrl.length)
        {
          view.setBackgroundResource(R.drawable.group_icon_bg);
          view.findViewById(R.id.ll_group_icons).setVisibility(View.VISIBLE);
          // Snapshotting the drawing cache and storing it under the key lets the next call for the
          // same URLs take the cached branch instead of loading again.
          view.setDrawingCacheEnabled(true);
          Bitmap drawingCache = view.getDrawingCache();
          GroupImageStoreUtil.addBitmap(key, drawingCache);
          if (imageViewbackgroudG != null)
            imageViewbackgroudG.setImageBitmap(GroupImageStoreUtil.getBitmap(key));
        }
      }

      @Override
      public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage)
      {
        this.count = (1 + this.count);
        Log.e("load", new StringBuilder(String.valueOf(this.count)).append("         ").append(imgUrl.length).append("        ").append(toString()).toString());
        if (this.count == imgUrl.length)
        {
          view.setBackgroundResource(R.drawable.group_icon_bg);
          view.findViewById(R.id.ll_group_icons).setVisibility(View.VISIBLE);
          view.setDrawingCacheEnabled(true);
          Bitmap drawingCache = view.getDrawingCache();
          GroupImageStoreUtil.addBitmap(key, drawingCache);
          if (imageViewbackgroudG != null)
            imageViewbackgroudG.setImageBitmap(GroupImageStoreUtil.getBitmap(key));
        }
      }

      @Override
      public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason)
      {
        this.count = (1 + this.count);
        Log.e("load", new StringBuilder(String.valueOf(this.count)).append("         ").append(imgUrl.length).append("        ").append(toString()).toString());
        if (this.count == imgUrl.length)
        {
          view.setBackgroundResource(R.drawable.group_icon_bg);
          view.findViewById(R.id.ll_group_icons).setVisibility(View.VISIBLE);
          view.setDrawingCacheEnabled(true);
          Bitmap drawingCache = view.getDrawingCache();
          GroupImageStoreUtil.addBitmap(key, drawingCache);
          if (imageViewbackgroudG != null)
            imageViewbackgroudG.setImageBitmap(GroupImageStoreUtil.getBitmap(key));
        }
      }
    };
    // The fourth slot is hidden for fewer than four URLs. Indexes 0 to 3 map to the four
    // ImageViews and any further URL falls to the default case.
    int urlCount = sortedUrls.length;
    if (urlCount < 4)
      view.findViewById(R.id.fl_group_icon4).setVisibility(View.GONE);
    else
      view.findViewById(R.id.fl_group_icon4).setVisibility(View.VISIBLE);
    for (int i = 0; i < urlCount; i++)
    {
      String url = sortedUrls[i];
      switch (i)
      {
      case 0:
        imageLoader.displayImage(url, imageView1, options, listener);
        break;
      case 1:
        imageLoader.displayImage(url, imageView2, options, listener);
        break;
      case 2:
        imageLoader.displayImage(url, imageView3, options, listener);
        break;
      case 3:
        imageLoader.displayImage(url, imageView4, options, listener);
        break;
      default:
        break;
      }
    }
  }

  /**
   * Returns when gid or view is null, then requests the icon list with the user's id and token and
   * a one-element group-id array, using the cache type ShowCacheAndNet.
   */
  public static void showGroupImage(String gid, final Context context, final ListView swipeListView, final int position, final View view, final ImageView iv)
  {
    if ((gid == null) || (view == null))
      return;
    view.findViewById(R.id.ll_group_icons).setVisibility(View.GONE);
    ModelCallback callback = new ModelCallback()
    {
      public void onFailure(String tag, int code)
      {
      }

      // Proceeds only when the first model's result equals "ok" ignoring case and the object under
      // the callback's tag holds a non-empty "iconlist". A failure leaves the icon layout hidden.
      public void onSuccess(String tag, List<ViewModel> datas)
      {
        if ((datas == null) || (datas.isEmpty()))
          return;
        ViewModel model = datas.get(0);
        if (!"ok".equalsIgnoreCase(model.getResult()))
          return;
        JSONObject groupJson = model.getJsonModel().optJSONObject(tag);
        if (groupJson == null)
          return;
        JSONArray iconList = groupJson.optJSONArray("iconlist");
        if ((iconList == null) || (iconList.length() == 0))
          return;
        int size = iconList.length();
        String[] iconUrls = new String[size];
        for (int k = 0; k < size; k++)
          iconUrls[k] = iconList.optString(k);
        GroupImageUtil.showGroupImage(context, swipeListView, position, view, iconUrls, iv);
      }
    };
    JSONArray groupIds = new JSONArray();
    groupIds.put(gid);
    EBusinessType.DiscussIcon.createModel(callback).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("token", LocalBusiness.getUserToken()).putReqParam("groupid", groupIds).putReqParam("_@cacheType", CacheType.ShowCacheAndNet).requestData(gid);
  }

  /**
   * Returns null unchanged and keeps the length and order, so {"a", ""} becomes {"a", "empty"}. A
   * null element throws when its length is read.
   */
  public static String[] sortUrls(String[] imgUrl)
  {
    if (imgUrl == null)
      return imgUrl;
    ArrayList urlList = new ArrayList();
    String[] urls = imgUrl;
    int i = urls.length;
    for (int j = 0; j < i; j++)
    {
      String str = urls[j];
      if (str.length() != 0)
        urlList.add(str);
      else
        urlList.add("empty");
    }
    int k = urlList.size();
    imgUrl = new String[k];
    for (int l = 0; l < k; l++)
    {
      Object item = urlList.get(l);
      imgUrl[l] = ((String)item);
    }
    return imgUrl;
  }
}
