/*
 * Supplies list rows for a list of compact calendars: each row inflates calendar_list_item and
 * places a newly built SkedCalendarViewCompact for its position into the row's container. A
 * CalendarViewHolder stored as the row's tag keeps the container and the calendar view now in it,
 * so a recycled row can swap that view for another. The list passed in is held by reference and
 * returned by getCalendars, so getCount and getView read whatever the list holds when they run.
 */
package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.calendar.SkedCalendarCompact;
import com.drasalor.sked.gui.SkedCalendarViewCompact;

import java.util.ArrayList;

public final class CalendarListAdapter extends BaseAdapter {

    private Activity activity;

    private String[] titles;

    private ArrayList<SkedCalendarCompact> calendars;

    @SuppressLint("StaticFieldLeak")
    public CalendarListAdapter(Activity activity,
                               String[] titles,
                               ArrayList<SkedCalendarCompact> calendars) {

        this.titles = titles;
        this.activity = activity;
        this.calendars = calendars;
    }

    /**
     * Returns the list the adapter reads from, not a copy, so edits to it change what getCount and
     * getView report.
     */
    public final ArrayList<SkedCalendarCompact> getCalendars() {
        return calendars;
    }

    @Override
    public final int getCount() {

        return calendars.size();
    }

    @Override
    public final Object getItem(int position) {

        return calendars.get(position);
    }

    @Override
    public final long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        CalendarViewHolder holder = null;
        // The calendar view is created when a row is inflated; recycled rows get a new calendar
        // view for the current position's calendar.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new CalendarViewHolder();
            convertView = inflater.inflate(R.layout.calendar_list_item, parent, false);

            holder.layout = (LinearLayout) convertView
                    .findViewById(R.id.calendar_view_container);

            holder.calendarView = new SkedCalendarViewCompact(activity, activity, calendars.get(position));

            holder.layout.addView(holder.calendarView);

            convertView.setTag(holder);

        } else {

            holder = (CalendarViewHolder) convertView.getTag();

            // Removing the previous calendar view before adding the new one keeps exactly one
            // calendar view in the container; without it a recycled row would stack calendars on
            // top of each other.
            holder.layout.removeView(holder.calendarView);
            holder.calendarView = new SkedCalendarViewCompact(activity, activity, calendars.get(position));
            holder.layout.addView(holder.calendarView);
        }

        // Refresh and the visible weekday row apply to new and recycled rows alike, after the
        // calendar view has been attached.
        holder.calendarView.refresh();
        holder.calendarView.getWeekdayRow().setVisibility(View.VISIBLE);

        return convertView;
    }
}
