/*
 * Binds a JSONArray of group posts to list rows, taking each row's data from the "activitylist"
 * object inside each element: avatar, name, title, relative time, description and a photo grid.
 * While binding a row it also records that row's IsTop flag, dynamic id and author id at the row's
 * position in three parallel lists. The pin button's click handler reads those lists back using
 * the position stored in the button's tag, so rows still resolve correctly after views are
 * recycled. The button appears only when the logged-in user's id equals groupHolderid. A click
 * fills the GroupBean singleton and hands it to GroupBeanHanlder to pin or unpin, keeping the flag
 * list that call returns. setArray swaps in new data and empties the bookkeeping lists before the
 * next bind refills them.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.cantacts.entity.GroupBean;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupBeanHanlder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;


public class DongTaiAdapter extends BaseAdapter{
	
	private int flag_dong=0;
	private boolean flag_dong_zhiding=false;
	/**
	 * 置顶更新类型
	 */
	private int type=0;
	public static final int UPDATE_ZHI_DING=0;
	/**
	 * IsTop value of the most recently bound row; each getView call overwrites it.
	 */
	private String istop;
	private boolean bistop;
	/**
	 * Dynamic id for each row position, read by the pin click handler.
	 */
	List<String> list;
	/**
	 * IsTop string for each row position; the click handler compares it with "True" and then
	 * replaces the whole list with the one GroupBeanHanlder returns.
	 */
	List<String> list_istop;
	private String titleId;
	/**
	 * Author user id for each row position, passed on as the create id when pinning.
	 */
	List<String> userId=new ArrayList<String>();
	private String mTest="test";
	private boolean isGroupAdmin;
	private boolean isOne=true;

	private Context context;
	private JSONArray array;
	/**
	 * User id that the logged-in user must match for the pin button to show; the list activity
	 * passes its QunZhuid here.
	 */
	private int groupHolderid;
	
	int groupId;
	public DongTaiAdapter() {
		
	}
	public DongTaiAdapter(Context context,JSONArray array,int groupHolderid,int groupId) {
		this.context = context;
		this.array = array;
		this.groupHolderid=groupHolderid;
		this.groupId=groupId;
		list=new ArrayList<String>();
		list_istop=new ArrayList<String>();
	}
	
	@Override
	public int getCount() {
		// A null array yields zero rows instead of failing.
		return array==null?0:array.length();
	}
	@Override
	public JSONObject getItem(int position) {
		// A row's data is the "activitylist" object nested inside each array element, not the
		// element itself.
		return array.optJSONObject(position).optJSONObject("activitylist");
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	HoldView holdView;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// The row view is inflated only once and its holder is kept in the tag, so recycled rows
		// skip the findViewById lookups.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_dongtai_item,null);
			holdView=new HoldView(convertView);
			convertView.setTag(holdView);
		}else {
			holdView = (HoldView) convertView.getTag();
		}
		final JSONObject item = getItem(position);
		ImageLoader.getInstance().displayImage(item.optString("iconimg"),holdView.head, MyApplication.headPic);
		holdView.name.setText(item.optString("username"));
		holdView.title.setText(item.optString("title"));
		holdView.time.setText(AndroidUtils.formatDuring(item.optString("createTime")));
		holdView.content.setText(item.optString("description"));
		// A new ImageAdapter is built on every bind, from the "photoimg" URLs of the post's
		// photos.
		holdView.gridView.setAdapter(new ImageAdapter(context, null, getimgs(item.optJSONArray("photos"))));
		istop=item.optString("IsTop");
		
		// These lists hold one entry per row, set at the row's position on each bind.
		while(list.size()<getCount()){
			list_istop.add("");
			list.add("");
			userId.add("");
		}
		// Because of the padding loop above, these set calls stay in range; for example, after
		// setArray clears the lists with 5 rows, five blanks are added before position 3 is
		// written.
		list_istop.set(position,istop);
		String title_id=item.optString("dynamicid");
		list.set(position,title_id);
		// The position goes into the button's tag, so the single listener type can find this row's
		// entries at click time, even after the view is reused.
		holdView.tv_tongdai_zhiding.setTag(position);
		userId.set(position,item.optString("userid"));
		
		
		
		UIUtils.log("1...istop------"+istop);
		// Only the exact string "True" counts as pinned; an empty or missing IsTop shows the "置顶"
		// label.
		if(istop.equals("True")){
			holdView.tv_tongdai_zhiding.setText("已置顶");
			bistop=true;
		}else{
			holdView.tv_tongdai_zhiding.setText("置顶");
			bistop=false;
		}
		/* 只有群主可以置顶 */
		if(Integer.parseInt(LocalBusiness.getUserId())==groupHolderid){
			holdView.tv_tongdai_zhiding.setVisibility(View.VISIBLE);
			holdView.tv_tongdai_zhiding.setOnClickListener(new OnClickListener() {
				
			@Override
				public void onClick(View v) {
					// The position comes from the tag at click time rather than from the captured
					// getView argument.
					int mCurrentPosition=(Integer) v.getTag();
					String be=list_istop.get(mCurrentPosition);
					// Every GroupBean field has to be set before the handler call below, because
					// the handler receives the singleton as its only input.
					GroupBean.getInstans().setData(list_istop);
					GroupBean.getInstans().setGroupID(groupId+"");
					GroupBean.getInstans().setTitleID(list.get(mCurrentPosition));
					GroupBean.getInstans().setType("0");
					GroupBean.getInstans().setFlagView(v);
					GroupBean.getInstans().setCreateId(userId.get(mCurrentPosition));
					GroupBean.getInstans().setPosition(mCurrentPosition);
					GroupBean.getInstans().setDynamci(true);
					
					UIUtils.log("2...istop------"+be);
					// Toggles the state: a pinned row is cancelled and gets the flag "置顶", while
					// any other row is stuck and gets "已置顶".
					if(be.equals("True")){
						GroupBean.getInstans().setFlag("置顶");
						list_istop=GroupBeanHanlder.canceltopAtDd(GroupBean.getInstans());
					}else{
						GroupBean.getInstans().setFlag("已置顶");
						list_istop=GroupBeanHanlder.StickAtDa(GroupBean.getInstans());
					}
					
				}
			});
		}else{
			holdView.tv_tongdai_zhiding.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns true for any string other than "True", which is the opposite of the pinned test in
	 * getView.
	 */
	public Boolean getIstop(String string){
		
		return !string.equals("True");
		
	}
	
	/**
	 * Collects each photo's "photoimg" URL in order; it expects a non-null array, because length()
	 * is called on it directly.
	 */
	private ArrayList<String> getimgs(JSONArray array2) {
		ArrayList<String> arrayList=new ArrayList<String>();
		JSONObject temJsonObject;
		for(int i=0;i<array2.length();i++){
			temJsonObject=array2.optJSONObject(i);
			arrayList.add(temJsonObject.optString("photoimg"));
		}
		return arrayList;
	}
	/**
	 * Builds a summary line; for example, imgcount 3, skimcount 10, 2 comments and 1 praise give
	 * "3图.10浏览.2评论.1赞.".
	 */
	private String getRecord(JSONObject item) {
		JSONArray praiselist = item.optJSONArray("praiselist");
		int praise = praiselist.length();
		JSONArray commentlist = item.optJSONArray("commentlist");
		int comments = commentlist.length();
		String img="图";
		String browse="浏览";
		String a="评论";
		String praiseas="赞";
		
		return item.optString("imgcount")+img+"."+item.optString("skimcount")+browse+"."+comments+a+"."+praise+praiseas+".";
	}
	/**
	 * Replaces the data and the holder id, then redraws the rows. The bookkeeping lists start
	 * again from the new data.
	 */
	public void setArray(JSONArray array,int Id) {
		this.array = array;
		groupHolderid=Id;
		list.clear();
		list_istop.clear();
		userId.clear();
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views; the photo grid is made non-clickable and disabled so that the
	 * grid does not handle taps itself.
	 */
	class HoldView {
		ImageView head;
		TextView name;
		TextView time;
		TextView title;
		TextView content;
		GridView gridView;
		TextView tv_tongdai_zhiding;
		
		public HoldView(View convertView) {
			head=(ImageView) convertView.findViewById(R.id.iv_dongtai_head);
			name=(TextView) convertView.findViewById(R.id.tv_dongtai_name);
			time=(TextView) convertView.findViewById(R.id.tv_dongtai_time);
			title =(TextView) convertView.findViewById(R.id.tv_dongtai_title);
			content=(TextView) convertView.findViewById(R.id.tv_dongtai_content);
			gridView=(GridView) convertView.findViewById(R.id.gv_dongtai_imgs);
			tv_tongdai_zhiding = (TextView) convertView.findViewById(R.id.tv_dongtai_zhiding);
			gridView.setClickable(false);
			gridView.setPressed(false);
			gridView.setEnabled(false);
		}
	}
}
