/*
 * Handles taps on the pattern grid. Tapping the '+' tile opens the time range dialog, and
 * PatternWeekdayLoader$4$1 applies its result at the tapped position. Tapping a '-' day removes it
 * from the grid and from dayPatterns, and any other tile opens the editor for that position.
 * Exceptions are logged and reported with a toast and an analytics event.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.dialog.TimeRangeDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.analytics.firebase.Analytics;

final class PatternWeekdayLoader$4 implements AdapterView.OnItemClickListener {
    //  Reference to the enclosing class
    final PatternWeekdayLoader owner;

    PatternWeekdayLoader$4(final PatternWeekdayLoader activity) {
        owner = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            AlarmSlot temp = (AlarmSlot) owner.activity.adapter.getDays().get(position);
            if (temp.getTitle().equals("+") || temp.getInitial().equals("-")) {
                if (!temp.getInitial().equals("-")) {
                    // The adapter count includes the '+' tile, so with a dayCount of 7 the dialog
                    // still opens while six days are set, letting a seventh be added.
                    if (owner.activity.adapter.getCount() <= owner.activity.dayCount) {
                        //	The '+' was clicked, so display the time range selector
                        new TimeRangeDialog(owner.activity, new PatternWeekdayLoader$4$1(this, position), false);
                    }
                } else {
                    //	If there is already an entry in this slot, we need to remove it
                    if (!((AlarmSlot)owner.activity.adapter.getDays().get(position)).getInitial().equals("+")) {
                        owner.activity.adapter.getDays().remove(position);
                        // The day key is read from dayKeys at the same position, so the map entry
                        // removed matches the removed grid tile.
                        owner.activity.dayPatterns.remove(owner.activity.dayKeys.get(position));
                        owner.activity.adapter.notifyDataSetChanged();
                        // Clearing the selection to -1 keeps a later long press on the shift list
                        // from overwriting a tile by a stale index.
                        PatternWeekdayActivity.updateSelection(owner.activity, -1);
                        owner.activity.nameField.setText(PatternWeekdayActivity.buildPatternName(owner.activity));
                    }
                }
            } else {
                PatternWeekdayActivity.openEditor(owner.activity, owner.activity, position, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Toaster.showWarning(owner.activity, owner.activity.getResources().getString(R.string.general_issue));
            Analytics.getInstance(owner.context).logEvent("pattern_create_exception");
        }
    }
}
