/*
 * Holds the scheduler's two timestamps and two setting notes, returning the same arrays so callers
 * can change entries in place.
 */
package com.drasalor.sked.activity2;

import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Note;

final class BackupState {

    private CalendarDate[] timestamps;
    private Note[] settings;

    BackupState(CalendarDate[] timestamps, Note[] settings) {
        this.timestamps = timestamps;
        this.settings = settings;
    }

    final CalendarDate[] getTimestamps() {
        return timestamps;
    }

    final Note[] getSettings() {
        return settings;
    }
}
