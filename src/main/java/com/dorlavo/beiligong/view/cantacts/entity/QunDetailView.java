package com.dorlavo.beiligong.view.cantacts.entity;

import android.view.View;
import android.widget.TextView;

/**
 * Groups one included layout view with three text views so the four can be passed and reached
 * together.
 */
public class QunDetailView {

	private View mRow;
	private TextView mTypeText;
	private TextView mTitleText;
	private TextView mLine;
	/**
	 * Takes the four views in the order row, type text, title text, line; the getters
	 * return them under the same names.
	 */
	public QunDetailView(View row,TextView typeText, TextView titleText,TextView line){
		mRow = row;
		mTypeText = typeText;
		mTitleText = titleText;
		mLine = line;
	}
	public View getRow() {
		return mRow;
	}
	public TextView getLine() {
		return mLine;
	}
	public TextView getTitleText() {
		return mTitleText;
	}
	public TextView getTypeText() {
		return mTypeText;
	}
	public void setRow(View mRow) {
		this.mRow = mRow;
	}
	public void setLine(TextView mLine) {
		this.mLine = mLine;
	}
	public void setTitleText(TextView mTitleText) {
		this.mTitleText = mTitleText;
	}
	public void setTypeText(TextView mTypeText) {
		this.mTypeText = mTypeText;
	}
	
}
