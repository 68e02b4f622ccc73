/*
 * Save button handler for NumpadDialog: an empty value becomes "0" and is written to the field.
 * The field's text then goes to the callback, if any, before the dialog closes.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class NumpadConfirmListener implements View.OnClickListener {

	private NumpadDialog dialog;
	private NumpadCallback callback;

	NumpadConfirmListener (NumpadDialog dialog, NumpadCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if(dialog.value.length() == 0) {
			dialog.value = "0";
		}
		dialog.input.setText(dialog.value);
		if(callback != null) {
			String result = String.valueOf(dialog.input.getText());
			callback.onValue(result);
		}
		dialog.dismissDialog();
	}
}
