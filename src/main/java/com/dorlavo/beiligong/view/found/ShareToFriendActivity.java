/*
 * Lets the user edit and send a text post to Tencent Weibo. initView fills the editor with the
 * page data's "content" plus a fixed signature line. initWeiboApi builds the WeiboApi from the
 * factory's auth info. The title's right button calls tecentShare, which posts the editor text
 * when authorized and otherwise starts TecentAuthorizeActivity; when that returns result 100 for
 * request 3, onActivityResult calls tecentShare again.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.me.TecentAuthorizeActivity;

import unnamed.PageNavigator;
import unnamed.WeiboApi;
import unnamed.WeiboApiFactory;
import unnamed.ShareResultListener;
import unnamed.WeiboAuthInfo;
import unnamed.ShareResult;

/**
 * 分享到腾讯微博界面
 *
 */
public class ShareToFriendActivity extends BaseActivity {
	private static final String TAG = "ShareToFriendActivity";
	private String shareContent;
	private EditText et_share_content;
	private WeiboApi weiboApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_to_friend);
		initView();
		initWeiboApi();
	}

	private void initView(){
		shareContent = selfData.getString("content");
		et_share_content = (EditText) findViewById(R.id.share_to_friend_content);
		// The cursor goes to the length of the original content, so it sits just before the
		// appended signature; 10 characters of content put it at index 10, right before the line
		// break.
		et_share_content.setText(shareContent + "\n________来自示例校园");
		//将光标移动到分享内容的末尾
		et_share_content.setSelection(shareContent.length());
		findViewById(R.id.common_title_leftbutton).setOnClickListener(this);
		((TextView)findViewById(R.id.common_title_textview)).setText("腾讯微博分享");
		findViewById(R.id.common_title_rightbutton).setOnClickListener(this);
	}
	
	private void initWeiboApi(){
		// The factory is initialised before its auth info is read.
		WeiboApiFactory.init();
		WeiboAuthInfo config  = WeiboApiFactory.getAuthInfo(this);
		weiboApi = new WeiboApi(config);
	}
	
	private void tecentShare(){
		if (weiboApi.isAuthorized(this)) {
			// Sends the editor's current text, so the user's edits are what gets posted. On
			// success it toasts and goes back; on failure it stays on the page and shows the
			// result's message.
			weiboApi.share(this, et_share_content.getText().toString(), "json", 0.0, 0.0, 1, 0, new ShareResultListener() {
				
				@Override
				public void onResult(Object object) {
					ShareResult result = (ShareResult) object;
					if (result.success) {
						Toast.makeText(ShareToFriendActivity.this, "分享成功！", 200).show();
						PageNavigator.back();
					} else {
						Toast.makeText(ShareToFriendActivity.this, result.message, 200).show();
					}
				}
			}, null, 4);
		} else {
			// Request code 3 is the one onActivityResult matches.
			Intent intent = new Intent(this, TecentAuthorizeActivity.class);
			startActivityForResult(intent, 3);
		}
	}
	

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_leftbutton:
			PageNavigator.back();
			break;
		case R.id.common_title_rightbutton:// 点击发送
			tecentShare();
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other code leaves the page as it is; the retried tecentShare checks authorization
		// again before posting.
		if (requestCode == 3 && resultCode == 100) {
			tecentShare();
		}
	}
}
