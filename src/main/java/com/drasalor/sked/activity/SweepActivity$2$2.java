package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.DateSelectionListener2;
import com.drasalor.sked.model.CalendarDate;

/**
 * Start date from the helper picker on older platforms; the field shows it.
 */
final class SweepActivity$2$2 implements DateSelectionListener2 {
    private SweepActivity$2 s;

    SweepActivity$2$2(SweepActivity$2 s) {
        this.s = s;
    }

    @Override
    public final void onDateSelected(CalendarDate date) {

        s.activity.dates[0] = new CalendarDate(date.getDateString());
        s.activity.startField.setText(s.activity.dates[0].getDisplayDate());
    }

}
