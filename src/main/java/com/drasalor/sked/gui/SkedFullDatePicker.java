/*
 * Builds the same day, month and year wheels as the plain date picker, this time from the
 * date_picker_full_gui layout. It uses the same language-dependent slot order, seeds from
 * AppState.calendar, offsets years by 1701, and colors the wheels through reflection on
 * NumberPicker. Its only public member is the constructor, so the wheels are set up once and never
 * read or moved from outside.
 */
package com.drasalor.sked.gui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.drasalor.sked.R;
import com.drasalor.sked.custom.ModNumberPickerHuge;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

import java.lang.reflect.Field;
import java.util.Locale;

public class SkedFullDatePicker extends LinearLayout{

    private ModNumberPickerHuge monthPicker;
    private ModNumberPickerHuge dayPicker;
    private ModNumberPickerHuge yearPicker;

    private String[] monthLabels;
    private String[] dayLabels;
    private String[] yearLabels;

    /**
     * Colors the private selector wheel paint and each child's text, fetching the reflected field
     * again for every child. A reflection failure is printed and that child skipped.
     */
    private static void tintPicker(NumberPicker picker, int color) {
        int count = picker.getChildCount();

        for(int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);

            try {
                Field selectorWheelPaintField = NumberPicker.class
                        .getDeclaredField("mSelectorWheelPaint");

                selectorWheelPaintField.setAccessible(true);

                ((Paint) (selectorWheelPaintField.get(picker))).setColor(color);

                ((EditText) child).setTextSize(20f);

                ((EditText) child).setTextColor(color);

                // Redraw the picker with the new colors.
                picker.invalidate();

            } catch(NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps the private mSelectionDivider drawable for a ColorDrawable, stopping at the first
     * field with that name; without such a field nothing changes.
     */
    private static void setDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();

        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);

                try {
                    pf.set(picker,  new ColorDrawable(color));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    public SkedFullDatePicker(Context context) {
        super(context);

        LayoutMetrics layoutMetrics = LayoutMetrics.getInstance();

        String space = "";

        // Pads the shown years with four spaces on each side when the first LayoutMetrics size is
        // at most 1080, and seven otherwise.
        if (layoutMetrics.getSizes()[0] <= 1080){
            space = "    ";
        }
        else {
            space = "       ";
        }

        inflate(context, R.layout.date_picker_full_gui, this);

        String[] displayedYears;

        // Spanish puts the day in slot date_picker_1 and the month in date_picker_2, while the
        // else branch swaps them; the year stays in date_picker_3.
        if (Locale.getDefault().getLanguage().equals("es"))
        {
            /*The device language is Spanish.*/

            dayPicker = (ModNumberPickerHuge) findViewById(R.id.date_picker_1);

            dayLabels = new String[31];

            int dayCounter = 0;

            while (dayCounter < 31){

                // A leading zero for days 1 to 9: index 8 gives "09" and index 9 gives "10".
                if (dayCounter < 9)
                {
                    dayLabels[dayCounter] = "0" + (dayCounter + 1);
                }
                else
                {
                    dayLabels[dayCounter] = "" + (dayCounter + 1);
                }

                dayCounter++;
            }

            // Day values run 1 to 31, so a label for a value sits at index value minus one.
            dayPicker.setMinValue(1);

            dayPicker.setMaxValue(31);

            dayPicker.setValue(AppState.calendar.getDay());

            dayPicker.setDescendantFocusability(ModNumberPickerHuge.FOCUS_BLOCK_DESCENDANTS);

            monthPicker = (ModNumberPickerHuge) findViewById(R.id.date_picker_2);

            String[] displayedMonths = context.getResources().getStringArray(R.array.months);

            monthLabels = new String[12];

            int dayScrollMonth = 0;

            while (dayScrollMonth < 12){

                monthLabels[dayScrollMonth] = space + (dayScrollMonth + 1) + space;

                if (dayScrollMonth < 9)
                {
                    monthLabels[dayScrollMonth] = "0" + (dayScrollMonth + 1);
                }
                else
                {
                    monthLabels[dayScrollMonth] = "" + (dayScrollMonth + 1);
                }

                dayScrollMonth++;
            }

            // Month values are zero-based, so index 0 is the first entry of the months resource,
            // which must hold at least 12 names.
            monthPicker.setMinValue(0);

            monthPicker.setMaxValue(11);

            monthPicker.setValue(AppState.calendar.getMonth());

            monthPicker.setDisplayedValues(displayedMonths);

            monthPicker.setDescendantFocusability(ModNumberPickerHuge.FOCUS_BLOCK_DESCENDANTS);

            yearPicker = (ModNumberPickerHuge) findViewById(R.id.date_picker_3);

            // Positions 0 to 2298 map to years 1701 to 3999; displayedYears carries the padding
            // and yearLabels the bare year.
            displayedYears = new String[2299];

            yearLabels = new String[2299];

            int yearScroll = 0;

            while (yearScroll < 2299){

                displayedYears[yearScroll] = space + (1701 + yearScroll) + space;

                yearLabels [yearScroll] = String.valueOf(1701 + yearScroll);

                yearScroll++;
            }


        }
        else
        {
            dayPicker = (ModNumberPickerHuge) findViewById(R.id.date_picker_2);

            dayLabels = new String[31];

            int dayCounter = 0;

            while (dayCounter < 31){

                if (dayCounter < 9)
                {
                    dayLabels[dayCounter] = "0" + (dayCounter + 1);
                }
                else
                {
                    dayLabels[dayCounter] = "" + (dayCounter + 1);
                }

                dayCounter++;
            }

            dayPicker.setMinValue(1);

            dayPicker.setMaxValue(31);

            dayPicker.setValue(AppState.calendar.getDay());

            dayPicker.setDescendantFocusability(ModNumberPickerHuge.FOCUS_BLOCK_DESCENDANTS);

            monthPicker = (ModNumberPickerHuge) findViewById(R.id.date_picker_1);

            String[] displayedMonths = context.getResources().getStringArray(R.array.months);

            monthLabels = new String[12];

            int dayScrollMonth = 0;

            while (dayScrollMonth < 12){

                if (dayScrollMonth < 9)
                {
                    monthLabels[dayScrollMonth] = "0" + (dayScrollMonth+1);
                }
                else
                {
                    monthLabels[dayScrollMonth] = "" + (dayScrollMonth+1);
                }
                dayScrollMonth++;
            }

            monthPicker.setMinValue(0);

            monthPicker.setMaxValue(11);

            monthPicker.setValue(AppState.calendar.getMonth());

            monthPicker.setDisplayedValues(displayedMonths);

            monthPicker.setDescendantFocusability(ModNumberPickerHuge.FOCUS_BLOCK_DESCENDANTS);

            yearPicker = (ModNumberPickerHuge) findViewById(R.id.date_picker_3);

            displayedYears = new String[2299];

            yearLabels = new String[2299];

            int yearScroll = 0;

            while (yearScroll < 2299){

                displayedYears[yearScroll] = space + (1701 + yearScroll) + space;

                yearLabels [yearScroll] = String.valueOf(1701 + yearScroll);

                yearScroll++;
            }
        }

        // The range is set before setValue so the year offset is not clamped; e.g. a calendar year
        // of 1999 puts the wheel at 298.
        yearPicker.setMinValue(0);

        yearPicker.setMaxValue(2298);

        yearPicker.setDisplayedValues(displayedYears);

        yearPicker.setValue(AppState.calendar.getYear() - 1701);

        yearPicker.setDescendantFocusability(ModNumberPickerHuge.FOCUS_BLOCK_DESCENDANTS);

        // The red branch runs when the THEME value equals the red theme key and not the dark one,
        // and everything else gets white. A THEME entry must already exist in
        // AppState.itemCatalog.
        if (!((EventsPromptDialog)AppState.itemCatalog.
                getItemsByName().get("THEME")).
                getValue().
                equals(getResources().getString(R.string.dark_theme_key))
                && ((EventsPromptDialog)AppState.itemCatalog.
                    getItemsByName().get("THEME")).
                    getValue().equals(getResources().getString(R.string.red_theme_key)))
        {

            /*
            * The user has the red theme.
            * */

            tintPicker(dayPicker, getResources().getColor(R.color.event_red));

            tintPicker(monthPicker, getResources().getColor(R.color.event_red));

            tintPicker(yearPicker, getResources().getColor(R.color.event_red));

        }
        else
        {
            /*
            * Every other theme uses white text.
            * */

            tintPicker(dayPicker, getResources().getColor(R.color.event_white));

            tintPicker(monthPicker, getResources().getColor(R.color.event_white));

            tintPicker(yearPicker, getResources().getColor(R.color.event_white));
        }

        // The divider color is shared by all themes.
        setDividerColor(dayPicker, getResources().getColor(R.color.save_event));

        setDividerColor(monthPicker, getResources().getColor(R.color.save_event));

        setDividerColor(yearPicker, getResources().getColor(R.color.save_event));

    }
}
