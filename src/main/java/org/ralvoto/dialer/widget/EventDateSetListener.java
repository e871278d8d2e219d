package org.ralvoto.dialer.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class EventDateSetListener implements DatePickerDialog.OnDateSetListener {
	final ContactDetailItemView itemView;

	EventDateSetListener(ContactDetailItemView contactDetailItemView) {
		itemView = contactDetailItemView;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		itemView.calendar.set(Calendar.YEAR, year);
		itemView.calendar.set(Calendar.MONTH, monthOfYear);
		itemView.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		itemView.editText1.setText(ContactDetailItemView
				.getDateString(itemView.calendar));
	}
}
