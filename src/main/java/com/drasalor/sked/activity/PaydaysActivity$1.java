/*
 * Reacts to a date set in the platform date picker. It stores the date as the activity's payDate
 * and looks up that day's payday for the current event. It then shows either that single payday in
 * the list, also marking it selected in AppState, or the empty message, and updates the label.
 */
package com.drasalor.sked.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.state.AppState;

final class PaydaysActivity$1 implements DatePickerDialog.OnDateSetListener {

    private PaydaysActivity activity;

    PaydaysActivity$1(PaydaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet (DatePicker picker,int year, int monthOfYear, int dayOfMonth){
        String dateString;
        // Picker months are zero-based; month 2 and day 7 become 03 and 07 after the increment and
        // the padding below, giving year-03-07.
        monthOfYear += 1;
        dateString = year + "-";
        dateString += (monthOfYear > 9 ? "" : "0") + monthOfYear + "-";
        dateString += (dayOfMonth > 9 ? "" : "0") + dayOfMonth;

        activity.payDate = new CalendarDate(dateString);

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
