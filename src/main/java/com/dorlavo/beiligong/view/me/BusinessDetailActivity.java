package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * One partner business (page data "shangquanid"): picture, name, offer, address, phone and
 * introduction (HezuoShanquanDetail).
 */
public class BusinessDetailActivity extends BaseActivity {
	private LinearLayout body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		body = MePage.show(this, "商家详情");
		// The id comes from the opener's page data. The reply arrives in onSucceed, which fills
		// the page.
		EBusinessType.HezuoShanquanDetail.createModel(this)
				.putReqParam("shangquanid", selfData.getString("shangquanid")).requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		JSONObject shangquan = json.optJSONObject("shangquan");
		ImageView icon = new ImageView(this);
		// The default picture shows until the loader sets the business icon.
		icon.setImageResource(R.drawable.bg_default);
		// The picture is full width and 320 px high. It is added before the rows, so it comes
		// first.
		body.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 320));
		ImageLoader.getInstance().displayImage(shangquan.optString("shangquanicon"), icon);
		((TextView) findViewById(R.id.me_page_title)).setText(shangquan.optString("shangquanname"));
		MePage.row(body, "优惠：" + shangquan.optString("youhui"), null);
		MePage.row(body, "地址：" + shangquan.optString("address"), null);
		MePage.row(body, "电话：" + shangquan.optString("phone"), null);
		// The introduction goes last and has no label.
		MePage.row(body, shangquan.optString("content"), null);
	}
}
