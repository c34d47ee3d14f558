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
import com.dorlavo.beiligong.utils.PaizhaoDialogUtil;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.List;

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
		View.OnClickListener click = new AddDontaiActivity$1(this);
		for (int id : new int[] { R.id.ad_back, R.id.ad_publish, R.id.ad_photo, R.id.ad_placeholder, R.id.ad_pics_row }) {
			findViewById(id).setOnClickListener(click);
		}
	}

	void uploadPic() {
		progressDialog = ProgressDialog.show(this, null, "正在发布...");
		pictures.upload(imgs -> SIKJHttp.getInstance().request(UrlConst.getPortUrl() + "AddDynamic",
				postParams(selfData.getString("groupId"), title, addcontent, imgs), new AddDontaiActivity$4(this)), () -> {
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
}
