/*
 * Builds a list of weekday rows, each a day name with a checkbox that mirrors and edits a
 * highlight flag in AppState.highlights. The constructor picks a pair of string arrays from the
 * START setting's first-day value: dayNames gives the shown text, and dayKeys gives, at the same
 * index, the key of that day's highlight. getView shortens the name by the DAY setting, colors it
 * by THEME and the background color, then sets the checkbox from the stored flag. A later toggle
 * writes "TRUE" or "FALSE" back to the same entry.
 */
package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.formatting.DateFormatter;

import java.util.Arrays;
import java.util.List;

public final class WeekdayCheckAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shown text per row, also returned by getItem; its length is the row count.
     */
    private List<String> dayNames;
    /**
     * Keys into AppState.highlights, matched to dayNames by index.
     */
    List<String> dayKeys;

    /**
     * Both lists stay null when START matches none of the first-day strings or when both attempts
     * throw; getCount, getItem and getView need them set.
     */
    public WeekdayCheckAdapter(Context context) {

        //Attempt to get day names from first day of week
        try {
            // Each branch compares the START value with one first-day string. On the first match
            // both arrays come from that day's pair, so the lists always line up by index.
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_sunday))) {
                dayNames = Arrays.asList(context.getResources().getStringArray(R.array.sunday_key_array));
                dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.sunday_array));
            }

            else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_monday))) {
                dayNames = Arrays.asList(context.getResources().getStringArray(R.array.monday_key_array));
                dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.monday_array));
            }

            else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_tuesday))) {
                dayNames = Arrays.asList(context.getResources().getStringArray(R.array.tuesday_key_array));
                dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.tuesday_array));
            }

            else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_wednesday))) {
                dayNames = Arrays.asList(context.getResources().getStringArray(R.array.wednesday_key_array));
                dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.wednesday_array));
            }

            else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_thursday))) {
                dayNames = Arrays.asList(context.getResources().getStringArray(R.array.thursday_key_array));
                dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.thursday_array));
            }

            else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_friday))) {
                dayNames = Arrays.asList(context.getResources().getStringArray(R.array.friday_key_array));
                dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.friday_array));
            }

            else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_saturday))) {
                dayNames = Arrays.asList(context.getResources().getStringArray(R.array.saturday_key_array));
                dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.saturday_array));
            }
        }

        //If we cannot retrieve from settings, check local database
        catch (Exception error) {
            // Reached when any step of the lookup throws, for example a null AppState.itemCatalog,
            // a missing START entry whose null makes getValue throw, or an entry that is not an
            // EventsPromptDialog.
            error.printStackTrace();

            try {
                // Unlike WeekdayNameAdapter, the retry reloads the settings from the database into
                // AppState.itemCatalog before repeating the lookup.
                AppState.itemCatalog = DatabaseHelper.getInstance(context.getApplicationContext()).getSetupSettings(context.getApplicationContext());

                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_sunday))) {
                    dayNames = Arrays.asList(context.getResources().getStringArray(R.array.sunday_key_array));
                    dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.sunday_array));
                }

                else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_monday))) {
                    dayNames = Arrays.asList(context.getResources().getStringArray(R.array.monday_key_array));
                    dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.monday_array));
                }

                else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_tuesday))) {
                    dayNames = Arrays.asList(context.getResources().getStringArray(R.array.tuesday_key_array));
                    dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.tuesday_array));
                }

                else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_wednesday))) {
                    dayNames = Arrays.asList(context.getResources().getStringArray(R.array.wednesday_key_array));
                    dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.wednesday_array));
                }

                else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_thursday))) {
                    dayNames = Arrays.asList(context.getResources().getStringArray(R.array.thursday_key_array));
                    dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.thursday_array));
                }

                else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_friday))) {
                    dayNames = Arrays.asList(context.getResources().getStringArray(R.array.friday_key_array));
                    dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.friday_array));
                }

                else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("START")).getValue().equals(context.getResources().getString(R.string.first_day_saturday))) {
                    dayNames = Arrays.asList(context.getResources().getStringArray(R.array.saturday_key_array));
                    dayKeys = Arrays.asList(context.getResources().getStringArray(R.array.saturday_array));
                }
            }

            catch (Exception secondError) {
                // If the reload or the second lookup throws as well, the error is only printed and
                // the lists keep whatever was assigned.
                secondError.printStackTrace();
            }
        }

        // Set after both attempts, so it is present even when they fail; getView reads this field,
        // while the constructor uses the parameter.
        this.context = context;
    }

    @Override
    public final int getCount() {
        return dayNames.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the full name, not the shortened text the row shows.
        return dayNames.get(position);
    }

    /**
     * Every row reports id -1, so ids give no per-row identity.
     */
    @Override
    public final long getItemId(int position) {
        return -1;
    }

    /**
     * Binds one row: it reuses or inflates the view, rewires the checkbox to this position, sets
     * the shortened name and its color, then sets the check state.
     */
    @SuppressLint("InflateParams")
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_weekday_check, null);
        }

        TextView dayName = convertView.findViewById(R.id.day_name);

        final AppCompatCheckBox block = convertView.findViewById(R.id.checkbox);
        // The listener is replaced on every bind before setChecked below, so a recycled view's old
        // listener never writes this position's state into another day's highlight. CompoundButton
        // calls it only when the checked state actually changes.
        block.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Uses the position captured at this bind. The flag is stored as the string "TRUE"
                // or "FALSE", the Highlight is put back under its own key, and a missing entry for
                // the key throws NullPointerException here.
                Highlight selected = AppState.highlights.get(dayKeys.get(position));
                selected.setHighlighted(isChecked ? "TRUE" : "FALSE");
                AppState.highlights.put(selected.getKey(), selected);
            }
        });

        String daySelected = dayNames.get(position);
        // When DAY equals the text_sized string only the first letter is kept, which needs a
        // non-empty name; otherwise longer names are cut to three characters.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("DAY")).getValue().equals(context.getResources().getString(R.string.text_sized)))
            daySelected = daySelected.substring(0, 1);

        else {
            // Names of up to three characters come out unchanged, since substring(0, 3) of a
            // three-letter name is the whole name; a name such as "Wednesday" becomes "Wed".
            if (daySelected.length() > 2)
                daySelected = daySelected.substring(0, 3);
        }

        dayName.setText(daySelected);
        // The friendly theme gets light-theme text, dark gets dark-theme text, and light decides
        // by the background color. A THEME value matching none of the three sets no color, so a
        // recycled row keeps the one from its last bind.
        if (!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_friendly))) {
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark)))
                dayName.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_dark));

            else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_light))) {

                // isLightColor gets the parsed background color and 0.5: true gives
                // abc_primary_text_material_dark_50, false gives the light-theme text. parseColor
                // throws on a value it can't read, and nothing here catches it.
                if (DateFormatter.isLightColor(android.graphics.Color.parseColor(AppState.backgroundColor.getValue()), 0.5f))
                    dayName.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_dark_50));

                else
                    dayName.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_light));
            }
        }

        else
            dayName.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_light));

        // Needs an entry in AppState.highlights for this row's key; only the exact string "TRUE"
        // checks the box, and any other value clears it.
        if (AppState.highlights.get(dayKeys.get(position)).getHighlighted().equals("TRUE"))
            block.setChecked(true);

        else
            block.setChecked(false);

        return convertView;
    }
}
