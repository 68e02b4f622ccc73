/*
 * Holds the looked-up child views of one summary row, stored as its tag for reuse.
 */
package com.drasalor.sked.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShiftSummaryHolder2 {

    protected TextView label;
    protected TextView title;
    protected TextView description;
    protected RelativeLayout layout;
}
