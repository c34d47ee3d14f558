package com.dorlavo.beiligong.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.inject.IBusinessHandle;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * A page: its data (selfData) is what other pages put under its class name in PageRouter; it
 * is the callback of its own requests.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, IBusinessHandle {
	public PageParams selfData;
	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// selfData is whatever PageRouter holds under this class name when the page is created,
		// including after it is recreated.
		selfData = PageRouter.getParams(getClass().getName());
		PageNavigator.onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A page hosted inside another activity (getParent not null) does not report itself on
		// resume.
		if (getParent() == null) {
			PageNavigator.onResume(getClass().getName());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PageNavigator.onDestroy(this);
		// Only a real close drops the data; a destroy for a configuration change keeps it for the
		// recreated page.
		if (isFinishing() && isAutoClearDataOnBack()) {
			PageRouter.remove(getClass().getName());
		}
	}

	/** Whether the page's data is dropped when the page is closed. */
	public boolean isAutoClearDataOnBack() {
		// Override this to return false to keep the page's data after it closes.
		return true;
	}

	/** Starts the page of that class. */
	public void openActivity(Class<?> page) {
		startActivity(new Intent(this, page));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String message, Object tag) {
	}

	@Override
	public void onCancel(EBusinessType type, Object tag) {
	}

	@Override
	public Context getContext() {
		// The page is the context for requests that use it as their callback.
		return this;
	}

	/** Starts the page of that class with the extras. */
	public void openActivity(Class<?> page, Bundle extras) {
		startActivity(new Intent(this, page).putExtras(extras));
	}
}
