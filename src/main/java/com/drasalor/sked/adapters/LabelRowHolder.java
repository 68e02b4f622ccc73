/*
 * Caches a single label view for reuse through a row's tag.
 */
package com.drasalor.sked.adapters;

import android.widget.TextView;

final class LabelRowHolder {
    TextView label;

    private LabelRowHolder() {
    }

    LabelRowHolder(byte b2) {
        this();
    }
}
