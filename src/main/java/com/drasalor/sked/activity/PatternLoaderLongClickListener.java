/*
 * Adds or replaces a pattern day when a shift in the selection list is long-pressed. While the
 * pattern grid holds fewer cells than dayCount, the pressed shift is stored in
 * AppState.selectedSlot. It is then inserted before the "+" cell, or written over the selected
 * day. Otherwise a toast says more days are needed.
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

final class PatternLoaderLongClickListener implements AdapterView.OnItemLongClickListener {
    private PatternLoader loader;

    PatternLoaderLongClickListener(PatternLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View v, final int position,
                                   long id) {
        try {
            // The count includes the trailing "+" cell, so the limit is reached one real day
            // early.
            if (loader.createActivity.patternGrid.getAdapter().getCount() < loader.createActivity.dayCount) {
                AppState.selectedSlot = (AlarmSlot) parent.getAdapter().getItem(position);
                // A selectedPosition of -1 means no day is picked; an append then goes just before
                // the "+" cell.
                if (loader.createActivity.selectedPosition == -1)  // Add
                    loader.createActivity.adapter.getDays().add(loader.createActivity.adapter.getDays().size() - 1, AppState.selectedSlot);
                else {  // Edit
                    // Replaces the selected day at the same index, then clears the selection so
                    // the next long press appends.
                    loader.createActivity.adapter.getDays().remove(loader.createActivity.selectedPosition);
                    loader.createActivity.adapter.getDays().add(loader.createActivity.selectedPosition, AppState.selectedSlot);
                    loader.createActivity.selectedPosition = -1;
                }
                loader.createActivity.adapter.notifyDataSetChanged();
            } else {
                Toaster.show(loader.createActivity.getBaseContext(), loader.createActivity.getResources().getString(R.string.more_day_message));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Toaster.show(loader.createActivity.getBaseContext(), loader.createActivity.getResources().getString(R.string.could_not_load_items_message));

            Analytics.getInstance(loader.createActivity.getBaseContext()).logEvent("pattern_create_exception");
        }
        // Returns true in every case, including errors, so the long press is always consumed.
        return true;
    }
}
