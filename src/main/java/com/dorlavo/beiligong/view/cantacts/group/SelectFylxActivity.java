package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

/**
 * Picks the type of an activity (the types the activities tab sorts by); answers "type".
 */
public class SelectFylxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_pick);
		((TextView) findViewById(R.id.pk_title)).setText("活动类型");
		findViewById(R.id.pk_back).setOnClickListener(v -> finish());
		// There is no confirm step: tapping a row answers at once.
		findViewById(R.id.pk_ok).setVisibility(View.GONE);
		final String[] types = getResources().getStringArray(R.array.publish_types);
		ListView list = (ListView) findViewById(R.id.pk_list);
		list.setVisibility(View.VISIBLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, types));
		list.setOnItemClickListener((parent, view, position, id) -> {
			// The answer is the type's text, not its position.
			setResult(RESULT_OK, new Intent().putExtra("type", types[position]));
			finish();
		});
	}
}
