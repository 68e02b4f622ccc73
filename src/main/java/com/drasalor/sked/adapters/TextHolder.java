package com.drasalor.sked.adapters;

import android.widget.TextView;

/**
 * Text holder
 */
final class TextHolder {
    /**
     * Title view
     */
    TextView titleView;
    /**
     * Subtitle view
     */
    TextView subtitleView;
    /**
     * Time view
     */
    TextView timeView;
    /**
     * Extra view
     */
    TextView extraView;

    /**
     * Created by RowAdapter for each new row.
     */
    TextHolder() {
    }
}
