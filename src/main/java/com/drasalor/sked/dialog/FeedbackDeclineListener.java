/*
 * Closes the dialog through FeedbackDialog's static dismissDialog, so the listener needs no
 * reference to the dialog it sits in.
 */
package com.drasalor.sked.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Decline button: closes the feedback dialog and records nothing.
 */
final class FeedbackDeclineListener implements OnClickListener
{
	@Override
	public final void onClick(View v)
	{	
		FeedbackDialog.dismissDialog();
	}
}
