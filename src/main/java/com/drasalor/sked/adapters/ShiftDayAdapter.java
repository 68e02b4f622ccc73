/*
 * Builds the rows of the shift-pattern list. Each row shows the pattern's display name, an
 * optional header note, a 1-based number, its column count as a multiplier, a day count and a grid
 * of its days. A Section's grid ShiftAdapter is built the first time the Section is bound and kept
 * in adapterCache, so recycled rows reuse it. Colors follow the THEME preference, read on each
 * bind; the light theme draws the divider in the app's accent color. getView also writes each
 * row's position into its Section through withPosition.
 */
package com.drasalor.sked.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.grid.ExpandableGridView;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;
import android.graphics.Color;
import com.drasalor.sked.dialog.EventsPromptDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public final class ShiftDayAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Section> shifts;
    /**
     * A Hashtable lookup finds a Section's grid adapter by the Section's equals and hashCode. The
     * shown code never removes entries.
     */
    private Hashtable<Section, ShiftAdapter> adapterCache;

    public ShiftDayAdapter(Activity activity, ArrayList<Section> shifts) {
        this.activity = activity;
        adapterCache = new Hashtable<Section, ShiftAdapter>();

        this.shifts = shifts;
    }

    public ArrayList<Section> getShifts() {
        return shifts;
    }

    public int getCount() {
        return shifts.size();
    }

    public Object getItem(int index) {
        return shifts.get(index);
    }

    public long getItemId(int index) {
        return 0;
    }

    public View getView(int index, View view, ViewGroup group) {

        final Section shift = (Section) shifts.get(index);

        // Keeps the Section's stored position in step with its row each time it is bound.
        shifts.get(index).withPosition((index));

        ShiftDayHolder shiftDayHolder;

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            shiftDayHolder = new ShiftDayHolder();

            view = inflater.inflate(R.layout.row_shift_pattern, group, false);

            shiftDayHolder.summary = (TextView) view.findViewById(R.id.view_shift_group_summary);
            shiftDayHolder.nameLabel = (TextView) view.findViewById(R.id.view_shift_group_name);
            shiftDayHolder.indexLabel = (TextView) view.findViewById(R.id.view_shift_group_index);
            shiftDayHolder.multiplierLabel = (TextView) view.findViewById(R.id.view_shift_group_multiplier);
            shiftDayHolder.noteLabel = (TextView) view.findViewById(R.id.view_shift_group_note);
            shiftDayHolder.background = (RelativeLayout) view.findViewById(R.id.view_shift_group_background);
            shiftDayHolder.grid = (ExpandableGridView) view.findViewById(R.id.view_shift_group_grid);
            // The grid only shows the days: a finger on it goes to the list, as on the row's text.
            shiftDayHolder.grid.setEnabled(false);
            shiftDayHolder.grid.setClickable(false);
            shiftDayHolder.divider = (View) view.findViewById(R.id.view_shift_divider);

            view.setTag(shiftDayHolder);
        } else {
            shiftDayHolder = (ShiftDayHolder) view.getTag();
        }

        // set the multiplier text from the column count
        String multi = String.valueOf(shift.getColumnCount()) + "x";

        // For example, a column count of 3 shows 3x.
        shiftDayHolder.multiplierLabel.setText(multi);

        EventsPromptDialog preference = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");

        // Only the dark branch sets the row background. The light branch parses the accent color
        // string with Color.parseColor, which throws if the string is not a valid color.
        if (preference.getValue ().equals(activity.getResources().getString( R.string.theme_dark_value))) {
            shiftDayHolder.nameLabel.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
            shiftDayHolder.background.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
            shiftDayHolder.divider.setBackgroundColor(activity.getResources().getColor(R.color.dark_card_background));
        } else {
            shiftDayHolder.nameLabel.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
            shiftDayHolder.divider.setBackgroundColor(Color.parseColor(AppState.accentColor.getValue()));
        }

        String shiftName = shift.getDisplayName();

        shiftDayHolder.nameLabel.setText(shiftName);

        String note = shift.getHeader();

        // A null or empty header hides the note with GONE so it takes no space. The text is
        // cleared too, so a recycled row shows no old note.
        if (note != null && !note.equals("")) {
            shiftDayHolder.noteLabel.setText(note);
            shiftDayHolder.noteLabel.setVisibility(View.VISIBLE);
        } else {
            shiftDayHolder.noteLabel.setText("");
            shiftDayHolder.noteLabel.setVisibility(View.GONE);
        }

        shiftDayHolder.indexLabel.setText(String.valueOf(index + 1));

        // The first bind of a Section creates and caches its ShiftAdapter; later binds, including
        // on recycled views, set the cached one.
        if (adapterCache.get(shift) == null) {
            ShiftAdapter adapter = new ShiftAdapter(activity, shift);
            shiftDayHolder.grid.setAdapter(adapter);
            adapterCache.put(shift, adapter);
        } else {
            shiftDayHolder.grid.setAdapter(adapterCache.get(shift));
        }

        String dutyCue;

        // Spanish puts the two strings in the other order around the day count. For example, 5
        // items give "prefix 5 suffix" elsewhere and "suffix 5 prefix" in Spanish.
        if (Locale.getDefault ().getLanguage ().equals("es")) {
            dutyCue = (activity.getResources().getString(R.string.pattern_days_suffix) + " " + shift.getItems().size() + " " + activity.getResources().getString(R.string.pattern_days_prefix));
        } else {
            dutyCue = (activity.getResources().getString(R.string.pattern_days_prefix) + " " + shift.getItems().size() + " " + activity.getResources().getString(R.string.pattern_days_suffix));
        }

        shiftDayHolder.summary.setText(dutyCue);

        return view;
    }
}
