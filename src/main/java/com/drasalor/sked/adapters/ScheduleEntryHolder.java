package com.drasalor.sked.adapters;

import android.widget.TextView;

/**
 * View holder for Entry Cards.
 */
final class ScheduleEntryHolder {
    /**
     * View that shows the scheduled date string for an entry.
     */
    protected TextView date;
    /**
     * Shows the label for the date associated with this entry.
     */
    protected TextView place;

    /**
     * Shows the event label for the entry.
     */
    protected TextView category;

    /**
     * Shows the 1-based row number.
     */
    protected TextView number;

    /**
     * Shows the hours-and-minutes text.
     */
    protected TextView duration;

    /**
     * Only its color is set by the adapter, following the theme.
     */
    protected TextView highlight;

    /**
     * Initializes this ScheduleEntryHolder.
     */
    ScheduleEntryHolder() {}
}
