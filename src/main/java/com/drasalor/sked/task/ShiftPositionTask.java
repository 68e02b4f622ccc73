/*
 * Stores the displayed order of an ItemRowAdapter's items in the background: each item receives
 * its index as sort order and is passed to updateNoteListPosition.
 */
package com.drasalor.sked.task;

import android.os.AsyncTask;

import com.drasalor.sked.adapters.ItemRowAdapter;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class ShiftPositionTask extends AsyncTask {

    private ArrayList<Calendar2> items;

    public ShiftPositionTask(ItemRowAdapter adapter) {
        items = adapter != null ? adapter.getItems() : null;
    }

    private Void saveShiftPositions() {

        try {

            if(items != null) {

                var size = items.size();

                for(int x = 0; x < size; x++) {

                    // For example, the third row gets sort order 2. An exception stops the
                    // remaining rows, since the catch wraps the whole loop.
                    var note = items.get(x).withSortOrder(x);
                    AppState.database.updateNoteListPosition(note);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    @Override
    protected final Object doInBackground(Object[] unused) {
        return saveShiftPositions();
    }

}
