/*
 * Callback that receives the Reminder2 passed to ConfirmDialog.showConfirm.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Reminder2;

public interface ItemConfirmListener {
	public void onConfirm(Reminder2 reminder);
}
