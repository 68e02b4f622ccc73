/*
 * Click handler for a choice dialog's confirm button: it first calls the DismissCallback's
 * onDismissed, when one was given, and then closes the dialog.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class ChoiceConfirmListener implements View.OnClickListener {

	private ChoiceDialog3 dialog;
	private DismissCallback listener;

	ChoiceConfirmListener(ChoiceDialog3 dialog, DismissCallback listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		if(listener != null) {
			listener.onDismissed();
		}
		dialog.dismissDialog();
	}
}
