/*
 * Applies one numpad key to NumpadDialog.value and shows the result in the dialog's field: it
 * appends digits, adds at most one decimal separator, and deletes the last character for the
 * backspace key.
 */
package com.drasalor.sked.dialog;

import android.view.View;
import android.widget.AdapterView;

final class NumpadKeyListener implements AdapterView.OnItemClickListener {

	private NumpadDialog dialog;

	NumpadKeyListener(NumpadDialog dialog) {
		this.dialog = dialog;
	}

	// Index follows the key order of the numpad grid
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
	                        long id) {

		// A lone "0" is dropped first, so pressing 5 on "0" gives "5" rather than "05".
		if (dialog.value.equals("0")) {
			dialog.value = "";
		}

		switch (index) {
		case 0:
			dialog.value = dialog.value + "7";
			break;
		case 1:
			dialog.value = dialog.value + "8";
			break;
		case 2:
			dialog.value = dialog.value + "9";
			break;
		case 3:
			dialog.value = dialog.value + "4";
			break;
		case 4:
			dialog.value = dialog.value + "5";
			break;
		case 5:
			dialog.value = dialog.value + "6";
			break;
		case 6:
			dialog.value = dialog.value + "1";
			break;
		// After that drop, value is never "0" here, so pressing zero on "0" rebuilds "0", and on
		// "12" it gives "120".
		case 10:
			if (!dialog.value.equals("0")) {
				dialog.value = dialog.value + "0";
			} else {
				return;
			}
			break;
		case 9:

			// A separator is appended only to a non-empty value that has no "." or ","; with an
			// empty value and a field showing "" or "0", "0" plus the separator is written
			// instead, and otherwise the method returns without updating the field.
			if (!dialog.value.contains(".") && !dialog.value.contains(",") && dialog.value.length() > 0) {
				dialog.value = dialog.value + android.arch.lifecycle.d.c(".");
			} else {
				String current = dialog.input.getText().toString();
				if(current.equals("") || current.equals("0")) {
					dialog.value += "0";
					dialog.value += android.arch.lifecycle.d.c(".");
					dialog.input.setText(dialog.value);
				}
				return;
			}

			break;
		case 7:
			dialog.value = dialog.value + "2";
			break;
		case 8:
			dialog.value = dialog.value + "3";
			break;
		// The backspace key, index 11, removes the last character: "12" becomes "1", "1" becomes
		// "", "0" becomes "" through the earlier drop, and an empty value stays empty.
		default:
			if (dialog.value.length() > 0) {
				dialog.value = dialog.value.substring(0, dialog.value.length() - 1);
			} else {
				dialog.value = "";
			}
			break;
		}
		dialog.input.setText(dialog.value);
	}
}
