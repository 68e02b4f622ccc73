/*
 * Receives the TimeOfDay chosen when the time dialog's OK button is pressed.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.TimeOfDay;

public interface TimePickerCallback {
    void onTimeSelected(TimeOfDay time);
}
