/*
 * Shows one of five earn-points detail screens, chosen by the TYPE integer in selfData. onCreate
 * inflates the layout and calls initView, which looks up the widgets and keeps them in fields. It
 * then calls setData, which fills the title, button label, description, icon and the
 * jifen_complain text according to TYPE. initView must run first because setData writes into the
 * fields it assigns. The back row is the only click handled here, and it returns through
 * PageNavigator.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

/**
 * 赚取积分的界面，随着进入类型不同而变换显示内容
 */

/*
 * 各界面对应的TYPE：
 * 
 * 完善资料 0，捐赠 1，发布招聘 2，申请校园卡 3，在线调查 4
 */
public class JifenDetailActivity extends BaseActivity {

	private static final String TAG = "JifenDetailActivity";
	private LinearLayout ll_back;
	private TextView tv_jifen_complain;
	private TextView tv_btn_goto;
	private TextView tv_jifen_content;
	private ImageView iv_img_jifen;
	private TextView tv_title;
	//用来判定进入的是哪个SUBACTIVITY
	private int TYPE = 0;

	/*
	 * 初始化控件
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		// The activity itself is the listener, so clicks on the back row arrive in onClick below.
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_jifen_complain = (TextView) findViewById(R.id.jifen_complain);
		tv_btn_goto = (TextView) findViewById(R.id.btn_goto);
		tv_jifen_content = (TextView) findViewById(R.id.jifen_content);
		iv_img_jifen = (ImageView) findViewById(R.id.iv_img_jifen);
	}
	
	/*
	 * 根据TYPE显示相应的服务界面
	 */
	private void setData() {
		
        // The same text is used for every TYPE; each case below copies it into tv_jifen_complain.
        String total = selfData.getString("jifen_complain");
		
        TYPE = selfData.getInt("TYPE");
        // Only values 0 to 4 are handled. Any other TYPE falls to default, which leaves every
        // widget as the layout defined it and never shows the jifen_complain text.
        switch(TYPE) {
        case 0 :
        	tv_title.setText("完善资料");
			tv_btn_goto.setText("完善资料");
			tv_jifen_content.setText(R.string.content_jifen);
			tv_jifen_complain.setText(total);
			iv_img_jifen.setBackgroundResource(R.drawable.ico_wanchengziliao);
			break;
        case 1 :
        	tv_title.setText("捐赠");
			tv_btn_goto.setText("我要捐赠");
			tv_jifen_content.setText(R.string.content_jifen_juanzeng);
			tv_jifen_complain.setText(total);
			iv_img_jifen.setBackgroundResource(R.drawable.ico_juanzeng);
			break;
        case 2 :
        	tv_title.setText("发布招聘信息");
			tv_btn_goto.setText("我要发布");
			tv_jifen_content.setText(R.string.content_jifen_pubrecruit);
			tv_jifen_complain.setText(total);
			iv_img_jifen.setBackgroundResource(R.drawable.ico_zhaopin);
			break;
        case 3 :
        	tv_title.setText("申请校园卡");
			tv_btn_goto.setText("我要申请");
			tv_jifen_content.setText(R.string.content_jifen_cardapply);
			tv_jifen_complain.setText(total);
			iv_img_jifen.setBackgroundResource(R.drawable.ico_kaquan);
			break;
        case 4 :
        	tv_title.setText("在线调查");
			tv_btn_goto.setText("我要参加");
			tv_jifen_content.setText(R.string.content_jifen_diaocha);
			tv_jifen_complain.setText(total);
			iv_img_jifen.setBackgroundResource(R.drawable.ico_diaocha);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// The base handling runs first, then the back row closes the screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back:
			PageNavigator.back();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_detail);
		initView();
		setData();
	}
}
