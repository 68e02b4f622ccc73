/*
 * Holds the child views of one inflated row so ScheduleAdapter2.getView finds them once at
 * inflation and reuses them through the row's tag when the row is recycled.
 */
package com.drasalor.sked.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {

    TextView title;
    TextView subtitle;
    TextView duration;
    TextView hourlyRate;
    TextView alarmLabel;

    RelativeLayout colorLayout;
    TextView timeRange;
    TextView noteText;
    TextView alarmName;
    TextView alarmTime;
    TextView ringtoneName;
    TextView position;
    TextView earnings;

    View backgroundView;
    View divider;
    ImageView indicator;
    /**
     * getView checks this and alarmLayout for null before use.
     */
    SwitchCompat enabledSwitch;
    LinearLayout alarmLayout;
    ImageView alarmIcon;
}
