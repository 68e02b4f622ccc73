/*
 * Save button handler for TextInputDialog4 that accepts only non-empty text: it passes the field's
 * text to the callback, if there is one, and then closes the dialog.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class InputConfirmListener implements View.OnClickListener {

	private TextInputDialog4 dialog;
	private EditText input;
	private InputCallback2 callback;
	private Activity activity;

	InputConfirmListener (TextInputDialog4 dialog, EditText input, InputCallback2 callback, Activity activity) {
		this.dialog = dialog;
		this.input = input;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With an empty field, a toast asks for a value and the dialog stays open; the prefilled
		// "0" counts as non-empty.
		if(input.getText().length() > 0) {
			if(callback != null) {
				String result = String.valueOf(input.getText());
				callback.onValue(result);
			}
			dialog.dismissDialog();
		}else{
			Toaster.showMessage(activity, activity.getResources().getString(R.string.please_enter_value));
		}
	}
}
