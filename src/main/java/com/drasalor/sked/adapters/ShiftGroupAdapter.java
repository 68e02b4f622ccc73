/*
 * Builds rows for a list of Sections, each with the section's display name, a hidden day-count
 * title and a grid of its days driven by a WeekScheduleAdapter. Views are inflated once and reused
 * through a ShiftGroupHolder tag, but a fresh grid adapter is built on every bind. Only the name's
 * color follows the THEME preference.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.grid.ExpandableGridView;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.dialog.EventsPromptDialog;

import java.util.ArrayList;
import java.util.Locale;

public final class ShiftGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; positions in getView index straight into it.
     */
    private ArrayList<Section> shifts;

    public ShiftGroupAdapter(Context context, ArrayList<Section> shifts) {
        this.context = context;
        this.shifts = shifts;
    }

    public int getCount() {
        return shifts.size();
    }

    public Object getItem(int position) {
        return shifts.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Section shift = (Section) shifts.get(position);

        ShiftGroupHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ShiftGroupHolder();
            convertView = inflater.inflate(R.layout.row_shift_group, parent, false);

            holder.title = (TextView) convertView.findViewById(R.id.view_shift_group_summary);
            holder.subtitle = (TextView) convertView.findViewById(R.id.view_shift_group_name);
            holder.grid = (ExpandableGridView) convertView.findViewById(R.id.view_shift_group_grid);
            // The grid only shows the days: a finger on it goes to the list, as on the row's text.
            holder.grid.setEnabled(false);
            holder.grid.setClickable(false);

            convertView.setTag(holder);
        } else {
            holder = (ShiftGroupHolder) convertView.getTag();
        }

        EventsPromptDialog preference = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");

        if (preference.getValue().equals(context.getResources().getString(R.string.theme_dark_value))) {
            holder.subtitle.setTextColor(context.getResources().getColor(R.color.dialog_text_dark_theme));
        } else {
            holder.subtitle.setTextColor(context.getResources().getColor(R.color.dialog_text_light_theme));
        }

        String shiftSubtitle = shift.getDisplayName();
        holder.subtitle.setText(shiftSubtitle);

        String assignmentCue;
        // The day count sits between the prefix and suffix strings, in swapped order when the
        // default locale's language is Spanish. For example, 7 items give "prefix 7 suffix"
        // elsewhere.
        if (Locale.getDefault ().getLanguage ().equals("es")) {
            assignmentCue = ((context.getResources().getString(R.string.pattern_days_suffix) + " " + shift.getItems().size() + " " + context.getResources().getString(R.string.pattern_days_prefix )));
        } else {
            assignmentCue = ((context.getResources().getString(R.string.pattern_days_prefix) + " " + shift.getItems().size() + " " + context.getResources().getString(R.string.pattern_days_suffix)));
        }

        holder.title.setText(assignmentCue);
        // The title is filled but hidden with GONE, so it takes no space in the row.
        holder.title.setVisibility(View.GONE);
        holder.title.setText(assignmentCue);

        // A new WeekScheduleAdapter is created on each bind, recycled views included, so the grid
        // is built from the current Section every time.
        WeekScheduleAdapter adapter = new WeekScheduleAdapter(context, shift);
        holder.grid.setAdapter(adapter);

        return convertView;
    }
}
