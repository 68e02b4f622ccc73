package com.drasalor.sked.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.util.AppInitializer;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * Lists lessons with date, event label, repeat type text and one-based index.
 */
public final class PeriodAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Lesson> assignments;

    private Resources resources;

    /**
     * Keys 1 to 7 follow Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
     */
    private Hashtable<Integer, String> dayNames;
    /**
     * Maps repeat label codes to display text; LAST_X_DAY is filled in per row in getView.
     */
    private Hashtable<String, String> typeLabels;

    public PeriodAdapter(Activity activity, ArrayList<Lesson> assignments) {
        this.activity = activity;
        this.assignments = assignments;

        resources = activity.getResources();
        dayNames = new Hashtable<Integer, String>();

        dayNames.put(1, resources.getString(2131691238));
        dayNames.put(2, resources.getString(2131690557));
        dayNames.put(3, resources.getString(2131691433));
        dayNames.put(4, resources.getString(2131691518));
        dayNames.put(5, resources.getString(2131691328));
        dayNames.put(6, resources.getString(2131690336));
        dayNames.put(7, resources.getString(2131691001));

        typeLabels = new Hashtable<String, String>();

        typeLabels.put("NONE", resources.getString(2131690920));
        typeLabels.put("ONCE", resources.getString(2131690921));
        typeLabels.put("OTHER", resources.getString(2131690915));
        typeLabels.put("WEEKLY", resources.getString(2131690923));
        typeLabels.put("BIWEEKLY", resources.getString(2131690914));
        typeLabels.put("FOUR_WEEKLY", resources.getString(2131690916));
        typeLabels.put("MONTHLY", resources.getString(2131690919));
        typeLabels.put("LAST_WORK_DAY", resources.getString(2131690917));

    }

    public ArrayList<Lesson> getAssignments() {
        return assignments;
    }

    public int getCount() {
        return assignments.size();
    }

    public Object getItem(int position) {
        return assignments.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Resources resources = activity.getResources();
        final Lesson period = assignments.get(position);

        // Writes the row position back into the lesson on each bind.
        assignments.get(position).withIndex(position);

        PeriodHolder holder;

        // Colors are read on every bind; the last one is applied to four of the text views
        // regardless of theme.
        int darkColor = resources.getColor(2131099739);
        int lightColor = resources.getColor(2131099734);
        int lightColorB = resources.getColor(2131099736);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new PeriodHolder();
            convertView = inflater.inflate(2131493141, parent, false);

            holder.dateText = (TextView) convertView.findViewById(R.id.period_row_column_label_one);
            holder.timeText = (TextView) convertView.findViewById(R.id.period_row_column_label_three);
            holder.statusText = (TextView) convertView.findViewById(R.id.period_row_column_label_two);
            holder.indexText = (TextView) convertView.findViewById(R.id.period_row_column_index);
            holder.colorText = (TextView) convertView.findViewById(R.id.period_row_column_divider);

            convertView.setTag(holder);
        } else {
            holder = (PeriodHolder) convertView.getTag();
        }

        String index = String.valueOf(position + 1);
        holder.indexText.setText(index);

        holder.dateText.setText(DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), activity, period.getDay().getDateString()));

        // If the event index is not loaded yet, app state is initialized first and the same lookup
        // is done.
        if (Event.getEventIndex() != null) {
            // A tagline with no event entry shows a fallback string instead of an event label.
            if (Event.getEventIndex().get(period.getTagline()) == null) {
                holder.statusText.setText(resources.getString(2131691451));
            } else {
                holder.statusText.setText(((Event) Event.getEventIndex().get(period.getTagline())).getLabel());
            }
        } else {
            AppInitializer.initAppState(activity.getApplicationContext());

            if (Event.getEventIndex().get(period.getTagline()) == null) {
                holder.statusText.setText(resources.getString(2131691451));
            } else {
                holder.statusText.setText(((Event) Event.getEventIndex().get(period.getTagline())).getLabel());
            }
        }

        String repeatLabel = period.getLabel();
        CalendarDate date = new CalendarDate(assignments.get(position).getKey());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getMidnightMillis());

        Calendar currentCalendar = AppState.calendar.getCalendar();

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int max = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String postfix = "";

        // A day within the last 7 days of the month gets the day name, e.g. in a 31-day month day
        // 25 qualifies since 31 - 25 = 6. The month length comes from CalendarState's calendar,
        // not from the lesson's own date.
        if (max - date.getDay() < 7) {
            postfix += (resources.getString(2131690918) + " " + dayNames.get(day).toLowerCase());
        }

        // The shared map is overwritten per row, so it holds the value of whichever row was bound
        // last; it is set right before it is read here.
        typeLabels.put("LAST_X_DAY", postfix);
        holder.timeText.setText(typeLabels.get(repeatLabel));

        EventsPromptDialog preference = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");

        if (preference.getValue().equals(activity.getResources().getString(2131691319))) {
            holder.colorText.setTextColor(darkColor);
        } else {
            holder.colorText.setTextColor(lightColor);
        }

        holder.dateText.setTextColor(lightColorB);
        holder.timeText.setTextColor(lightColorB);
        holder.statusText.setTextColor(lightColorB);
        holder.indexText.setTextColor(lightColorB);
        return convertView;
    }
}
