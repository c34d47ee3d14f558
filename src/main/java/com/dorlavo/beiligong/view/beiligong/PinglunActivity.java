package com.dorlavo.beiligong.view.beiligong;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comments of one news item (extras "newsid" and "userid") and a box to add one.
 */
public class PinglunActivity extends BaseActivity {
	private String newsId;
	private EditText et_pinglun_content;
	/**
	 * Starts empty, so the list can be drawn before the first reply arrives.
	 */
	private JSONArray comments = new JSONArray();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinglun);
		// Read once; every reload and every new comment uses this id.
		newsId = getIntent().getStringExtra("newsid");
		((TextView) findViewById(R.id.tv_header_title)).setText("评论");
		findViewById(R.id.ib_header_back).setOnClickListener(this);
		findViewById(R.id.btn_pinglun_send).setOnClickListener(this);
		et_pinglun_content = (EditText) findViewById(R.id.et_pinglun_content);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return comments.length();
			}

			@Override
			public Object getItem(int position) {
				return comments.optJSONObject(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.pinglun_item, parent, false);
				}
				// Each row is one comment object. A missing username, time or content shows as
				// empty text.
				JSONObject item = comments.optJSONObject(position);
				((TextView) convertView.findViewById(R.id.tv_pinglun_name)).setText(item.optString("username"));
				((TextView) convertView.findViewById(R.id.tv_pinglun_time)).setText(item.optString("time"));
				((TextView) convertView.findViewById(R.id.tv_pinglun_content)).setText(item.optString("content"));
				return convertView;
			}
		};
		((ListView) findViewById(R.id.lv_pinglun)).setAdapter(adapter);
		requestComments();
	}

	private void requestComments() {
		EBusinessType.GetNewsComment.createModel(this).putReqParam("newsid", newsId)
				.putReqParam("_@isShowLoading", false).requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.btn_pinglun_send:
			String content = et_pinglun_content.getText().toString().trim();
			// The text is trimmed first, so a blank comment is refused without a request.
			if (content.length() == 0) {
				Util.myToast(this, "请输入内容");
				return;
			}
			// The userid sent is the one the page was opened with; the token is the logged-in
			// user's.
			EBusinessType.AddNewsComment.createModel(this).putReqParam("newsid", newsId)
					.putReqParam("content", content).putReqParam("userid", getIntent().getStringExtra("userid"))
					.putReqParam("token", LocalBusiness.getUserToken()).requestData();
			break;
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// The list reply is not checked for a response code. Any other type is taken as the
		// add-comment reply.
		if (type == EBusinessType.GetNewsComment) {
			comments = json.optJSONArray("comments");
			adapter.notifyDataSetChanged();
		} else if (json.optInt("response") == 1) {
			Util.myToast(this, "评论成功");
			et_pinglun_content.setText("");
			// After a successful add, the whole list is fetched again, so the new comment shows in
			// the server's order.
			requestComments();
		} else {
			Util.myToast(this, json.optString("failmsg"));
		}
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String message, Object tag) {
		Util.myToast(this, message);
	}
}
