package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.view.beiligong.HotActivityAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseFragment;
import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * 热门活动
 */
public class HuoDongFragment extends BaseFragment{
	
	int titleName;
	Context context;
	String postUrl;
	JSONArray array;
	HotActivityAdapter hotActivityAdapter;
	
	private String typeName ;
	
	/** The system makes a fragment again (rotation, restore) with this; onCreate reads its data back from the arguments. */
	public HuoDongFragment(){
	}
	
	public HuoDongFragment(Context context,JSONArray array,int titleName,String postUrl){
		
		this.context = context;
		this.array = array;
		this.titleName = titleName;
		this.postUrl = postUrl;
		Bundle args = new Bundle();
		args.putString("array", array.toString());
		args.putInt("titleName", titleName);
		args.putString("postUrl", postUrl);
		setArguments(args);
	}
	
	private JSONArray getTypeName(String typeN){
		JSONArray array2 = new JSONArray();
		for(int i=0;i<array.length();i++){
			try {
				JSONObject json = array.getJSONObject(i);
				JSONObject json2 = json.getJSONObject("AtInfoList");
				typeName = json2.optString("ActivityType");
				if(typeName.equals(typeN)){
					LogUtils.i("type吻合 正在匹配...");
					array2.put(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		return array2;
		
	}
	
	private void setListViewAdapter(View view,JSONArray array){
		hotActivityAdapter = new HotActivityAdapter(context,array);
		((ListView) view.findViewById(R.id.hot_listview)).setAdapter(hotActivityAdapter);
		((ListView) view.findViewById(R.id.hot_listview)).setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				HotActivityAdapter.ViewHolder vh = (HotActivityAdapter.ViewHolder) v.getTag();						
					PageRouter.getParams(PageDataKey.webPage);
					String url = HuoDongFragment.this.postUrl;
					String newUrl = "mobile/view/activityview.html?activityid=" + vh.idString;
					newUrl = url+newUrl;
					LogUtils.i("vh.id===="+vh.idString);
					PageNavigator.open(PageDataKey.webPage, newUrl);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (array == null) {
			context = getActivity();
			try {
				array = new JSONArray(getArguments().getString("array"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			titleName = getArguments().getInt("titleName");
			postUrl = getArguments().getString("postUrl");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View view = View.inflate(context, R.layout.act_hd_qb_fragment, null);
		LogUtils.i("执行了fragment");
		LogUtils.i("titleName>>>>>>>"+titleName);
		switch(titleName){
		case 0:
			
			LogUtils.i("全部 length>>>>"+getTypeName("全部").length());
			setListViewAdapter(view, array);
			
			break;
		case 1:
			
			
			getTypeName("公益");
			LogUtils.i("公益 length>>>>"+getTypeName("公益").length());
			setListViewAdapter(view, getTypeName("公益"));
			
			
			break;
		case 2:
			
			getTypeName("聚会");
			LogUtils.i("聚会 length>>>>"+getTypeName("聚会").length());
			setListViewAdapter(view, getTypeName("聚会"));
			
			break;
		case 3:
			
			getTypeName("沙龙");
			LogUtils.i("沙龙 length>>>>"+getTypeName("沙龙").length());
			setListViewAdapter(view, getTypeName("沙龙"));
			
			break;
		case 4:
			getTypeName("会议");
			LogUtils.i("会议 length>>>>"+getTypeName("会议").length());
			setListViewAdapter(view, getTypeName("会议"));
			
			break;
		case 5:
			getTypeName("讲座");
			LogUtils.i("讲座 length>>>>"+getTypeName("讲座").length());
			setListViewAdapter(view, getTypeName("讲座"));
			
			break;
		case 6:
			getTypeName("培训");
			LogUtils.i("培训 length>>>>"+getTypeName("培训").length());
			setListViewAdapter(view, getTypeName("培训"));
			
			break;
		case 7:
			getTypeName("旅游");
			LogUtils.i("旅游 length>>>>"+getTypeName("旅游").length());
			setListViewAdapter(view, getTypeName("旅游"));
			
			break;
		}
		
	
	
		return view;
	}
	


}
