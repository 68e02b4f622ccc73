package com.drasalor.sked.adapters;

import android.view.View;
import android.widget.TextView;

/**
 * Caches the divider, value and label views of a pair row.
 */
final class StringPairHolder {
    /**The divider that separates the string pairs */
    protected View divider;

    /**The TextView which displays the value column */
    protected TextView value;

    /**The <CODE>TextView</CODE> which displays this Setting's label.*/
    protected TextView label;

    /**
     * Fields are filled by the adapter after inflation.
     */
    StringPairHolder() {}
}
