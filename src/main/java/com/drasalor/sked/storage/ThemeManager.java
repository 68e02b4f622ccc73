/*
 * Chooses and applies the calendar screen's look from stored settings. applyDefaultTheme reads the
 * THEME item from the shared item catalog and loads the matching decor into AppState.defaultStyle.
 * applyThemeLayout picks the activity's content layout from a theme name, falling back to the
 * current background color for names it does not list. updateDayNightTheme rewrites the THEME item
 * from the clock when day/night mode is enabled, saves it, and reloads AppState.itemCatalog, which
 * is the catalog applyDefaultTheme later reads.
 */
package com.drasalor.sked.storage;

import android.app.Activity;
import android.content.Context;

import com.drasalor.sked.R;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;

import java.util.Calendar;

/** Theme selection helpers. */
public abstract class ThemeManager
{
    /** Set the default theme from database. */
    public static void applyDefaultTheme()
    {
        // Any failure, such as a missing THEME item or a non-EventsPromptDialog entry, is printed
        // and leaves AppState.defaultStyle unchanged.
        try
        {
            ItemCatalog catalog = AppState.itemCatalog;
            String theme = ((EventsPromptDialog)catalog.getItemsByName()
                .get("THEME")).getValue();
            // The comparison is exact and case-sensitive, so any value other than "dark", such as
            // "light", "black", "classic" or "Dark", loads DEFAULT_LIGHT. Only two decors are ever
            // chosen here.
            if (!theme.equals("dark")) {
                AppState.defaultStyle = AppState.database
                    .getDecor("DEFAULT_LIGHT");
                // Returning here keeps the dark assignment below from overwriting the light decor
                // just stored.
                return;
            }

            AppState.defaultStyle = AppState.database
                .getDecor("DEFAULT_DARK");
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /** Apply the appropriate theme layout to the activity. */
    public static void applyThemeLayout(Activity activity, String theme)
    {
        // A switch on a String calls equals on it, so a null theme throws NullPointerException,
        // which this method does not catch. Only "black", "classic" and "dark" have their own
        // layout. Any other name, such as "light", goes to the background-color lookup.
        switch (theme)
        {
            case "black"     : activity.setContentView(
                R.layout.calendar_activity_black     );
                break;
            case "classic"   : activity.setContentView(
                R.layout.calendar_activity_classic   );
                break;
            case "dark"      : activity.setContentView(
                R.layout.calendar_activity_dark      );
                break;
            // The inner switch matches exact upper-case hex strings. For example, "#BBDEFB" gives
            // the blue layout, while "#bbdefb" matches no case.
            default                     : switch (AppState.backgroundColor
                .getValue())
                {
                    case "#FFFFFF"  : activity.setContentView(
                        R.layout.calendar_activity                  );
                        break;
                    case "#EEEEEE"  : activity.setContentView(
                        R.layout.calendar_activity_grey              );
                        break;
                    case "#FFCDD2"  : activity.setContentView(
                        R.layout.calendar_activity_red               );
                        break;
                    case "#F8BBD0"  : activity.setContentView(
                        R.layout.calendar_activity_pink              );
                        break;
                    case "#E1BEE7"  : activity.setContentView(
                        R.layout.calendar_activity_purple            );
                        break;
                    case "#D1C4E9"  : activity.setContentView(
                        R.layout.calendar_activity_deep_purple       );
                        break;
                    case "#C5CAE9"  : activity.setContentView(
                        R.layout.calendar_activity_indigo            );
                        break;
                    case "#BBDEFB"  : activity.setContentView(
                        R.layout.calendar_activity_blue              );
                        break;
                    case "#B3E5FC"  : activity.setContentView(
                        R.layout.calendar_activity_light_blue        );
                        break;
                    case "#B2EBF2"  : activity.setContentView(
                        R.layout.calendar_activity_cyan              );
                        break;
                    case "#B2DFDB"  : activity.setContentView(
                        R.layout.calendar_activity_teal              );
                        break;
                    case "#C8E6C9"  : activity.setContentView(
                        R.layout.calendar_activity_green             );
                        break;
                    case "#DCEDC8"  : activity.setContentView(
                        R.layout.calendar_activity_light_green       );
                        break;
                    case "#F0F4C3"  : activity.setContentView(
                        R.layout.calendar_activity_lime              );
                        break;
                    case "#FFF9C4"  : activity.setContentView(
                        R.layout.calendar_activity_yellow            );
                        break;
                    case "#FFECB3"  : activity.setContentView(
                        R.layout.calendar_activity_amber             );
                        break;
                    case "#FFE0B2"  : activity.setContentView(
                        R.layout.calendar_activity_orange            );
                        break;
                    case "#FFCCBC"  : activity.setContentView(
                        R.layout.calendar_activity_deep_orange       );
                        break;
                    case "#D7CCC8"  : activity.setContentView(
                        R.layout.calendar_activity_brown             );
                        break;
                    case "#CFD8DC"  : activity.setContentView(
                        R.layout.calendar_activity_blue_grey         );
                        break;
                    // An unlisted or lower-case color, such as "#000000", ends here with the same
                    // plain calendar_activity layout as "#FFFFFF".
                    default             : activity.setContentView(
                        R.layout.calendar_activity                  );
                        break;
                }
                break;
        }
    }

    /**
     * Switch between the light and dark theme by the hour of day when day/night
     * mode is enabled.
     */
    public static void updateDayNightTheme(Context context)
    {
        // A failure before updateSettings, such as a missing DAY_NIGHT_MODE extra or THEME item,
        // is printed and caught here. It leaves both the saved settings and AppState.itemCatalog
        // as they were.
        try
        {
            DatabaseHelper helper = DatabaseHelper.getInstance(context
                .getApplicationContext());
            // Get a reference to the setup items.
            ItemCatalog catalog = helper.getSetupSettings(context
                .getApplicationContext());
            // The body must be exactly "enabled". Any other value leaves the theme as the user set
            // it and skips the save and reload.
            String mode = helper.getExtra("DAY_NIGHT_MODE").getBody();
            if (mode.equals("enabled"))
            {
                // Calendar.getInstance gives the current time in the device's default time zone,
                // so the switch follows local clock time.
                TimeOfDay timeOfDay = new TimeOfDay(Calendar.getInstance());
                int hour = timeOfDay.getHour24();
                // Hours 6 through 17 inclusive count as day. For example, hour 17 gives light,
                // while hours 18 and 5 give dark. Each branch sets value, localized tag and label
                // together: "light" goes with label "1", and "dark" goes with label "0".
                if (hour >= 6 && hour <= 17)
                {
                    ((EventsPromptDialog)catalog.getItemsByName()
                        .get("THEME")).setValue("light");
                    ((EventsPromptDialog)catalog.getItemsByName()
                        .get("THEME")).setTag(context.getResources()
                        .getString(R.string.light));
                    ((EventsPromptDialog)catalog.getItemsByName()
                        .get("THEME")).setLabel("1");
                }
                else
                {
                    ((EventsPromptDialog)catalog.getItemsByName()
                        .get("THEME")).setValue("dark");
                    ((EventsPromptDialog)catalog.getItemsByName()
                        .get("THEME")).setTag(context.getResources()
                        .getString(R.string.dark));
                    ((EventsPromptDialog)catalog.getItemsByName()
                        .get("THEME")).setLabel("0");
                }
                // The three THEME fields are changed on the local catalog first and then saved in
                // a single updateSettings call. AppState.itemCatalog is then reloaded through
                // getSetupSettings rather than pointed at the local catalog.
                helper.updateSettings(catalog);
                AppState.itemCatalog = helper.getSetupSettings(context
                    .getApplicationContext());
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }
}
