/*
 * Handles a long press on a notes list row. The pressed Calendar2 item becomes
 * AppState.selectedNote, then NotesActivity.showNoteMenu opens the note menu for the pressed view.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

final class NotesItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private NotesLoadTask owner;

    NotesItemLongClickListener(NotesLoadTask task) {
        owner = task;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
        AppState.selectedNote = (Calendar2) parent.getAdapter().getItem(pos);

        NotesActivity.showNoteMenu(owner.activity, owner.context, v);
        // True consumes the long press.
        return true;
    }
}
