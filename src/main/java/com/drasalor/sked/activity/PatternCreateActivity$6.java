/*
 * Handles the Remove and Change entries of a day's popup menu for the day at a fixed position.
 * Remove deletes the day unless its initial is "+", refreshes the grid, clears the selection and
 * rebuilds the name field from the day titles. Change opens a TimeRangeDialog whose listener makes
 * the edit later. Any exception is printed, sent to Crashlytics, shown as a toast and logged as an
 * analytics event. The click always counts as handled.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.TimeRangeDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;

final class PatternCreateActivity$6 implements PopupMenu.OnMenuItemClickListener {

    final PatternCreateActivity activity;
    /**
     * Index into the adapter's day list, captured when the menu was shown.
     */
    final int position;
    /**
     * Used only for the error toast, its message string and the analytics call.
     */
    private Activity context;

    PatternCreateActivity$6(PatternCreateActivity activity, int position, final Activity context) {
        this.activity = activity;
        this.position = position;
        this.context = context;
    }

    /**
     * Remove or change the selected item
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        try {
            int itemId = item.getItemId();

            // Menu items other than remove and change fall through and do nothing.
            if (itemId != R.id.pattern_day_menu_remove) {
                if (itemId == R.id.pattern_day_menu_change) {
                    new TimeRangeDialog(activity, new PatternCreateActivity$6$1(this), false);
                }
            } else if (activity.adapter != null && activity.adapter.getDays() != null && !activity.adapter.getDays().get(position).getInitial().equals("+")) {
                activity.adapter.getDays().remove(position);
                activity.adapter.notifyDataSetChanged();
                activity.selectedPosition = -1;

                ArrayList<AlarmSlot> dates = activity.adapter.getDays();
                int count = dates.size();
                boolean limitExceeded = false;
                String name = "";

                if (count > 0) {
                    // With nine days, only the first seven give letters and " ..." is added at the
                    // end.
                    if (count > 7) {
                        limitExceeded = true;
                        count = 7;
                    }

                    // Short name of the shift
                    String temp;

                    for (int i = 0; i < count; i++) {
                        temp = dates.get(i).getTitle();

                        // Titles that are empty or "+" are skipped, so Early, +, Late gives "EL".
                        if (temp.length() > 0 && !temp.equals("+")) {
                            name += temp.substring(0, 1);
                        }
                    }

                    if (limitExceeded) {
                        name += " ...";
                    }
                }

                activity.nameField.setText(name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Toaster.show(context, context.getString(R.string.message_unable_to_remove_item));
            Analytics.getInstance(context).logEvent("pattern_create_menu_exception");
        }

        // Returning true tells PopupMenu the click was consumed, even after an error.
        return true;
    }
}
