/*
 * Holds the looked-up child views of one compact shift row, kept as the row's tag for reuse.
 */
package com.drasalor.sked.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShiftRowHolder {

    protected TextView label;
    protected TextView title;
    protected TextView subtitle;
    protected RelativeLayout layout;
    protected RelativeLayout extraLayout;
}
