/*
 * Row tag caching the single label view of a list row.
 */
package com.drasalor.sked.adapters;

import android.widget.TextView;

final class TextViewHolder {

    protected TextView label;
}
