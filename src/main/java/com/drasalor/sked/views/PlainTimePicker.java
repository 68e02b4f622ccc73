/*
 * TimePicker that restyles its internal spinners. At construction it reads the platform's internal
 * id class by reflection to find the hour, minute and AM/PM NumberPicker children inside this
 * picker. It then writes the app's picker_selection_divider colour resource into NumberPicker's
 * private selection-divider field on each one it found. A lookup that fails with a checked
 * reflection exception prints its stack trace and leaves that value null. A null picker keeps its
 * default divider, and a missing divider field ends the constructor with no change.
 */
package com.drasalor.sked.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import com.drasalor.sked.R;

public class PlainTimePicker extends TimePicker {
    public PlainTimePicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Looks up the internal spinners and replaces their selection divider via reflection.
        Class<?> idClass;
        try {
            // The internal id class holds the integer view ids used by the framework's own
            // layouts, so its fields give the ids of the TimePicker's children.
            idClass = Class.forName("com.android.internal.R$id");
        }
        catch (final ClassNotFoundException e) {
            e.printStackTrace();
            idClass = null;
        }

        Field hourField;
        try {
            hourField = idClass.getField("hour");
        }
        catch (final NoSuchFieldException e) {
            e.printStackTrace();
            hourField = null;
        }

        NumberPicker hourPicker;
        try {
            // A null field here leaves the hour picker null.
            if (hourField == null) {
                hourPicker = null;
            } else {
                // getInt(null) reads a static field; findViewById searches only this picker's view
                // tree and returns null when the current layout has no view with that id.
                hourPicker = this.findViewById(hourField.getInt(null));
            }
        }
        catch (final IllegalArgumentException e) {
            e.printStackTrace();
            hourPicker = null;
        }
        catch (final IllegalAccessException e) {
            e.printStackTrace();
            hourPicker = null;
        }

        Field minuteField;
        try {
            minuteField = idClass.getField("minute");
        }
        catch (final NoSuchFieldException e) {
            e.printStackTrace();
            minuteField = null;
        }

        NumberPicker minutePicker;
        try {
            if (minuteField == null) {
                minutePicker = null;
            } else {
                minutePicker = this.findViewById(minuteField.getInt(null));
            }
        }
        catch (final IllegalArgumentException e) {
            e.printStackTrace();
            minutePicker = null;
        }
        catch (final IllegalAccessException e) {
            e.printStackTrace();
            minutePicker = null;
        }

        Field amPmField;
        try {
            amPmField = idClass.getField("amPm");
        }
        catch (final NoSuchFieldException e) {
            e.printStackTrace();
            amPmField = null;
        }

        NumberPicker amPmPicker;
        try {
            if (amPmField == null) {
                amPmPicker = null;
            } else {
                // A null AM/PM picker is skipped when the dividers are written below.
                amPmPicker = this.findViewById(amPmField.getInt(null));
            }
        }
        catch (final IllegalArgumentException e) {
            e.printStackTrace();
            amPmPicker = null;
        }
        catch (final IllegalAccessException e) {
            e.printStackTrace();
            amPmPicker = null;
        }

        Class<?> numberPickerClass;
        try {
            // Loading the class by name yields the same Class object as NumberPicker.class.
            numberPickerClass = Class.forName("android.widget.NumberPicker");
        }
        catch (final ClassNotFoundException e) {
            e.printStackTrace();
            numberPickerClass = null;
        }

        Field selectionDividerField = null;
        try {
            // getDeclaredField finds fields declared on NumberPicker itself, including private
            // ones, but not inherited ones.
            selectionDividerField = numberPickerClass.getDeclaredField("mSelectionDivider");
        }
        catch (final NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            if (selectionDividerField == null) {
                return;
            }
            // The field is private, so it must be made accessible before set can write it.
            selectionDividerField.setAccessible(true);
            if (hourPicker != null) {
                // getDrawable turns the colour resource into a drawable, and it is called once for
                // each picker that was found.
                selectionDividerField.set(hourPicker, this.getResources().getDrawable(R.color.picker_selection_divider));
            }
            if (minutePicker != null) {
                selectionDividerField.set(minutePicker, this.getResources().getDrawable(R.color.picker_selection_divider));
            }
            if (amPmPicker != null) {
                selectionDividerField.set(amPmPicker, this.getResources().getDrawable(R.color.picker_selection_divider));
            }
        }
        catch (final IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (final Resources.NotFoundException e) {
            e.printStackTrace();
        }
        catch (final IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
