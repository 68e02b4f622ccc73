/*
 * Reads the setting option string arrays from the app resources once, when the object is built,
 * and puts them in one table keyed by upper-case setting name, so callers can find a setting's
 * choices with a string key instead of a resource id. The table holds the same array objects the
 * fields hold. getArrayMap returns the table itself, not a copy, so a caller that changes the map
 * or an array's elements changes it for every later caller of the same instance.
 */
package com.drasalor.sked.arrays;

import android.content.Context;
import android.content.res.Resources;

import com.drasalor.sked.R;

import java.util.Hashtable;

/** Loads the setting option arrays and maps them by setting key. */
public final class ThemeArrays
{
    ////////////////////////////////// fields //////////////////////////////////

    private String[] startArray, highlightArray, dayArray, monthArray, miscArray,
        offArray, numberArray, prevArray, selectionArray, themeArray, timeArray,
        ringtoneArray, languageArray, statisticsArray, calendarArray,
        currencyArray, paydayArray, shiftDisplayArray, editModeArray;

    /** The option arrays keyed by setting name. */
    private Hashtable<String, String[]> arrayMap;

    ////////////////////////////// constructors ////////////////////////////////

    public ThemeArrays(Context context)
    {
        // Get resources and arrays.
        final Resources   resources = context.getResources();
                 // Each getStringArray call throws Resources.NotFoundException if the id names no
                 // string array, which ends the constructor before arrayMap is built. A missing
                 // resource therefore fails the whole object rather than leaving one key empty.
                 startArray          = resources.getStringArray(R.array.start_array            ); // Start
             highlightArray          = resources.getStringArray(R.array.highlight_array        ); // Highlight
                  dayArray          = resources.getStringArray(R.array.day_array              ); // Day
                monthArray          = resources.getStringArray(R.array.month_array            ); // Month
                 miscArray          = resources.getStringArray(R.array.misc_array             ); // Misc
                  offArray          = resources.getStringArray(R.array.off_array              ); // Off
               numberArray          = resources.getStringArray(R.array.number_array           ); // Number
                 prevArray          = resources.getStringArray(R.array.prev_array             ); // Prev
            selectionArray          = resources.getStringArray(R.array.selection_array        ); // Selection
                themeArray          = resources.getStringArray(R.array.theme_array            ); // Theme
                 // The TIME entry is loaded from the local_time_array resource, so here the field
                 // and key names differ from the resource name.
                 timeArray          = resources.getStringArray(R.array.local_time_array       ); // Time
             ringtoneArray          = resources.getStringArray(R.array.ringtones_array        ); // Ringtone
             languageArray          = resources.getStringArray(R.array.languages_array        ); // Language
            statisticsArray         = resources.getStringArray(R.array.statistics_array       ); // Statistics
        this.calendarArray          = resources.getStringArray(R.array.calendar_array         ); // Calendar
             currencyArray          = resources.getStringArray(R.array.currency_array         ); // Currency
               paydayArray          = resources.getStringArray(R.array.currency_array         ); // Payday
        shiftDisplayArray           = resources.getStringArray(R.array.shift_display_array    ); // Shift Display
           editModeArray            = resources.getStringArray(R.array.edit_mode_array        ); // Edit Mode

        // Map each setting key to its array.
        arrayMap = new Hashtable<>();
        // Hashtable throws NullPointerException on a null key or value, and getStringArray returns
        // an array rather than null, so these puts do not throw. Lookups match exact,
        // case-sensitive keys: get("start") returns null where get("START") returns the start
        // array.
        arrayMap.put("START"        ,          startArray);
        arrayMap.put("HIGHLIGHT"    ,      highlightArray);
        arrayMap.put("DAY"          ,            dayArray);
        arrayMap.put("MONTH"        ,          monthArray);
        arrayMap.put("OFF"          ,           offArray);
        arrayMap.put("NUMBER"       ,        numberArray);
        arrayMap.put("PREV"         ,          prevArray);
        arrayMap.put("SELECTION"    ,     selectionArray);
        // Every key in this list is distinct, so no later put replaces an earlier entry. Adding a
        // key that repeats one would silently drop the first array.
        arrayMap.put("THEME"        ,         themeArray);
        arrayMap.put("TIME"         ,          timeArray);
        arrayMap.put("RINGTONE"     ,      ringtoneArray);
        arrayMap.put("LANGUAGE"     ,      languageArray);
        arrayMap.put("STATISTICS"   ,     statisticsArray);
        arrayMap.put("CALENDAR"     ,     calendarArray );
        arrayMap.put("CURRENCY"     ,      currencyArray );
        arrayMap.put("PAYDAY"       ,        paydayArray );
        arrayMap.put("SHIFT_DISPLAY", shiftDisplayArray);
        // Hashtable methods are synchronized, so this table can be read from threads other than
        // the one that built it.
        arrayMap.put("EDIT_MODE"    ,    editModeArray   );
    }

    //////////////////////////////// accessors /////////////////////////////////

    /** Accessor for the arrayMap field. */
    public final Hashtable<String, String[]> getArrayMap() { return arrayMap; }
}
