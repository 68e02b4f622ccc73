/*
 * Handles the choice made in the time range dialog that a day's Change menu opens, for the day at
 * the owner's position. Picking any slot whose initial is not "-" replaces that day in place.
 * Picking "-" removes the day, as onConfirm does, unless its initial is "+". After each edit the
 * grid is refreshed, selectedPosition goes back to -1 and the name field is rewritten with letters
 * taken from the day titles.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.SelectionListener4;
import com.drasalor.sked.model.AlarmSlot;

import java.util.ArrayList;

final class PatternCreateActivity$6$1 implements SelectionListener4 {

    private PatternCreateActivity$6 owner;

    PatternCreateActivity$6$1(final PatternCreateActivity$6 owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        // A day whose initial is "+" is never removed, so it stays in the list.
        if (owner.activity.adapter != null && owner.activity.adapter.getDays() != null && !owner.activity.adapter.getDays().get(owner.position).getInitial().equals("+")) {
            owner.activity.adapter.getDays().remove(owner.position);
            owner.activity.adapter.notifyDataSetChanged();
            // -1 means no day is selected. The save menu refuses to save while this holds any
            // other value.
            owner.activity.selectedPosition = -1;

            ArrayList<AlarmSlot> dates = owner.activity.adapter.getDays();
            int count = dates.size();
            boolean limitExceeded = false;
            String name = "";

            if (count > 0) {
                // Only the first seven days give letters. With nine days the name is seven letters
                // followed by " ...".
                if (count > 7) {
                    limitExceeded = true;
                    count = 7;
                }

                // Short name of the shift
                String temp;

                for (int i = 0; i < count; i++) {
                    temp = dates.get(i).getTitle();

                    // Empty titles and "+" add nothing, so titles Day, Night, +, Off give "DNO".
                    if (temp.length() > 0 && !temp.equals("+")) {
                        name += temp.substring(0, 1);
                    }
                }

                if (limitExceeded) {
                    name += " ...";
                }
            }

            // Overwrites whatever the name field held with the generated text.
            owner.activity.nameField.setText(name);
        }
    }

    @Override
    public final void onItemSelected(AlarmSlot slot) {
        // A "-" selection removes the item, anything else replaces it
        if (!slot.getInitial().equals("-")) {
            if (owner.activity.adapter != null && owner.activity.adapter.getDays() != null) {
                // Removing and then adding at the same index swaps the day without shifting the
                // others. This branch has no "+" check, so a "+" day can be replaced.
                owner.activity.adapter.getDays().remove(owner.position);
                owner.activity.adapter.getDays().add(owner.position, slot);
                owner.activity.adapter.notifyDataSetChanged();
                owner.activity.selectedPosition = -1;

                ArrayList<AlarmSlot> dates = owner.activity.adapter.getDays();
                int count = dates.size();
                boolean limitExceeded = false;
                String name = "";

                if (count > 0) {
                    if (count > 7) {
                        limitExceeded = true;
                        count = 7;
                    }

                    // Short name of the shift
                    String temp;

                    for (int i = 0; i < count; i++) {
                        temp = dates.get(i).getTitle();

                        if (temp.length() > 0 && !temp.equals("+")) {
                            name += temp.substring(0, 1);
                        }
                    }

                    if (limitExceeded) {
                        name += " ...";
                    }
                }

                owner.activity.nameField.setText(name);
            }
        } else {
            // A "-" pick removes the day through the same steps as onConfirm.
            if (owner.activity.adapter != null && owner.activity.adapter.getDays() != null && !owner.activity.adapter.getDays().get(owner.position).getInitial().equals("+")) {
                owner.activity.adapter.getDays().remove(owner.position);
                owner.activity.adapter.notifyDataSetChanged();
                owner.activity.selectedPosition = -1;

                ArrayList<AlarmSlot> dates = owner.activity.adapter.getDays();
                int count = dates.size();
                boolean limitExceeded = false;
                String name = "";

                if (count > 0) {
                    if (count > 7) {
                        limitExceeded = true;
                        count = 7;
                    }

                    // Short name of the shift
                    String temp;

                    for (int i = 0; i < count; i++) {
                        temp = dates.get(i).getTitle();

                        if (temp.length() > 0 && !temp.equals("+")) {
                            name += temp.substring(0, 1);
                        }
                    }

                    if (limitExceeded) {
                        name += " ...";
                    }
                }

                // The name is rebuilt from the list after the removal, so removing the only
                // lettered day leaves an empty name.
                owner.activity.nameField.setText(name);
            }
        }
    }
}
