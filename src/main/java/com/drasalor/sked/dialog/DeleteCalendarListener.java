package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Event;

/**
 * Receives the calendar whose deletion was confirmed.
 */
public interface DeleteCalendarListener {
    void onDelete(Event calendar);
}
