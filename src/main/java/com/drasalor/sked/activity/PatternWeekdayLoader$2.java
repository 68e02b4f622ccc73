/*
 * Handles a long press on the shift list by placing the pressed shift in the pattern grid. The
 * shift goes either before the trailing '+' tile or over the selected grid tile, and is also kept
 * in AppState.selectedSlot. Any exception is logged and reported with a warning toast and an
 * analytics event instead of propagating.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

final class PatternWeekdayLoader$2 implements AdapterView.OnItemLongClickListener {
    //  Reference to the enclosing class
    private PatternWeekdayLoader owner;

    PatternWeekdayLoader$2(final PatternWeekdayLoader activity) {
        owner = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The grid count includes the '+' tile; once it reaches dayCount the shift is refused
            // with the day-limit warning.
            if(owner.activity.firstGrid.getAdapter().getCount() < owner.activity.dayCount) {
                AppState.selectedSlot = (AlarmSlot) parent.getAdapter().getItem(position);
                if (owner.activity.selectedIndex == -1) {
                    // Inserting at size() - 1 keeps the '+' tile last, so [A, +] becomes [A, S,
                    // +].
                    owner.activity.adapter.getDays().add(owner.activity.adapter.getDays().size() - 1, AppState.selectedSlot);
                } else {
                    owner.activity.adapter.getDays().remove(owner.activity.selectedIndex);
                    owner.activity.adapter.getDays().add(owner.activity.selectedIndex, AppState.selectedSlot);
                    // Resetting the selection to -1 makes the next long press insert again instead
                    // of overwriting the same index.
                    PatternWeekdayActivity.updateSelection(owner.activity, -1);
                }
                owner.activity.adapter.notifyDataSetChanged();
            } else {
                String message = owner.activity.getResources().getString(R.string.day_limit);
                Toaster.showWarning(owner.activity.getBaseContext(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Toaster.showWarning(owner.activity.getBaseContext(), owner.activity.getResources().getString(R.string.general_issue));
            Analytics.getInstance(owner.activity.getBaseContext()).logEvent("pattern_create_exception");
        }
        // Returning true consumes the long press, so the plain-click tip is not shown as well.
        return true;
    }
}
