/*
 * Builds a three-wheel date picker. The day wheel holds 1 to 31, the month wheel holds 0 to 11
 * shown with the months resource names, and the year wheel's positions 0 to 2298 stand for the
 * years 1701 to 3999. The constructor chooses the layout slots for day and month by device
 * language, seeds the wheels from AppState.calendar and recolors them through reflection on
 * NumberPicker. getDate reads the wheels back through the label arrays into a CalendarDate and
 * caps the day at the month's length; setDate moves the wheels to a given date.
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
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SkedDatePicker extends LinearLayout{

    private ModNumberPickerHuge monthPicker;
    private ModNumberPickerHuge dayPicker;
    private ModNumberPickerHuge yearPicker;

    /**
     * Zero-padded texts that getDate joins: dayLabels[0] and monthLabels[0] are "01" and
     * yearLabels[0] is "1701".
     */
    private String[] monthLabels;
    private String[] dayLabels;
    private String[] yearLabels;

    /**
     * Colors the selector wheel paint, reached through NumberPicker's private mSelectorWheelPaint
     * field, and sets text size and color on each child. The field is looked up again for every
     * child. A reflection failure is printed and that child is skipped while the loop goes on.
     */
    private static void tintPicker(NumberPicker picker, int color) {
        int count = picker.getChildCount();

        for(int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);

            try {
                Field selectorWheelPaintField = NumberPicker.class
                        .getDeclaredField("mSelectorWheelPaint");

                // The field is private, so access checks must be lifted before get can read it.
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
     * Swaps the private mSelectionDivider drawable for a flat ColorDrawable. The loop stops at the
     * first field with that name, and the picker is left as it was if no such field exists.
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

    public SkedDatePicker(Context context) {
        super(context);

        LayoutMetrics layoutMetrics = LayoutMetrics.getInstance();

        String space = "";

        // Pads the shown years: four spaces on each side when the first LayoutMetrics size is at
        // most 1080, otherwise seven; e.g. 1080 gives "    2024    ".
        if (layoutMetrics.getSizes()[0] <= 1080){
            space = "    ";
        }
        else {
            space = "       ";
        }

        // Inflating must come first, since every wheel below is found in this layout.
        inflate(context, R.layout.date_picker_gui, this);

        String[] displayedYears;

        // In Spanish the day sits in slot date_picker_1 and the month in date_picker_2. The other
        // branch swaps the two, and the year always sits in date_picker_3.
        if (Locale.getDefault().getLanguage().equals("es"))
        {
            /*The device language is Spanish.*/

            dayPicker = (ModNumberPickerHuge) findViewById(R.id.date_picker_1);

            dayLabels = new String[31];

            int dayCounter = 0;

            while (dayCounter < 31){

                // Days 1 to 9 get a leading zero: index 0 gives "01" and index 9 gives "10".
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

            // Day wheel values are the day numbers themselves, so getDate subtracts one to index
            // dayLabels.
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

            // Month wheel values are zero-based, which matches both monthLabels and the month
            // argument GregorianCalendar takes in selectedDay.
            monthPicker.setMinValue(0);

            monthPicker.setMaxValue(11);

            monthPicker.setValue(AppState.calendar.getMonth());

            // The wheel shows the months resource names while getDate uses the numeric
            // monthLabels; the resource needs at least 12 entries to cover 0 to 11.
            monthPicker.setDisplayedValues(displayedMonths);

            monthPicker.setDescendantFocusability(ModNumberPickerHuge.FOCUS_BLOCK_DESCENDANTS);

            yearPicker = (ModNumberPickerHuge) findViewById(R.id.date_picker_3);

            // 2299 slots cover 1701 through 3999. displayedYears holds the padded wheel text and
            // yearLabels the bare year for getDate.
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

        // Range and displayed values are set before setValue so the offset lands inside the range;
        // e.g. a calendar year of 2024 puts the wheel at 323.
        yearPicker.setMinValue(0);

        yearPicker.setMaxValue(2298);

        yearPicker.setDisplayedValues(displayedYears);

        yearPicker.setValue(AppState.calendar.getYear() - 1701);

        // Blocking descendant focus keeps the inner text field from taking focus, so the year
        // changes by scrolling.
        yearPicker.setDescendantFocusability(ModNumberPickerHuge.FOCUS_BLOCK_DESCENDANTS);

        // Takes the red branch when the THEME value equals the red theme key and differs from the
        // dark theme key; any other value, the dark theme included, gets white. This needs a THEME
        // entry in AppState.itemCatalog.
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

        // The divider color is the same for every theme.
        setDividerColor(dayPicker, getResources().getColor(R.color.save_event));

        setDividerColor(monthPicker, getResources().getColor(R.color.save_event));

        setDividerColor(yearPicker, getResources().getColor(R.color.save_event));

    }

    /**
     * Builds a yyyy-MM-dd string, e.g. wheel values 323, 0, 5 give "2024-01-05"; a day past the end
     * of the chosen month becomes that month's last day.
     */
    public final CalendarDate getDate(){

        String masterDate = "";

        // Both branches build the same string, because the label arrays hold the same text
        // whichever slot each wheel uses.
        if (Locale.getDefault().getLanguage().equals("es"))
        {
            /*The device language is Spanish.*/

            masterDate += yearLabels[yearPicker.getValue()];

            masterDate += "-" + monthLabels[monthPicker.getValue()];

            // selectedDay caps the day first. With the wheels on 322, 1 and 31, February 2023 has
            // 28 days, so index 27 gives "28" and the result is "2023-02-28".
            masterDate += "-" + dayLabels[selectedDay() - 1];
        }
        else
        {
            masterDate += yearLabels[yearPicker.getValue()];

            masterDate += "-" + monthLabels[monthPicker.getValue()];

            masterDate += "-" + dayLabels[selectedDay() - 1];
        }

        return new CalendarDate(masterDate);
    }

    /**
     * Treats the CalendarDate month as running from 1, so it subtracts one for the zero-based
     * wheel, and turns the year back into a wheel position by subtracting 1701.
     */
    public final void setDate(CalendarDate calendarDate){

        dayPicker.setValue(calendarDate.getDay());

        monthPicker.setValue(calendarDate.getMonth() - 1);

        yearPicker.setValue(calendarDate.getYear() - 1701);
    }

    /**
     * Returns the day wheel value capped at the last day of the month the year and month wheels
     * show. The zero-based month value goes straight into GregorianCalendar, whose months also
     * start at 0.
     */
    private int selectedDay() {
        int lastDay = new GregorianCalendar(Integer.parseInt(yearLabels[yearPicker.getValue()]),
                monthPicker.getValue(), 1).getActualMaximum(Calendar.DAY_OF_MONTH);

        return Math.min(dayPicker.getValue(), lastDay);
    }
}
