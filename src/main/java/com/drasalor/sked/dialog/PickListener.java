/*
 * Pick-button handler for the date picker. It reads the picker's current date at click time and
 * hands it to the listener when one is set. It then calls the owner's dismissDialog in every case,
 * so a null listener only dismisses.
 */
package com.drasalor.sked.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import com.drasalor.sked.gui.SkedDatePicker;
import com.drasalor.sked.model.CalendarDate;

final class PickListener implements OnClickListener
{
	private DatePickerHelper owner;
	private DateSelectionListener2 listener;
	private SkedDatePicker picker;
	
	PickListener(DatePickerHelper owner, DateSelectionListener2 listener, SkedDatePicker picker)
	{
		this.owner = owner;
		this.listener = listener;
		this.picker = picker;
	}
	
	@Override
	public final void onClick(View v)
	{
		if(listener != null)
		{
			CalendarDate d = picker.getDate();
			listener.onDateSelected(d);
		}

		owner.dismissDialog();
	}
}
