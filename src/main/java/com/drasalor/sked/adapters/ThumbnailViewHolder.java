/*
 * Row tag caching a thumbnail row's container, rounded image and title.
 */
package com.drasalor.sked.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.views.RoundedImageView;

final class ThumbnailViewHolder {

    TextView title;

    LinearLayout container;

    RoundedImageView image;
}
