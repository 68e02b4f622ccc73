package com.drasalor.sked.dialog;

import com.drasalor.sked.model.TimeOfDay;

/**
 * Callback that receives the time chosen in TimeLapseDialog.
 */
public interface TimeSelectListener {
    void onTimeSelected(TimeOfDay timeOfDay);
}
