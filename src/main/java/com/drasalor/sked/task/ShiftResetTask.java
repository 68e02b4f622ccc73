/*
 * Replaces a shift with OFF in every pattern slot that uses it. It then builds each pattern's
 * letter string the same way as PatternCodeRebuildTask and saves the patterns. The SQL update runs
 * first, so getPatternList is only called after the slot rows have changed.
 */
package com.drasalor.sked.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;

public final class ShiftResetTask extends AsyncTask {

    private AlarmSlot shift;

    public ShiftResetTask(AlarmSlot alarmSlot) {
        this.shift = alarmSlot;
    }

    private Void resetShift() {

        var database_ = AppState.database;
        // The loop below declares its own shift, which shadows the field, so the field is copied
        // here first.
        var shift_ = shift;

        try {

            var values = new ContentValues();

            SQLiteDatabase db = database_.getWritableDatabase();

            values.put("_pattern_shift_shift_id", "OFF");
            // Every row whose shift id equals this shift's uuid gets OFF; zero matches leave the
            // table unchanged. A null shift throws here, the trace is printed, and the pattern
            // walk still runs.
            db.update("_pattern_shift_table", values, "_pattern_shift_shift_id = ? ", new String[]{shift_.getUuid()});

        } catch (Exception e) {
            e.printStackTrace();
        }

        var noOff = AppState.database.loadShift("OFF");
        var patterns = AppState.database.getPatternList();

        for(Section p : patterns) {

            var alarmList = p.getItems();

            var s = alarmList.size();

            var code = "";

            for(int x = 0; x < s; x++) {

                var shift = alarmList.get(x);

                if(shift != null) {

                    if(shift.getTitle() != null) {
                        if(shift.getTitle().length() > 0) {
                            var item = shift.getTitle().substring(0, 1);
                            code = code + item;
                        }
                    }

                } else {

                    if(noOff != null && noOff.getTitle() != null && noOff.getTitle().length() > 0) {

                        var item = noOff.getTitle().substring(0,1);
                        code = code + item;

                    }

                }

            }

            AppState.database.updatePattern(p);

        }

        AppState.database.getPatternList();

        return null;

    }

    @Override
    protected final Object doInBackground(Object[] unused) {
        return resetShift();
    }

}
