package com.drasalor.sked.adapters;

import com.drasalor.sked.accounts.CalendarTile;

/**
 View holder for CalendarDayAdapter.
 */

public final class CalendarDayHolder {
    /**
     * The tile bound to the recycled grid cell.
     */
    public CalendarTile row;
}
