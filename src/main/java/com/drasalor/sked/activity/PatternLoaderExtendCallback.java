/*
 * Applies the time-range dialog result when the pattern is full but under 365 days. It grows the
 * pattern by one week and reloads the screen before editing the days. The reload runs in modified
 * mode, so the existing day adapter and the "+" cell survive it.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.SelectionListener4;
import com.drasalor.sked.model.AlarmSlot;

final class PatternLoaderExtendCallback implements SelectionListener4 {
    private PatternLoaderItemClickListener outer;
    private int position;

    PatternLoaderExtendCallback(PatternLoaderItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onItemSelected(AlarmSlot item) {
        if (!item.getInitial().equals("-")) {
            // Sets modified and adds 7 to dayCount before execute, because execute runs
            // onPreExecute at once and populateViews reads both to resize the background grid.
            outer.loader.createActivity.modified = true;
            outer.loader.createActivity.dayCount = outer.loader.createActivity.dayCount + 7;
            new PatternLoader(outer.loader.createActivity, outer.loader.createActivity).execute();

            // Runs after the reload has re-bound the same adapter, so these edits show in the
            // grid.
            outer.loader.createActivity.adapter.getDays().remove(position);
            outer.loader.createActivity.adapter.getDays().add(item);
            outer.loader.createActivity.adapter.getDays().add(outer.loader.createActivity.currentItem);

            outer.loader.createActivity.adapter.notifyDataSetChanged();
            outer.loader.createActivity.selectedPosition = -1;
            outer.loader.createActivity.nameField.setText(outer.loader.createActivity.getLabelProposal());
        } else {
            // A "-" choice also extends by a week, then deletes the cell unless it is "+".
            if (!outer.loader.createActivity.adapter.getDays().get(position).getInitial().equals("+")) {
                outer.loader.createActivity.modified = true;
                outer.loader.createActivity.dayCount = outer.loader.createActivity.dayCount + 7;
                new PatternLoader(outer.loader.createActivity, outer.loader.createActivity).execute();

                outer.loader.createActivity.adapter.getDays().remove(position);
                outer.loader.createActivity.adapter.notifyDataSetChanged();
                outer.loader.createActivity.selectedPosition = -1;
                outer.loader.createActivity.nameField.setText(outer.loader.createActivity.getLabelProposal());
            }
        }
    }

    @Override
    public void onConfirm() {
        // A confirm only removes the cell, without extending the pattern.
        if (!outer.loader.createActivity.adapter.getDays().get(position).getInitial().equals("+")) {
            outer.loader.createActivity.adapter.getDays().remove(position);
            outer.loader.createActivity.adapter.notifyDataSetChanged();
            outer.loader.createActivity.selectedPosition = -1;
            outer.loader.createActivity.nameField.setText(outer.loader.createActivity.getLabelProposal());
        }
    }
}
