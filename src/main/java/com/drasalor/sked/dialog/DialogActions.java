/*
 * Four callbacks for the positive, negative, neutral and dismiss outcomes of a dialog.
 */
package com.drasalor.sked.dialog;

public interface DialogActions {
	public void onPositive();
	public void onNegative();
	public void onNeutral();
	public void onDismiss();
}
