/*
 * Handles a tap on a calendar row in the earnings dialog. It reads the label and the short choice
 * at that position from the adapter's calendar, stores them in the report as value and display
 * text, and passes both to the callback as {label, short}. It then closes the dialog, and a null
 * callback is skipped. Both lists must line up with the adapter's rows.
 */
package com.drasalor.sked.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.drasalor.sked.adapters.CalendarSelectAdapter;
import com.drasalor.sked.model.PickerField;

final class EarningsItemClickListener implements OnItemClickListener
{
	private PickerField report;
	private InputCallback listener;

	EarningsItemClickListener(PickerField report, InputCallback listener)
	{
		this.report = report;
		this.listener = listener;
	}

	@Override
	public final void onItemClick(AdapterView<?> av, View v, int position, long id)
	{		
		String calName = ((CalendarSelectAdapter)av.getAdapter()).getCalendar().getChoiceLabels().get(position);
		String calShort = ((CalendarSelectAdapter)av.getAdapter()).getCalendar().getChoices().get(position);
		report.setValue(calName);
		report.setDisplayText(calShort);
		String[] name = new String[] { calName, calShort };

		if (listener != null)
			listener.onInput(name);

		AutoArrangeDialog.dismissDialog();
	}
}
