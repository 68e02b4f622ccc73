/*
 * Caches the label view that StringListAdapter reuses through each row's tag.
 */
package com.drasalor.sked.adapters;

import android.widget.TextView;

final class SimpleRowHolder {
    protected TextView label;
}
