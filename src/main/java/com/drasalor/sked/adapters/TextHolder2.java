package com.drasalor.sked.adapters;

import android.widget.TextView;

/**
 * Provides an Object type for initializing views in list adapter classes.
 */

final class TextHolder2 {

    /**
     * Cached header label, filled once in TextListAdapter.getView.
     */
    protected TextView label;

}
