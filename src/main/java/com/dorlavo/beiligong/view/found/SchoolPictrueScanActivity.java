/*
 * Displays an album's images in a swipeable full-screen viewer and offers actions on a
 * long-pressed image. onCreate takes the address list, starting index and album id from the page
 * data, builds a BigImageScanWidget over the list and keeps the "n/total" indicator in step
 * through pageChange. A long press on a loaded bitmap records it with its address and shows the
 * action panel; each panel button hides it, and the forward, save and collect buttons act on that
 * recorded image. Collecting sends a FavouriteNews request whose reply onSucceed reports as a
 * toast.
 */
package com.dorlavo.beiligong.view.found;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.PhotoUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.widget.BigImageScanWidget;
import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastUtil;

public class SchoolPictrueScanActivity extends BaseActivity implements
		IOnLongClickListener, IPageChangeListener {
	private BigImageScanWidget bigImageScanView;
	private ArrayList<String> imgs;
	private RelativeLayout ll_image_container;
	private TextView indicator;
	private String collectUrl;
	private RelativeLayout show_dialog;

	private String album_id;

	/**
	 * Bitmap of the last long-pressed image, used by the forward and save actions; null until a
	 * long press delivers one.
	 */
	private Bitmap bm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_picture_scan);
		ll_image_container = (RelativeLayout) findViewById(R.id.ll_image_container);
		indicator = (TextView) findViewById(R.id.picture_scan_indicator);
		ll_image_container.setOnClickListener(this);
		// The list arrives through page data as the ArrayList the album page stored under
		// "imageUrl".
		imgs = (ArrayList<String>) selfData.get("imageUrl");
		album_id = selfData.getString("album_id");
		bigImageScanView = new BigImageScanWidget(this, imgs,
				R.drawable.no_picture_160_120, new OnSingleClickListener() {
					@Override
					public void onSingleClick() {
						PageNavigator.back();
					}
				}, ImageView.ScaleType.FIT_CENTER, this);
		bigImageScanView.setCurrentItem(selfData.getInt("index"));
		ll_image_container.addView(bigImageScanView.getView());
		bigImageScanView.setIPageChangeListener(this);
		// The index is zero-based, so index 2 in a list of five shows "3/5".
		indicator.setText((selfData.getInt("index") + 1) + "/" + imgs.size());
		initWidgets();
	}
	
	private void collectRequest(String content) {//content 收藏图片的url
		EBusinessType.FavouriteNews.createModel(this)
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("userid", LocalBusiness.getUserId())
		.putReqParam("photoid", album_id)
		.putReqParam("favorcontent", content)
		.putReqParam("type", 1)
		.requestData();
	}

	private void initWidgets() {
		findViewById(R.id.menu_to_friend).setOnClickListener(this);
		findViewById(R.id.menu_save_local).setOnClickListener(this);
		findViewById(R.id.menu_collect).setOnClickListener(this);
		findViewById(R.id.menu_cancle).setOnClickListener(this);
		findViewById(R.id.menu_shoot).setOnClickListener(this);
		show_dialog = (RelativeLayout)findViewById(R.id.show_dialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 reacts only to the first event of a held back key, so it
		// navigates back once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			PageNavigator.back();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_image_container:
			PageNavigator.back();
			break;
		case R.id.menu_to_friend://转发给好友
			show_dialog.setVisibility(View.GONE);
			PageParams pageParams = PageRouter.getParams(PageDataKey.selectContact);
			// The forwarded resource is the bitmap itself, not its address.
			pageParams.put("want_to_send_resource_s", bm);
			pageParams.put("xuanChuLiFangShi", 2);
			pageParams.put("src_type", 2);
			List<String> banSelectIds = new ArrayList<String>();
			banSelectIds.add(LocalBusiness.getUserId());//在选择联系人列表中把自己屏蔽掉
			pageParams.put("banSelectIds", banSelectIds);
			PageNavigator.open(PageDataKey.selectContact);
			break;
		case R.id.menu_save_local:
			show_dialog.setVisibility(View.GONE);
			PhotoUtil.saveImage(this, bm);
			ToastUtil.show(this, "保存成功");
			break;
		case R.id.menu_collect:
			show_dialog.setVisibility(View.GONE);
			// collectUrl is the address of the long-pressed image, looked up in imgs by position
			// in onLongClick.
			collectRequest(collectUrl);
			break;
		case R.id.menu_cancle:
			show_dialog.setVisibility(View.GONE);
			break;
		case R.id.menu_shoot:
			show_dialog.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Presses where the widget passes a null bitmap are ignored, so neither the recorded image nor
	 * the panel changes.
	 */
	@Override
	public void onLongClick(int position, Bitmap bitmap) {
		if (bitmap != null) {
			this.bm = bitmap;
			Log.d("dev", "arg0" + position);
			collectUrl = imgs.get(position);
			show_dialog.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void pageChange(int position) {
		indicator.setText((position + 1) + "/" + imgs.size());
	}

	
	/**
	 * The collect request is the only request sent from this activity, so each success reply is
	 * read as its result. A "response" of 1 means collected; any other value, including a missing
	 * field read as 0, shows the failure toast.
	 */
	@Override
	public void onSucceed(EBusinessType modelType, boolean isCache,
			JSONObject json, Object userTag) {
		super.onSucceed(modelType, isCache, json, userTag);
		 int respInt = json.optInt("response");
		 if (respInt == 1) {
			ToastUtil.show(this, "收藏成功");
		} else {
			ToastUtil.show(this, "收藏失败");
		}
	}
}
