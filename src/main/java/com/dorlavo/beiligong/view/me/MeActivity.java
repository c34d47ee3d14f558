/*
 * Builds the "me" page, which shows the signed-in user's name, signature and avatar and sends each
 * menu row to its page. onCreate calls initView, which registers a broadcast receiver and the
 * click listeners, then calls requestInfo to fetch the user's own profile. onSucceed fills the
 * header from the reply and stores the avatar address through LocalBusiness when it has changed.
 * The receiver, unregistered in onDestroy, reloads the avatar and signature from local storage
 * whenever the "com.me.recever" action arrives. Scrolling switches between two header bars.
 */
package com.dorlavo.beiligong.view.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.BitmapUtil;
import com.dorlavo.beiligong.utils.ObservableScrollView;
import com.dorlavo.beiligong.utils.PreferenceHelper;
import com.dorlavo.beiligong.utils.itface.ScrollViewListener;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageRouter;

public class MeActivity extends BaseActivity implements ScrollViewListener {

	private TextView tv_username;
	/**
	 * Avatar address from the last profile reply. It is passed to MatrixActivity when the avatar
	 * is tapped and stays null until a reply arrives.
	 */
	private String icon;
	ImageView iv_touxiang;
	/**
	 * Set to the activity in initView; the receiver and onSucceed both read it, so initView must
	 * run before either of them.
	 */
	Context context;
	private TextView tv_username02;
	TextView tv_aotugraph;
	private ObservableScrollView scrollView;
	private RelativeLayout rl;
	private RelativeLayout rl02;
	/**
	 * Reads the stored avatar address and the signature saved under the "beiligongqianming"
	 * preference, so this header follows locally saved values rather than a new server reply.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BitmapUtil.setImageBitmap(iv_touxiang,
					"hand.png",
					LocalBusiness.getUserPic(MeActivity.this.context));
			tv_aotugraph.setText(PreferenceHelper.getString(
					MeActivity.this.context, "beiligongqianming", "",
					"beiligongqianming"));
		}
	};

	private void initView() {
		// Assigned before the receiver is registered, because onReceive uses this field.
		context = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.me.recever");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);
		findViewById(R.id.pager_me_personal).setOnClickListener(this);
		findViewById(R.id.pager_me_my_photo).setOnClickListener(this);
		findViewById(R.id.pager_me_my_huodong).setOnClickListener(this);
		findViewById(R.id.pager_me_my_favor).setOnClickListener(this);
		findViewById(R.id.me_pager_my_news).setOnClickListener(this);
		findViewById(R.id.me_pager_my_prize).setOnClickListener(this);
		findViewById(R.id.me_pager_email_activity).setOnClickListener(this);
		findViewById(R.id.pager_me_shezhi).setOnClickListener(this);
		findViewById(R.id.pager_me_about_helper).setOnClickListener(this);
		findViewById(R.id.pager_me_position).setOnClickListener(this);
		findViewById(R.id.pager_me_catalog).setOnClickListener(this);
		findViewById(R.id.iv_head_help).setOnClickListener(this);
		findViewById(R.id.me_pager_shezhi).setOnClickListener(this);
		iv_touxiang = (ImageView) findViewById(R.id.me_personal_status_button);
		iv_touxiang.setOnClickListener(this);
		tv_username = (TextView) findViewById(R.id.me_myname);
		tv_username02 = (TextView) findViewById(R.id.me_myname02);
		tv_aotugraph = (TextView) findViewById(R.id.me_introduction);
		rl = (RelativeLayout) findViewById(R.id.me_rl);
		rl02 = (RelativeLayout) findViewById(R.id.me_rl02);
		scrollView = (ObservableScrollView) findViewById(R.id.me_scrollview);
		scrollView.setOnScrollListener(this);
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Any vertical offset above 1 shows the second bar with a solid color. An offset of 0 or 1
		// shows the first bar with a fully transparent background. For example, y = 2 shows rl02
		// and y = 1 shows rl.
		if (y > 1) {
			rl02.setVisibility(View.VISIBLE);
			rl.setVisibility(View.GONE);
			rl02.setBackgroundColor(Color.parseColor("#3096ab"));
		} else {
			rl.setVisibility(View.VISIBLE);
			rl02.setVisibility(View.GONE);
			rl.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	private void requestInfo() {
		// otherid and userid are both the current user, so the request returns the user's own
		// profile.
		EBusinessType.GetPersonalInfo
				.createModel(this)
				.putReqParam("otherid",
						LocalBusiness.getUserId())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("GetPersonalInfo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header help icon and the me_pager_shezhi row both open the same shezhi page.
		case R.id.iv_head_help:
			PageNavigator.open(PageDataKey.shezhi);
			break;
		case R.id.pager_me_personal:
			PageNavigator.open(UserInfoActivity.class.getName());
			break;
		case R.id.me_personal_status_button:
			// Opens the avatar full screen, using whatever address the last successful reply held.
			Intent intent = new Intent(this, MatrixActivity.class);
			intent.putExtra("imageurl", icon);
			startActivity(intent);
			break;
		case R.id.pager_me_my_photo:
			PageRouter.getParams(PageDataKey.myPhoto).put("friendId",
					LocalBusiness.getUserId());
			PageNavigator.open(PageDataKey.myPhoto);
			break;
		case R.id.pager_me_catalog:
			PageNavigator.open(PageDataKey.Positiong);
			break;
		case R.id.pager_me_my_huodong:
			PageNavigator.open(PageDataKey.mineHuodong);
			break;
		case R.id.pager_me_my_favor:
			PageNavigator.open(PageDataKey.favor);
			break;

		case R.id.me_pager_email_activity:
			// The ids and targets do not match their names: me_pager_email_activity opens
			// AboutHelpActivity, and pager_me_shezhi opens MessageBoxActivity.
			openActivity(AboutHelpActivity.class);
			break;
		case R.id.pager_me_shezhi:
			openActivity(MessageBoxActivity.class);
			break;
		case R.id.me_pager_shezhi:
			PageNavigator.open(PageDataKey.shezhi);
			break;
		case R.id.me_pager_my_prize:
			PageNavigator.open(PageDataKey.myAccumulate);
			break;
		case R.id.me_pager_my_news:
			// The me_pager_my_news row opens MyExcelDocument directly with an Intent instead of
			// going through PageNavigator.
			startActivity(new Intent(this, MyExcelDocument.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		initView();
		requestInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache,
			JSONObject json, Object tag) {
		// Replies of every business type reach this point; only the shape of the reply is checked.
		super.onSucceed(type, isCache, json, tag);
		try {
			if (json != null) {
				JSONObject personalinfo = json
						.optJSONObject("personalinfo");
				// getJSONObject throws when result is missing, and the catch below absorbs that.
				// Only an error_code of "200" updates the header.
				if (json.getJSONObject("result").optString("error_code")
						.equals("200")) {
					String name = personalinfo.optString("username");
					String sign = personalinfo.optString("sign");
					// optString returns an empty string when iconimg is absent, so icon is never
					// null after this line.
					icon = personalinfo.optString("iconimg");
					tv_username.setText(name);
					tv_aotugraph.setText(sign);
					// An empty iconimg shows the bundled default avatar; otherwise the
					// avatar at iconimg is loaded.
					if (icon.equals("")) {
						iv_touxiang.setImageResource(R.drawable.ico_touxiang);
					} else {
						BitmapUtil.setImageBitmap(iv_touxiang, "hand.png",icon);
					}
					// The address is written only when it differs from the stored one, which keeps
					// the local copy read by the receiver in step with the server.
					if (!icon.equals(LocalBusiness.getUserPic(context))) {
						LocalBusiness.saveUserPic(context, icon);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
