/*
 * Shows a scrollable row of category tabs over a pager of business lists, plus a keyword search
 * that swaps the pager for a result list. onCreate sets the tab width to a third of the screen and
 * picks the two tab colours, then init binds the views and requestInfoType asks for the category
 * list. When that list arrives, onSucceed stores it in infoType and initTitleType builds the tabs,
 * then calls initViews to build one page per tab. Paging recolours the tabs and sets type_id,
 * which a later search sends with the keyword. A search result replaces the main pane, and tapping
 * a result opens the detail page.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.beiligong.ViewPagerAdapter;
import com.dorlavo.jcom.interf.IOnFresh;

import org.json.JSONArray;
import org.json.JSONObject;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class BusinessActivity extends BaseActivity implements View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, IOnFresh, OnPageChangeListener {
	private LinearLayout ll_business_main;
	private EditText et_search;
	private Button btn_search;
	private ListView lv_search_result;
	private BusinessAdapter adapter;

	/**
	 * One tab per category, plus the leading all tab at index 0.
	 */
	private TextView[] tv_menu;
	private View[] views;
	/**
	 * The selected tab; it starts at 0 to match initTitleType colouring tab 0 as selected.
	 */
	private int index = 0;
	ViewPager vp_business_list;
	private HorizontalScrollView hsv_business_top;
	private LinearLayout ll_business_menu;
	private int width;
	private int selectColor;
	private int unselectColor;
	/**
	 * Category list from the last type-list reply; initViews and onPageSelected map page i to
	 * entry i - 1.
	 */
	private JSONArray infoType;
	private ImageView iv_clear_find;

	private void requestInfoType() {
		EBusinessType.HezuoShanquanTypeList.createModel(this).requestData();
	}

	@Override
	public void onErrorResult(EBusinessType type, String errCode, String errMsg, Object attach) {
		super.onErrorResult(type, errCode, errMsg, attach);
		Log.e("zeng", errMsg + "");
	}

	/**
	 * 搜索
	 */
	public void businessSearch() {
		// An empty field sends no request.
		if (!et_search.getText().toString().equals("")) {
			String keyword = et_search.getText().toString();
			Log.i("搜索关键字", keyword);
			requestSearch(keyword);
		}
	}

	/**
	 * Must run after setContentView. The btn_menu, btn_search and iv_clear_find clicks all reach
	 * onClick below.
	 */
	public void init() {

		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		lv_search_result.setOnItemClickListener(this);
		ll_business_main = (LinearLayout) findViewById(R.id.ll_business_main);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("合作商圈");
		findViewById(R.id.btn_menu).setOnClickListener(this);
		hsv_business_top = (HorizontalScrollView) findViewById(R.id.hsv_business_top);
		ll_business_menu = (LinearLayout) findViewById(R.id.ll_business_menu);
		vp_business_list = (ViewPager) findViewById(R.id.vp_business_list);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnFocusChangeListener(this);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);
	}

	/**
	 * Builds typeList.length() + 1 tabs, each a third of the screen wide, with the all tab first.
	 * For example, 3 categories give 4 tabs; a divider is added after every tab and the last one
	 * removed, leaving 3 dividers between them.
	 */
	public void initTitleType(JSONArray typeList) {
		ll_business_menu.removeAllViews();
		tv_menu = new TextView[typeList.length() + 1];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		for (int i = 0; i < typeList.length() + 1; i++) {

			TextView t = new TextView(this);
			t.setTextSize(16);
			t.setGravity(Gravity.CENTER);
			t.setLayoutParams(layoutParams);
			if (i == 0) {
				t.setTextColor(selectColor);
			} else {
				t.setTextColor(unselectColor);
			}
			if (i == 0) {
				t.setText("全部");
			} else {
				t.setText(typeList.optJSONObject(i - 1).optString("typename"));
			}
			ll_business_menu.addView(t);
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.fgx);
			ll_business_menu.addView(iv);
			tv_menu[i] = t;
			if (i == typeList.length()) {
				ll_business_menu.removeView(iv);
			}
		}

		// Each tab's tag is its index, which is the pager page it opens.
		for (int i = 0; i < tv_menu.length; i++) {
			tv_menu[i].setTag(i);
			tv_menu[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					vp_business_list.setCurrentItem(index);
				}
			});
		}

		// initViews reads infoType, not typeList, so the field must be set before this call, as
		// onSucceed does.
		initViews();
	}

	public void initViews() {
		if (infoType != null) {
			views = new View[infoType.length() + 1];
			for (int i = 0; i < views.length; i++) {

				if (i == 0) {
					// Page 0 is built from an empty JSONObject and so carries no category fields;
					// page i uses category i - 1.
					views[i] = new ItemBusinessView(this, new JSONObject()).getView();

				} else {
					views[i] = (new ItemBusinessView(this, infoType.optJSONObject(i - 1))).getView();

				}
			}
			ViewPagerAdapter adapter = new ViewPagerAdapter(views);
			vp_business_list.setAdapter(adapter);
			vp_business_list.setOnPageChangeListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			PageNavigator.back();
			break;
		case R.id.btn_search:
			// The keyboard is hidden and focus cleared before searching; losing focus fires
			// onFocusChange, which keeps the buttons only while text remains.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			et_search.setSelected(false);
			et_search.clearFocus(); // 不获取焦点 收起输入法
			businessSearch();
			break;
		case R.id.iv_clear_find:
			iv_clear_find.setVisibility(View.GONE);
			btn_search.setVisibility(View.GONE);
			et_search.setText(null);
			et_search.setSelected(false);
			et_search.clearFocus(); // 不获取焦点 收起输入法
			// Clearing hides the search controls and shows the tab pager again.
			ll_business_main.setVisibility(View.VISIBLE);
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_business);
		// Each tab is a third of the screen wide; initTitleType uses this for every tab.
		width = this.getResources().getDisplayMetrics().widthPixels / 3;
		selectColor = this.getResources().getColor(R.color.jcom_common_orange);
		unselectColor = this.getResources().getColor(R.color.jcom_common_black);
		init();
		requestInfoType();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// The search and clear buttons show while the field has focus, and stay after focus leaves
		// only if text was entered.
		if (hasFocus
				|| (!hasFocus && (et_search.getText() != null && !et_search.getText().toString().equals("")))) {

			btn_search.setVisibility(View.VISIBLE);
			iv_clear_find.setVisibility(View.VISIBLE);

		} else {
			btn_search.setVisibility(View.GONE);
			iv_clear_find.setVisibility(View.GONE);
		}

	}

	@Override
	public void onFresh() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// adapter is the one from the latest search reply, since the listener is on the result
		// list. The shangquanid goes into PageRouter's params for businessDetail before that page
		// opens.
		JSONObject jsonObject = (JSONObject) adapter.getItem(position);
		PageRouter.getParams(PageDataKey.businessDetail).put("shangquanid", jsonObject.optString("shangquanid"));
		PageNavigator.open(PageDataKey.businessDetail);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Log.i("onPageScrollStateChanged(int arg0)", "onPageScrollStateChanged arg0=" + arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Log.i("onPageScrollStateChanged(int arg0)", "onPageScrollStateChanged arg0=" + arg0 + ";arg1=" + arg1
				+ ";arg2=" + arg2);
	}

	@Override
	public void onPageSelected(int position) {
		// The old tab gets the plain colour and the new tab the highlight. For example, page 2
		// sets type_id to the typeid of the second category, and page 0 sets it to "" for all.
		tv_menu[index].setTextColor(unselectColor);
		index = position;
		tv_menu[index].setTextColor(selectColor);
		if (infoType != null) {
			if (index == 0) {
				type_id = "";
			} else {
				type_id = infoType.optJSONObject(index - 1).optString("typeid");
			}
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean cache, JSONObject result, Object attach) {
		// A type-list reply resets the screen to the pager and rebuilds the tabs and pages; a
		// search reply hides the pager and shows the results in a new BusinessAdapter.
		if (result != null) {
			if (type == EBusinessType.HezuoShanquanTypeList) {
				ll_business_main.setVisibility(View.VISIBLE);
				lv_search_result.setVisibility(View.GONE);
				infoType = result.optJSONArray("typelist");
				initTitleType(infoType);
			}
			if (type == EBusinessType.HezuoShanquanList) {
				ll_business_main.setVisibility(View.GONE);
				lv_search_result.setVisibility(View.VISIBLE);
				adapter = new BusinessAdapter(this, result.optJSONArray("shangquanlist"));
				lv_search_result.setAdapter(adapter);
			}
		}
	}

	/**
	 * Category filter for searches: "" for the all tab, otherwise the typeid of the selected tab's
	 * category.
	 */
	private String type_id = "";

	public void requestSearch(String keyword) {

		// Every search asks for page 1.
		EBusinessType.HezuoShanquanList.createModel(this).putReqParam("page", 1).putReqParam("typeid", type_id)
				.putReqParam("keyword", keyword).requestData();
	}
}
