/*
 * Shows and edits the signed-in user's profile in a list, with the avatar in a header row and one
 * row per title in catagory. onCreate builds the list and three dialogs (image source, area,
 * industry), then requests the profile. onSucceed tells each network reply apart by the tag given
 * to requestData, keeps the profile JSON in info and fills values through setData. Plain text
 * fields are edited on the infoChange page. Area, birthday and industry are chosen here and sent
 * through requestBaseInfoChange, which resends the whole profile with one field replaced, and a
 * successful change or avatar upload reloads the profile.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.AreaUtil;
import com.dorlavo.beiligong.utils.BitmapUtil;
import com.dorlavo.beiligong.utils.PreferenceHelper;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.utils.WorkTypeUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.CustomerDatePickerDialoge;
import com.dorlavo.beiligong.view.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImagePool;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * 用户个人信息
 * 
 */
public class UserInfoActivity extends BaseActivity implements OnItemClickListener{
	private MyListView mlv;
	private UserInfoAdapter adapter;
	/**
	 * Profile JSON from the last GetPersonalInfo reply; null until that reply arrives, and
	 * requestBaseInfoChange does nothing while it is null.
	 */
	JSONObject info;
	/**
	 * Maps each row title from catagory to the text shown for it; setData refills it from info.
	 */
	private HashMap<String, String> values = new HashMap<String, String>();
	private Bitmap bitmap;
	private ImageView iv_user_icon;
	private ImagePool pool;
	private View viewHeadView, imageDialogView;
	private Dialog imageDialog;
	/**
	 * Kept so the picked avatar can be decoded again if bitmap has been recycled before the
	 * PersonPicUpload reply arrives.
	 */
	private byte[] imageBytes;
	private static final String TAG = "UserInfoActivity";
	private AreaAdapter workTypeAdapter;
	private AdapterView.OnItemClickListener workClickListener = new OnItemClickListener(){
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			// The first tap picks a top-level industry. If it has sub-types, the list is refilled
			// with them and the dialog stays open; otherwise the top-level id is sent at once and
			// the next tap is a first tap again.
			if(workType == null){
				workType = workTypes.get(position);
				if(!initSubWorkType(workType)){
					modifyValue = WorkTypeUtil.getWorkIdByWorkType(UserInfoActivity.this, workType);
					workType = null;
					requestBaseInfoChange(3, modifyValue);
				}
			}else{
				initSubWorkType(workType);
				subWorkType = workTypes.get(position);
				modifyValue = WorkTypeUtil.getWorkIdBySubType(UserInfoActivity.this, workType, subWorkType);
				requestBaseInfoChange(3, modifyValue);
			}
		}
	};
	/**
	 * The field being changed and its new value; onSucceed writes them into info on a "modify"
	 * reply, so they must stay set until that reply comes back.
	 */
	String modifyKey,modifyValue;
	/**
	 * Set from the profile in setData; while false, taps on the area row (3) or the industry row
	 * (11) are ignored.
	 */
	public static boolean canupdatearea,canupdateworktype;
	Dialog workTypeDialog,areaDialog;

	private AreaAdapter areaAdapter;
	private View areaDialogView;
	/**
	 * A null province or workType means its dialog is showing the top level; once a top-level item
	 * with a second level is picked, it holds that item's name.
	 */
	String  province, city,workType,subWorkType;
	 private ListView lv_area;
	 /**
	  * Set by a signature edit or a successful avatar upload; it decides whether setData caches
	  * the signature and whether sendBroad broadcasts.
	  */
	 boolean iconOrSignChanged;
	 DatePickerDialog datePickerDialog;
	 
	public UserInfoActivity() {
		super();
	}

	/** 个人信息各项的标题 */
	String[] catagory = new String[] { "姓名", "性别", "手机", "地区", "教育信息", "电子邮箱",
			"QQ", "微信", "生日", "工作单位", "单位地址", "行业", "职位", "个性签名", "爱好" };
	
	private OnItemClickListener itemClickListener = new OnItemClickListener() {;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The id is used as an index into catagory; rows below 2 (name and sex) open no
			// editor.
			int row = (int) id;
			if(row < 2)
				return;
			// 地区、行业不可修改时不响应
			if(row == 3 && !canupdatearea || row == 11 && !canupdateworktype){
				return;
			}
			
			PageParams pm = PageRouter.getParams(PageDataKey.infoChange);
			pm.put("title", catagory[row]);
			pm.put("info", info);
			switch (row) {
			case 2:
				pm.put("key", "mobile");
				break;
			case 3:	//地区
				modifyKey ="area";
				// Clearing province makes the next tap in the area dialog a province pick, and the
				// list is refilled with provinces before the dialog shows.
				province = null;
				city = null;
				initProvince();
				areaDialog.show();
				return;
			case 4:	//教育信息
				PageNavigator.open(PageDataKey.educationInfo);
				return;
			case 5:
				pm.put("key", "email");
				break;
			case 6:
				pm.put("key", "qq");
				break;
			case 7:
				pm.put("key", "wechat");
				break;
			case 8: //生日
				modifyKey = "birthday";
				showTimeDialog();
				return;
			case 9:
				pm.put("key", "company");
				break;
			case 10:
				pm.put("key", "companyadd");
				break;
			case 12:
				pm.put("key", "position");
				break;
			case 13:
				// Editing the signature sets iconOrSignChanged. After the reload, setData caches the new
				// signature, and on leaving, a broadcast goes out.
				iconOrSignChanged = true;
				pm.put("key", "sign");
				break;
			case 14:
				pm.put("key", "hobbit");
				break;
			case 11:	//选择职业
				modifyKey = "worktypename";
				// Clearing both makes the next tap in the industry dialog a top-level pick.
				workType = null;
				subWorkType = null;
				initWorkType();
				workTypeDialog.show();
				return;

			default:
				break;
			}
			PageNavigator.open(PageDataKey.infoChange);
		}
	};
	/**
	 * Builds the area picker; its taps go to this activity's own onItemClick.
	 */
	private void initAreaDialog() {
		areaDialogView = inflater.inflate(R.layout.bkzx_edu_area_dialog, null);
		lv_area = (ListView) areaDialogView.findViewById(R.id.lv_dialof_area);
		areas = new ArrayList<String>();
		areaAdapter = new AreaAdapter(areas,getLayoutInflater());
		lv_area.setAdapter(areaAdapter);
		lv_area.setOnItemClickListener(this);
		areaDialog = Util.createDialog(UserInfoActivity.this, areaDialogView);
	}
	
	private List<String> areas;
	private ListView lv_workType;
	private View workTypeDialogView;

	/**
	 * Returns false and leaves the list as it is when the province has no cities, so the caller
	 * can submit the province itself; otherwise it switches the list to those cities with adapter
	 * type 1.
	 */
	private boolean initCity(String province) {
		if(AreaUtil.getCityByProvince(UserInfoActivity.this, province) == null || AreaUtil.getCityByProvince(UserInfoActivity.this, province).size() == 0)
			return false;
		areas.clear();
		areas.addAll(AreaUtil.getCityByProvince(UserInfoActivity.this, province));
		areaAdapter.setType(1);
		areaAdapter.notifyDataSetChanged();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bkzx_edu_activity);
		initView();
		// initDialog assigns inflater, which initAreaDialog and initWorkTypeDialog then use, so it
		// must run before them.
		initDialog();
		initAreaDialog();
		initWorkTypeDialog();
		// The list shows empty values until the GetPersonalInfo reply reaches onSucceed.
		requestInfo();
	}

	private void initDialog() {
		inflater = getLayoutInflater();
		imageDialogView = inflater.inflate(R.layout.userinfo_choose_dialog,
				null);
		imageDialog = Util.createDialog(this, imageDialogView);
		// All three buttons are handled in onClick by view id.
		imageDialogView.findViewById(R.id.camera).setOnClickListener(this);
		imageDialogView.findViewById(R.id.gallery).setOnClickListener(this);
		imageDialogView.findViewById(R.id.cancel).setOnClickListener(this);
	}

	private void initView() {
		adapter = new UserInfoAdapter(catagory, values, this);
		mlv = (MyListView) findViewById(R.id.bkzx_gfh_listview);
		viewHeadView = getLayoutInflater()
				.inflate(R.layout.user_info_item, null);
		mlv.addHeaderView(viewHeadView);
		mlv.setAdapter(adapter);
		mlv.setOnItemClickListener(itemClickListener);
		
		pool = new ImagePool(this);
		pool.setDefaultImage(R.drawable.atom_ko_placeholder);
		
		findViewById(R.id.me_btn_back).setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.passport_key);
		title.setText("个人信息");
		iv_user_icon = (ImageView) viewHeadView.findViewById(R.id.iv_head_icon);
		viewHeadView.findViewById(R.id.iv_change_icon).setOnClickListener(this);
	}

	/**
	 * Copies each profile field from info into values under its row title and refreshes the list;
	 * index 4 (education) is not filled here. It also stores name and sex through LocalBusiness
	 * and reads the two edit permissions.
	 */
	private void setData() {
		UIUtils.log("2--->"+info.optString("mobile"));
		BitmapUtil.setImageBitmap(iv_user_icon, "hand.png",LocalBusiness.getUserPic(UserInfoActivity.this));
		values.put(catagory[0], info.optString("username"));
		LocalBusiness.setUserName(info.optString("username"));
		// sex 1 shows 男, and any other value shows 女, including a missing one, for which optInt
		// gives 0.
		values.put(catagory[1], info.optInt("sex") == 1 ? "男" : "女");
		LocalBusiness.setUserSex(info.optInt("sex"));
		values.put(catagory[2], info.optString("mobile"));
		values.put(catagory[3],
				AreaUtil.getAreaByID(this, info.optString("area")));
		values.put(catagory[5], info.optString("email"));

		values.put(catagory[6], info.optString("qq"));
		values.put(catagory[7], info.optString("wechat"));

		values.put(catagory[8], info.optString("birthday"));

		values.put(catagory[9], info.optString("company"));
		values.put(catagory[10], info.optString("companyadd"));
		values.put(catagory[11], info.optString("worktypename"));
		values.put(catagory[12], info.optString("position"));
		values.put(catagory[13],  info.optString("sign"));
		values.put(catagory[14],  info.optString("hobbit"));

		canupdatearea = info.optBoolean("canupdatearea");
		canupdateworktype = info.optBoolean("canupdateworktype");
		adapter.notifyDataSetChanged();
		// The cached signature is only written after iconOrSignChanged has been set by an icon upload or a
		// signature edit. An empty signature never overwrites it.
		String qianming =null;
		try {
			// getString throws when "sign" is missing; qianming then stays null and nothing is
			// cached.
			qianming = info.getString("sign");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(iconOrSignChanged && !TextUtils.isEmpty(qianming)){
			PreferenceHelper.writeString(UserInfoActivity.this,"beiligongqianming" , qianming, "beiligongqianming");
		}
	}
	/**
	 * The picker is built once and reused. DatePicker months start at 0, so year 1990, monthOfYear
	 * 2, day 7 gives "1990年03月07日", which getDateFormat turns into "1990-03-07" before it is sent
	 * as the birthday.
	 */
	final void showTimeDialog() {
		if(datePickerDialog == null){
			datePickerDialog = new CustomerDatePickerDialoge(this, new DatePickerDialog.OnDateSetListener() {
				  
				  @Override
				  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				   String monthOfYearStr=getDateStr(monthOfYear+1);
				   String dayOfMonthStr=getDateStr(dayOfMonth);
				   String dataStr=year+"年"+monthOfYearStr+"月"+dayOfMonthStr+"日";
				   
				   modifyValue = getDateFormat(dataStr);
				   requestBaseInfoChange(2, modifyValue );
				  }
				 }, 1);
		}
		datePickerDialog.show();
	}

	/**
	 * Turns "2000年03月05日" into "2000-03-05"; a date already without 月, such as "2000-03-05" from
	 * the server, is kept as it is.
	 */
	public String getDateFormat(String dateStr){
		String result = dateStr;
		try {
			// With no 月, split gives one element and yearMonth[1] throws; the catch then returns
			// the input unchanged.
			String yearMonth[] = dateStr.split("月");
			String day[] = yearMonth[1].split("日");
			result = yearMonth[0].replace("年", "-")+"-"+day[0];
		} catch (Exception e) {
			Log.e(TAG, "日期格式错去");
		}
		return result;
	}
	 /**
	  * Pads to two digits: 3 gives "03" and 12 gives "12".
	  */
	 final String getDateStr(int number) {
	  String str="";
	  if(number<10)
	   str="0"+number;
	  else
	   str=number+"";
	  return str;
	 }
	@Override
	protected void onResume() {
		super.onResume();
		// Refills the rows on every return, e.g. from the infoChange page.
		if(info != null){
			setData();
		}
		// An image left by the editImage page is decoded and removed, so it is uploaded only once,
		// then sent through requestImage.
		if (selfData.getBytes(K.data.editImage.image_b) != null) {
			imageBytes = selfData.getBytes(K.data.editImage.image_b);
			bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
			selfData.remove(K.data.editImage.image_b);
			requestImage(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_btn_back:
			UIUtils.log("flag------"+iconOrSignChanged);
			sendBroad();
			break;
		case R.id.iv_change_icon:
			imageDialog.show();
			break;
		// editImage gets type 2 from the camera button and 1 from the gallery button. The camera
		// case has no break, so it runs into cancel and the dialog is dismissed too.
		case R.id.camera:
			PageRouter.getParams(PageDataKey.editImage).put(K.data.editImage.type_i,
					2);
			PageNavigator.open(PageDataKey.editImage);
		case R.id.cancel:
			imageDialog.dismiss();
			break;
		case R.id.gallery:
			PageRouter.getParams(PageDataKey.editImage).put(K.data.editImage.type_i,
					1);
			PageNavigator.open(PageDataKey.editImage);
			imageDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean isCache,
			JSONObject jsonObject, Object tag) {
		super.onSucceed(eBusinessType, isCache, jsonObject, tag);
		if (jsonObject != null) {
			// An avatar change takes two requests: the FileUpload reply carries the stored file
			// URL, which requestPicInfoChange then sets as the user's icon.
			if (tag.equals("FileUpload")) {
				if (jsonObject.optInt("response") == 1) {
					imageUrl = jsonObject.optJSONArray("fileurls").optString(0);
					requestPicInfoChange(imageUrl);
				}
			} else if (tag.equals("PersonPicUpload")) {
				if (jsonObject.optInt("response") == 1) {
					try {
						info.put("iconimg", imageUrl);
						if (bitmap != null) {
							// Decodes again from imageBytes when the bitmap was recycled, so the
							// header can still show it.
							if(bitmap.isRecycled()){
								bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
										imageBytes.length);
							}
							iv_user_icon.setImageBitmap(bitmap);
							LocalBusiness.saveUserPic(this, imageUrl);
							// hand.png is the file setData loads into the header on later
							// refreshes.
							BitmapUtil.bitmapToSDFile("hand.png",bitmap);
							info.put("iconimg", imageUrl);
							iconOrSignChanged = true;
							
						}
					} catch (JSONException e) {
					}
				} else {
					Toast.makeText(UserInfoActivity.this, jsonObject.optString("failmsg"), 200).show();
				}
			} else if(tag.equals("GetPersonalInfo")){
				// A reply without personalinfo leaves info null, and setData then reads from null.
				info = jsonObject.optJSONObject("personalinfo");
				adapter.setInfo(info);
				setData();
			} else if(tag.equals("modify")){
				if(jsonObject.optInt("response") == 1){
					try {
						Toast.makeText(UserInfoActivity.this, "修改成功！", 200).show();
						// For the industry, modifyValue holds an id, so info stores the name
						// looked up from it; every other key stores the value as it was sent.
						if(modifyKey.equals("worktypename")){
							info.put(modifyKey, WorkTypeUtil.getWorkTypeByID(UserInfoActivity.this, modifyValue));
						}else{
							info.put(modifyKey, modifyValue);
						}
						// Reloads the profile so the rows and permission flags match the server
						// after a change.
						requestInfo();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(UserInfoActivity.this, "修改失败！", 200).show();;
				}
			} else if(tag.equals("GetClassDetail")){
				
			}
		}
	}
	String imageUrl = null;

	
	/**
	 * The reply comes back to onSucceed with tag FileUpload.
	 */
	private void requestImage(Bitmap bitmap) {
		EBusinessType.FileUpload.createModel(this)
				.addImageByteParam(Util.convertBitmapToByte(bitmap))
				.putReqParam("filetype", 1).putReqParam("apptype", 1)
				.requestData("FileUpload");
	}

	private void requestPicInfoChange(String url) {
		EBusinessType.PersonPicUpload.createModel(this)
				.putReqParam("iconurl", url).putReqParam("iconurl_s", "")
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.requestData("PersonPicUpload");
	}

	/**
	 * otherid and userid are both the current user, so this fetches the user's own profile.
	 */
	private void requestInfo() {
		EBusinessType.GetPersonalInfo.createModel(this)
				.putReqParam("otherid", LocalBusiness.getUserId())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData("GetPersonalInfo");
	}
	
	/**
	 * Type 1 is the area, 2 the birthday and 3 the industry; the new value replaces that one
	 * field, and the other two are resent from info, the birthday through getDateFormat and the
	 * industry as the id looked up from its name. Area and industry ask for confirmation first,
	 * since the dialog says they can be changed only once in half a year, and close their picker
	 * on 确定; the birthday is sent at once.
	 */
	final void requestBaseInfoChange(int type,final String value){
		if(info != null){
			switch(type){
			case 1:
				new AlertDialog.Builder(UserInfoActivity.this).setMessage("此信息仅能半年修改一次，是否确认修改").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestModifyInfo(value,getDateFormat(info.optString("birthday")),WorkTypeUtil.getWorkIdByWorkType(UserInfoActivity.this,info.optString("worktypename")));
						areaDialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create().show();
				break;
			case 2:	//生日
				requestModifyInfo(info.optString("area"),value,WorkTypeUtil.getWorkIdByWorkType(UserInfoActivity.this,info.optString("worktypename")));
				break;
			case 3: //职业
				new AlertDialog.Builder(UserInfoActivity.this).setMessage("此信息仅能半年修改一次，是否确认修改").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestModifyInfo(info.optString("area"),getDateFormat(info.optString("birthday")),value);
						workTypeDialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create().show();
			}
		}
	}
	
	 /**
	  * Sends every editable field trimmed, with the three arguments replacing area, birthday and
	  * worktypeid and the rest taken from info, so info must be set. A null worktype is sent as an
	  * empty string.
	  */
	 final void requestModifyInfo(String area,String birthday,String worktype){
		EBusinessType.ModifyPersonInfo.createModel(this).
		putReqParam("area", area.trim()).//地区信息
		putReqParam("birthday", birthday.trim()). //生日
		putReqParam("company", info.optString("company").trim()). //公司
		putReqParam("hobbit", info.optString("hobbit").trim()). //爱好
		putReqParam("email", info.optString("email").trim()). //电子邮箱
		putReqParam("mobile", info.optString("mobile").trim()). //手机
		putReqParam("sex", info.optInt("sex")). //性别
		putReqParam("sign", info.optString("sign").trim()). //个性签名
		putReqParam("username", info.optString("username").trim()). //用户姓名
		putReqParam("userid", LocalBusiness.getUserId()).
		putReqParam("token", LocalBusiness.getUserToken()).
		putReqParam("position", info.optString("position").trim()). //职位
		putReqParam("worktypeid",worktype ==null?"":worktype.trim()). //行业
		putReqParam("idcard", info.optString("idcard").trim()). //身份证
		putReqParam("qq", info.optString("qq").trim()). //QQ
		putReqParam("wechat", info.optString("wechat").trim()). //微信
		putReqParam("companyadd", info.optString("companyadd").trim()). //公司地址
		requestData("modify");
	}

	/**
	 * Broadcasts the com.me.recever action only when the icon or signature changed, then always
	 * finishes.
	 */
	public void sendBroad(){
		if(iconOrSignChanged){
			Intent intent = new Intent();
			intent.setAction("com.me.recever");
			sendBroadcast(intent);
		}
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Two-level pick, like the industry list. The first tap picks a province: with no cities
		// its id is sent and province is cleared, otherwise the list shows its cities and the next
		// tap sends the id of province and city together.
		if(province == null){
			province = areas.get(position);
			if(!initCity(province)){
				modifyValue = AreaUtil.getAreaIdByProvince(UserInfoActivity.this, province);
				province = null;
				requestBaseInfoChange(1, modifyValue);
			}
		}else{
			// Reloads the province's cities before reading the tapped position from areas.
			initCity(province);
			city = areas.get(position);
			modifyValue = AreaUtil.getAreaIdByCity(this, province, city);
			requestBaseInfoChange(1, modifyValue);
		}
	}	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back key also goes through sendBroad, so the broadcast follows whichever way the
		// page is left.
		sendBroad();
	}
	
	final void initProvince(){
		// Adapter type 0 marks the first level, provinces.
		areas.clear();
		areas.addAll(AreaUtil.getProvinceList(UserInfoActivity.this));
		areaAdapter.setType(0);
		areaAdapter.notifyDataSetChanged();
	}

	/**
	 * Uses the area dialog's layout with its own list and adapter; taps go to workClickListener.
	 */
	private void initWorkTypeDialog() {
		workTypeDialogView = inflater.inflate(R.layout.bkzx_edu_area_dialog, null);
		lv_workType = (ListView) workTypeDialogView.findViewById(R.id.lv_dialof_area);
		workTypes = new ArrayList<String>();
		workTypeAdapter = new AreaAdapter(workTypes,getLayoutInflater());
		lv_workType.setAdapter(workTypeAdapter);
		lv_workType.setOnItemClickListener(workClickListener);
		workTypeDialog = Util.createDialog(UserInfoActivity.this, workTypeDialogView);
	}
	
	List<String> workTypes;
	final void initWorkType(){
		workTypes.clear();
		workTypes.addAll(WorkTypeUtil.getWorkTypeList(UserInfoActivity.this));
		workTypeAdapter.setType(0);
		workTypeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Works like initCity: it returns false and leaves the list alone when the industry has no
	 * sub-types; otherwise it loads them with adapter type 1.
	 */
	final boolean initSubWorkType(String work){
		if(WorkTypeUtil.getSubWorkTypeByWorkType(UserInfoActivity.this, work) == null || WorkTypeUtil.getSubWorkTypeByWorkType(UserInfoActivity.this, work).size() == 0)
			return false;
			workTypes.clear();
			workTypes.addAll(WorkTypeUtil.getSubWorkTypeByWorkType(UserInfoActivity.this, work));
			workTypeAdapter.setType(1);
			workTypeAdapter.notifyDataSetChanged();
			return true;
	}

	/**
	 * Replaces the profile without refreshing the rows; setData runs on the next onResume.
	 */
	public void setInfo(JSONObject info){
		this.info = info;
	}
}
