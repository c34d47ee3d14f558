package com.dorlavo.beiligong.view.cantacts.entity;

import android.view.View;
import android.widget.TextView;

/**
 * Groups one included layout view with three text views so the four can be passed and reached
 * together.
 */
public class QunDetailView {

	private View mInclude1;
	private TextView mTstyle2;
	private TextView mTContext2;
	private TextView mLine1;
	/**
	 * Takes the four views in the order include, style text, content text, line; the getters
	 * return them under the same names.
	 */
	public QunDetailView(View include1,TextView style2, TextView context2,TextView line){
		mInclude1 = include1;
		mTstyle2 = style2;
		mTContext2 = context2;
		mLine1 = line;
	}
	public View getmInclude1() {
		return mInclude1;
	}
	public TextView getmLine1() {
		return mLine1;
	}
	public TextView getmTContext2() {
		return mTContext2;
	}
	public TextView getmTstyle2() {
		return mTstyle2;
	}
	public void setmInclude1(View mInclude1) {
		this.mInclude1 = mInclude1;
	}
	public void setmLine1(TextView mLine1) {
		this.mLine1 = mLine1;
	}
	public void setmTContext2(TextView mTContext2) {
		this.mTContext2 = mTContext2;
	}
	public void setmTstyle2(TextView mTstyle2) {
		this.mTstyle2 = mTstyle2;
	}
	
}
