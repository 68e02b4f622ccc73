/*
 * Writes the current row order of a TransactionListAdapter's events back to the calendar table on
 * a background thread. The constructor captures the adapter's item list. doInBackground walks that
 * list, stamps each event with its index and writes it as one row update. A null adapter leaves
 * the list null, so the task does nothing.
 */
package com.drasalor.sked.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.drasalor.sked.adapters.TransactionListAdapter;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class CalendarPositionTask extends AsyncTask {

    private ArrayList<Event> items;

    public CalendarPositionTask(TransactionListAdapter adapter) {
        items = adapter != null ? adapter.getItems() : null;
    }

    private Void saveCalendarPositions() {

        try {

            if(items != null) {

                var size = items.size();

                for(int x = 0; x < size; x++) {

                    // Each event gets its list index, so items [A, B, C] are saved with positions
                    // 0, 1 and 2.
                    var event = items.get(x).withPosition(x);

                    updateListPosition(event);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    private void updateListPosition(Event event) {

        var database_ = AppState.database;

        // Exceptions are caught per row, so one failed update does not stop the remaining rows.
        try {

            var values = new ContentValues();

            SQLiteDatabase db = database_.getWritableDatabase();

            values.put("_calendar_list_position", event.getPosition());
            db.update("_calendar_table", values, "_calendar_id = ? ", new String[]{String.valueOf(event.getKey())});

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected final Object doInBackground(Object[] unused) {
        return saveCalendarPositions();
    }

}
