package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

/**
 * The most people who may sign up for an activity; answers "numlimit" (empty: no limit).
 */
public class NumLimitActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_pick);
		((TextView) findViewById(R.id.pk_title)).setText("人数限制");
		final EditText number = (EditText) findViewById(R.id.pk_edit1);
		number.setVisibility(View.VISIBLE);
		// The number keypad allows digits only, so the answer is digits or empty.
		number.setInputType(InputType.TYPE_CLASS_NUMBER);
		number.setHint("人数（不填则不限）");
		findViewById(R.id.pk_back).setOnClickListener(v -> finish());
		findViewById(R.id.pk_ok).setOnClickListener(v -> {
			// The value is returned as a trimmed string, not a number. An empty string means no
			// limit.
			setResult(RESULT_OK, new Intent().putExtra("numlimit", number.getText().toString().trim()));
			finish();
		});
	}
}
