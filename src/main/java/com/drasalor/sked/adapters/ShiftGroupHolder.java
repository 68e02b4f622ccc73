/*
 * Caches a section row's title, name and day grid for ShiftGroupAdapter.
 */
package com.drasalor.sked.adapters;

import android.widget.TextView;

import com.drasalor.sked.grid.ExpandableGridView;

final class ShiftGroupHolder {
    protected TextView title;
    protected TextView subtitle;
    protected ExpandableGridView grid;
}
