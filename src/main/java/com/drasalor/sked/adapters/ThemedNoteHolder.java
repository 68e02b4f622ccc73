package com.drasalor.sked.adapters;

import android.widget.TextView;

/**
 * View holder for Calendar Cards.
 */
final class ThemedNoteHolder {
    /**
     * Shows the note for the date associated with this entry.
     */
    protected TextView note;

    /**
     * Bound to the text_calendar_duration view; only its color is set.
     */
    protected TextView label;

    /**
     * Shows the 1-based row number.
     */
    protected TextView number;

    /**
     * Initializes this ThemedNoteHolder.
     */
    ThemedNoteHolder() {
    }
}
