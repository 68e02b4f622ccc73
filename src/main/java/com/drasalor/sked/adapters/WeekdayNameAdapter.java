/*
 * Builds a list of weekday name rows without controls, in the order of the string-array pair
 * chosen from the START setting's first-day value. dayNames supplies the shown text, and dayKeys
 * gives, at the same index, the key into AppState.highlights. getView shortens each name by the
 * DAY setting, then colors it from the row's highlight flag. Highlighted rows use a stored
 * highlight color; the rest use AppState.headerColor, with theme and background colors as a
 * fallback when that value can't be used.
 */
package com.drasalor.sked.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.formatting.DateFormatter;

import java.util.Arrays;
import java.util.List;

public final class WeekdayNameAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shown text per row, also returned by getItem; its length is the row count.
     */
    private List<String> dayNames;
    /**
     * Keys into AppState.highlights, matched to dayNames by index.
     */
    private List<String> dayKeys;

    //Constructor
    public WeekdayNameAdapter(Context context) {

        //Attempt to get day names from first day of week
        try {
            // Each branch compares START with one first-day string, and the first match sets both
            // lists from that day's pair. No match leaves both null, and the other methods need
            // them set.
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

        //If settings cannot be read, initialize the database helper and try again
        catch (Exception error) {
            // A failure here usually means the settings were not loaded yet. The helper is created
            // and the same lookup is repeated without assigning AppState.itemCatalog.
            error.printStackTrace();

            try {
                DatabaseHelper.getInstance(context.getApplicationContext());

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

            //If it still fails, do nothing
            catch (Exception secondError) {
                // When the second lookup also throws, the lists keep whatever was assigned before
                // the failure.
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

    @Override
    public final long getItemId(int position) {
        // Every row reports id -1, so ids give no per-row identity.
        return -1;
    }

    /**
     * Binds one name row; unlike the check list, it writes nothing to AppState and only reads
     * settings and highlights.
     */
    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent, which the lint suppression allows, means the layout
            // root's layout parameters are not resolved against a parent.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_day_container, null);
        }

        TextView dayName = convertView.findViewById(R.id.day_name);

        String name = dayNames.get(position);
        // When DAY equals the text_sized string only the first letter is kept, so every name must
        // be non-empty or substring(0, 1) throws.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("DAY")).getValue().equals(context.getResources().getString(R.string.text_sized))) {
            name = name.substring(0, 1);
        }

        else {
            // Names longer than three characters are cut to three, so "Monday" shows "Mon";
            // shorter names pass unchanged.
            if (name.length() > 3)
                name = name.substring(0, 3);
        }

        // The coloring below needs an entry in AppState.highlights for this row's key, and a
        // "sunday" entry when the row is highlighted; a missing one throws NullPointerException
        // outside any try.
        dayName.setText(name);

        //Highlighted days use the Sunday highlight color
        if (AppState.highlights.get(dayKeys.get(position)).getHighlighted().equals("TRUE"))
            dayName.setTextColor(Color.parseColor(AppState.highlights.get("sunday").getColor()));

        else {

            //Try to use the default text color, else fall back to the theme's color
            try {
                // A null headerColor or a color string parseColor can't read throws, and either
                // sends the row to the fallback below.
                dayName.setTextColor(Color.parseColor(AppState.headerColor.getValue()));
            }

            catch (Exception error) {
                // The fallback's own parseColor of AppState.backgroundColor is not inside a try,
                // so an unreadable background value propagates out of getView.
                error.printStackTrace();

                // In the fallback, the dark theme uses dark-theme text. Otherwise a background
                // that isLightColor (a darkness test) rates as dark at a 0.5 threshold gets the 50% dark-theme text.
                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark)))
                    dayName.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_dark));

                else if (DateFormatter.isLightColor(Color.parseColor(AppState.backgroundColor.getValue()), 0.5f))
                    dayName.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_dark_50));

                else
                    dayName.setTextColor(context.getResources().getColor(R.color.abc_primary_text_material_light));
            }
        }

        // Each path that returns has set both text and color, so a recycled view shows nothing
        // left over from its previous position.
        return convertView;
    }
}
