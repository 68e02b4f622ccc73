/*
 * Handles the edit and remove entries of the popup menu opened on one day of the weekday pattern,
 * at a fixed adapter position. Edit opens a TimeRangeDialog whose callbacks either replace the
 * slot at that position or delete it, and remove deletes it directly. Every change updates the
 * adapter list and the activity's dayPatterns table together, refreshes the list, resets the
 * activity's selectedIndex and rebuilds the name field from the initials. Any exception is
 * printed, reported to Crashlytics and analytics, and shown as a toast.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.SelectionListener4;
import com.drasalor.sked.dialog.TimeRangeDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.util.Toaster;

final class PatternItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    final PatternWeekdayActivity activity;
    final int position;
    /**
     * Used only by the failure path, for the toast text and the analytics event.
     */
    private Activity menuActivity;

    PatternItemMenuListener(PatternWeekdayActivity activity, int position, Activity menuActivity) {
        this.activity = activity;
        this.position = position;
        this.menuActivity = menuActivity;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem paramMenuItem)
    {

        try {
            // Unknown ids fall to default and do nothing. The method returns true in every case,
            // so the click is always consumed.
            switch (paramMenuItem.getItemId()) {
                default:
                    break;


                case R.id.action_edit:
                    new TimeRangeDialog(this.activity, new SelectionListener4() {
                        @Override
                        public void onConfirm()
                        {

                            // A slot whose initial is "+" is never removed, and every removal path
                            // here has the same guard. The dayPatterns key is read from dayKeys at
                            // the same position, so an adapter position and a dayKeys index are
                            // taken to be the same day.
                            if ((PatternItemMenuListener.this.activity.adapter != null) && (PatternItemMenuListener.this.activity.adapter.getDays() != null)
                                    && (!((AlarmSlot)PatternItemMenuListener.this.activity.adapter.getDays().get(PatternItemMenuListener.this.position)).getInitial().equals("+"))) {
                                PatternItemMenuListener.this.activity.adapter.getDays().remove(PatternItemMenuListener.this.position);
                                PatternItemMenuListener.this.activity.dayPatterns.remove(PatternItemMenuListener.this.activity.dayKeys.get(PatternItemMenuListener.this.position));
                                PatternItemMenuListener.this.activity.adapter.notifyDataSetChanged();
                                // Resetting to -1 matters because the activity only goes on with a
                                // save when selectedIndex is -1.
                                PatternItemMenuListener.this.activity.selectedIndex = -1;
                                PatternItemMenuListener.this.activity.nameField.setText(PatternItemMenuListener.this.activity.initials());
                            }
                        }

                        @Override
                        public void onItemSelected(AlarmSlot paramAnonymousAlarmSlot)
                        {
                            // A chosen slot with initial "-" acts as a delete request and goes to
                            // the removal branch below; any other slot replaces the current one.
                            if (!paramAnonymousAlarmSlot.getInitial().equals("-")) {
                                if ((PatternItemMenuListener.this.activity.adapter != null) && (PatternItemMenuListener.this.activity.adapter.getDays() != null)) {
                                    // Removing before add(position, ...) keeps the list length the
                                    // same and puts the new slot at the same index. For example,
                                    // replacing index 2 of 7 leaves 7 items with the new slot at
                                    // index 2.
                                    PatternItemMenuListener.this.activity.adapter.getDays().remove(PatternItemMenuListener.this.position);
                                    PatternItemMenuListener.this.activity.adapter.getDays().add(PatternItemMenuListener.this.position, paramAnonymousAlarmSlot);
                                    // put overwrites the previous entry for that weekday key, so
                                    // dayPatterns keeps one slot per day.
                                    PatternItemMenuListener.this.activity.dayPatterns.put(PatternItemMenuListener.this.activity.dayKeys.get(PatternItemMenuListener.this.position), paramAnonymousAlarmSlot);
                                    PatternItemMenuListener.this.activity.adapter.notifyDataSetChanged();
                                    PatternItemMenuListener.this.activity.selectedIndex = -1;
                                    PatternItemMenuListener.this.activity.nameField.setText(PatternItemMenuListener.this.activity.initials());
                                }
                            }
                            else if ((PatternItemMenuListener.this.activity.adapter != null) && (PatternItemMenuListener.this.activity.adapter.getDays() != null)
                                    && (!((AlarmSlot)PatternItemMenuListener.this.activity.adapter.getDays().get(PatternItemMenuListener.this.position)).getInitial().equals("+"))) {
                                PatternItemMenuListener.this.activity.adapter.getDays().remove(PatternItemMenuListener.this.position);
                                PatternItemMenuListener.this.activity.dayPatterns.remove(PatternItemMenuListener.this.activity.dayKeys.get(PatternItemMenuListener.this.position));
                                PatternItemMenuListener.this.activity.adapter.notifyDataSetChanged();
                                PatternItemMenuListener.this.activity.selectedIndex = -1;
                                PatternItemMenuListener.this.activity.nameField.setText(PatternItemMenuListener.this.activity.initials());
                            }
                        }
                    }, false);
                    break;
                case R.id.action_remove:
                    // This is the same removal as the dialog's delete paths, with the same "+"
                    // guard, but without opening a dialog.
                    if ((this.activity.adapter != null) && (this.activity.adapter.getDays() != null) && (!((AlarmSlot)this.activity.adapter.getDays().get(this.position)).getInitial().equals("+")))
                    {
                        this.activity.adapter.getDays().remove(this.position);
                        this.activity.dayPatterns.remove(this.activity.dayKeys.get(this.position));

                        this.activity.adapter.notifyDataSetChanged();

                        this.activity.selectedIndex = -1;
                        this.activity.nameField.setText(this.activity.initials());
                    }
                    break;
            }
        } catch (Exception ex) {
            // A failure here, such as a position past the end of the list, is caught so the menu
            // callback returns normally, and the user sees toast_edit_failed.
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Toaster.show(this.menuActivity, this.menuActivity.getString(R.string.toast_edit_failed));
            Analytics.getInstance(this.menuActivity).logEvent("pattern_create_menu_exception");
        }

        return true;
    }
}
