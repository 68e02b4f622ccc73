/*
 * Builds the rows of a list of Lesson entries. Each row shows its 1-based position, a formatted
 * date, the label of the Event found by the lesson's tagline, and a repeat label. The constructor
 * resolves localized weekday names and repeat-type labels once. getView looks up each lesson's
 * repeat label in that table after refreshing the one entry that depends on the row's date. The
 * lesson list is shared with the caller, and getView writes each row's position back into its
 * Lesson through withIndex.
 */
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

public final class PeriodAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Lesson> assignments;

    private Resources resources;

    /**
     * Keys 1 to 7 follow Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
     */
    private Hashtable<Integer, String> dayNames;
    /**
     * Maps a Lesson's repeat label to its display text. getView rewrites the LAST_X_DAY entry for
     * each row.
     */
    private Hashtable<String, String> typeLabels;

    public PeriodAdapter(Activity activity, ArrayList<Lesson> assignments) {
        this.activity = activity;
        this.assignments = assignments;

        resources = activity.getResources();
        dayNames = new Hashtable<Integer, String>();

        dayNames.put(1, resources.getString(R.string.payday_sunday));
        dayNames.put(2, resources.getString(R.string.payday_monday));
        dayNames.put(3, resources.getString(R.string.payday_tuesday));
        dayNames.put(4, resources.getString(R.string.payday_wednesday));
        dayNames.put(5, resources.getString(R.string.payday_thursday));
        dayNames.put(6, resources.getString(R.string.payday_friday));
        dayNames.put(7, resources.getString(R.string.payday_saturday));

        typeLabels = new Hashtable<String, String>();

        typeLabels.put("NONE", resources.getString(R.string.payday_label_none));
        typeLabels.put("ONCE", resources.getString(R.string.payday_label_once));
        typeLabels.put("OTHER", resources.getString(R.string.payday_label_other));
        typeLabels.put("WEEKLY", resources.getString(R.string.payday_label_weekly));
        typeLabels.put("BIWEEKLY", resources.getString(R.string.payday_label_biweekly));
        typeLabels.put("FOUR_WEEKLY", resources.getString(R.string.payday_label_four_weekly));
        typeLabels.put("MONTHLY", resources.getString(R.string.payday_label_monthly));
        typeLabels.put("LAST_WORK_DAY", resources.getString(R.string.payday_label_last_work_day));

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

        // Stores the row position on the Lesson each time the row is bound, keeping it in step
        // with the list order.
        assignments.get(position).withIndex(position);

        PeriodHolder holder;

        int darkColor = resources.getColor(R.color.dialog_text_dark_theme);
        int lightColor = resources.getColor(R.color.dialog_text_light_theme);
        int lightColorB = resources.getColor(R.color.day_note_text_color);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new PeriodHolder();
            convertView = inflater.inflate(R.layout.row_payday, parent, false);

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

        // When the event index is not yet built, AppInitializer rebuilds app state before the same
        // lookup runs. A tagline with no event shows the unknown-display string.
        if (Event.getEventIndex() != null) {
            if (Event.getEventIndex().get(period.getTagline()) == null) {
                holder.statusText.setText(resources.getString(R.string.settings_ringtone_unknown_display));
            } else {
                holder.statusText.setText(((Event) Event.getEventIndex().get(period.getTagline())).getLabel());
            }
        } else {
            AppInitializer.initAppState(activity.getApplicationContext());

            if (Event.getEventIndex().get(period.getTagline()) == null) {
                holder.statusText.setText(resources.getString(R.string.settings_ringtone_unknown_display));
            } else {
                holder.statusText.setText(((Event) Event.getEventIndex().get(period.getTagline())).getLabel());
            }
        }

        String repeatLabel = period.getLabel();
        // The Lesson key is parsed as a CalendarDate, and its weekday comes from a Calendar set to
        // that date's midnight.
        CalendarDate date = new CalendarDate(assignments.get(position).getKey());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getMidnightMillis());

        Calendar currentCalendar = AppState.calendar.getCalendar();

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // max is the day count of the month held by AppState.calendar. If fewer than 7 days remain
        // after the lesson's day, the postfix is the payday_label_last string plus the lowercased
        // weekday name. For example, max 31 and day 26 leave 5, so the postfix is built; day 24
        // leaves 7, so the postfix stays empty.
        int max = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String postfix = "";

        if (max - date.getDay() < 7) {
            postfix += (resources.getString(R.string.payday_label_last) + " " + dayNames.get(day).toLowerCase());
        }

        // The shared table is updated before the lookup, so a row whose label is LAST_X_DAY shows
        // this row's postfix.
        typeLabels.put("LAST_X_DAY", postfix);
        holder.timeText.setText(typeLabels.get(repeatLabel));

        // Only the divider text follows the theme; the other four texts always use the day-note
        // color.
        EventsPromptDialog preference = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");

        if (preference.getValue().equals(activity.getResources().getString(R.string.theme_dark_value))) {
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
