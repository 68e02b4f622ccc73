/*
 * Save button handler for ListDialogs that only closes the shared current dialog.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		ListDialogs.dismiss();
	}
}
