package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.RequestParams;

/**
 * Publishes an activity of a group (page addAction: groupId, groupName, isSecret from the group
 * page), or edits one (Intent from HotActivityDetail: isEdit, activityId), which is loaded first
 * (GetAtivityOne). The pictures go up first; the activity then goes to AdActivityCoterie (new) or
 * EditAtCoterie (edit). The pickers answer in onActivityResult.
 */
public class AddActivityActivity extends BaseActivity {
	/** Times as the pickers show them; the server keeps them as "yyyy-MM-dd HH:mm:ss". */
	private static final SimpleDateFormat SHOWN = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat KEPT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	ProgressDialog progressDialog;
	/** 410: the activity to edit is loaded, 411: it could not be. */
	Handler handler = new Handler(Looper.getMainLooper(), msg -> loaded(msg.what == 410));
	JSONObject jsonObject, editObject;
	int mclickPosition;
	Date startTime, endTime, enrollendtime;
	TextView tv_starttime, tv_endtime, tv_enrollendtime;
	EditText addtitle, addcontent;
	String starttimeString, endtimeString, enrollendtimeString, detailString;
	String cityString = "", position = "", isSecret = "0", groupId = "";
	String activityType = "", numlimit = "", enrolloption = "";
	String costType = "0", costamount = "", costnumber = "";
	PaizhaoDialogUtil paizhaoDialogUtil;
	DateTimePickerDialog dateTimePickerDialog;
	int startIndex, endIndex;
	List<String> plist;
	ImageView iv_public, iv_secret;
	private PublishPictures pictures;
	private TextView tv_type, tv_city, tv_address, tv_limit, tv_cost, tv_option, tv_group;
	private boolean isEdit;
	private String activityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_activity);
		addtitle = (EditText) findViewById(R.id.aa_title);
		addcontent = (EditText) findViewById(R.id.aa_content);
		tv_starttime = (TextView) findViewById(R.id.aa_start);
		tv_endtime = (TextView) findViewById(R.id.aa_end);
		tv_enrollendtime = (TextView) findViewById(R.id.aa_enroll);
		tv_type = (TextView) findViewById(R.id.aa_type);
		tv_city = (TextView) findViewById(R.id.aa_city);
		tv_address = (TextView) findViewById(R.id.aa_address);
		tv_limit = (TextView) findViewById(R.id.aa_limit);
		tv_cost = (TextView) findViewById(R.id.aa_cost);
		tv_option = (TextView) findViewById(R.id.aa_option);
		tv_group = (TextView) findViewById(R.id.aa_group);
		iv_public = (ImageView) findViewById(R.id.aa_public_icon);
		iv_secret = (ImageView) findViewById(R.id.aa_secret_icon);
		pictures = new PublishPictures(this, (LinearLayout) findViewById(R.id.aa_pics));
		plist = pictures.list;
		dateTimePickerDialog = new DateTimePickerDialog(this, new AddActivityActivity$2(this));
		View.OnClickListener click = new AddActivityActivity$3(this);
		for (int id : new int[] { R.id.aa_back, R.id.aa_publish, R.id.aa_photo, R.id.aa_type_row, R.id.aa_start_row,
				R.id.aa_end_row, R.id.aa_enroll_row, R.id.aa_city_row, R.id.aa_address_row, R.id.aa_bold, R.id.aa_big,
				R.id.aa_italic, R.id.aa_red, R.id.aa_pics_row, R.id.aa_limit_row, R.id.aa_cost_row, R.id.aa_option_row,
				R.id.aa_public, R.id.aa_secret, R.id.aa_group_row, R.id.aa_submit }) {
			findViewById(id).setOnClickListener(click);
		}
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			((TextView) findViewById(R.id.aa_page_title)).setText("编辑活动");
			activityId = getIntent().getStringExtra("activityId");
			RequestParams params = new RequestParams();
			params.put("activityId", activityId);
			SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "GetAtivityOne", params, new AddActivityActivity$8(this));
		} else {
			groupId = selfData.getString("groupId") == null ? "" : selfData.getString("groupId");
			tv_group.setText(selfData.getString("groupName"));
			setSecret("1".equals(selfData.getString("isSecret")) ? "1" : "0");
		}
	}

	private void setSecret(String secret) {
		isSecret = secret;
		iv_public.setImageResource("0".equals(secret) ? R.drawable.radio_checked : R.drawable.radio_unchecked);
		iv_secret.setImageResource("0".equals(secret) ? R.drawable.radio_unchecked : R.drawable.radio_checked);
	}

	/** Fills the screen with the activity loaded for editing. */
	private boolean loaded(boolean ok) {
		JSONObject a = editObject;
		if (!ok || a == null) {
			Toast.makeText(this, "活动加载失败", Toast.LENGTH_SHORT).show();
			return true;
		}
		addtitle.setText(a.optString("Title"));
		addcontent.setText(Html.fromHtml(a.optString("Description")));
		startTime = parse(a.optString("StartTime"), tv_starttime);
		endTime = parse(a.optString("EndTime"), tv_endtime);
		enrollendtime = parse(a.optString("EnrollEndTime"), tv_enrollendtime);
		cityString = a.optString("City");
		tv_city.setText(cityString);
		position = a.optString("Address");
		tv_address.setText(position);
		activityType = a.optString("ActivityType");
		tv_type.setText(activityType);
		numlimit = a.optString("NumLimit");
		tv_limit.setText(numlimit);
		setCost(a.optString("CostType", "0"), a.optString("CostAmount"), a.optString("CostNumber"));
		enrolloption = a.optString("EnrollOption");
		tv_option.setText(enrolloption);
		groupId = a.optString("GroupID");
		tv_group.setText(a.optString("GroupName"));
		setSecret(a.optString("IsSecret", "0"));
		for (String url : a.optString("Imgs").split(",")) {
			pictures.add(url);
		}
		return true;
	}

	private static Date parse(String time, TextView view) {
		try {
			Date date = KEPT.parse(time);
			view.setText(SHOWN.format(date));
			return date;
		} catch (ParseException e) {
			return null;
		}
	}

	private void setCost(String type, String amount, String number) {
		costType = type;
		costamount = amount;
		costnumber = number;
		tv_cost.setText("1".equals(type) ? amount + "元" : "免费");
	}

	void pickcityDialog() {
		final String[] cities = getResources().getStringArray(R.array.publish_cities);
		new AlertDialog.Builder(this).setTitle("活动城市").setItems(cities, (dialog, which) -> {
			cityString = cities[which];
			tv_city.setText(cityString);
		}).show();
	}

	/** Uploads the pictures, then sends the activity (the fields read by $3 just before). */
	void uploadPic() {
		progressDialog = ProgressDialog.show(this, null, "正在发布...");
		pictures.upload(imgs -> {
			RequestParams params = new RequestParams();
			params.put("userid", LocalBusiness.getUserId());
			params.put("token", LocalBusiness.getUserToken());
			params.put("GroupID", groupId);
			params.put("Title", addtitle.getText().toString().trim());
			params.put("Description", detailString);
			params.put("StartTime", kept(starttimeString));
			params.put("EndTime", kept(endtimeString));
			params.put("EnrollEndTime", kept(enrollendtimeString));
			params.put("City", cityString);
			params.put("Address", position);
			params.put("ActivityType", activityType);
			params.put("NumLimit", numlimit);
			params.put("CostType", costType);
			params.put("CostAmount", costamount);
			params.put("CostNumber", costnumber);
			params.put("EnrollOption", enrolloption);
			params.put("IsSecret", isSecret);
			params.put("Imgs", imgs);
			if (isEdit) {
				params.put("activityId", activityId);
				SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "EditAtCoterie", params, new AddActivityActivity$9(this));
			} else {
				SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "AdActivityCoterie", params, new AddActivityActivity$13(this));
			}
		}, () -> {
			progressDialog.dismiss();
			Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
		});
	}

	private static String kept(String shown) {
		try {
			return KEPT.format(SHOWN.parse(shown));
		} catch (ParseException e) {
			return "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		pictures.onResult(requestCode, data, paizhaoDialogUtil, 3);
		switch (requestCode) {
		case 4:
			activityType = data.getStringExtra("type");
			tv_type.setText(activityType);
			break;
		case 5:
			position = data.getStringExtra("address");
			tv_address.setText(position);
			break;
		case 405:
			setCost(data.getStringExtra("costType"), data.getStringExtra("costamount"), data.getStringExtra("costnumber"));
			break;
		case 406:
			enrolloption = data.getStringExtra("option");
			tv_option.setText(enrolloption);
			break;
		case 407:
			numlimit = data.getStringExtra("numlimit");
			tv_limit.setText(numlimit);
			break;
		case 409:
			groupId = data.getStringExtra("groupId");
			tv_group.setText(data.getStringExtra("groupName"));
			break;
		}
	}
}
