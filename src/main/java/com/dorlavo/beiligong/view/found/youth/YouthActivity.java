package com.dorlavo.beiligong.view.found.youth;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.FoundYouthDialogActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;

/**
 * 智青春: the photo feed. YouthAdaper shows the posts and sends likes, comments and deletions; this
 * page holds the comment bar (text box, smiley panel, send) and "发表", which opens the chooser of
 * a photo or a text post.
 */
public class YouthActivity extends BaseActivity {
	/** Whether the feed reloads when this page comes back; a row clears it before opening another page. */
	public static boolean refeshTag = true;
	/**
	 * The adapter holds this same list; onSucceed refills it in place.
	 */
	private final ArrayList<YouthBean> beans = new ArrayList<YouthBean>();
	private YouthAdaper adapter;
	private RelativeLayout simle_lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youth);
		((TextView) findViewById(R.id.common_title_textview)).setText("智青春");
		findViewById(R.id.common_title_leftbutton).setOnClickListener(this);
		findViewById(R.id.common_title_rightbutton).setOnClickListener(this);
		findViewById(R.id.youth_send_btn).setOnClickListener(this);
		ImageButton camera = (ImageButton) findViewById(R.id.youth_smile_btn);
		camera.setOnClickListener(this);
		EditText et_comment = (EditText) findViewById(R.id.youth_comment_et);
		simle_lay = (RelativeLayout) findViewById(R.id.youth_smile_lay);
		adapter = new YouthAdaper(this, beans);
		adapter.setView((RelativeLayout) findViewById(R.id.youth_bottom), false, et_comment, camera, simle_lay);
		adapter.setUserInfo(LocalBusiness.getUserScreenName(this), LocalBusiness.getUserId());
		((ListView) findViewById(R.id.youth_list)).setAdapter(adapter);

		List<CharSequence> smileys = new ArrayList<CharSequence>();
		YouthSmileyParser parser = YouthSmileyParser.getInstance();
		// Builds COUNT (118) smileys in order from 0, so a grid position equals the smiley number,
		// matching first = 0 below.
		for (int i = 0; i < YouthSmileyParser.COUNT; i++) {
			smileys.add(parser.addSmileySpans(YouthSmileyParser.getCode(i)));
		}
		GridView grid = (GridView) findViewById(R.id.youth_smile_grid);
		grid.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, smileys));
		new SmileAddAction().addAction(grid, et_comment, 0);
		// Set on creation so the first onResume always loads the feed.
		refeshTag = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only page 1 is requested. The flag is set back to true afterwards, so clearing it skips
		// exactly one reload.
		if (refeshTag) {
			EBusinessType.PhotoList.createModel(this).batching().putReqParam("page", 1).requestData();
		}
		refeshTag = true;
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// The reply replaces the whole feed; a reply without photolist empties it.
		JSONArray list = json.optJSONArray("photolist");
		beans.clear();
		if (list != null) {
			// Gson fills YouthBean fields whose names equal the JSON keys.
			List<YouthBean> posts = new Gson().fromJson(list.toString(), new TypeToken<List<YouthBean>>() {}.getType());
			beans.addAll(posts);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_leftbutton:
			PageNavigator.back();
			break;
		case R.id.common_title_rightbutton:
			PageNavigator.open(FoundYouthDialogActivity.class.getName());
			break;
		case R.id.youth_smile_btn:
			// The smiley panel toggles between shown and gone.
			simle_lay.setVisibility(simle_lay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.youth_send_btn:
			adapter.requestComment();
			break;
		}
	}
}
