package com.drasalor.sked.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalor.sked.R;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 * Backs a list of Calendar2 notes, each row showing its 1-based position, a formatted date and the
 * note name cut to 50 characters.
 */
public final class NumberedNoteAdapter extends BaseAdapter {

    /**
     * Get items.
     *
     * @return the items shown by this adapter
     */
    public final ArrayList<Calendar2> getItems() {
        // Returns the live list, so changes made through it show after notifyDataSetChanged.
        return items;
    }

    /** The activity that created this adapter.*/
    private Activity activity;
    /** The items that this adapter represents.*/
    private ArrayList<Calendar2> items;

    /**
     * Initializes this adapter from the given parameters.
     *
     * @param newActivity the activity that created this adapter
     * @param newItems the items that this adapter represents
     */
    public NumberedNoteAdapter(final Activity newActivity,
                               final ArrayList<Calendar2> newItems) {
        this.activity = newActivity;
        this.items = newItems;
    }

    /** {@inheritDoc}
     */
    @Override
    public final int getCount() {
        return this.items.size();
    }

    /** {@inheritDoc}
     */
    @Override
    public final Object getItem(final int position) {
        return this.items.get(position);
    }

    /** {@inheritDoc}
     */
    @Override
    public final long getItemId(final int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    /** {@inheritDoc}
     */
    @Override
    public final View getView(final int position, final View convertView,
                              final ViewGroup parent) {
        View calendarView = convertView;

        Resources resources = activity.getResources();
        Calendar2 note = items.get(position);

        // These two lookups discard their results; only the secondary text color is used below.
        resources.getColor(R.color.colorPrimaryText);
        resources.getColor(R.color.colorSpaceCadet);
        int SecondaryAccentColor = resources.getColor(R.color.colorSecondaryText);

        /*
         * Views are being recycled, so we need to create and set data for
         * them. If the View that is passed in is not null, then it will be
         * reused.
         */
        NumberedNoteHolder holder;
        if (calendarView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new NumberedNoteHolder();
            // If no inflater is returned, calendarView stays null and the holder fields stay null,
            // so the setText calls below throw.
            if (inflater != null) {
                calendarView = inflater.inflate(
                        R.layout.set_numbered_note_entry, parent, false);
                holder.date = calendarView.findViewById(R.id.text_calendar_date);
                holder.note = calendarView.findViewById(R.id.text_calendar_line);
                holder.title = calendarView.findViewById(R.id.text_calendar_date_reference);
                holder.number = calendarView.findViewById(R.id.text_note_number);
                holder.duration = calendarView.findViewById(R.id.text_calendar_duration);
                calendarView.setTag(holder);
            }
        } else
            holder = (NumberedNoteHolder) calendarView.getTag();

        //set number first
        String number = String.valueOf(position+1);
        holder.number.setText(number);

        // Set the date text for this Calendar2.
        CalendarDate calendarDate = new CalendarDate(note.getColor());
        String presentableDate = DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), this.activity,
                calendarDate.getDateString());
        holder.date.setText(presentableDate);

        // Set the note text for this Calendar2.
        String line = note.getName();
        if (line != null && !line.equals("")) {
            // A 60-character name keeps its first 50 characters, then a space and the ellipsis
            // string; exactly 50 is shown whole.
            if (line.length() > 50) {
                line = line.substring(0, 50) + " " + this.activity.getString(R.string.ellipsis);
            }
        } else {
            line = this.activity.getString(R.string.note_text_placeholder);
        }

        holder.note.setText(line);

        // The duration view is found but never given text or color here.
        holder.date.setTextColor(SecondaryAccentColor);
        holder.note.setTextColor(SecondaryAccentColor);
        holder.title.setTextColor(SecondaryAccentColor);
        holder.number.setTextColor(SecondaryAccentColor);

        return calendarView;
    }
}
