/*
 * Caches an image row's ImageView for reuse through the row tag.
 */
package com.drasalor.sked.adapters;

import android.widget.ImageView;

final class ImageRowHolder {
    ImageView image;

    private ImageRowHolder() {
    }

    ImageRowHolder(byte b2) {
        this();
    }
}
