package com.drasalor.sked.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The Class DayViewHolder.
 */
final class DayViewHolder
{
    
    /** The container. */
    protected RelativeLayout container;
    
    /** The title view. */
    protected TextView titleView;
    
    /** The subtitle view. */
    protected TextView subtitleView;
    
    /** The day number view. */
    protected TextView dayNumberView;
}
