package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.HtmlUtil;
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;
import com.dorlavo.beiligong.utils.PreShare;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.RequestCallback;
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
	/**
	 * SimpleDateFormat keeps state while parsing, so these shared instances should not be used
	 * from two threads at once.
	 */
	private static final SimpleDateFormat KEPT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	ProgressDialog progressDialog;
	/** 410: the activity to edit is loaded, 411: it could not be. */
	Handler handler = new Handler(Looper.getMainLooper(), msg -> loaded(msg.what == 410));
	/**
	 * Set by EditLoadCallback before it posts 410; loaded() reads only editObject.
	 */
	JSONObject jsonObject, editObject;
	int mclickPosition;
	/**
	 * Each is null until picked or loaded. The date checks skip any still null.
	 */
	Date startTime, endTime, enrollendtime;
	TextView tv_starttime, tv_endtime, tv_enrollendtime;
	EditText addtitle, addcontent;
	/**
	 * The time strings are copied from the labels at publish time, in the shown format.
	 * detailString holds the content as HTML.
	 */
	String starttimeString, endtimeString, enrollendtimeString, detailString;
	/**
	 * An empty string, not null, means "not chosen"; the publish checks compare against "".
	 */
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
		// This is the same list that PublishPictures keeps, so its size counts the pictures
		// already added.
		plist = pictures.list;
		// One picker serves all three dates; mclickPosition says which date the choice fills.
		dateTimePickerDialog = new DateTimePickerDialog(this, new DateSelectListener(this));
		View.OnClickListener click = new ClickListener(this);
		for (int id : new int[] { R.id.aa_back, R.id.aa_publish, R.id.aa_photo, R.id.aa_type_row, R.id.aa_start_row,
				R.id.aa_end_row, R.id.aa_enroll_row, R.id.aa_city_row, R.id.aa_address_row, R.id.aa_bold, R.id.aa_big,
				R.id.aa_italic, R.id.aa_red, R.id.aa_pics_row, R.id.aa_limit_row, R.id.aa_cost_row, R.id.aa_option_row,
				R.id.aa_public, R.id.aa_secret, R.id.aa_group_row, R.id.aa_submit }) {
			findViewById(id).setOnClickListener(click);
		}
		// An edit comes by Intent extras, a new activity by the page's data.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			((TextView) findViewById(R.id.aa_page_title)).setText("编辑活动");
			activityId = getIntent().getStringExtra("activityId");
			RequestParams params = new RequestParams();
			params.put("activityId", activityId);
			// The fields are filled later, when the handler gets 410 or 411.
			SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "GetAtivityOne", params, new EditLoadCallback(this));
		} else {
			// A missing groupId becomes "", which lets the group row open the group picker.
			groupId = selfData.getString("groupId") == null ? "" : selfData.getString("groupId");
			tv_group.setText(selfData.getString("groupName"));
			// Any value other than "1" counts as public.
			setSecret("1".equals(selfData.getString("isSecret")) ? "1" : "0");
		}
	}

	private void setSecret(String secret) {
		isSecret = secret;
		// Only "0" checks the public icon; any other value, null included, checks the secret one.
		iv_public.setImageResource("0".equals(secret) ? R.drawable.radio_checked : R.drawable.radio_unchecked);
		iv_secret.setImageResource("0".equals(secret) ? R.drawable.radio_unchecked : R.drawable.radio_checked);
	}

	/** Fills the screen with the activity loaded for editing. */
	private boolean loaded(boolean ok) {
		JSONObject a = editObject;
		// A reply without "activity" counts as a failure too.
		if (!ok || a == null) {
			Toast.makeText(this, "活动加载失败", Toast.LENGTH_SHORT).show();
			return true;
		}
		addtitle.setText(a.optString("Title"));
		// The description is kept as HTML, so its bold, size, italic and colour come back as
		// spans.
		addcontent.setText(Html.fromHtml(a.optString("Description")));
		// A time that does not parse leaves its date null and its label unchanged.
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
		// A missing CostType counts as "0", which shows as free.
		setCost(a.optString("CostType", "0"), a.optString("CostAmount"), a.optString("CostNumber"));
		enrolloption = a.optString("EnrollOption");
		tv_option.setText(enrolloption);
		// Once a group is set, the group row no longer opens the group picker.
		groupId = a.optString("GroupID");
		tv_group.setText(a.optString("GroupName"));
		setSecret(a.optString("IsSecret", "0"));
		// Imgs is one comma-separated string. An empty one still splits into a single "" item,
		// which is passed to add().
		for (String url : a.optString("Imgs").split(",")) {
			pictures.add(url);
		}
		return true;
	}

	private static Date parse(String time, TextView view) {
		try {
			// The label drops the seconds; for example, a stored time of 18:30:00 shows as 18:30.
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
		// Only type "1" is paid; the label then shows the amount followed by 元, for example 20
		// becomes 20元.
		tv_cost.setText("1".equals(type) ? amount + "元" : "免费");
	}

	void pickcityDialog() {
		final String[] cities = getResources().getStringArray(R.array.publish_cities);
		// A choice replaces the earlier city; dismissing the list keeps it.
		new AlertDialog.Builder(this).setTitle("活动城市").setItems(cities, (dialog, which) -> {
			cityString = cities[which];
			tv_city.setText(cityString);
		}).show();
	}

	/** Uploads the pictures, then sends the activity (the fields read by ClickListener just before). */
	void uploadPic() {
		// The publish callbacks or the upload failure close this dialog.
		progressDialog = ProgressDialog.show(this, null, "正在发布...");
		// The request is built only after every picture is up; imgs is what upload hands back for
		// the Imgs field.
		pictures.upload(imgs -> {
			RequestParams params = new RequestParams();
			params.put("userid", LocalBusiness.getUserId());
			params.put("token", LocalBusiness.getUserToken());
			params.put("GroupID", groupId);
			params.put("Title", addtitle.getText().toString().trim());
			// The HTML of the styled content, set by the click just before the upload.
			params.put("Description", detailString);
			// The labels are turned back into the server's format. A label that was never set does
			// not parse and is sent as "".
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
			// An edit needs activityId and goes to EditAtCoterie; a new activity goes to
			// AdActivityCoterie.
			if (isEdit) {
				params.put("activityId", activityId);
				SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "EditAtCoterie", params, new EditCallback(this));
			} else {
				SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "AdActivityCoterie", params, new PublishCallback(this));
			}
		}, () -> {
			progressDialog.dismiss();
			Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
		});
	}

	private static String kept(String shown) {
		try {
			// For example, 18:30 becomes 18:30:00. A label that does not parse gives "".
			return KEPT.format(SHOWN.parse(shown));
		} catch (ParseException e) {
			return "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Every result goes to PublishPictures first, with 3, the code the picture picker is
		// started with. The switch covers the other pickers.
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

	/**
	 * Date picker callback; mclickPosition (1 start, 2 end, 3 enrollment end) decides which field the
	 * chosen date fills.
	 */
	static class DateSelectListener implements DateTimePickerDialog.OnSelectListener
	{
		DateSelectListener(AddActivityActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void onSelect(Date date)
		{
			// One minute of grace, so a time picked a few seconds ago still passes.
			if (date.getTime() + 60000L < System.currentTimeMillis())
			{
				Toast.makeText(activity, "选择不能小于当前日期", Toast.LENGTH_SHORT).show();
				return;
			}
			Date start = activity.startTime;
			Date end = activity.endTime;
			Date enroll = activity.enrollendtime;
			if (activity.mclickPosition == 1)
				activity.startTime = date;
			if (activity.mclickPosition == 2)
				activity.endTime = date;
			if (activity.mclickPosition == 3)
				activity.enrollendtime = date;
			// The date is stored before the checks; a rejected choice puts the earlier dates back, as the
			// labels still show them.
			if (activity.startTime != null && activity.endTime != null && activity.startTime.getTime() > activity.endTime.getTime())
			{
				Toast.makeText(activity, "结束日期不能小于起始日期", Toast.LENGTH_SHORT).show();
				activity.startTime = start;
				activity.endTime = end;
				activity.enrollendtime = enroll;
				return;
			}
			// Enrollment must end no later than the activity ends; the check is skipped until all
			// three dates are set.
			if (activity.startTime == null || activity.endTime == null || activity.enrollendtime == null || activity.endTime.getTime() >= activity.enrollendtime.getTime())
			{
				// Only the label of the date just picked changes; the other labels keep their
				// text.
				SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				if (activity.mclickPosition == 1)
					activity.tv_starttime.setText(simpledateformat.format(activity.startTime));
				if (activity.mclickPosition == 2)
					activity.tv_endtime.setText(simpledateformat.format(activity.endTime));
				if (activity.mclickPosition == 3)
				{
					activity.tv_enrollendtime.setText(simpledateformat.format(activity.enrollendtime));
					return;
				}
			} else
			{
				Toast.makeText(activity, "报名日期需要在活动结束之前", Toast.LENGTH_SHORT).show();
				activity.startTime = start;
				activity.endTime = end;
				activity.enrollendtime = enroll;
				return;
			}
		}

		final AddActivityActivity activity;
	}

	/**
	 * Click handler for the publish screen, dispatched on view id.
	 */
	static class ClickListener
		implements android.view.View.OnClickListener
	{
		ClickListener(AddActivityActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.aa_back:
				activity.finish();
				break;

			// Publish path that also requires a city and a detailed address; the title and content are
			// trimmed, so whitespace alone counts as empty.
			case R.id.aa_publish:
			{
				String title = activity.addtitle.getText().toString().trim();
				String content = activity.addcontent.getText().toString().trim();
				// The time strings and the HTML detail are stored before validation, so they are set
				// even when a check below stops the publish.
				activity.starttimeString = activity.tv_starttime.getText().toString();
				activity.endtimeString = activity.tv_endtime.getText().toString();
				activity.enrollendtimeString = activity.tv_enrollendtime.getText().toString();
				activity.detailString = HtmlUtil.toHtml(activity.addcontent.getText());
				if (title.equals(""))
				{
					Toast.makeText(activity, "标题不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (content.equals(""))
				{
					Toast.makeText(activity, "活动详情不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				// Only an empty string blocks here; a null cityString or position passes this check.
				if ("".equals(activity.cityString))
				{
					Toast.makeText(activity, "请选择活动地点", Toast.LENGTH_SHORT).show();
					break;
				}
				if ("".equals(activity.position))
				{
					Toast.makeText(activity, "请填写详细地址", Toast.LENGTH_SHORT).show();
					break;
				}
				// Times, type, cost, group and pictures may still be unset at this point; unset
				// times are sent as "".
				activity.uploadPic();
				break;
			}

			case R.id.aa_photo:
				// Created on first use and kept, because onActivityResult hands it to
				// PublishPictures.
				if (activity.paizhaoDialogUtil == null)
					activity.paizhaoDialogUtil = new PaizhaoDialogUtil(activity);
				activity.paizhaoDialogUtil.showDialog();
				break;

			case R.id.aa_type_row:
			{
				Intent intent = new Intent(activity, SelectFylxActivity.class);
				// Answered in onActivityResult under 4.
				activity.startActivityForResult(intent, 4);
				break;
			}

			// mclickPosition must be set before the shared picker is shown, because its callback reads
			// it to know which date to fill.
			case R.id.aa_start_row:
				activity.mclickPosition = 1;
				activity.dateTimePickerDialog.show();
				break;

			case R.id.aa_end_row:
				activity.mclickPosition = 2;
				activity.dateTimePickerDialog.show();
				break;

			case R.id.aa_enroll_row:
				activity.mclickPosition = 3;
				activity.dateTimePickerDialog.show();
				break;

			case R.id.aa_city_row:
				activity.pickcityDialog();
				break;

			case R.id.aa_address_row:
			{
				Intent intent = new Intent(activity, EditAddressActivity.class);
				// The current address goes to the editor; the answer comes back under 5.
				intent.putExtra("address", activity.position);
				activity.startActivityForResult(intent, 5);
				break;
			}

			case R.id.aa_bold:
				// The current selection is read at click time; with no selection, start and end are
				// equal.
				activity.startIndex = activity.addcontent.getSelectionStart();
				activity.endIndex = activity.addcontent.getSelectionEnd();
				TextUtil.setBold(activity.addcontent, activity.addcontent.getText(), activity.startIndex, activity.endIndex);
				break;

			case R.id.aa_big:
				activity.startIndex = activity.addcontent.getSelectionStart();
				activity.endIndex = activity.addcontent.getSelectionEnd();
				TextUtil.setBig(activity.addcontent, activity.addcontent.getText(), activity.startIndex, activity.endIndex);
				break;

			case R.id.aa_italic:
				activity.startIndex = activity.addcontent.getSelectionStart();
				activity.endIndex = activity.addcontent.getSelectionEnd();
				TextUtil.setItaly(activity.addcontent, activity.addcontent.getText(), activity.startIndex, activity.endIndex);
				break;

			case R.id.aa_red:
				activity.startIndex = activity.addcontent.getSelectionStart();
				activity.endIndex = activity.addcontent.getSelectionEnd();
				TextUtil.setColor(activity.addcontent, activity.addcontent.getText(), Color.RED, activity.startIndex, activity.endIndex);
				break;

			case R.id.aa_pics_row:
			{
				// at most 9 pictures in total
				Intent intent = new Intent(activity, SelectPicActivity.class);
				// The remaining picture allowance is passed to the picker, e.g. with 4 pictures
				// already added it gets 5.
				intent.putExtra("maxcount", activity.plist == null ? 9 : 9 - activity.plist.size());
				activity.startActivityForResult(intent, 3);
				break;
			}

			case R.id.aa_limit_row:
			{
				Intent intent = new Intent(activity, NumLimitActivity.class);
				activity.startActivityForResult(intent, 407);
				break;
			}

			case R.id.aa_cost_row:
			{
				Intent intent = new Intent(activity, CostActivity.class);
				// The page opens with the current cost; the answer comes back under 405.
				intent.putExtra("costType", activity.costType);
				intent.putExtra("costamount", activity.costamount);
				intent.putExtra("costnumber", activity.costnumber);
				activity.startActivityForResult(intent, 405);
				break;
			}

			case R.id.aa_option_row:
			{
				Intent intent = new Intent(activity, EnrollOptionActivity.class);
				activity.startActivityForResult(intent, 406);
				break;
			}

			// isSecret "0" marks the activity public, "1" secret; the two icons swap to show which
			// option is chosen.
			case R.id.aa_public:
				activity.isSecret = "0";
				activity.iv_public.setImageResource(R.drawable.radio_checked);
				activity.iv_secret.setImageResource(R.drawable.radio_unchecked);
				break;

			case R.id.aa_secret:
				activity.isSecret = "1";
				activity.iv_public.setImageResource(R.drawable.radio_unchecked);
				activity.iv_secret.setImageResource(R.drawable.radio_checked);
				break;

			case R.id.aa_group_row:
				// a group can only be picked when none is set yet
				if ("".equals(activity.groupId))
				{
					Intent intent = new Intent(activity, CantactsSelectQunActivity.class);
					intent.putExtra("selectGrouptoAty", "selectGrouptoAty");
					activity.startActivityForResult(intent, 409);
				}
				break;

			// Second publish path; unlike the other one it checks only the title and the content.
			case R.id.aa_submit:
			{
				String title = activity.addtitle.getText().toString().trim();
				String content = activity.addcontent.getText().toString().trim();
				activity.starttimeString = activity.tv_starttime.getText().toString();
				activity.endtimeString = activity.tv_endtime.getText().toString();
				activity.enrollendtimeString = activity.tv_enrollendtime.getText().toString();
				activity.detailString = HtmlUtil.toHtml(activity.addcontent.getText());
				if (title.equals(""))
				{
					Toast.makeText(activity, "标题不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (content.equals(""))
				{
					Toast.makeText(activity, "描述内容不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				activity.uploadPic();
				break;
			}

			default:
				break;
			}
		}

		final AddActivityActivity activity;
	}

	/**
	 * Loads an existing activity; the result is sent to the handler as message 410 on success or 411
	 * on failure.
	 */
	static class EditLoadCallback extends RequestCallback
	{
		EditLoadCallback(AddActivityActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);
			// Sent through the handler, so the failure toast is shown on the main thread.
			activity.handler.sendEmptyMessage(411);
		}

		@Override
		public void onSuccess(String reply)
		{
			super.onSuccess(reply);
			try
			{
				// Any parse error also goes to 411, so the handler always receives exactly one of the
				// two messages.
				activity.jsonObject = new JSONObject(reply);
				// optJSONObject gives null when "activity" is missing; loaded() treats that as a
				// failure.
				activity.editObject = activity.jsonObject.optJSONObject("activity");
				activity.handler.sendEmptyMessage(410);
				return;
			}
			catch (Exception e)
			{
				activity.handler.sendEmptyMessage(411);
			}
		}

		final AddActivityActivity activity;
	}

	/**
	 * Same response handling as the other publish callback, without setting the hot flag.
	 */
	static class EditCallback extends RequestCallback
	{
		EditCallback(AddActivityActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);
			System.out.println(strMsg);
			// The publish dialog is closed on every outcome, before the reply is read.
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "上传失败" + errorNo + ":" + strMsg, 2000).show();
		}

		@Override
		public void onSuccess(String reply)
		{
			System.out.println(reply);
			super.onSuccess(reply);
			activity.progressDialog.dismiss();
			Log.i("--------------------", reply);
			try
			{
				JSONObject answer = new JSONObject(reply);
				// "1" means published, "2" lets the user retry on the open screen, "3" means no
				// permission; anything else closes the screen.
				if ("1".equals(answer.optString("response")))
				{
					Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else
				if ("2".equals(answer.optString("response")))
				{
					Toast.makeText(activity, "发布失败，请重新发布活动", Toast.LENGTH_SHORT).show();
				} else
				if ("3".equals(answer.optString("response")))
				{
					Toast.makeText(activity, "您无发布活动的权限", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else
				{
					Toast.makeText(activity, "发布失败，请重新发布活动", Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		final AddActivityActivity activity;
	}

	/**
	 * Upload callback for publishing an activity; the reply's "response" field picks the toast and
	 * whether the screen closes.
	 */
	static class PublishCallback extends RequestCallback
	{
		PublishCallback(AddActivityActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);
			System.out.println(strMsg);
			activity.progressDialog.dismiss();
			// The duration argument is 2000, not a LENGTH_ constant.
			Toast.makeText(activity, "上传失败" + errorNo + ":" + strMsg, 2000).show();
		}

		@Override
		public void onSuccess(String reply)
		{
			System.out.println(reply);
			super.onSuccess(reply);
			activity.progressDialog.dismiss();
			Log.i("--------------------", reply);
			try
			{
				JSONObject answer = new JSONObject(reply);
				if ("1".equals(answer.optString("response")))
				{
					Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
					// Sets the "hotflag" preference only on response "1", before the screen closes.
					PreShare.setHotFlag(UIUtils.getContext(), "hotflag", true);
					activity.finish();
				} else
				if ("2".equals(answer.optString("response")))
				{
					// Response "2" keeps the screen open so the user can publish again; every other
					// failure closes it.
					Toast.makeText(activity, "发布失败，请重新发布活动", Toast.LENGTH_SHORT).show();
				} else
				if ("3".equals(answer.optString("response")))
				{
					Toast.makeText(activity, "您无发布活动的权限", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else
				{
					Toast.makeText(activity, "发布失败，请重新发布活动", Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			}
			catch (JSONException e)
			{
				// A reply that does not parse leaves the screen open, with no toast.
				e.printStackTrace();
			}
		}

		final AddActivityActivity activity;
	}

	/**
	 * Rich text of the activity description: styles the selection [start, end); with no selection the
	 * style applies to what is typed next at the cursor.
	 */
	static class TextUtil {
		/**
		 * Each call adds a new span, so pressing a style twice stacks two spans.
		 */
		static void setBold(EditText editText, Editable text, int start, int end) {
			set(editText, text, new StyleSpan(Typeface.BOLD), start, end);
		}

		/**
		 * 1.5f draws the text half again as large; for example, 16sp becomes 24sp.
		 */
		static void setBig(EditText editText, Editable text, int start, int end) {
			set(editText, text, new RelativeSizeSpan(1.5f), start, end);
		}

		static void setItaly(EditText editText, Editable text, int start, int end) {
			set(editText, text, new StyleSpan(Typeface.ITALIC), start, end);
		}

		static void setColor(EditText editText, Editable text, int color, int start, int end) {
			set(editText, text, new ForegroundColorSpan(color), start, end);
		}

		private static void set(EditText editText, Editable text, Object span, int start, int end) {
			// getSelectionStart gives -1 when the field has no cursor, and then nothing is styled.
			if (start < 0)
				return;
			// With EXCLUSIVE_INCLUSIVE, text typed at the end takes the style but text typed at
			// the start does not. A zero-width span at the cursor therefore styles what is typed
			// next.
			text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// The cursor moves to the end of the range, so typing continues inside the style.
			editText.setSelection(end);
		}
	}
}
