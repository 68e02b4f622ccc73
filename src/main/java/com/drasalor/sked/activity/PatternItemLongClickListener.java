/*
 * Handles a long press on a row of the pattern list. The pressed Section becomes
 * AppState.selectedPattern, then PatternActivity.showItemMenu opens the item menu for the pressed
 * row view.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;

final class PatternItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private PatternLoadTask owner;

    PatternItemLongClickListener(PatternLoadTask task) {
        owner = task;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
        AppState.selectedPattern = (Section) parent.getAdapter().getItem(pos);

        PatternActivity.showItemMenu(owner.activity, owner.context, v);
        // Returning true marks the long press as consumed.
        return true;
    }
}
