package com.drasalor.sked.adapters;

import android.widget.TextView;

/**
 * Provides an Object type for initializing views in list adapter classes.
 */

final class TripleRowHolder {

    /**
     * Row views cached per inflated row, filled once in TripleRowAdapter.getView.
     */
    TextView labelView;
    TextView valueView;
    TextView extraView;

}
