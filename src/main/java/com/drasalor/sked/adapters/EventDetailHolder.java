/*
 * Caches an event row's title, location and date views for EventListAdapter.
 */
package com.drasalor.sked.adapters;

import android.widget.TextView;

final class EventDetailHolder {
    TextView date;
    TextView location;
    TextView title;

    private EventDetailHolder() {
    }

    EventDetailHolder(byte b2) {
        this();
    }
}
