package com.dorlavo.beiligong.view.widget;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/** A date picker in the given dialog theme, opening on today. */
public class CustomerDatePickerDialoge extends DatePickerDialog {
	public CustomerDatePickerDialoge(Context context, OnDateSetListener listener, int theme) {
		// Calendar.MONTH is 0-based, as DatePickerDialog expects. In this constructor, theme comes
		// before the listener.
		super(context, theme, listener, Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}
}
