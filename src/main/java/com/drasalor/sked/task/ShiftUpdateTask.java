/*
 * Saves the adapter's shift order in the background by writing each shift's list position as its
 * index, so [X, Y, Z] stores 0, 1, 2. A null adapter does nothing. An exception stops the
 * remaining writes, keeps the earlier ones and is only printed.
 */
package com.drasalor.sked.task;

import android.os.AsyncTask;

import com.drasalor.sked.adapters.ScheduleAdapter2;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class ShiftUpdateTask extends AsyncTask {
    private ArrayList<AlarmSlot> shifts;

    public ShiftUpdateTask(ScheduleAdapter2 adapter) {

        // Get list of shifts
        shifts = adapter != null ? adapter.getItems() : null;
    }

    private Void updateShifts() {
        try {
            if (shifts != null) {
                int size = shifts.size();
                for (int i = 0; i < size; i++) {
                    // Update shift list order
                    AlarmSlot item = shifts.get(i);
                    AppState.database.updateShiftListPosition(item.withPadding(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return updateShifts();
    }
}
