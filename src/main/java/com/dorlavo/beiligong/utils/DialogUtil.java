/*
 * Keeps one shared helper per Context and uses it to show a year-selection dialog built around a
 * WheelView. getInstance replaces the instance whenever a different Context is passed, so the
 * wheel and dialog belong to the page that asked last. showSelectYearDialog builds and styles the
 * dialog on first use and reuses it afterwards.
 */
package com.dorlavo.beiligong.utils;

import android.app.Dialog;
import android.content.Context;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.widget.OnWheelChangedListener;
import com.dorlavo.beiligong.view.widget.WheelView;

public class DialogUtil
{

	private static final String TAG = "DialogUtil";
	Context context;
	private static DialogUtil instance;
	private Dialog selectYeadDialog;
	private WheelView mWheelView;

	private DialogUtil(Context context)
	{
		this.context = context;
		mWheelView = new WheelView(context);
	}

	/**
	 * 获得DialogUtil对象,单例；换了context(另一个页面)时重建，不留住先前的页面
	 * 
	 * @param context
	 * @return
	 */
	public static DialogUtil getInstance(Context context)
	{
		// The Context is compared by identity, so any different Context object, even one for the
		// same page class, yields a new helper with a fresh wheel and no dialog.
		if (instance == null || instance.context != context)
		{
			synchronized (DialogUtil.class)
			{
				instance = new DialogUtil(context);
			}
		}
		return instance;
	}

	/**
	 * 选择年份对话框
	 */
	public void showSelectYearDialog()
	{
		// Setup runs once per helper; later calls only show the same dialog, which keeps the
		// wheel's last position.
		if (selectYeadDialog == null)
		{
			mWheelView.setAdapter(new UserWheelAdapter());
			mWheelView.setValueTextColor(R.color.wheel_value_text);
			mWheelView.setItemTextColor(R.color.wheel_item_text);
			mWheelView.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.wheel_text_size));
			selectYeadDialog = Util.createDialog(context, mWheelView);
			mWheelView.addChangingListener(new OnWheelChangedListener()
			{

				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue)
				{
					// The listener only logs the old and new wheel indexes; no value is passed out
					// of the dialog.
					LogUtils.i("old=" + oldValue + ";new = " + newValue);
				}
			});
		}
		selectYeadDialog.show();
	}
	
}
