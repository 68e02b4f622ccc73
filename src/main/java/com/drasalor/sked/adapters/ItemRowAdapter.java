/*
 * Shows calendars as numbered search rows. Each row gets its 1-based position, a date header built
 * from the calendar's getColor value, the label of the Event indexed by its etag, and its name.
 * Rows reuse a RowViewHolder kept as the view's tag, and the list given to the constructor is held
 * and returned by getItems. All row text is light gray except the marker, which is white or dark
 * blue depending on the THEME setting.
 */
package com.drasalor.sked.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class ItemRowAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<Calendar2> items;

    public ItemRowAdapter(Activity activity, ArrayList<Calendar2> items) {

        super();

        this.activity = activity;
        this.items = items;
    }

    public final ArrayList<Calendar2> getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // assign the view we are converting to a local variable
        View view = convertView;

        Resources res = activity.getResources();
        Calendar2 calendar = items.get(position);
        @ColorInt int whiteSwatch = res.getColor(R.color.whiteSwatch);
        @ColorInt int darkBlue = res.getColor(R.color.darkBlue);
        @ColorInt int lightGray = res.getColor(R.color.light_gray_swatch);

        RowViewHolder holder = null;
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new RowViewHolder();

            if (inflater != null) {

                view = inflater.inflate(R.layout.search_row, parent, false);

                holder.date =
                        (TextView) view.findViewById(R.id.row_date);

                holder.note =
                        (TextView) view.findViewById(R.id.row_content);

                holder.category =
                        (TextView) view.findViewById(R.id.row_label);

                holder.number =
                        (TextView) view.findViewById(R.id.row_number);

                holder.marker =
                        (TextView) view.findViewById(R.id.marker);

                view.setTag(holder);
            }

        } else {

            holder = (RowViewHolder) view.getTag();
        }

        // Rows are numbered from 1, so position 0 shows "1".
        String strNum = String.valueOf(position + 1);
        holder.number.setText(strNum);

        // The shown date is the calendar's getColor value wrapped in a CalendarDate, then
        // formatted with the weekday maps of AppState.calendar.
        CalendarDate startDate = new CalendarDate(calendar.getColor());

        holder.date.setText(DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), activity, startDate.getDateString()));

        // Any failure in this lookup, such as no entry for this etag or an entry of another type,
        // falls back to the unknown label.
        try {

            holder.category.setText(((Event) Event.getEventIndex().get(calendar.getEtag())).getLabel());

        } catch (Exception e) {

            e.printStackTrace();
            holder.category.setText(activity.getResources().getString(R.string.unknown));
        }

        String text = calendar.getName();

        // Null or empty names show the empty string resource. Names longer than 30 characters keep
        // their first 30 and get a space plus long_label appended, so a 31-character name is cut
        // while a 30-character one is shown whole.
        if (text != null && !text.equals("")) {

            if (text.length() > 30) {
                text = text.substring(0, 30) + " " + activity.getString(R.string.long_label);
            }

            holder.note.setText(text);

        } else

            holder.note.setText(activity.getString(R.string.empty));

        if (((EventsPromptDialog) AppState.itemCatalog
                .getItemsByName().get("THEME")).getValue()
                .equals(activity.getResources()
                        .getString(R.string.dark_theme)))
            holder.marker.setTextColor(whiteSwatch);

        else
            holder.marker.setTextColor(darkBlue);

        // These four colors are set on every bind, whatever the theme.
        holder.date.setTextColor(lightGray);
        holder.note.setTextColor(lightGray);
        holder.category.setTextColor(lightGray);
        holder.number.setTextColor(lightGray);

        return view;
    }
}
