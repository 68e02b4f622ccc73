/*
 * Click handler for the date picker's cancel button; it calls the owning DatePickerHelper's
 * dismissDialog and reports no date.
 */
package com.drasalor.sked.dialog;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelListener implements OnClickListener
{
	private DatePickerHelper owner;
	
	CancelListener(DatePickerHelper owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		owner.dismissDialog();
	}
}
