/*
 * Row tag keeping a calendar row's container and its current calendar view.
 */
package com.drasalor.sked.adapters;

import android.widget.LinearLayout;

import com.drasalor.sked.gui.SkedCalendarViewCompact;

final class CalendarViewHolder{

    LinearLayout layout;

    SkedCalendarViewCompact calendarView;
}
