/*
 * Cancel button handler for NumpadDialog; it closes the dialog without calling the callback.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class NumpadCancelListener implements View.OnClickListener {

	private NumpadDialog dialog;

	NumpadCancelListener(NumpadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissDialog();
	}
}
