/*
 * Caches the range, title and subtitle texts and the color badge of one event row. It is kept as
 * the row's tag so a rebind skips the view lookups.
 */
package com.drasalor.sked.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class EventRowHolder {

    protected TextView rangeText;
    protected TextView titleText;
    protected TextView subtitleText;
    protected RelativeLayout colorBadge;
}
