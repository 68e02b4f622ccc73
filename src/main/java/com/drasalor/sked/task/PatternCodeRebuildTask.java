/*
 * Walks every stored pattern in the background, building a string from the first letters of its
 * slots' titles, and writes each pattern back through updatePattern.
 */
package com.drasalor.sked.task;

import android.os.AsyncTask;

import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;

public final class PatternCodeRebuildTask extends AsyncTask {

    private static Void rebuildPatternCodes() {

        // The OFF shift is loaded once up front, because every null slot in every pattern draws
        // its letter from it.
        var noOff = AppState.database.loadShift("OFF");
        var patterns = AppState.database.getPatternList();

        for(Section p : patterns) {

            var alarmList = p.getItems();

            var s = alarmList.size();

            var code = "";

            for(int x = 0; x < s; x++) {

                var shift = alarmList.get(x);

                // A null slot counts as the OFF shift. For example, slots titled Day, Night and
                // null, with OFF titled Off, give DNO. Empty or null titles add nothing.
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
        return rebuildPatternCodes();
    }

}
