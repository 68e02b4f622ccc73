/*
 * Handles taps on pattern grid cells. An ordinary cell opens the item menu, a "-" cell is removed,
 * and the "+" cell opens a time-range dialog to add a day. That dialog edits in place while there
 * is room, extends by a week below 365 days, and otherwise shows a limit toast.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.TimeRangeDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.util.Toaster;

final class PatternLoaderItemClickListener implements AdapterView.OnItemClickListener {
    final PatternLoader loader;

    PatternLoaderItemClickListener(PatternLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            final AlarmSlot slot = (AlarmSlot)
                    loader.createActivity.adapter.getDays().get(position);

            // An ordinary cell has a title other than "+" and an initial other than "-".
            if (!slot.getTitle().equals("+") && !slot.getInitial().equals("-")) {
                PatternCreateActivity.showItemMenu(loader.createActivity, loader.context, position, view);
            } else if (slot.getInitial().equals("-")) {
                if (!loader.createActivity.adapter.getDays().get(position).getInitial().equals("+")) {
                    loader.createActivity.adapter.getDays().remove(position);
                    loader.createActivity.adapter.notifyDataSetChanged();
                    loader.createActivity.selectedPosition = -1;
                    loader.createActivity.nameField.setText(loader.createActivity.getLabelProposal());
                }
            } else {
                // There is still room, so the chosen slot goes in without growing the pattern.
                if (loader.createActivity.adapter.getCount() < loader.createActivity.dayCount) {
                    new TimeRangeDialog(loader.createActivity, new PatternLoaderEditCallback(this, position), false);
                } else {
                    // Full but under 365 days, so the extend callback adds a week; at 365 or more,
                    // only the toast is shown.
                    if (loader.createActivity.dayCount < 365) {

                                      new TimeRangeDialog(loader.createActivity, new PatternLoaderExtendCallback(this, position), false);
                        
                    } else {
                        Toaster.show(loader.createActivity, loader.createActivity.getResources().getString(R.string.three_sixty_five_limit));
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure here is logged and reported with a toast, and the screen stays open.
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Toaster.show(loader.createActivity, loader.createActivity.getResources().getString(R.string.could_not_load_items_message));

            Analytics.getInstance(loader.context).logEvent("pattern_create_exception");
        }
    }
}
