/*
 * Same branching as PaydaysActivity$11, for a date chosen through DatePickerHelper on releases
 * before Android N. An existing payday on that day is opened for editing, and a free day is passed
 * on through AppState.selectedDate.
 */
package com.drasalor.sked.activity;

import android.content.Intent;

import com.drasalor.sked.dialog.DateSelectionListener2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.state.AppState;

final class PaydaysActivity$12 implements DateSelectionListener2 {

    private PaydaysActivity activity;

    PaydaysActivity$12 (PaydaysActivity paydaysActivity){
        this.activity = paydaysActivity;
    }

    @Override
    public final void onDateSelected (CalendarDate date){
        activity.payDate = new CalendarDate(date.getDateString());

        Lesson lesson = AppState.database.getPayday(activity.payDate.getDateString(), AppState.currentEvent.getUuid());

        if (null != lesson) {
            AppState.selectedPayday = lesson;
            AppState.editMode = true;

            Intent i = new Intent(activity.activity, PaydayActivity.class);
            activity.startActivity(i);
        } else {
            // editMode is not touched on this path, so it keeps whatever value it already had.
            AppState.selectedDate = activity.payDate.getDateString();

            Intent i = new Intent(activity.activity, PaydayActivity.class);
            activity.startActivity(i);
        }
    }
}
