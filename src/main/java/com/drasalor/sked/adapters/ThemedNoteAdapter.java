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
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 * Backs a list of Calendar2 notes with a number, a name cut to 30 characters and a label whose
 * color follows the THEME preference.
 */
public final class ThemedNoteAdapter extends BaseAdapter {

    /**
     * Get items.
     *
     * @return the items shown by this adapter
     */
    public final ArrayList<Calendar2> getItems() {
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
    public ThemedNoteAdapter(final Activity newActivity,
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
        // All rows share id 0.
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

        int AppThemeColor = resources.getColor(R.color.colorPrimaryText);
        int PrimaryTextColor = resources.getColor(R.color.colorSpaceCadet);
        int SecondaryAccentColor = resources.getColor(R.color.colorSecondaryText);

        /*
         * Views are being recycled, so we need to create and set data for
         * them. If the View that is passed in is not null, then it will be
         * reused.
         */
        ThemedNoteHolder holder;
        if (calendarView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ThemedNoteHolder();
            // A null inflater leaves calendarView and the holder fields null, and the following
            // setText calls throw.
            if (inflater != null) {
                calendarView = inflater.inflate(
                        R.layout.set_theme_note_entry, parent, false);

                holder.note = calendarView.findViewById(R.id.text_calendar_line);
                holder.label = calendarView.findViewById(R.id.text_calendar_duration);

                holder.number = calendarView.findViewById(R.id.text_note_number);
                calendarView.setTag(holder);
            }
        } else
            holder = (ThemedNoteHolder) calendarView.getTag();

        //set number first
        String number = String.valueOf(position+1);
        holder.number.setText(number);

        // Set the note text for this Calendar2.
        String line = note.getName();
        if (line != null && !line.equals("")) {
            // Names longer than 30 characters are cut to 30 and followed by a space and the
            // ellipsis string.
            if (line.length() > 30) {
                line = line.substring(0, 30) + " " + this.activity.getString(R.string.ellipsis);
            }
        } else {
            line = this.activity.getString(R.string.note_text_placeholder);
        }

        holder.note.setText(line);

        //Set the color according to Theme
        int color;
        // Expects a THEME entry holding an EventsPromptDialog; a missing entry throws on getValue.
        EventsPromptDialog daynight = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        // Night theme uses colorPrimaryText for the label; every other value uses colorSpaceCadet.
        if (daynight.getValue().equals(activity.getResources().getString(R.string.theme_night))) {
            color = AppThemeColor;

            holder.label.setTextColor(color);


        } else {
            color = PrimaryTextColor;

            holder.label.setTextColor(color);

        }

        holder.note.setTextColor(SecondaryAccentColor);
        holder.number.setTextColor(SecondaryAccentColor);

        return calendarView;
    }
}
