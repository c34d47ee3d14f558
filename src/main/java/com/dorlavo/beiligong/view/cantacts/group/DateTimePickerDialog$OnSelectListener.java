package com.dorlavo.beiligong.view.cantacts.group;

import java.util.Date;

/** Told the date and time chosen in a DateTimePickerDialog. */
interface DateTimePickerDialog$OnSelectListener {
	void onSelect(Date date);
}
