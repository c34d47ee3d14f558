package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;

/**
 * The cost of an activity: costType ("0" free, "1" charged), costamount (yuan a person) and
 * costnumber (the account that takes the money), in and out.
 */
public class CostActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_pick);
		((TextView) findViewById(R.id.pk_title)).setText("活动费用");
		final RadioGroup type = (RadioGroup) findViewById(R.id.pk_radio);
		final EditText amount = (EditText) findViewById(R.id.pk_edit1);
		final EditText number = (EditText) findViewById(R.id.pk_edit2);
		type.setVisibility(View.VISIBLE);
		amount.setVisibility(View.VISIBLE);
		number.setVisibility(View.VISIBLE);
		// Decimals such as 12.5 may be typed. With no signed flag, a minus sign cannot be entered.
		amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amount.setHint("每人费用（元）");
		number.setHint("收款账号");
		Intent in = getIntent();
		// Any value but "1", a missing extra included, opens as free.
		type.check("1".equals(in.getStringExtra("costType")) ? R.id.pk_charge : R.id.pk_free);
		amount.setText(in.getStringExtra("costamount"));
		number.setText(in.getStringExtra("costnumber"));
		findViewById(R.id.pk_back).setOnClickListener(v -> finish());
		findViewById(R.id.pk_ok).setOnClickListener(v -> {
			boolean charged = type.getCheckedRadioButtonId() == R.id.pk_charge;
			// Only a charged activity needs an amount. The account may still be left empty.
			if (charged && amount.getText().toString().trim().isEmpty()) {
				Toast.makeText(this, "请填写费用", Toast.LENGTH_SHORT).show();
				return;
			}
			// A free result clears amount and account, so values typed before switching to free
			// are not returned.
			setResult(RESULT_OK, new Intent().putExtra("costType", charged ? "1" : "0")
					.putExtra("costamount", charged ? amount.getText().toString().trim() : "")
					.putExtra("costnumber", charged ? number.getText().toString().trim() : ""));
			finish();
		});
	}
}
