package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What a person signing up must fill in; answers "option", the chosen items comma separated.
 */
public class EnrollOptionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_pick);
		((TextView) findViewById(R.id.pk_title)).setText("报名选项");
		// The order of publish_options is the order of the answer.
		final String[] options = getResources().getStringArray(R.array.publish_options);
		final ListView list = (ListView) findViewById(R.id.pk_list);
		list.setVisibility(View.VISIBLE);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, options));
		findViewById(R.id.pk_back).setOnClickListener(v -> finish());
		findViewById(R.id.pk_ok).setOnClickListener(v -> {
			List<String> chosen = new ArrayList<String>();
			// The checked rows are read only at confirm, by position in options.
			for (int i = 0; i < options.length; i++) {
				if (list.isItemChecked(i)) {
					chosen.add(options[i]);
				}
			}
			// For example, with rows 0 and 2 of "a,b,c" checked the answer is "a,c". Nothing
			// checked gives an empty string.
			setResult(RESULT_OK, new Intent().putExtra("option", TextUtils.join(",", chosen)));
			finish();
		});
	}
}
