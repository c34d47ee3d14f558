/*
 * Shows activities in tabs: a row of tab labels already in the layout sits over a ViewPager of
 * HuoDongFragment pages, and a search bar can swap the main area for a result list. onCreate reads
 * the screen width and colours, then binds views in init. It then starts the GetAtCoterie request,
 * whose callback builds one fragment per tab child and installs the pager adapter, and finally
 * calls menuClick to wire tab clicks and page changes. The request runs asynchronously, and
 * onCreate fills arrayfragment and childCount only after starting it, so the callback depends on
 * both being set before the response arrives. Searching runs the HuodongList model with the typed
 * keyword, fills lv_search_result through HuodongAdapter, and an item click opens the detail page
 * for that item's huodongid.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.jcom.interf.IOnFresh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseFragment;
import unnamed.HttpClient;
import unnamed.ModelCallback;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.RequestCallback;
import unnamed.RequestParams;
import unnamed.ViewModel;

public class HuodongActivity extends FragmentActivity implements OnClickListener, OnFocusChangeListener, OnItemClickListener,IOnFresh,OnPageChangeListener {
    
    /**
     * One view per infoType entry, built by initViews only while infoType is non-null.
     */
    private View[] views;
    private TextView tv_title;
    private LinearLayout iv_title_right2;
    private HorizontalScrollView hsv_huodong_top;
    private LinearLayout ll_huodong_menu;
    /**
     * Tab labels created by initTitleType, indexed by page position; onPageSelected recolours
     * through this array.
     */
    private TextView[] tv_menu;
    ViewPager vp_huodong_list;
    
    private EditText et_search;
    private Button btn_search;
    private ImageView iv_clear_find;
    private ListView lv_search_result;
    private HuodongAdapter adapter;
    private LinearLayout ll_huodong_main;

    private JSONArray huodongData;
    private JSONArray infoType;
    /**
     * One third of the screen width in pixels, used as each tab label's width in initTitleType so
     * three labels fill the screen; for example 1080 px gives 360.
     */
    private int width;
    private int selectColor;
    private int unselectColor;
    /**
     * Position of the label currently drawn in selectColor; onPageSelected greys it before moving
     * the highlight.
     */
    private int index = 0;
    /**
     * Taken from the response's PostUrl field and handed unchanged to every fragment.
     */
    String postUrl;
    /**
     * Loop counter of menuClick; the click listener logs it as it is at click time, which is
     * childCount once the loop has finished.
     */
    int tabIndex = 0;
    TextView[] textViews;
    
    HuodongPageAdapter huodongPageAdapter;
    /**
     * Number of children of ll_huodong_menu in the inflated layout, read once in onCreate; it
     * sizes the fragment loop and both label loops.
     */
    int childCount;
    /**
     * Pages handed to HuodongPageAdapter; created in onCreate and filled only by the request
     * callback.
     */
    ArrayList<BaseFragment> arrayfragment;
	/**
	 * Each of the first childCount menu children must be a TextView, or the cast throws. Each gets
	 * a listener that maps the ids tab0 to tab7 onto pages 0 to 7. A click only turns its own
	 * label black; the page listener below then greys the others once the page actually changes.
	 */
	private void menuClick(){
		textViews = new TextView[ll_huodong_menu.getChildCount()];
		tabIndex = 0;
		while(tabIndex < childCount){textViews[tabIndex] = (TextView) ll_huodong_menu.getChildAt(tabIndex);
		textViews[tabIndex].setOnClickListener(new OnClickListener() {

            @Override
			public void onClick(View v) {
                LogUtils.i("click-i>>>>>>"+tabIndex);
                LogUtils.i("getid>>>"+v.getId());
                switch (v.getId()) {
				case R.id.tv_huodong_tab0:
					textViews[0].setTextColor(Color.BLACK);
				    vp_huodong_list.setCurrentItem(0);
					break;
				case R.id.tv_huodong_tab1:
				    textViews[1].setTextColor(Color.BLACK);
				    vp_huodong_list.setCurrentItem(1);
					break;
				case R.id.tv_huodong_tab2:
                    textViews[2].setTextColor(Color.BLACK);
                    vp_huodong_list.setCurrentItem(2);
					break;
				case R.id.tv_huodong_tab3:
                    textViews[3].setTextColor(Color.BLACK);
                    vp_huodong_list.setCurrentItem(3);
					break;
				case R.id.tv_huodong_tab4:
                    textViews[4].setTextColor(Color.BLACK);
                    vp_huodong_list.setCurrentItem(4);
					break;
				case R.id.tv_huodong_tab5:
                    textViews[5].setTextColor(Color.BLACK);
                    vp_huodong_list.setCurrentItem(5);
					break;
				case R.id.tv_huodong_tab6:
                    textViews[6].setTextColor(Color.BLACK);
                    vp_huodong_list.setCurrentItem(6);
					break;
				case R.id.tv_huodong_tab7:
                    textViews[7].setTextColor(Color.BLACK);
                    vp_huodong_list.setCurrentItem(7);
					break;
				

				default:
					break;
				}
            }
        });textViews[0].setTextColor(Color.BLACK);
		tabIndex++;
		}
		// Greys every label, then blackens the one at the new position; this needs label i to
		// belong to page i.
		vp_huodong_list.setOnPageChangeListener(new OnPageChangeListener() {
            
            @Override
			public void onPageSelected(int index) {
    	    LogUtils.i("vp 滑动>>>"+index);
    	    for(int i = 0 ;i<childCount;i++)
    	    {
    	    textViews[i].setTextColor(Color.GRAY);
    		}
			textViews[index].setTextColor(Color.BLACK);
            }
            
            @Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
			public void onPageScrollStateChanged(int state) {
            }
        });
	}
  /**
   * Posts pageIndex 1 and IsSecret 0. The response must carry error_code 200 inside its result
   * object. On success, each fragment gets the whole atlist plus its own index, so each page picks
   * its own slice of the list.
   */
  private void  requestInfoType(){//请求type
		RequestParams params = new RequestParams();
		params.put("pageIndex", 1);
		params.put("IsSecret", 0);
		HttpClient instance = SIKJHttp.getInstance();
		LogUtils.i("活动链接>>>>>>" + UrlConst.getPortUrl() + "GetAtCoterie");
		instance.request(UrlConst.getPortUrl() + "GetAtCoterie", params, new RequestCallback() {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				LogUtils.i(">>>>>>>>>>>活动回调" + result);
				try {
					JSONObject object = new JSONObject(result);
					JSONObject jsonObject = object.optJSONObject("result");
					// The code is parsed from a string; a missing result object or a non-numeric
					// code throws, and the catch below leaves the pager without an adapter.
					int error_code = Integer.parseInt(jsonObject
							.optString("error_code"));
					if (error_code == 200) {
						// atlist and PostUrl are read from the top-level object, not from result.
						JSONArray atlist = object.getJSONArray("atlist");
						postUrl = object.optString("PostUrl");
						for (int i = 0;i<childCount;i++)
						{
	                        LogUtils.i(i+">>>>>>i");
	                        arrayfragment.add(new HuoDongFragment(HuodongActivity.this,atlist,i,postUrl));
						}
						huodongPageAdapter = new HuodongPageAdapter(getSupportFragmentManager(),arrayfragment);
						vp_huodong_list.setAdapter(huodongPageAdapter);	
					    LogUtils.i("执行了setadapter");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
    /**
     * Must run after setContentView and before menuClick and the request callback, because both
     * use ll_huodong_menu and vp_huodong_list bound here.
     */
    public void init() {

        lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        lv_search_result.setOnItemClickListener(this);
        //----列表部分----
        ll_huodong_main = (LinearLayout) findViewById(R.id.ll_huodong_main);
        //----标题部分-----

        //标题左侧
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("活动");
        
        
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        
        //标题右侧
        iv_title_right2 = (LinearLayout) findViewById(R.id.iv_title_right2);
        iv_title_right2.setVisibility(View.VISIBLE);
        iv_title_right2.setOnClickListener(this);

        //----上部分---
        //横向滚动条
        hsv_huodong_top = (HorizontalScrollView) findViewById(R.id.hsv_huodong_top);
        
        ll_huodong_menu = (LinearLayout) findViewById(R.id.ll_huodong_menu);

        vp_huodong_list = (ViewPager) findViewById(R.id.vp_huodong_list);

        //----顶部搜索栏布局----
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnFocusChangeListener(this);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
        iv_clear_find.setOnClickListener(this);
    }

    /**
     * Rebuilds the tab row from the array, putting each entry's typename into a centred label
     * followed by a divider image. The first label gets selectColor and the rest unselectColor.
     * Each label is tagged with its index so listener can map it to a page. Three entries give
     * label, divider, label, divider, label: five children.
     */
    public void initTitleType(JSONArray jsonArray){
    	ll_huodong_menu.removeAllViews();
    	tv_menu = new TextView[jsonArray.length()];
    	LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
    	itemParams.gravity = Gravity.CENTER;
    	for (int i = 0; i < jsonArray.length(); i++) {
				TextView textView = new TextView(this);
				textView.setTextSize(16);
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(itemParams);
				if(i == 0){
					textView.setTextColor(selectColor);
				}else{
					textView.setTextColor(unselectColor);
				}
				textView.setText(jsonArray.optJSONObject(i).optString("typename"));
				this.ll_huodong_menu.addView(textView);
				ImageView imageview = new ImageView(this);
				imageview.setImageResource(R.drawable.iv_fragment_found_item_line);
				this.ll_huodong_menu.addView(imageview);
				this.tv_menu[i] = textView;
				// The last divider is removed again, so dividers only sit between labels.
				if(  i == jsonArray.length()-1){
					this.ll_huodong_menu.removeView(imageview);
				}
		}
    	for (int i = 0; i < tv_menu.length; i++) {
			tv_menu[i].setTag(i);
			tv_menu[i].setOnClickListener(listener);
		}
    }
    
  //title导航部分点击切换vp的内容
	private  OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewindex = (Integer)v.getTag();
			vp_huodong_list.setCurrentItem(viewindex);
			
		}
	};
    
    /**
     * Builds one ItemHuodong view per infoType entry; it does nothing while infoType is null.
     */
    public void initViews() {

    	if(infoType!=null){
    		views = new View[infoType.length()];
    		for (int i = 0; i < views.length; i++) {
    			ItemHuodong itemHuodong = new ItemHuodong(this, infoType.optJSONObject(i));
    			views[i] = itemHuodong.getView();
    		}
    	}
    	
    }
    
    @Override
	public void onClick(View view) {

        switch (view.getId()) {
            // 标题右侧日历打开
            case R.id.iv_title_right2: {
                // which=0 is stored in the router params for the calendar page before that page
                // opens, so it is there when the page reads it.
                PageRouter.getParams(PageDataKey.riliActivity).put("which", 0);
                PageNavigator.open(PageDataKey.riliActivity);
                break;
            }
            // 标题左侧返回
            case R.id.iv_title_left: {
                finish();
                break;
            }
            // Restores the idle search state. It clears the text and focus, shows the main list
            // again in place of the search results and hides the keyboard.
            case R.id.iv_clear_find: {
                iv_clear_find.setVisibility(View.GONE);
                btn_search.setVisibility(View.GONE);
                et_search.setText(null);
                et_search.setSelected(false);
                et_search.clearFocus();
                ll_huodong_main.setVisibility(View.VISIBLE);
                lv_search_result.setVisibility(View.GONE);
                //隐藏键盘
				InputMethodManager imm = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            }
            // 搜索: the activities whose name holds the typed word, in place of the main list
            case R.id.btn_search: {
                // Requests HuodongList with the keyword from et_search. On success it reads the
                // huodonglist array of the first returned model. On failure nothing changes on
                // screen.
                EBusinessType.HuodongList.createModel(new ModelCallback() {
                    @Override
                    public void onSuccess(String tag, List<ViewModel> datas) {
                        // A new adapter replaces the old one on every search; onItemClick reads
                        // this field, so clicks always refer to the latest results.
                        adapter = new HuodongAdapter(HuodongActivity.this, datas.get(0).getJsonModel().optJSONArray("huodonglist"));
                        lv_search_result.setAdapter(adapter);
                        lv_search_result.setVisibility(View.VISIBLE);
                        ll_huodong_main.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String tag, int code) {
                    }
                }).batching().putReqParam("keyword", et_search.getText().toString()).requestData();
                break;
            }
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        width = getResources().getDisplayMetrics().widthPixels/3;
        selectColor = getResources().getColor(R.color.community_top_selected);
        unselectColor = getResources().getColor(R.color.community_top_unselected);
        init();
        // The request is only started here; arrayfragment and childCount are assigned on the next
        // lines, before any response can be handled.
        requestInfoType();
        arrayfragment = new ArrayList<BaseFragment>();
        // Counts the children declared in the layout, since initTitleType is not called on this
        // path.
        childCount = ll_huodong_menu.getChildCount();
        menuClick();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press, with repeat count 0, calls PageNavigator.back(); returning false
        // leaves the key unconsumed, so the system's own back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            PageNavigator.back();
        }
        return false;
    }

    @Override
	public void onFocusChange(View view, boolean hasFocus) {

            // Any other case, gaining focus or text being present, shows both buttons.
            if (!hasFocus && (et_search.getText() == null || et_search.getText().toString().equals(""))) {//失去焦点且搜索框中没有文字时，隐藏搜索按钮
                btn_search.setVisibility(View.GONE);
                iv_clear_find.setVisibility(View.GONE);
            } else {
                btn_search.setVisibility(View.VISIBLE);
                iv_clear_find.setVisibility(View.VISIBLE);
            }

    }

    /**
     * adapter is only set after a search succeeds, and the result list is only visible then.
     */
    @Override
	public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {

        //搜索结果点击事件
        JSONObject data = (JSONObject) adapter.getItem(idx);
        PageRouter.getParams(PageDataKey.huodongDetailActivity).put("huodongId", data.optString("huodongid"));
        PageNavigator.open(PageDataKey.huodongDetailActivity);

    }
    
    @Override
	public void onFresh() {
    }

	@Override
	public void onPageSelected(int index) {
		// Moves the highlight from the previous label to the new page's label; it relies on
		// tv_menu having been built by initTitleType.
		tv_menu[this.index].setTextColor(unselectColor);
		this.index = index;
		tv_menu[this.index].setTextColor(selectColor);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
