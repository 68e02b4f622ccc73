package com.drasalor.sked.adapters;

import android.widget.TextView;

/**
 * Caches the single text view of a themed string row.
 */
final class ThemedStringHolder {
    /** The <CODE>TextView</CODE> which displays this Setting's labels.*/
    protected TextView text;

    /**
     * Fields are filled by the adapter after inflation.
     */
    ThemedStringHolder() {}
}
