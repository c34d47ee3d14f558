package com.dorlavo.beiligong.view.me;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.UrlAddress;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * "名片": sends the user's card for a position (sendCard, an application with a message to the
 * alumnus who published it).
 */
public class InputPopup extends PopupWindow implements View.OnClickListener {
	private final Activity activity;
	private final String positionid;
	private final EditText input;

	public InputPopup(Activity activity, String positionid) {
		// The view is inflated without a parent. The popup is full width and as tall as its
		// content, and focusable (true) so the text field can take typing.
		super(activity.getLayoutInflater().inflate(R.layout.popup_input, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.positionid = positionid;
		input = (EditText) getContentView().findViewById(R.id.et_popup_input);
		getContentView().findViewById(R.id.btn_popup_send).setOnClickListener(this);
		getContentView().findViewById(R.id.btn_popup_cancel).setOnClickListener(this);
	}

	public void showPopupWindow() {
		// The popup is anchored at the bottom of the activity's window.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Only the send and cancel buttons carry this listener, so any other click is send.
		if (v.getId() == R.id.btn_popup_cancel) {
			dismiss();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		params.put("positionid", positionid);
		// The message goes as typed, without trimming.
		params.put("content", input.getText().toString());
		SIKJHttp.getInstance().request(UrlConst.getPortUrl() + UrlAddress.sendCard, params, new RequestCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject answer = new JSONObject(result);
					if (answer.optInt("response") == 1) {
						UIUtils.showToast("发送成功");
						// The popup closes only on success. On a failure it stays open with the
						// text kept, so the user can try again.
						dismiss();
					} else {
						UIUtils.showToast(answer.optString("failmsg"));
					}
				} catch (JSONException e) {
					// A reply that is not JSON is reported the same way as a network failure.
					UIUtils.showToast("网络异常,请重试");
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				UIUtils.showToast("网络异常,请重试");
			}
		});
	}
}
