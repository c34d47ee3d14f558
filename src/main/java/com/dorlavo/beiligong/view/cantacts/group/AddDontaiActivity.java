package com.dorlavo.beiligong.view.cantacts.group;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import unnamed.RequestCallback;
import unnamed.RequestParams;

/**
 * Publishes a post (动态) in a group (page addDongtai: groupId): title, content and pictures; the
 * pictures go up first, the post then goes to AddDynamic.
 */
public class AddDontaiActivity extends BaseActivity {
	EditText title, addcontent;
	View addcontt;
	List<String> list;
	PaizhaoDialogUtil paizhaoDialogUtil;
	ProgressDialog progressDialog;
	private PublishPictures pictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dongtai);
		title = (EditText) findViewById(R.id.ad_title);
		addcontent = (EditText) findViewById(R.id.ad_content);
		addcontt = findViewById(R.id.ad_placeholder);
		pictures = new PublishPictures(this, (LinearLayout) findViewById(R.id.ad_pics));
		list = pictures.list;
		View.OnClickListener click = new ClickListener(this);
		for (int id : new int[] { R.id.ad_back, R.id.ad_publish, R.id.ad_photo, R.id.ad_placeholder, R.id.ad_pics_row }) {
			findViewById(id).setOnClickListener(click);
		}
	}

	void uploadPic() {
		progressDialog = ProgressDialog.show(this, null, "正在发布...");
		pictures.upload(imgs -> SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "AddDynamic",
				postParams(selfData.getString("groupId"), title, addcontent, imgs), new PublishCallback(this)), () -> {
			progressDialog.dismiss();
			Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
		});
	}

	/** The fields of a new post, as AddPostActivity sends them too. */
	static RequestParams postParams(String groupId, EditText title, EditText content, String imgs) {
		RequestParams params = new RequestParams();
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		params.put("groupid", groupId);
		params.put("title", title.getText().toString().trim());
		params.put("description", content.getText().toString().trim());
		params.put("imgs", imgs);
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			pictures.onResult(requestCode, data, paizhaoDialogUtil, 11);
		}
	}

	/**
	 * Click handler for the post screen; publishing needs a non-empty trimmed title and content.
	 */
	static class ClickListener
		implements android.view.View.OnClickListener
	{
		ClickListener(AddDontaiActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.ad_back:
				activity.finish();
				break;

			case R.id.ad_publish:
			{
				String title = activity.title.getText().toString().trim();
				String content = activity.addcontent.getText().toString().trim();
				if (title.equals(""))
				{
					Toast.makeText(activity, "标题不能为空", Toast.LENGTH_SHORT).show();
				} else
				if (content.equals(""))
				{
					Toast.makeText(activity, "描述内容不能为空", Toast.LENGTH_SHORT).show();
				} else
				{
					activity.uploadPic();
				}
				break;
			}

			case R.id.ad_photo:
				if (activity.paizhaoDialogUtil == null)
					activity.paizhaoDialogUtil = new PaizhaoDialogUtil(activity);
				activity.paizhaoDialogUtil.showDialog();
				break;

			// Swaps the placeholder for the real editor and focuses it.
			case R.id.ad_placeholder:
				activity.addcontt.setVisibility(View.GONE);
				activity.addcontent.setVisibility(View.VISIBLE);
				activity.addcontent.requestFocus();
				break;

			case R.id.ad_pics_row:
			{
				// at most 9 pictures in total
				Intent intent = new Intent(activity, SelectPicActivity.class);
				// Requests the remaining picture slots, e.g. 9 - 2 = 7 left.
				intent.putExtra("maxcount", activity.list == null ? 9 : 9 - activity.list.size());
				activity.startActivityForResult(intent, 11);
				break;
			}

			default:
				break;
			}
		}

		final AddDontaiActivity activity;
	}

	/**
	 * Submit callback; error_code 200 inside "result" means success.
	 */
	static class PublishCallback extends RequestCallback
	{
		PublishCallback(AddDontaiActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void onSuccess(String reply)
		{
			super.onSuccess(reply);
			LogUtils.i("提交回调 。。。" + reply);
			activity.progressDialog.dismiss();
			try
			{
				JSONObject answer = new JSONObject(reply);
				// A reply without "result" is taken as a failure.
				JSONObject result = answer.optJSONObject("result");
				if (result != null && result.optInt("error_code") == 200)
				{
					Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
					activity.finish();
					return;
				}
				// Only this exact failure message shows a toast; any other reply leaves the screen
				// open with no message.
				if (answer.optString("failmsg").equals("发表失败!"))
				{
					Toast.makeText(activity, "发布失败", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return;
			}
		}

		// No answer came: the dialog goes and the page stays for another try.
		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			super.onFailure(errorNo, strMsg);
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "发布失败", Toast.LENGTH_SHORT).show();
		}

		final AddDontaiActivity activity;
	}
}
