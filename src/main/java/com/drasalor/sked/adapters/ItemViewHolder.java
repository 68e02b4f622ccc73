/*
 * Keeps one row's text views and indicator layout, so each is looked up once.
 */
package com.drasalor.sked.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder {

    protected TextView rangeText;
    protected TextView titleText;
    protected TextView subtitleText;
    protected RelativeLayout indicator;

}
