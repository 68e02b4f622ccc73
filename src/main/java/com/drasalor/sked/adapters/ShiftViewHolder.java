/*
 * Caches the child views of one detailed shift row so that a recycled row skips the lookups.
 * getView null-checks alarmSwitch and ringtoneRow before using them.
 */
package com.drasalor.sked.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShiftViewHolder {
    TextView timeRange;
    TextView title;
    TextView subtitle;
    TextView duration;
    RelativeLayout colorBadge;
    SwitchCompat alarmSwitch;
    TextView startNote;
    TextView endNote;
    View headerBackground;
    ImageView leftIcon;
    TextView rateText;
    TextView noteLabel;
    TextView earningsText;
    TextView indexText;
    View footerBackground;
    ImageView rightIcon;
    TextView ringtoneText;
    LinearLayout ringtoneRow;
    TextView noteText;

}
