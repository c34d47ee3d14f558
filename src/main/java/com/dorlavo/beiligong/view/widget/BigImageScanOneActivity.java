/*
 * Shows full-screen images from a url list passed in the page's selfData, starting at a given
 * index, and offers to save an image to the system gallery on a long press. onCreate builds a
 * paging image widget whose placeholder drawable depends on the "type" value. The widget reports
 * long presses back to this activity and closes the page on a single tap.
 */
package com.dorlavo.beiligong.view.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnLongClickListener;
import com.dorlavo.jcom.interf.IPageChangeListener;
import com.dorlavo.jcom.widget.BigImageScanWidget;
import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;

import java.util.ArrayList;

import unnamed.PageNavigator;

/**
 * 浏览大图 长按保存图片
 */
public class BigImageScanOneActivity extends BaseActivity implements IOnLongClickListener,IPageChangeListener {

	private static final String TAG = "BigImageScanActivity";
	private BigImageScanWidget bigImageScanView;
	private LinearLayout ll_image_container;
	private ArrayList<String> imgs;
	private AlertDialog saveDialog;

	/**
	 * 弹出窗口提示是否确认保存该图片
	 * @param bitmap 要保存的图片
	 */
	private void showSaveDialog(final Bitmap bitmap) {
		// 每次长按的图片可能不同，所以每次重新创建对话框
		this.saveDialog = new AlertDialog.Builder(this).setTitle("提示：")
				.setMessage("是否确认保存该图片？")
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						// The gallery write runs on a new thread so the UI thread is not held
						// during the insert. Its result is not reported to the user.
						new Thread(new Runnable() {

							@Override
							public void run() {
								// 保存到系统相册
								MediaStore.Images.Media.insertImage(
										getContentResolver(), bitmap, null, null);
							}
						}).start();

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
					}
				}).create();
		this.saveDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Any click routed here closes the page.
		PageNavigator.back();
	}

	/**
	 * 初始化大图显示
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 setContentView(R.layout.activity_biginagescanone);
		ll_image_container = (LinearLayout) findViewById(R.id.ll_image_container);
		// selfData supplies three values: "imageurl" as an ArrayList of url strings, "type", and
		// "index" for the first image shown.
		imgs = (ArrayList<String>) this.selfData.get("imageurl");
		Toast.makeText(this, "长按图片开始保存！", 200).show();
		// Type 2 uses the corners_listview_head placeholder; any other type uses jiazai. Both
		// close the page on a single tap.
		if (this.selfData.getInt("type")==2) {
			bigImageScanView = new BigImageScanWidget(this, imgs, R.drawable.corners_listview_head, new OnSingleClickListener() {
				@Override
				public void onSingleClick() {
					PageNavigator.back();
				}
			}, ImageView.ScaleType.FIT_CENTER, this);
		}else {
			bigImageScanView = new BigImageScanWidget(this, imgs, R.drawable.jiazai, new OnSingleClickListener() {
				@Override
				public void onSingleClick() {
					PageNavigator.back();
				}
			}, ImageView.ScaleType.FIT_CENTER, this);
		}
		// The start page is set after construction and before the widget's view is added to the
		// container.
		bigImageScanView.setCurrentItem(this.selfData.getInt("index"));
		ll_image_container.addView(bigImageScanView.getView());
		bigImageScanView.setIPageChangeListener(this);
	}
	/**
	 *
	 * @param position long Click事件发生的位置
	 * @param bitmap 长按到保存的图片
	 */
	@Override
	public void onLongClick(int position, Bitmap bitmap) {
		// A long press that delivers no bitmap, such as before the image has loaded, opens no
		// dialog.
		if (bitmap != null) {
			showSaveDialog(bitmap);
		}
	}

	@Override
	public void pageChange(int position) {

	}

}
