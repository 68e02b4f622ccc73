package com.drasalor.sked.adapters;

import android.view.View;
import android.widget.TextView;

/**
 * Schedule view holder
 */
final class ScheduleViewHolder {
    /**
     * The name
     */
    TextView name;

    /**
     * The initial
     */
    TextView initial;

    /**
     * The subtitle
     */
    TextView subtitle;

    /**
     * View
     */
    View divider;

    /**
     * Days
     */
    TextView days;

    /**
     * Days count
     */
    TextView count;

    /**
     * Start time
     */
    TextView startTime;

    /**
     * End time
     */
    TextView endTime;

    /**
     * Index
     */
    TextView index;

    /**
     * Detail
     */
    TextView detail;
}
