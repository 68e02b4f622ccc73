/*
 * Binds each Task2 to a row showing its event's title, initial, time range and date, plus the time
 * left until it starts. getView finds the AlarmSlot for a task through the registry by the uuid of
 * the task's team. It colours the text from the event's category or a theme default, and colours
 * the row from the event kind. The countdown is measured from a Moment fixed when the adapter is
 * built, so it does not advance until a new adapter is created. Time format and theme are read
 * from AppState.itemCatalog on each bind.
 */
package com.drasalor.sked.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.Period;
import org.joda.time.base.BaseInterval;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Moment;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.formatting.DateFormatter;

public final class EventAdapter extends BaseAdapter {

    private ArrayList<Task2> items;
    private Activity activity;
    private Moment calculator;
    private Resources resources;
    /**
     * Settings keyed by name, such as "TIME" and "THEME", read through getValue on each bind.
     */
    private Hashtable<String, EventsPromptDialog> settings;


    public EventAdapter(Activity activity, ArrayList<Task2> items) {

        this.activity = activity;
        this.items = items;
        resources = activity.getResources();

        Calendar mCalendar = Calendar.getInstance();

        // Built from today's date and the hour and minute of the Calendar read here.
        calculator = new Moment(new CalendarDate(new MessageDialog().getToday()), new TimeOfDay(mCalendar));
        settings = AppState.itemCatalog.getItemsByName();
    }


    @Override
    public int getCount() {

        return items.size();

    }


    @Override
    public Object getItem(int position) {

        return items.get(position);

    }


    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        EventHolder holder = null;

        // looks up the event of this row
        final AlarmSlot event = (AlarmSlot) AlarmSlot.getRegistry().get(items.get(position).getTeam().getUuid());


        // gets the category
        Category category = event.getRecurrence();



        // Fallback colours used when the event has no category, one for each theme branch.
        int primaryColor = resources.getColor(R.color.textPrimary);
        int iconColor = resources.getColor(R.color.textIcon);


        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new EventHolder();

            convertView = inflater.inflate(R.layout.event_row, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.text_time);
            holder.codeView = (TextView) convertView.findViewById(R.id.text_date);
            holder.rangeView = (TextView) convertView.findViewById(R.id.text_details);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.row_layout);
            holder.badge = (TextView) convertView.findViewById(R.id.row_index);
            holder.indexView = (TextView) convertView.findViewById(R.id.text_title);
            holder.durationView = (TextView) convertView.findViewById(R.id.text_duration);

            convertView.setTag(holder);

        } else {
            holder = (EventHolder) convertView.getTag();
        }



        // The shown index is 1-based: position 0 reads "1".
        String index = String.valueOf(position+1);
        holder.indexView.setText(index);




        String timeString;

        // With "12hour", each end uses getDisplayTime; any other value uses getSortKey. The two
        // ends are joined with " ~ ".
        if (settings.get("TIME").getValue().equals("12hour")) {

            timeString = event.getSpan().getStart().getDisplayTime() + " ~ " + event.getSpan().getEnd().getDisplayTime();

        } else {

            timeString = event.getSpan().getStart().getSortKey() + " ~ " + event.getSpan().getEnd().getSortKey();

        }


        holder.nameView.setText(event.getTitle());
        holder.rangeView.setText(timeString);
        holder.timeView.setText(event.getInitial());


        // Only "dark" matches here; every other theme value, including custom, takes the default
        // branch.
        switch (settings.get("THEME").getValue()) {

            case "dark":

                if (category != null) {

                    // Color.parseColor accepts forms like "#RRGGBB"; any other text from getIcon
                    // throws IllegalArgumentException.
                    holder.timeView.setTextColor( Color.parseColor(category.getIcon()) );
                    holder.nameView.setTextColor( Color.parseColor(category.getIcon()) );


                    android.arch.lifecycle.d.a(holder.timeView, category.getDescription());
                    android.arch.lifecycle.d.a(holder.nameView, category.getDescription());


                } else {

                    holder.timeView.setTextColor(iconColor);
                    holder.nameView.setTextColor(iconColor);

                    android.arch.lifecycle.d.a(holder.timeView, AppState.defaultStyle.getDescription());
                    android.arch.lifecycle.d.a(holder.nameView, AppState.defaultStyle.getDescription());

                }


                // The badge is made visible only in this branch; the default branch leaves its
                // visibility unchanged.
                holder.badge.setVisibility(View.VISIBLE);

                break;

            default:

                if (category != null) {

                    // A category colour of exactly "#FFFFFF" is swapped for the simple_black
                    // string. The check is case-sensitive, so "#ffffff" is used as is.
                    if (category.getIcon().equals("#FFFFFF")) {

                        holder.timeView.setTextColor( Color.parseColor(activity.getResources().getString(R.string.simple_black)) );
                        holder.nameView.setTextColor( Color.parseColor(activity.getResources().getString(R.string.simple_black)) );

                    } else {
                        holder.timeView.setTextColor( Color.parseColor(category.getIcon()) );
                        holder.nameView.setTextColor( Color.parseColor(category.getIcon()) );

                    }


                    android.arch.lifecycle.d.a(holder.timeView, category.getDescription());
                    android.arch.lifecycle.d.a(holder.nameView, category.getDescription());


                } else {

                    holder.timeView.setTextColor(primaryColor);
                    holder.nameView.setTextColor(primaryColor);

                    android.arch.lifecycle.d.a(holder.timeView, AppState.defaultStyle.getDescription());
                    android.arch.lifecycle.d.a(holder.nameView, AppState.defaultStyle.getDescription());

                }
        }


        DateFormatter.setViewColor(holder.rowLayout, event.getKind());
        // The task's name is read as a date through CalendarDate and shown with getDisplayDate.
        holder.codeView.setText(new CalendarDate(items.get(position).getName()).getDisplayDate());



        // The task's start is its name's date combined with the start time of its team's span.
        Moment task = new Moment(new CalendarDate(items.get(position).getName()), items.get(position).getTeam().getSpan().getStart());
        // Both moments are rebuilt as Joda DateTimes in the default time zone, with seconds and
        // milliseconds set to zero, so the difference is in whole minutes.
        DateTime f1 = new DateTime(calculator.getDate().getYear(), calculator.getDate().getMonth(), calculator.getDate().getDay(), calculator.getTime().getHour24(), calculator.getTime().getMinute(), 0, 0);
        DateTime f2 = new DateTime(task.getDate().getYear(), task.getDate().getMonth(), task.getDate().getDay(), task.getTime().getHour24(), task.getTime().getMinute(), 0, 0);


        // If the task starts before now, the end is clamped to now, giving an empty interval and
        // an all-zero reading; Interval throws for an end before its start.
        BaseInterval p = new Interval(f1, f2.isBefore(f1) ? f1 : f2);
        // The standard period type splits the span into years, months, weeks, days, hours and
        // minutes. A start 9 days, 4 hours and 30 minutes away gives 1 week, 2 days, 4 hours and
        // 30 minutes.
        Period duration = new Period(p.getStartMillis(), p.getEndMillis(), p.getChronology());


        // The newline puts years to weeks on one line and days to minutes on the next; units are
        // always plural, as in "1 weeks".
        String reading = duration.getYears() + " years " + duration.getMonths() + " months " + duration.getWeeks() + " weeks \n" + duration.getDays() + " days " + duration.getHours() + " hours " + duration.getMinutes() + " minutes";
        holder.durationView.setText(reading);








        return convertView;

    }

}
