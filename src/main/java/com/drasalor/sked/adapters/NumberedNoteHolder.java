package com.drasalor.sked.adapters;

import android.widget.TextView;

/**
 * View holder for Calendar Cards.
 */
final class NumberedNoteHolder {
    /**
     * View that shows this calendar date string.
     */
    protected TextView date;
    /**
     * Shows the note for the date associated with this entry.
     */
    protected TextView note;

    /**
     * Row header text view; the adapter only sets its color.
     */
    protected TextView title;

    /**
     * Shows the 1-based row number.
     */
    protected TextView number;

    /**
     * Found on inflate but not filled by the adapter.
     */
    protected TextView duration;

    /**
     * Initializes this NumberedNoteHolder.
     */
    NumberedNoteHolder() {
    }
}
