package com.drasalor.sked.dialog;

// DaySelector dialog interface
public interface DayPickListener {

    // User clicked the ok button
    void onDayPicked(int day);
}
