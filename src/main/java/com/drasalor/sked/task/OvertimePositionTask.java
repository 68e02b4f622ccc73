/*
 * Saves the on-screen order of a ScheduleEntryAdapter's entries into the overtime table in the
 * background. Each entry's list index is carried through withRepeatCount and written as its list
 * position, keyed by uuid. A null adapter makes the task a no-op.
 */
package com.drasalor.sked.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.drasalor.sked.adapters.ScheduleEntryAdapter;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class OvertimePositionTask extends AsyncTask {

    private ArrayList<Reminder2> items;

    public OvertimePositionTask(ScheduleEntryAdapter adapter) {
        items = adapter != null ? adapter.getEntries() : null;
    }

    private Void saveOvertimePositions() {

        try {

            if(items != null) {

                var size = items.size();

                for(int x = 0; x < size; x++) {

                    // The index goes in as the repeat count and is read back from it below, so
                    // entries [A, B] store positions 0 and 1.
                    var reminder = items.get(x).withRepeatCount(x);
                    updateListPosition(reminder);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    private void updateListPosition(Reminder2 reminder) {

        var database_ = AppState.database;

        // Failures are caught per row, so later rows are still written.
        try {

            var values = new ContentValues();

            SQLiteDatabase db = database_.getWritableDatabase();

            values.put("_overtime_list_position", reminder.getRepeatCount());
            db.update("_overtime_table", values, "_overtime_uuid = ? ", new String[]{reminder.getUuid()});

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected final Object doInBackground(Object[] unused) {
        return saveOvertimePositions();
    }

}
