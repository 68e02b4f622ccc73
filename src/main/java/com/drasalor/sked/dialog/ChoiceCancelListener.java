/*
 * Click handler for a choice dialog's cancel button: it closes the dialog and does not call the
 * stored DismissCallback.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class ChoiceCancelListener implements View.OnClickListener {

	private ChoiceDialog3 dialog;
	private DismissCallback listener;

	ChoiceCancelListener(ChoiceDialog3 dialog, DismissCallback listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissDialog();
	}
}
