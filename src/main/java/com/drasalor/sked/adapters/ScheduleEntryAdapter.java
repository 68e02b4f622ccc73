/*
 * Binds a list of Reminder2 entries to numbered schedule rows that show a formatted date, an event
 * category, a time-slot name and a duration. Each row looks up shared registries: its location in
 * the AlarmSlot registry and its colour key in the Event index. The date is formatted through the
 * calendar's weekday maps held in AppState. A highlight label takes its colour from the THEME
 * catalog entry, while all other fields use the secondary text colour.
 */
package com.drasalor.sked.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class ScheduleEntryAdapter extends BaseAdapter {

    /**
     * Get entries.
     *
     * @return the entries shown by this adapter
     */
    public final ArrayList<Reminder2> getEntries() {
        return entries;
    }

    /** The activity that created this adapter.*/
    private Activity activity;
    /** The entries that this adapter represents.*/
    private ArrayList<Reminder2> entries;

    /**
     * Initializes this adapter from the given parameters.
     *
     * @param newActivity the activity that created this adapter
     * @param newEntries the entries that this adapter represents
     */
    public ScheduleEntryAdapter(final Activity newActivity, final ArrayList<Reminder2> newEntries) {
        this.activity = newActivity;
        this.entries = newEntries;
    }

    /** {@inheritDoc}
     */
    @Override
    public final int getCount() {

        return entries.size();
    }

    /** {@inheritDoc}
     */
    @Override
    public final Object getItem(final int position) {
        return entries.get(position);
    }

    /** {@inheritDoc}
     */
    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    /** {@inheritDoc}
     */
    @Override
    public final View getView(final int position, View convertView,
                              final ViewGroup parent) {

        Resources resources = activity.getResources();
        // The row is bound from withRepeatCount(position) applied to the stored entry, so every
        // field below, including the slot key, is read from that result.
        Reminder2 reminder = entries.get(position).withRepeatCount(position);

        // This lookup may return null; that case is handled where the place text is set.
        AlarmSlot slot = (AlarmSlot) AlarmSlot.getRegistry().get(reminder.getLocation());

        int DominantColor = resources.getColor(R.color.colorPrimaryText);
        int TextColor = resources.getColor(R.color.colorSpaceCadet);
        int SecondaryAccentColor = resources.getColor(R.color.colorSecondaryText);

        /*
         * Views are being recycled, so we need to create and set data for
         * them. If the View that is passed in is not null, then it will be
         * reused.
         */
        ScheduleEntryHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ScheduleEntryHolder();

            convertView = inflater.inflate(R.layout.set_event_entry, parent, false);
            holder.date = convertView.findViewById(R.id.text_entry_date);
            holder.place = convertView.findViewById(R.id.text_entry_location);
            holder.category = convertView.findViewById(R.id.text_entry_category);
            holder.number = convertView.findViewById(R.id.text_entry_number);
            holder.duration = convertView.findViewById(R.id.text_entry_duration);
            holder.highlight = convertView.findViewById(R.id.text_header_color_label);
            convertView.setTag(holder);
        } else
            holder = (ScheduleEntryHolder) convertView.getTag();

        //set number first
        String number = String.valueOf(position+1);
        // Rows are numbered from one, so position 0 shows "1".
        holder.number.setText(number);

        // Set the date text for this entry.
        CalendarDate calendarDate = new CalendarDate(reminder.getTitle());
        // The reminder's title is handed to CalendarDate, and its date string is turned into a
        // header using the weekday maps of AppState.calendar.
        String presentableDate = DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), this.activity,
                calendarDate.getDateString());
        holder.date.setText(presentableDate);

        // The reminder's colour value is the key into the Event index, and the matching event's
        // label becomes the category text.
        Event dominantEvent = (Event) Event.getEventIndex().get(reminder.getColor());
        String classification = dominantEvent.getLabel();
        holder.category.setText(classification);

        // A missing slot and a slot without a title both fall back to the unnamed-slot string, so
        // a recycled row never keeps a previous place.
        if (slot != null && slot.getTitle() != null)
            holder.place.setText(slot.getTitle());
        else
            holder.place.setText(activity.getString(R.string.time_slot_unnamed));

        String hrs = " hrs ";
        String mins = " mins";
        // Priority supplies the hours and position the minutes: values 2 and 30 give "2 hrs 30
        // mins".
        String duration = reminder.getPriority() + hrs + reminder.getPosition() + mins;
        holder.duration.setText(duration);

        //Set the color according to Theme
        int color;
        EventsPromptDialog daynight = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        // Only the highlight label depends on the theme: the night theme uses colorPrimaryText and
        // any other value uses colorSpaceCadet.
        if (daynight.getValue().equals(activity.getResources().getString(R.string.theme_night))) {
            color = DominantColor;

            holder.highlight.setTextColor(color);
        } else {
            color = TextColor;

            holder.highlight.setTextColor(color);

        }

        // Every other field is set to the secondary colour on each call, overwriting whatever a
        // recycled row carried.
        holder.date.setTextColor(SecondaryAccentColor);
        holder.place.setTextColor(SecondaryAccentColor);
        holder.category.setTextColor(SecondaryAccentColor);
        holder.number.setTextColor(SecondaryAccentColor);
        holder.duration.setTextColor(SecondaryAccentColor);

        return convertView;
    }
}
