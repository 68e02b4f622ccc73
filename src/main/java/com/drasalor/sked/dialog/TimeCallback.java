/*
 * Receives the TimeOfDay chosen when the Set button of TimePickerDialog2 is pressed.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.TimeOfDay;

public interface TimeCallback {

    void onTimeSelected(TimeOfDay timeOfDay);

}
