/*
 * Shows a tabbed pager of news pages under a five-tab title bar. onCreate builds the tabs, then
 * requests the category list (cache first, then network) and the word-filter list. When the
 * category reply reaches onSucceed, initPages builds a headline page, one page per category and an
 * activity page, and gives them to the pager. Tab clicks move the pager, and page selection
 * recolors the tabs through setSelect; the fifth tab opens the help page instead. The news pages
 * register broadcast receivers, which are released before the pages are rebuilt and again in
 * onDestroy.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.PreShare;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.jcom.interf.IOnFresh;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;

public class BeiligongActivity extends BaseActivity implements IOnFresh, OnPageChangeListener{

    /**
     * DetailActivity broadcasts this action, with "state" and "id" extras, when a favourite
     * changes on a page opened with come equal to 2.
     */
    public static String STATE_CHANGE_ACTION="com.beilogong.action.statechange";
	ViewPager vp_beiligong;
	HuodongView huodongView;
	private NewsHeadLineView headLineView;
	/**
	 * Starts empty so that unregisterReceivers can loop over it before any category reply has
	 * arrived.
	 */
	private NewsCommonView[] commonViews=new NewsCommonView[0];

	/**
	 * Session tag sent with the category request; onSucceed compares it to pick out that reply.
	 */
	private final String sessionCata="InfoCategory";
	private int lineColor,unselectColor,selectColor;

	private JSONArray infoCategory;
	private View[] views;
	private TextView[] menuText;
	private TextView[] navagationLine;

	/**
	 * Must run after setContentView. Each tab's index is stored as its tag so the shared click
	 * listener can tell the tabs apart.
	 */
	private void initTit(){
		menuText=new TextView[5];
		menuText[0]=(TextView)this.findViewById(R.id.tv_tab_beiligong_title1);
		menuText[1]=(TextView)this.findViewById(R.id.tv_tab_beiligong_title2);
		menuText[2]=(TextView)this.findViewById(R.id.tv_tab_beiligong_title3);
		menuText[3]=(TextView)this.findViewById(R.id.tv_tab_beiligong_title4);
		menuText[4]=(TextView)this.findViewById(R.id.tv_tab_beiligong_title5);
		navagationLine=new TextView[5];
		navagationLine[0]=(TextView)this.findViewById(R.id.view_tab_beiligong_title1_line);
		navagationLine[1]=(TextView)this.findViewById(R.id.view_tab_beiligong_title2_line);
		navagationLine[2]=(TextView)this.findViewById(R.id.view_tab_beiligong_title3_line);
		navagationLine[3]=(TextView)this.findViewById(R.id.view_tab_beiligong_title4_line);
		navagationLine[4]=(TextView)this.findViewById(R.id.view_tab_beiligong_title5_line);

		for(int i=0;i<menuText.length;i++){
			menuText[i].setTag(Integer.valueOf(i));
			menuText[i].setOnClickListener(listener);
		}
		// Highlights the first tab before any page exists, so the title bar is not left uncolored
		// while the categories load.
		setSelect(0);
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		public void onClick(View v) {
			int index=(Integer)v.getTag();
			// the last tab opens the help page instead of a pager page
			if(index==4){
				PageNavigator.open(PageDataKey.seekHelp);
			}else{
				// Once initPages has set the page listener, the page change reaches
				// onPageSelected, which recolors the tabs.
				vp_beiligong.setCurrentItem(index);
			}
		}
	};
	
	
	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beiligong);
		selectColor=getResources().getColor(R.color.red_title_color);
		unselectColor=getResources().getColor(R.color.word_black);
		lineColor=getResources().getColor(R.color.tip_light_red);
		initView();
		// The two requests run side by side, and both replies come back through onSucceed.
		requestInfoCategory();
		sendRequset();
		
	}
	

	private void initView(){
		findViewById(R.id.ib_header_share).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_header_title)).setText("示例大学");
		vp_beiligong = (ViewPager) findViewById(R.id.vp_beiligong);
		initTit();
	}
	


	private void initPages() {
		if(infoCategory!=null){
			// headline page, one page per category, then the activity page; the news pages of an
			// earlier reply are discarded, so their receivers go first
			unregisterReceivers();
			// For example, three categories give five views: 0 is the headline page, 1 to 3 are
			// the categories and 4 is the activity page.
			views=new View[infoCategory.length()+2];
			headLineView=new NewsHeadLineView(this);
			views[0]=headLineView.getView();
			commonViews=new NewsCommonView[infoCategory.length()];
			for(int i=0;i<infoCategory.length();i++){
				commonViews[i]=new NewsCommonView(this,infoCategory.optJSONObject(i));
				views[i+1]=commonViews[i].getView();
			}
			
			huodongView=new HuodongView(this);
			views[infoCategory.length()+1]=huodongView.getView();
			// Each category reply replaces the adapter and all pages with new ones.
			vp_beiligong.setAdapter(new ViewPagerAdapter(views));
			vp_beiligong.setOnPageChangeListener(this);

		}
	}
	
	/** Releases the news pages' receivers once; a reply after onDestroy finds none to release. */
	private void unregisterReceivers(){
		if(headLineView!=null){
			headLineView.unregisterBoradcastReceiver();
			headLineView=null;
		}
		for(NewsCommonView commonView:commonViews){
			commonView.unregisterBoradcastReceiver();
		}
		commonViews=new NewsCommonView[0];
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	}

	@Override
	public void onFresh() {
	}

	private void requestInfoCategory(){
		EBusinessType.InfoCategory.createModel(this)
		.putReqParam("_@isShowLoading", Boolean.valueOf(false))
		.putReqParam("_@isCansel",  Boolean.valueOf(false))
		.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
		.requestData(sessionCata);
	}

	private void sendRequset() {
		EBusinessType.WordFilter.createModel(this).putReqParam("_@isShowLoading", Boolean.valueOf(false)).requestData();
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		setSelect(position);
	}
	
	@Override
	public void onSucceed(EBusinessType type, boolean flag, JSONObject root,
			Object session) {
		super.onSucceed(type, flag, root, session);

		if(type==EBusinessType.WordFilter){
			// Word-filter replies carry no session tag, so they are recognised by their type
			// alone.
			LocalBusiness.setWordFilter(root.optJSONArray("words"));
		}else if(root!=null && session!=null && session.equals(sessionCata)){
			infoCategory=root.optJSONArray("category");
			initPages();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// huodongView is only set once the categories have loaded; before that there is no list to
		// reload. The reload starts again from the first page, as a pull to refresh does.
		UIUtils.log("pre-->"+PreShare.getHotFlag(UIUtils.getContext(), "hotflag"));
		if(PreShare.getHotFlag(UIUtils.getContext(), "hotflag") && huodongView!=null){
			//刷新状态
			huodongView.page=1;
			huodongView.getData();
		}
	}
	
	/**
	 * Resets every tab to the unselected text and line colors, then gives both the text and the
	 * line of the chosen tab the selected color. The index must lie between 0 and 4.
	 */
	private void setSelect(int index){
		for(int i=0;i<menuText.length;i++){
			menuText[i].setTextColor(unselectColor);
			navagationLine[i].setBackgroundColor(lineColor);
		}
		menuText[index].setTextColor(selectColor);
		navagationLine[index].setBackgroundColor(selectColor);
	}

}
