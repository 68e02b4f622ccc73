/*
 * Callback that ListPickerDialog calls after it deletes tasks and refreshes widgets, alarms and
 * sync.
 */
package com.drasalor.sked.dialog;

public interface CompletionListener {
	void onComplete();
}
