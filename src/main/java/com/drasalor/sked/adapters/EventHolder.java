package com.drasalor.sked.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Provides an Object type for initializing views in list adapter classes.
 */

final class EventHolder {

    /**
     * Row views cached per inflated row, filled once in EventAdapter.getView.
     */
    RelativeLayout rowLayout;
    TextView nameView;
    TextView timeView;
    TextView codeView;
    TextView rangeView;
    TextView badge;
    TextView indexView;
    TextView durationView;
}
