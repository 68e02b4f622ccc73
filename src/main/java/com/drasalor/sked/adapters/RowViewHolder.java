/*
 * Row tag caching the five text views of a search_row, so recycled rows skip the lookups.
 */
package com.drasalor.sked.adapters;

import android.widget.TextView;

final class RowViewHolder {

    protected TextView date;

    protected TextView note;

    protected TextView category;

    protected TextView number;

    protected TextView marker;
}
