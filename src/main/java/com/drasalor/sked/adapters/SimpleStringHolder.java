package com.drasalor.sked.adapters;

import android.widget.TextView;

/**
 * Caches the text view of a simple string row.
 */
final class SimpleStringHolder {
    /** The <CODE>TextView</CODE> which displays this Setting's labels.*/
    protected TextView text;

    /**
     * Fields are filled by the adapter after inflation.
     */
    SimpleStringHolder() {}
}
