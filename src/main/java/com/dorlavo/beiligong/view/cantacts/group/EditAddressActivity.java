package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

/**
 * Edits the detailed address of an activity ("address" in and out).
 */
public class EditAddressActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// publish_pick is the shared picker layout; here only its single text field is shown.
		setContentView(R.layout.publish_pick);
		((TextView) findViewById(R.id.pk_title)).setText("详细地址");
		final EditText address = (EditText) findViewById(R.id.pk_edit1);
		address.setVisibility(View.VISIBLE);
		address.setHint("请填写详细地址");
		address.setText(getIntent().getStringExtra("address"));
		findViewById(R.id.pk_back).setOnClickListener(v -> finish());
		findViewById(R.id.pk_ok).setOnClickListener(v -> {
			// The text is trimmed, so a blank entry answers an empty string. Back sets no result,
			// so the caller gets RESULT_CANCELED.
			setResult(RESULT_OK, new Intent().putExtra("address", address.getText().toString().trim()));
			finish();
		});
	}
}
