package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.adapters.LabeledSpinnerAdapter;
import com.drasalor.sked.state.AppState;

/**
 * Switching calendars in the spinner makes the chosen one both the selected and the default
 * calendar, then reloads the day.
 */
final class DayActivity$5 implements AdapterView.OnItemSelectedListener {
    DayActivity$5(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }
    private DayActivity dayActivity;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LabeledSpinnerAdapter adapter = (LabeledSpinnerAdapter) parent.getAdapter();
        // The adapter's labels hold the calendars' uuids, so the calendar is looked up by uuid. If
        // the lookup returns null, selectedCalendar stays null.
        AppState.selectedCalendar = AppState.database.getCalendarByUuid((String) adapter.getLabels().get(position));
        if (AppState.selectedCalendar != null) {
            AppState.selectedCalendar.withPosition(position);
            AppState.defaultCalendar = AppState.selectedCalendar;
            AppState.calendarChanged = true;
            dayActivity.applyTheme();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
