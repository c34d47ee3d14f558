package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * 我的积分: the user's points (Jifenqingdan), the lists of points got and spent, and the ways to
 * earn points.
 */
public class MyAccumulateActivity extends BaseActivity {
	/** The ways to earn points, in the order of JifenDetailActivity's TYPE. */
	private static final List<String> WAYS = Arrays.asList("完善资料", "捐赠", "发布招聘信息", "申请校园卡", "在线调查");
	private TextView tv_total;
	private int getSum, saleSum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout body = MePage.show(this, "我的积分");
		// This row is blank until Jifenqingdan answers, and onSucceed fills it.
		tv_total = MePage.row(body, "", null);
		MePage.row(body, "获取积分清单", this);
		MePage.row(body, "消费积分清单", this);
		// Each way's row text is its key in onClick, so a label here must stay equal to its entry
		// in WAYS.
		for (String way : WAYS) {
			MePage.row(body, way, this);
		}
		EBusinessType.Jifenqingdan.createModel(this).batching().requestData();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		getSum = json.optInt("get_sum");
		saleSum = json.optInt("sale_sum");
		// Current points are those got minus those spent; e.g. 120 got and 30 spent shows 90.
		tv_total.setText("当前积分：" + (getSum - saleSum));
	}

	@Override
	public void onClick(View v) {
		String text = ((TextView) v).getText().toString();
		if (WAYS.contains(text)) {
			PageParams params = PageRouter.getParams(JifenDetailActivity.class.getName());
			// TYPE is the index in WAYS; e.g. 捐赠 gives 1.
			params.put("TYPE", WAYS.indexOf(text));
			// The detail page gets the total line as shown, which is empty if the row is tapped
			// before the reply.
			params.put("jifen_complain", tv_total.getText().toString());
			openActivity(JifenDetailActivity.class);
		} else if (text.endsWith("积分清单")) {
			PageParams params = PageRouter.getParams(JifenHistoryActivity.class.getName());
			params.put("type", text.startsWith("获取") ? "get" : "sale");
			// Both sums are 0 until the reply has come.
			params.put("get_sum", getSum);
			params.put("sale_sum", saleSum);
			openActivity(JifenHistoryActivity.class);
		}
	}
}
