package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.UrlAddress;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * "我的职位": the positions the user applied for (type 0), keeps as favourites (type 1) and
 * published (type 2), one tab each, from MyPosition; the rows and their actions are
 * ApplyListAdapter's.
 */
public class MyPositionActivity extends BaseActivity {
	private TextView[] tabs;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_position);
		findViewById(R.id.tv_mypos_back).setOnClickListener(this);
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_mypos_tab0), (TextView) findViewById(R.id.tv_mypos_tab1),
				(TextView) findViewById(R.id.tv_mypos_tab2) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		list = (ListView) findViewById(R.id.lv_mypos);
		// The page opens on the applied tab, type "0".
		show("0");
	}

	/**
	 * Each tab switch sends a new request, and the list takes whichever answer arrives.
	 */
	private void show(final String type) {
		for (TextView tab : tabs) {
			// Each tab's tag must be its type string, "0", "1" or "2". The tab whose tag equals
			// type is coloured as selected, the rest black.
			tab.setTextColor(getResources().getColor(tab.getTag().equals(type) ? R.color.app_title_bg : R.color.BeliBlack));
		}
		RequestParams params = new RequestParams();
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		params.put("type", type);
		SIKJHttp.getInstance().request(UrlConst.getPortUrl() + UrlAddress.myPosition, params, new RequestCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					// The adapter gets the tab's type along with the list.
					list.setAdapter(new ApplyListAdapter(MyPositionActivity.this,
							new JSONObject(result).getJSONArray("positionlist"), type));
				} catch (JSONException e) {
					UIUtils.showToast("网络异常,请重试");
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				UIUtils.showToast("网络异常,请重试");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_mypos_back) {
			PageNavigator.back();
		} else {
			// Any click other than back comes from a tab, and the tab's type is in its tag.
			show((String) v.getTag());
		}
	}
}
