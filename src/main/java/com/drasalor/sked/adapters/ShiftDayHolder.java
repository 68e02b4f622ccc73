/*
 * Caches a pattern row's views for ShiftDayAdapter (number, multiplier, name, day count, divider,
 * background, day grid and note), stored as the row's tag.
 */
package com.drasalor.sked.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.grid.ExpandableGridView;

final class ShiftDayHolder {
        protected TextView indexLabel;
        protected TextView multiplierLabel;
        protected TextView nameLabel;
        protected TextView summary;
        protected View divider;
        protected RelativeLayout background;
        protected ExpandableGridView grid;
        protected TextView noteLabel;
}
