package com.dorlavo.beiligong.view.found.youth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.PageNavigator;

/**
 * 发表文字: posts a text to the photo feed (AddPhoto).
 */
public class PublicTextActivity extends BaseActivity {
	/**
	 * Package-private so that AddPhotoActivity reads and posts the same text box.
	 */
	EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_text);
		((TextView) findViewById(R.id.common_title_textview)).setText(getTitleText());
		findViewById(R.id.common_title_leftbutton).setOnClickListener(this);
		findViewById(R.id.common_title_rightbutton).setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.public_text_content);
	}

	/**
	 * AddPhotoActivity overrides this and createPost to reuse this page for photo posts.
	 */
	String getTitleText() {
		return "发表文字";
	}

	/** The request of the post, or null (after telling the user) when something is missing. */
	BaseModel createPost() {
		// Whitespace-only content is refused, but the text that is sent is not trimmed.
		if (et_content.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return null;
		}
		return EBusinessType.AddPhoto.createModel(this).batching().putReqParam("content", et_content.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_leftbutton:
			PageNavigator.back();
			break;
		case R.id.common_title_rightbutton:
			BaseModel post = createPost();
			if (post != null) {
				// onSucceed does not check the type, so every reply on this page is taken as the
				// post's reply.
				post.requestData("AddPhoto");
			}
			break;
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// A response of 1 means posted. refeshTag makes the feed reload when it comes back.
		// Otherwise the server's failmsg is shown.
		if (json.optInt("response") == 1) {
			Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
			YouthActivity.refeshTag = true;
			PageNavigator.back();
		} else {
			Toast.makeText(this, json.optString("failmsg"), Toast.LENGTH_SHORT).show();
		}
	}
}
