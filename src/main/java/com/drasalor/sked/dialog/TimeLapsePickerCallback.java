/*
 * Receives the TimeOfDay chosen when the time-lapse dialog's OK button is pressed.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.TimeOfDay;

public interface TimeLapsePickerCallback {
    void onTimeLapseSelected(TimeOfDay time);
}
