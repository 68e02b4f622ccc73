/*
 * Does the same lookup as PaydaysActivity$1, but for a date chosen through DatePickerHelper on
 * releases before Android N. The chosen date becomes payDate, and the current event's payday for
 * that day, if any, becomes the list's single row and AppState's selected payday.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.DateSelectionListener2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.state.AppState;

final class PaydaysActivity$10 implements DateSelectionListener2 {

    private PaydaysActivity activity;

    PaydaysActivity$10(PaydaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSelected(CalendarDate date) {

        // Builds a new CalendarDate from the chosen date's string, so payDate is not the object
        // the dialog passed in.
        activity.payDate = new CalendarDate(date.getDateString());

        Lesson lesson = AppState.database.getPayday(activity.payDate.getDateString(), AppState.currentEvent.getUuid());

        if (null != lesson) {
            PaydaysActivity.showList(activity);
            AppState.paydaySelected = true;
            AppState.selectedPayday = lesson;

            activity.adapter.getAssignments().clear();
            activity.adapter.getAssignments().add(lesson);

        } else {
            activity.loadAd();
            activity.adapter.getAssignments().clear();
        }

        activity.adapter.notifyDataSetChanged();
        activity.dateText.setText(activity.payDate.getDisplayDate());
    }
}
