package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and a time of day in one dialog; "确定" hands the chosen moment to the listener.
 */
class DateTimePickerDialog extends AlertDialog {
	final DatePicker datePicker;
	final TimePicker timePicker;

	DateTimePickerDialog(Context context, final OnSelectListener listener) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		// Only the display changes; getCurrentHour gives 0 to 23 in either mode.
		timePicker.setIs24HourView(true);
		layout.addView(datePicker);
		layout.addView(timePicker);
		setView(layout);
		setTitle("选择时间");
		setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
			Calendar calendar = Calendar.getInstance();
			// DatePicker months start at 0, as Calendar's do, so the month passes straight
			// through. Seconds are set to 0.
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
					timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
			// getInstance carries the current milliseconds, so they are cleared to make the same
			// picks always give the same Date.
			calendar.set(Calendar.MILLISECOND, 0);
			listener.onSelect(calendar.getTime());
		});
		// Cancel only closes the dialog; the listener is never called.
		setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> {
		});
	}

	/** Told the date and time chosen in a DateTimePickerDialog. */
	interface OnSelectListener {
		void onSelect(Date date);
	}
}
