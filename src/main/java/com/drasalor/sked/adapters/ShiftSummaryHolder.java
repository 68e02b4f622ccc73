/*
 * Holds the child views of one summary row so the adapter looks them up once per inflated row and
 * reuses them through the row's tag.
 */
package com.drasalor.sked.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShiftSummaryHolder
{
    View        leftBar;
    View        rightBar;
    TextView    title;
    TextView    subtitle;
    TextView    count;
    TextView    countLabel;
    TextView    totalTime;
    TextView    hoursLabel;
    TextView    amount;
    TextView    amountLabel;
    RelativeLayout container;
    TextView regularLabel;
    TextView nightTime;
    TextView overtimeLabel;
    TextView regularTime;
    TextView nightLabel;
    TextView overtimeTime;
}
