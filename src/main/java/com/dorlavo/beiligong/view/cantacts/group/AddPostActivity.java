package com.dorlavo.beiligong.view.cantacts.group;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import unnamed.RequestCallback;

/**
 * Publishes a post (帖子) in a group (its page data: groupId): title, content and pictures from the
 * gallery; the pictures go up first, the post then goes to AddDynamic.
 */
public class AddPostActivity extends BaseActivity {
	EditText title, addcontent;
	View addcontt;
	List<String> list;
	ProgressDialog progressDialog;
	private PublishPictures pictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_post);
		title = (EditText) findViewById(R.id.ap_title);
		addcontent = (EditText) findViewById(R.id.ap_content);
		addcontt = findViewById(R.id.ap_placeholder);
		pictures = new PublishPictures(this, (LinearLayout) findViewById(R.id.ap_pics));
		list = pictures.list;
		View.OnClickListener click = new ClickListener(this);
		for (int id : new int[] { R.id.ap_back, R.id.ap_publish, R.id.ap_placeholder, R.id.ap_pics_row }) {
			findViewById(id).setOnClickListener(click);
		}
	}

	void uploadPic() {
		progressDialog = ProgressDialog.show(this, null, "正在发布...");
		pictures.upload(imgs -> SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "AddDynamic",
				AddDontaiActivity.postParams(selfData.getString("groupId"), title, addcontent, imgs),
				new PublishCallback(this)), () -> {
			progressDialog.dismiss();
			Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			pictures.onResult(requestCode, data, null, 11);
		}
	}

	/**
	 * Click handler for the add-post screen; it checks the title, then the content, before uploading.
	 */
	static class ClickListener implements android.view.View.OnClickListener
	{
		ClickListener(AddPostActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.ap_back:
				activity.finish();
				break;

			case R.id.ap_publish:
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

			// Hides the placeholder view and shows the editor with focus.
			case R.id.ap_placeholder:
				activity.addcontt.setVisibility(View.GONE);
				activity.addcontent.setVisibility(View.VISIBLE);
				activity.addcontent.requestFocus();
				break;

			case R.id.ap_pics_row:
			{
				// at most 9 pictures in total
				Intent intent = new Intent(activity, SelectPicActivity.class);
				// Passes the remaining picture capacity, so the total stays at 9.
				intent.putExtra("maxcount", activity.list == null ? 9 : 9 - activity.list.size());
				activity.startActivityForResult(intent, 11);
				break;
			}

			default:
				break;
			}
		}

		final AddPostActivity activity;
	}

	/**
	 * Callback for a post; error_code 200 is told and closes the screen, and no answer is told as a failure.
	 */
	static class PublishCallback extends RequestCallback
	{
		PublishCallback(AddPostActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void onSuccess(String reply)
		{
			super.onSuccess(reply);
			System.out.println("success---" + reply);
			activity.progressDialog.dismiss();
			try
			{
				// A reply without "result" is taken as a failure.
				JSONObject result = new JSONObject(reply).optJSONObject("result");
				if (result != null && result.optInt("error_code") == 200)
				{
					Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
					activity.finish();
					return;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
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

		final AddPostActivity activity;
	}
}
