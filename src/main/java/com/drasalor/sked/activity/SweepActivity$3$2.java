package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.DateSelectionListener2;
import com.drasalor.sked.model.CalendarDate;

/**
 * End date from the helper picker on older platforms; the field shows it.
 */
final class SweepActivity$3$2 implements DateSelectionListener2 {
    private SweepActivity$3 s;

    SweepActivity$3$2(SweepActivity$3 s) {
        this.s = s;
    }

    @Override
    public final void onDateSelected(CalendarDate date) {

        s.activity.dates[1] = new CalendarDate(date.getDateString());
        s.activity.endField.setText(s.activity.dates[1].getDisplayDate());
    }

}
