/*
 * Handles the date set in the picker opened by createAdManager: it formats the date, stores it as
 * payDate and opens PaydayActivity. If the current event already has a payday on that day, the
 * screen is opened in edit mode with that payday selected. Otherwise the date string is left in
 * AppState.selectedDate for a new payday.
 */
package com.drasalor.sked.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;

import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.state.AppState;

final class PaydaysActivity$11 implements DatePickerDialog.OnDateSetListener {

    private PaydaysActivity activity;

    PaydaysActivity$11 (PaydaysActivity paydaysActivity){
        this.activity = paydaysActivity;
    }

    @Override
    public final void onDateSet (DatePicker view,int year, int month1, int dayOfMonth){
        // Months from the picker are zero-based, hence the increment before month and day are
        // zero-padded to two digits.
        month1 += 1;
        String dateString = year + "-";
        dateString += month1 > 9 ? "" : "0";
        dateString += month1 + "-";
        dateString += dayOfMonth > 9 ? "" : "0";
        dateString += dayOfMonth;

        activity.payDate = new CalendarDate(dateString);

        Lesson lesson = AppState.database.getPayday(activity.payDate.getDateString(), AppState.currentEvent.getUuid());

        if (null != lesson) {
            AppState.selectedPayday = lesson;
            AppState.editMode = true;

            Intent i = new Intent(activity.activity, PaydayActivity.class);
            activity.startActivity(i);
        } else {
            AppState.selectedDate = activity.payDate.getDateString();

            Intent i = new Intent(activity.activity, PaydayActivity.class);
            activity.startActivity(i);
        }
    }
}
