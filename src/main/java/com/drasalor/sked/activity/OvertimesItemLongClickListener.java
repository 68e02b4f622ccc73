/*
 * Handles a long press on an overtime list row. The pressed Reminder2 item becomes
 * AppState.selectedOvertime, then the activity's own showItemMenu opens the menu for the pressed
 * view.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.state.AppState;

final class OvertimesItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private OvertimesLoadTask owner;

    OvertimesItemLongClickListener(OvertimesLoadTask task) {
        owner = task;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
        AppState.selectedOvertime = (Reminder2) parent.getAdapter().getItem(pos);

        owner.activity.showItemMenu(owner.context, v);
        // True consumes the long press.
        return true;
    }
}
