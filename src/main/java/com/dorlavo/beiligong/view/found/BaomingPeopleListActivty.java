package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;

import unnamed.PageNavigator;

/**
 * 报名人员: the people signed up for an activity, as the detail page hands them over (baoming,
 * baomingrenlist).
 */
public class BaomingPeopleListActivty extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoming_people);
		findViewById(R.id.common_title_leftbutton).setOnClickListener(this);
		((TextView) findViewById(R.id.common_title_textview)).setText("已报名 " + selfData.getInt("baoming") + "人");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		JSONArray people = (JSONArray) selfData.get("baomingrenlist");
		// A missing list shows an empty page.
		for (int i = 0; people != null && i < people.length(); i++) {
			// A person without a username shows as an empty row.
			adapter.add(people.optJSONObject(i).optString("username"));
		}
		((ListView) findViewById(R.id.baoming_list)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_title_leftbutton) {
			PageNavigator.back();
		}
	}
}
