/*
 * Fills a list view with compact shift rows. Each row shows a time range or a holiday summary, the
 * shift's initial and title, and a square colour badge. Each bind reads the "TIME" and "THEME"
 * settings from AppState.itemCatalog, and rows are recycled through a ShiftRowHolder kept in the
 * view tag. Text colours come from the shift's category when it has one, otherwise from fixed
 * white or black depending on the theme.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class ShiftRowAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept as passed, not copied, and is read at call time by getCount, getItem and
     * getView.
     */
    private ArrayList<AlarmSlot> shifts;


    public ShiftRowAdapter(Context context, ArrayList<AlarmSlot> shifts) {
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
        AlarmSlot currentSlot = this.shifts.get(position);
        Category recurrence = currentSlot.getRecurrence();
        ShiftRowHolder holder;
        // A row is inflated and its children are looked up only when nothing is recycled; a
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ShiftRowHolder();
            convertView = inflater.inflate(R.layout.alarm_slot_row, parent, false);
            holder.label = convertView.findViewById(R.id.time_range);
            holder.title = convertView.findViewById(R.id.alarm_slot_title);
            holder.subtitle = convertView.findViewById(R.id.slot_category);
            holder.layout = convertView.findViewById(R.id.shift_badge);
            holder.extraLayout = convertView.findViewById(R.id.slot_row);

            convertView.setTag(holder);
        } else {
            holder = (ShiftRowHolder) convertView.getTag();

        }

        String label;
        // Only a "SHIFT" label with a non-null uuid gets a time range, and a "DELETE" uuid leaves
        // that label empty. Any other label, or a null uuid, shows the holiday summary string.
        if (currentSlot.getLabel().equals("SHIFT") && currentSlot.getUuid() != null) {

            if (currentSlot.getUuid().equals("DELETE")) {
                label = "";
            } else {
                String timeOption = AppState.itemCatalog.getItemsByName().get("TIME").getValue();
                // Twelve-hour text is used when the setting equals the time_12hour string
                // resource; any other value gives the 24-hour form.
                label = timeOption.equals(this.context.getResources().getString(R.string.time_12hour))
                        ? currentSlot.getSpan().getStart().getTwelveHourText() + " ~ " + currentSlot.getSpan().getEnd().getTwelveHourText()
                        : currentSlot.getSpan().getStart().getTwentyFourHourText() + " ~ " + currentSlot.getSpan().getEnd().getTwentyFourHourText();
            }

        } else {
            label = context.getResources().getString(R.string.calendar_holiday_summary);

        }

        holder.label.setText(label);
        holder.title.setText(this.shifts.get(position).getInitial());

        RelativeLayout.LayoutParams params;
        //setting the layout according to the devices sizes
        if (LayoutMetrics.getInstance().getSizes()[0] <= 480) {
            int badgeSize = this.context.getResources().getDimensionPixelSize(R.dimen.day_item_layout_width_with_text);
            params = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
        } else {
            int badgeSize = this.context.getResources().getDimensionPixelSize(R.dimen.day_item_layout_width_with_text);
            params = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
        }

        // The badge is square, centred horizontally and aligned to the parent's right edge. New
        // params are set on every bind, so a recycled row's badge is reset.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.layout.setLayoutParams(params);


        if (this.shifts.get(position).getUuid() != null) {
            if (this.shifts.get(position).getUuid().equals("DELETE")) {

                holder.subtitle.setTextColor(context.getResources().getColor(R.color.sked_rusty_pink));


            }
        }

        EventsPromptDialog storedTheme = AppState.itemCatalog.getItemsByName().get("THEME");
        // The dark theme is matched against the dark_theme string resource; any other value takes
        // the light branch.
        if (storedTheme.getValue().equals(context.getResources().getString(R.string.dark_theme))) {
            holder.label.setTextColor(this.context.getResources().getColor(R.color.sked_text_light));
            String color;
            int parsedColor;
            if (recurrence != null) {
                // The dark theme uses the category colour unchanged. Color.parseColor throws
                // IllegalArgumentException for a colour string it cannot read.
                color = recurrence.getIcon();
                parsedColor = Color.parseColor(color);

                holder.title.setTextColor(parsedColor);

                holder.subtitle.setTextColor(parsedColor);

                android.arch.lifecycle.d.a(holder.title, recurrence.getDescription());
                android.arch.lifecycle.d.a(holder.subtitle, recurrence.getDescription());

            } else {
                holder.title.setTextColor(this.context.getResources().getColor(R.color.sked_white));
                holder.subtitle.setTextColor(this.context.getResources().getColor(R.color.sked_white));

                android.arch.lifecycle.d.a(holder.title, AppState.defaultStyle.getDescription());
                android.arch.lifecycle.d.a(holder.subtitle, AppState.defaultStyle.getDescription());

            }
        } else {

            holder.label.setTextColor(this.context.getResources().getColor(R.color.sked_fragment_text_holo));


            String color;
            int parsedColor;
            if (recurrence != null) {
                // In the light theme an exact "#FFFFFF" category colour is replaced by the grey
                // colour string before parsing.
                color = recurrence.getIcon().equals("#FFFFFF") ? context.getResources().getString(R.string.sked_holo_grey) : recurrence.getIcon();
                parsedColor = Color.parseColor(color);
                holder.title.setTextColor(parsedColor);

                holder.subtitle.setTextColor(parsedColor);

                android.arch.lifecycle.d.a(holder.title, recurrence.getDescription());
                android.arch.lifecycle.d.a(holder.subtitle, recurrence.getDescription());

            } else {
                holder.title.setTextColor(this.context.getResources().getColor(R.color.sked_black));
                holder.subtitle.setTextColor(this.context.getResources().getColor(R.color.sked_black));

                android.arch.lifecycle.d.a(holder.title, AppState.defaultStyle.getDescription());
                android.arch.lifecycle.d.a(holder.subtitle, AppState.defaultStyle.getDescription());

            }
        }
        // The badge colour follows the shift's kind, and the subtitle text is set after all
        // colours are applied.
        DateFormatter.setViewColor(holder.layout, this.shifts.get(position).getKind());
        holder.subtitle.setText(this.shifts.get(position).getTitle());
        return convertView;
    }
}
