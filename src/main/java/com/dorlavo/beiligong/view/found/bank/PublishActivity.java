/*
 * Hosts a two-tab form for publishing a job posting: one tab for the position and one for the
 * company. Both tab helpers are built on the same inflated root view and the same PublishBean, and
 * requestData reads every field it sends from that bean. Pressing the title-bar submit text runs
 * requestData, which checks the fields in a fixed order and stops with a toast at the first empty
 * one. Once all fields pass, it sends a publishzhaoping request. A success reply hides the
 * keyboard, shows a toast and navigates back.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.PageNavigator;

public class PublishActivity extends BaseActivity {

	private TextView tx_lay_1;
	private TextView tx_lay_2;
	private LinearLayout lay1, lay2;
	private TextView iv_title_right2;
	/**
	 * Root view inflated in onCreate and kept so both tab helpers can be built on it.
	 */
	private View getView;

	private PublishItem_zhiwei iPublishItem_zhiwei;
	private PublishItem_gongsi iPublishItem_gongsi;
	/**
	 * Shared form state; public, and created in onCreate before initView so the helpers receive a
	 * non-null bean.
	 */
	public PublishBean iBean;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		getView = inflater.inflate(R.layout.activity_found_bank_publish_pager, null);
		setContentView(getView);
		// Must come before initView, because the two helpers are constructed with this bean.
		iBean = new PublishBean();
		initView();
	}

	/**
	 * 页面控件初始化
	 */
	private void initView() {
		// The activity itself is the click listener for the back button, the submit text and both
		// tab labels; onClick dispatches by view id.
		findViewById(R.id.bt_title_commonLeft).setOnClickListener(this);
		iv_title_right2 = (TextView) findViewById(R.id.iv_title_right2);
		iv_title_right2.setVisibility(View.VISIBLE);
		iv_title_right2.setText("提交");
		iv_title_right2.setTextSize(14);
		iv_title_right2.setGravity(Gravity.CENTER_VERTICAL);
		iv_title_right2.setTextColor(getResources().getColor(R.color.BeliRed1));
		iv_title_right2.setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_common)).setText("发布职位");
		tx_lay_1 = (TextView) findViewById(R.id.textview_publ_lay1);
		tx_lay_2 = (TextView) findViewById(R.id.textview_publ_lay2);
		lay1 = (LinearLayout) findViewById(R.id.v_publ_lay1);
		lay2 = (LinearLayout) findViewById(R.id.v_publ_lay2);
		tx_lay_1.setOnClickListener(this);
		tx_lay_2.setOnClickListener(this);

		// Both helpers get the same view and bean, so the two tabs fill one PublishBean between
		// them.
		iPublishItem_zhiwei = new PublishItem_zhiwei(getView, this, iBean);
		iPublishItem_gongsi = new PublishItem_gongsi(getView, this, iBean);
	}

	/***
	 * 切换页面
	 * 
	 * @param type
	 *            1:切换到职位页面 其他:切换到公司介绍页面
	 */
	private void changTab(int type) {
		// Any value other than 1 selects the company tab; the active tab's label turns
		// BeliGrayNormal and the other turns BeliBlack.
		if (type == 1) {
			tx_lay_1.setTextColor(getResources()
					.getColor(R.color.BeliGrayNormal));
			tx_lay_2.setTextColor(getResources().getColor(R.color.BeliBlack));
			lay1.setVisibility(View.VISIBLE);
			lay2.setVisibility(View.GONE);
		} else {
			tx_lay_1.setTextColor(getResources().getColor(R.color.BeliBlack));
			tx_lay_2.setTextColor(getResources()
					.getColor(R.color.BeliGrayNormal));
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_title_commonLeft:
			PageNavigator.back();

			break;
		case R.id.textview_publ_lay1:
			changTab(1);
			break;
		case R.id.textview_publ_lay2:
			changTab(2);
			break;
		case R.id.iv_title_right2:
			// 对输入数据进行校验
			requestData();
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the 18 DataDic fields from the bean: ten for the position, then eight for the
	 * company.
	 */
	private void requestData() {
		DataDic zhiweiD = iBean.z_name;
		DataDic zhiweileixinD = iBean.z_zhiweileixing;
		DataDic hangyeleibieD = iBean.z_hangyeleibie;
		DataDic zhaopinleixingD = iBean.z_zhaopinleixing;
		DataDic yuexingD = iBean.z_yuexing;
		DataDic gongzuodidianD = iBean.z_gongzuodidian;
		DataDic xueliD = iBean.z_xueli;
		DataDic gongzuojingyanD = iBean.z_gongzuojingyan;
		DataDic zhaopinrenshuD = iBean.z_zhaopinrenshu;
		DataDic yaoqiuD = iBean.z_yaoqiu;

		DataDic company = iBean.c_name;
		DataDic guimo = iBean.c_guimo;
		DataDic xingzhi = iBean.c_xingzhi;
		DataDic fanwei = iBean.c_fanwei;
		DataDic wangzhiD = iBean.c_wangzhi;
		DataDic dizhiD = iBean.c_dizhi;

		DataDic jieshaoD = iBean.c_gongsijieshao;
		DataDic emailD = iBean.c_email;

		// Checks run in form order, position fields first, and return at the first empty name, so
		// only one message shows at a time. Every DataDic and its name must be non-null here,
		// since length() is called on each.
		if (zhiweiD.name.length() == 0) {
			Toast.makeText(this, "请输入职位名称", 1000).show();
			return;
		}
		if (zhiweileixinD.name.length() == 0) {
			Toast.makeText(this, "请选择职位类别", 1000).show();
			return;
		}
		if (hangyeleibieD.name.length() == 0) {
			Toast.makeText(this, "请选择行业类别", 1000).show();
			return;
		}
		if (zhaopinleixingD.name.length() == 0) {
			Toast.makeText(this, "请选择招聘类型", 1000).show();
			return;
		}
		if (yuexingD.name.length() == 0) {
			Toast.makeText(this, "请选择月薪", 1000).show();
			return;
		}
		if (gongzuodidianD.name.length() == 0) {
			Toast.makeText(this, "请选择工作地点", 1000).show();
			return;
		}
		if (xueliD.name.length() == 0) {
			Toast.makeText(this, "请选择学历要求", 1000).show();
			return;
		}
		if (gongzuojingyanD.name.length() == 0) {
			Toast.makeText(this, "请选择工作经验", 1000).show();
			return;
		}
		if (zhaopinrenshuD.name.length() == 0) {
			Toast.makeText(this, "请输入招聘人数", 1000).show();
			return;
		}
		if (yaoqiuD.name.length() == 0) {
			Toast.makeText(this, "请输入任职要求", 1000).show();
			return;
		}
		if (company.name.length() == 0) {
			Toast.makeText(this, "请输入公司名称", 1000).show();
			return;
		}
		if (guimo.name.length() == 0) {
			Toast.makeText(this, "请选择公司规模", 1000).show();
			return;
		}
		if (xingzhi.name.length() == 0) {
			Toast.makeText(this, "请选择公司性质", 1000).show();
			return;
		}
		if (fanwei.name.length() == 0) {
			Toast.makeText(this, "请输入经营范围", 1000).show();
			return;
		}
		if (wangzhiD.name.length() == 0) {
			Toast.makeText(this, "请输入公司网址", 1000).show();
			return;
		}
		if (dizhiD.name.length() == 0) {
			Toast.makeText(this, "请输入公司地址", 1000).show();
			return;
		}
		if (jieshaoD.name.length() == 0) {
			Toast.makeText(this, "请输入公司介绍", 1000).show();
			return;
		}
		if (emailD.name.length() == 0) {
			Toast.makeText(this, "请输入招聘邮箱", 1000).show();
			return;
		}
		// The email format is checked only after the email is known to be non-empty.
		if (!Util.emailFormat(emailD.name)) {
			Toast.makeText(this, "请输入正确的邮箱", 1000).show();
			return;
		}

		// Values chosen from lists send their id (position type, industry, recruit type, city,
		// salary, education, experience, company nature, size). Typed values send their name
		// (title, headcount, requirements, company name, business scope, website, address,
		// introduction, email).
		BaseModel model = EBusinessType.publishzhaoping
				.createModel(PublishActivity.this);
		// User id and token come from LocalBusiness and go with the form fields.
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token", LocalBusiness.getUserToken());
		model.putReqParam("positionname", zhiweiD.name);
		model.putReqParam("positiontypeid", zhiweileixinD.id);
		model.putReqParam("hangyetypeidid", hangyeleibieD.id);
		model.putReqParam("zhaopingtypeid", zhaopinleixingD.id);
		model.putReqParam("city", gongzuodidianD.id);
		model.putReqParam("salary", yuexingD.id);
		model.putReqParam("xueli", xueliD.id);
		model.putReqParam("workjingyan", gongzuojingyanD.id);
		model.putReqParam("needcount", zhaopinrenshuD.name);
		model.putReqParam("positionneed", yaoqiuD.name);
		model.putReqParam("commpanyname", company.name);
		model.putReqParam("Jingyingfanweiid", fanwei.name);
		model.putReqParam("Companyxingzhiid", xingzhi.id);
		model.putReqParam("companyguimo", guimo.id);
		model.putReqParam("companynet", wangzhiD.name);
		model.putReqParam("companyaddress", dizhiD.name);
		model.putReqParam("companyintroduce", jieshaoD.name);
		model.putReqParam("email", emailD.name);
		// The reply arrives later through onSucceed or onErrorResult.
		model.requestData();
	}
	
	// 检查链接是否合法
	private boolean scanWeb(String str) {
		String partten = "http://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*";
		Pattern pattern = Pattern.compile(partten);
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json,
			Object tag) {
		super.onSucceed(type, isCache, json, tag);
		// Only the publish reply is handled here; other types fall through to the base class
		// alone.
		if (type == EBusinessType.publishzhaoping) {
			Log.e("fan", "arg2" + json);
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The window's own token, as no view may hold focus.
			im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			Toast.makeText(PublishActivity.this, "发布成功",
					Toast.LENGTH_SHORT).show();
			PageNavigator.back();
		}
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String message,
			Object tag) {
		super.onErrorResult(type, errorCode, message, tag);
		// An error is only logged: there is no toast or navigation, so the form stays open with
		// its entries for another submit.
		Log.e("fan", "onErrorResult" + message);
	}
}
