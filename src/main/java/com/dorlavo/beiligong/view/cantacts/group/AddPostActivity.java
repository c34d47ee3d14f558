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

import java.util.List;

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
		View.OnClickListener click = new AddPostActivity$1(this);
		for (int id : new int[] { R.id.ap_back, R.id.ap_publish, R.id.ap_placeholder, R.id.ap_pics_row }) {
			findViewById(id).setOnClickListener(click);
		}
	}

	void uploadPic() {
		progressDialog = ProgressDialog.show(this, null, "正在发布...");
		pictures.upload(imgs -> SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "AddDynamic",
				AddDontaiActivity.postParams(selfData.getString("groupId"), title, addcontent, imgs),
				new AddPostActivity$4(this)), () -> {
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
}
