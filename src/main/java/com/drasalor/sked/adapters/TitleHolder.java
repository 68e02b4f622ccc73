package com.drasalor.sked.adapters;

import android.widget.TextView;

/**
 * Holds the single title view of a list row for reuse.
 */
final class TitleHolder {

    /**Label for the textview*/
    protected TextView title;
}
