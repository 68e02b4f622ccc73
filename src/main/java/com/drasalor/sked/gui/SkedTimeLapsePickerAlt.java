/*
 * Builds a time-of-day wheel set of hour (0 to 12), minute (00 to 59) and AM/PM, and converts it
 * to and from TimeOfDay. The two-argument constructor inflates and labels all three wheels. Colors
 * are applied only when a caller invokes setColors, which recolors wheel text, labels and dividers
 * through reflection into NumberPicker's private fields. getTime reads the wheels as 24-hour or
 * 12-hour time according to use24Hour, and setTime writes a TimeOfDay back into them.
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
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.custom.ModNumberPickerHuge;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.TimeOfDay;

import java.lang.reflect.Field;

public class SkedTimeLapsePickerAlt extends LinearLayout {

    /**
     * Builds only the empty LinearLayout: no layout is inflated and the picker fields stay null,
     * so the other methods need the two-argument constructor.
     */
    public SkedTimeLapsePickerAlt(Context context){
        super(context);
    }

    public SkedTimeLapsePickerAlt(Context context, boolean use24Hour){
        super(context);
        String padding;
        // The first value LayoutMetrics reports picks the padding, four spaces on each side at
        // 1080 or below and seven above.
        if(LayoutMetrics.getInstance().getSizes()[0] <= 1080){
            padding = "    ";
        }
        else {
            padding = "       ";
        }
        // inflate layout
        inflate(context, R.layout.layout_sked_time_picker_alt, this);
        // initialize label arrays
        String[] hourLabels = new String[13];
        String[] minLabels = new String[60];
        // populate hour and minute labels
        for(int i = 0; i < hourLabels.length; i++){

            // Thirteen hour labels cover values 0 to 12, so 0 shows as "00" and 12 as "12" between
            // the padding.
            if(i < 10) {
                hourLabels[i] = padding + "0" + i + padding;
            }
            else {
                hourLabels[i] = padding + i + padding;
            }
        }
        hourPicker = findViewById(R.id.hour_picker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(12);
        hourPicker.setDisplayedValues(hourLabels);
        for(int i = 0; i < minLabels.length; i++){
            if(i < 10) {
                minLabels[i] = padding + "0" + i + padding;
            }
            else {
                minLabels[i] = padding + i + padding;
            }
        }
        minutePicker = findViewById(R.id.minute_picker);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setDisplayedValues(minLabels);
        // set up AM/PM picker
        amPmPicker = findViewById(R.id.AMPM_picker);
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        // Index 0 is AM and 1 is PM, the mapping getTime and setTime rely on.
        String[] amPmStrings = {""+padding+"AM"+padding, ""+padding+"PM"+padding};
        amPmPicker.setDisplayedValues(amPmStrings);
        // get hour and minute labels
        hourLabel = findViewById(R.id.hour_label);
        minuteLabel = findViewById(R.id.min_label);
        // Set to false whatever use24Hour was passed, so pickers built here take the 12-hour
        // branch of getTime.
        this.use24Hour = false;
        // set label text size
        hourLabel.setTextSize(20.0f);
        minuteLabel.setTextSize(20.0f);
        // set focus blocking
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        amPmPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    // colors the wheel text through NumberPicker's hidden selector paint
    private static void setPickerColor(NumberPicker picker, int color) {
        // Recolors the shared wheel paint, then casts each child to EditText to set size 20 and
        // the color; the caught reflective errors are printed and the loop continues.
        final int count = picker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = picker.getChildAt(i);
            try{
                Field selectorWheelPaintField = NumberPicker.class
                        .getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint)selectorWheelPaintField.get(picker)).setColor(color);
                ((EditText)child).setTextSize(20.0f);
                ((EditText)child).setTextColor(color);
                picker.invalidate();
            }catch(NoSuchFieldException | IllegalAccessException | IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    // replaces NumberPicker's hidden selection divider drawable
    private static void setDividerColor(NumberPicker picker, int color){
        // Sets the first field named mSelectionDivider to a ColorDrawable and stops; with no match
        // nothing changes.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                }
                catch (IllegalArgumentException | Resources.NotFoundException |
                        IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public final TimeOfDay getTime(){
        String minutes, hours, amPm;
        int hour12, hour24, minute, amPmIndex;
        // 24-hour reading: hour 15 gives "3" PM, 12 gives "12" PM, 0 gives "12" AM and 9 gives "9"
        // AM.
        if(use24Hour){
            hour24 = hourPicker.getValue();
            hours = hour24 + "";
            minute = minutePicker.getValue();
            minutes = minute + "";
            if(hour24 > 12){
                hour12 = hour24 - 12;
                hours = hour12 + "";
                amPmIndex = 1;
                amPm = "PM";
            }
            else {
                if(hour24 == 12){
                    hour12 = hour24;
                    hours = hour12 + "";
                    amPmIndex = 1;
                    amPm = "PM";
                }
                else if(hour24 == 0){
                    amPmIndex = 0;
                    amPm = "AM";
                    hour12 = hour24 + 12;
                    hours = hour12 + "";
                }
                else {
                    amPmIndex = 0;
                    amPm = "AM";
                    hour12 = hour24;
                    hours = hour12 + "";
                }
            }
        }
        // use 12 hour setting
        else {
            // 12-hour reading: the hour is passed on as shown and the AM/PM wheel picks the
            // suffix, so hour 5 with index 1 gives "5" and "PM".
            hour12 = hourPicker.getValue();
            hours = hour12 + "";
            amPmIndex = amPmPicker.getValue();
            minute = minutePicker.getValue();
            minutes = minute + "";
            if(amPmIndex == 1){
                amPm = "PM";
                hour24 = hour12 + 12;
            }
            else {
                amPm = "AM";
                hour24 = hour12;
            }
        }
        // Minutes are zero padded while hours are not: 7 minutes becomes "07", so 5:07 PM is built
        // as ("5", "07", "PM").
        if(minute < 10){
            minutes = "0" + minute;
        }
        else {
            minutes = "" + minute;
        }
        return new TimeOfDay(hours, minutes, amPm);
    }


    /**
     * The label color goes to all three wheels and both text labels, and the accent color to the
     * three dividers; the constructor applies no colors itself, so the layout's defaults show
     * until this runs.
     */
    public final void setColors(int labelColor, int accentColor){
        setPickerColor(hourPicker, labelColor);
        setPickerColor(minutePicker, labelColor);
        setPickerColor(amPmPicker, labelColor);
        setDividerColor(hourPicker, accentColor);
        setDividerColor(minutePicker, accentColor);
        setDividerColor(amPmPicker, accentColor);
        minuteLabel.setTextColor(labelColor);
        hourLabel.setTextColor(labelColor);
    }

    public final void setTime(TimeOfDay time){
        // The hour wheel always takes getHour12, since the picker runs in 12-hour mode; it must
        // lie within 0 to 12.
        hourPicker.setValue(time.getHour12());
        // getPmFlag feeds the AM/PM wheel, whose range is 0 for AM and 1 for PM.
        minutePicker.setValue(time.getMinute());
        amPmPicker.setValue(time.getPmFlag());
    }

    // hour, minute and AM/PM picker views
    private ModNumberPickerHuge hourPicker;
    private ModNumberPickerHuge minutePicker;
    private ModNumberPickerHuge amPmPicker;
    /**
     * Chooses which reading getTime applies to the hour wheel.
     */
    private boolean use24Hour;
    private TextView hourLabel;
    private TextView minuteLabel;

    /**
     * Returns the live AM/PM wheel itself, so a caller's changes act on this view.
     */
    public final ModNumberPickerHuge getAmPmPicker(){ return amPmPicker; }
}
