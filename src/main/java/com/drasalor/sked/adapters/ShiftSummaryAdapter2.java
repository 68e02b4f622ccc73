/*
 * Fills a list view with summary shift rows from the calendar_item_summary layout. Each row shows
 * a time range or a holiday summary, the shift's initial and title, and a square colour badge. It
 * reads the "TIME" and "THEME" settings from AppState.itemCatalog on each bind and recycles rows
 * through a ShiftSummaryHolder2 kept in the view tag. Unlike the other two shift adapters, its
 * text colours depend only on the theme and never on a category.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class ShiftSummaryAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * The list is kept as passed, not copied; getShifts returns this same list.
     */
    private ArrayList<AlarmSlot> shifts;

    public ShiftSummaryAdapter2(Context context, ArrayList<AlarmSlot> shifts) {
        this.context = context;
        this.shifts = shifts;
    }

    public ArrayList<AlarmSlot> getShifts() {
        return shifts;
    }

    @Override
    public int getCount() {
        return shifts.size();
    }

    @Override
    public Object getItem(int position) {
        return shifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShiftSummaryHolder2 holder;

        // A row is inflated and its children are looked up only when nothing is recycled;
        // otherwise the holder in the tag is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            holder = new ShiftSummaryHolder2();
            convertView = inflater.inflate(R.layout.calendar_item_summary, parent, false);

            holder.label = convertView.findViewById(R.id.time_range);
            holder.title = convertView.findViewById(R.id.alarm_slot_title);
            holder.description = convertView.findViewById(R.id.slot_category);
            holder.layout = convertView.findViewById(R.id.shift_badge);

            convertView.setTag(holder);
        } else {
            holder = (ShiftSummaryHolder2) convertView.getTag();
        }


        String label;
        AlarmSlot shift = shifts.get(position);
        // Any label other than "SHIFT" shows the holiday summary. There is no uuid check, so every
        // "SHIFT" row gets its time range.
        if (!shift.getLabel().equals("SHIFT")) {
            label = context.getResources().getString(R.string.calendar_holiday_summary);

        } else {
            String timeOption = AppState.itemCatalog.getItemsByName().get("TIME").getValue();
            // Twelve-hour text is used when the setting equals the time_12hour string resource;
            // any other value gives the 24-hour form.
            label = timeOption.equals(this.context.getResources().getString(R.string.time_12hour))
                    ? shift.getSpan().getStart().getTwelveHourText() + " ~ " + shift.getSpan().getEnd().getTwelveHourText()
                    : shift.getSpan().getStart().getTwentyFourHourText() + " ~ " + shift.getSpan().getEnd().getTwentyFourHourText();
        }

        holder.label.setText(label);

        holder.title.setText(shifts.get(position).getInitial());

        //setting the layout according to the devices sizes

        RelativeLayout.LayoutParams params;
        if (LayoutMetrics.getInstance().getSizes()[0] <= 480) {
            int badgeSize = this.context.getResources().getDimensionPixelSize(R.dimen.day_item_layout_width_with_text);
            params = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
        } else {
            int badgeSize = this.context.getResources().getDimensionPixelSize(R.dimen.day_item_layout_width_with_text);
            params = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
        }

        // The badge is square, centred horizontally and aligned right. New params are set on every
        // bind, so a recycled row is reset.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.layout.setLayoutParams(params);

        EventsPromptDialog storedTheme = AppState.itemCatalog.getItemsByName().get("THEME");

        // The dark_theme value gives a light label and white text; any other value gives a holo
        // label and black text.
        if (storedTheme.getValue().equals(context.getResources().getString(R.string.dark_theme))) {
            holder.label.setTextColor(this.context.getResources().getColor(R.color.sked_text_light));
            holder.title.setTextColor(this.context.getResources().getColor(R.color.sked_white));
            holder.description.setTextColor(this.context.getResources().getColor(R.color.sked_white));

        } else {
            holder.label.setTextColor(this.context.getResources().getColor(R.color.sked_fragment_text_holo));
            holder.title.setTextColor(this.context.getResources().getColor(R.color.sked_black));
            holder.description.setTextColor(this.context.getResources().getColor(R.color.sked_black));
        }

        // The badge colour follows the shift's kind.
        DateFormatter.setViewColor(holder.layout, shifts.get(position).getKind());
        holder.description.setText(shifts.get(position).getTitle());


        return convertView;
    }
}
