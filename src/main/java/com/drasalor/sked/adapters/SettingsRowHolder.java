/*
 * Plain field bag for the views of one settings-style row, with no logic of its own. Its fields
 * are package-visible so adapters in this package can set them directly, and any field left unset
 * stays null.
 */
package com.drasalor.sked.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SettingsRowHolder {
    ImageView arrow;
    TextView caption;
    RelativeLayout container;
    TextView detailText;
    TextView footer;
    TextView hint;
    ImageView icon;
    TextView label;
    LinearLayout row;
    View separator;
    View divider;
    TextView status;
    TextView subtitleText;
    TextView summary;
    SwitchCompat toggle;
    TextView titleText;
    TextView valueText;
}
