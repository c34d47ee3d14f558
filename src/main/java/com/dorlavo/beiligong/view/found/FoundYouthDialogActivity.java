package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageNavigator;

public class FoundYouthDialogActivity extends BaseActivity implements View.OnClickListener{

	
	private static final String TAG = "FoundYouthDialogActivity";
	
	public void initView(){
		findViewById(R.id.youth_add_btn).setOnClickListener(this);
		findViewById(R.id.youth_text_btn).setOnClickListener(this);
		findViewById(R.id.youth_txt_cancel_btn).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_youth_dialog);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.youth_add_btn:
			PageNavigator.open(PageDataKey.addPhotoActivity);
			break;
		case R.id.youth_text_btn:
			PageNavigator.open(PageDataKey.publicTextActivity);
			break;
		case R.id.youth_txt_cancel_btn:
			PageNavigator.back();
			break;
		}
	}

}
