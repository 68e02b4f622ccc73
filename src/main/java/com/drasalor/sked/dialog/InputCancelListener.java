/*
 * Cancel button handler for TextInputDialog4; it closes the dialog without calling the input
 * callback.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class InputCancelListener implements View.OnClickListener {

	private TextInputDialog4 dialog;

	InputCancelListener(TextInputDialog4 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissDialog();
	}
}
