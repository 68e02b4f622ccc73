/*
 * Applies the result of the time-range dialog opened from the "+" cell while the pattern still has
 * room for more days. Picking a slot replaces the cell at position and re-appends the "+" cell. A
 * "-" choice or a confirm removes the cell unless it is "+".
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.SelectionListener4;
import com.drasalor.sked.model.AlarmSlot;

final class PatternLoaderEditCallback implements SelectionListener4 {
    private PatternLoaderItemClickListener outer;
    private int position;

    PatternLoaderEditCallback(PatternLoaderItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onItemSelected(AlarmSlot item) {
        // Removes the tapped cell, appends the chosen slot, then re-appends currentItem, so "+"
        // stays last; the name field then gets a fresh proposal.
        if (!item.getInitial().equals("-")) {
            outer.loader.createActivity.adapter.getDays().remove(position);
            outer.loader.createActivity.adapter.getDays().add(item);
            outer.loader.createActivity.adapter.getDays().add(outer.loader.createActivity.currentItem);

            outer.loader.createActivity.adapter.notifyDataSetChanged();
            outer.loader.createActivity.selectedPosition = -1;
            outer.loader.createActivity.nameField.setText(outer.loader.createActivity.getLabelProposal());
        } else {
            // A "-" choice deletes the cell at position but never the "+" cell.
            if (!outer.loader.createActivity.adapter.getDays().get(position).getInitial().equals("+")) {
                outer.loader.createActivity.adapter.getDays().remove(position);
                outer.loader.createActivity.adapter.notifyDataSetChanged();
                outer.loader.createActivity.selectedPosition = -1;
                outer.loader.createActivity.nameField.setText(outer.loader.createActivity.getLabelProposal());
            }
        }
    }

    @Override
    public void onConfirm() {
        // A confirm with no slot chosen removes the same way, and skips the "+" cell.
        if (!outer.loader.createActivity.adapter.getDays().get(position).getInitial().equals("+")) {
            outer.loader.createActivity.adapter.getDays().remove(position);
            outer.loader.createActivity.adapter.notifyDataSetChanged();
            outer.loader.createActivity.selectedPosition = -1;
            outer.loader.createActivity.nameField.setText(outer.loader.createActivity.getLabelProposal());
        }
    }
}
