/*
 * Switching the event spinner looks up the chosen calendar and makes it both AppState.currentEvent
 * and AppState.currentUser. It also records the spinner position on the calendar, flags
 * selectionChanged and reloads the payday list for it.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.adapters.LabeledSpinnerAdapter;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;

final class PaydaysActivity$4 implements AdapterView.OnItemSelectedListener {

    private PaydaysActivity activity;

    PaydaysActivity$4(PaydaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The label stored for this position is the calendar's uuid; a null result leaves
        // everything unchanged.
        Event selected = AppState.database.getCalendarByUuid((String) ((LabeledSpinnerAdapter) parent.getAdapter()).getLabels().get(position));

        if (null != selected) {

            AppState.currentEvent = selected;
            AppState.currentEvent.withPosition(position);

            // Both fields then hold the same Event object, which onCreate reads back when it
            // copies currentUser into currentEvent and matches the spinner position by uuid.
            AppState.currentUser = AppState.currentEvent;
            AppState.selectionChanged = true;

            activity.reloadList();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
