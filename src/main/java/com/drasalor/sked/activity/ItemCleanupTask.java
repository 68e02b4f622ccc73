/*
 * Writes the current order of an adapter's drafts back to the database in the background. Each
 * draft's event is passed through withPadding with its list index.
 */
package com.drasalor.sked.activity;

import android.os.AsyncTask;

import com.drasalor.sked.adapters.SkedTableAdapter;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

final class ItemCleanupTask extends AsyncTask {

    private ArrayList<EventDraft> items;

    /**
     * The list is taken when the task is created, on the caller's thread; a null adapter leaves
     * nothing to write.
     */
    ItemCleanupTask(SkedTableAdapter skedTableAdapter) {
        if (skedTableAdapter != null) {
            this.items = skedTableAdapter.getItems();
        } else {
            this.items = null;
        }
    }

    private Void deleteItems() {
        try {
            if (this.items != null) {

                int size = items.size();

                // The index becomes the position, so the first draft gets 0 and the third gets 2.
                // The first exception ends the loop, and earlier writes stay in place.
                for(int i = 0; i < size; i++) {

                    AppState.database.updateShiftListPosition(items.get(i).getEvent().withPadding(i));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object[] objArr) {
        return deleteItems();
    }
}
