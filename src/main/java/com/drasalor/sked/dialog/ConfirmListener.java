/*
 * Callback handed the alarm slot whose confirmation the user accepted.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.AlarmSlot;

public interface ConfirmListener {

	void onConfirm(AlarmSlot alarm);
}
