/*
 * Runs when the delete choice dialog confirms a template. It clears the selection, deletes the
 * note from the database, and removes it from the adapter's in-memory list. It then resizes the
 * list to its remaining rows and switches to the empty-state message once none are left.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.SelectionCallback;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

final class TemplatesActivity$3$1 implements SelectionCallback {

    private TemplatesActivity$3 parent;

    TemplatesActivity$3$1(TemplatesActivity$3 parent) {
        this.parent = parent;
    }

    @Override
    public final void onSelected(Calendar2 it) {
        AppState.refreshNeeded = true;
        AppState.selectedTemplate = null;
        AppState.database.deleteNoteByUuid(it);
        // The adapter list is edited in place instead of reloaded, so this removal must match the
        // database delete above.
        parent.templates.templateAdapter.getItems().remove(it);
        parent.templates.templateAdapter.notifyDataSetChanged();
        TemplatesActivity.setListViewHeightBasedOnChildren(parent.templates.listView);
        if (parent.templates.templateAdapter.getItems().size() == 0) {
            parent.templates.showEmptyState();
        }
    }
}
