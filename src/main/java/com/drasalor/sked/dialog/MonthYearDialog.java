/*
 * Shows a themed dialog with two number wheels. One is a month from 0 to 11, labelled by a string
 * array; the other is a year from 1701 to 4000. Both start from AppState.calendar. Select
 * dismisses the dialog and then reports both wheel values to the listener, while Cancel only
 * dismisses. All members are static: the last Dialog built is kept in a private static field and
 * also in AppState.dialog, and show first dismisses whatever AppState.dialog holds. Wheel text and
 * divider colors are set through reflection on NumberPicker's private fields.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.custom.ModNumberPickerHuge;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

import java.lang.reflect.Field;

/**
 * Abstract with only static members; callers use MonthYearDialog.show directly.
 */
public abstract class MonthYearDialog {

    /**
     * The most recent Dialog built by show, replaced on every call, so dismiss reaches only the
     * latest one.
     */
    private static Dialog dialog;

    /**
     * Closes the stored Dialog only when it exists and is showing. Any exception is printed and
     * swallowed, so callers never see a failure.
     */
    protected static void dismiss() {
        try {
            if ( dialog != null && dialog.isShowing() ) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads AppState.calendar and the THEME catalog item, so both must be set before this is
     * called.
     */
    @SuppressLint("InflateParams")
    public static void show(final Activity activity, final MonthYearListener listener) {
        try {
            // Closes whichever dialog AppState.dialog holds, which may belong to a different
            // dialog class, before this one takes its place.
            if( AppState.dialog != null && AppState.dialog.isShowing() ) {
                AppState.dialog.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.month_year_picker_template, null);
        final TextView header = dialogView.findViewById(R.id.dialogHeaderTitleTV);
        header.setText(activity.getResources().getString(R.string.monthYearPickerDialogTitle) );
        LinearLayout bground = dialogView.findViewById(R.id.skedDialogBackground);
        final ModNumberPickerHuge monthPicker = dialogView.findViewById(R.id.monthPicker);
        // Month values run from 0 to 11. setDisplayedValues needs months_for_pickers to hold at
        // least 12 labels, or NumberPicker throws IllegalArgumentException.
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // Wrapping is off, so scrolling past December stops there instead of jumping to January.
        monthPicker.setWrapSelectorWheel(false);
        monthPicker.setValue(AppState.calendar.getMonth());
        monthPicker.setDisplayedValues( activity.getResources().getStringArray(R.array.months_for_pickers));
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change by scrolling rather than by typing.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final ModNumberPickerHuge yearPicker = dialogView.findViewById(R.id.yearPicker);
        // Years range from 1701 to 4000. With wrapping off, NumberPicker clamps an out-of-range
        // starting value, so a calendar year of 1650 would show as 1701.
        yearPicker.setMinValue(1701);
        yearPicker.setMaxValue(4000);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(AppState.calendar.getYear());
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        int color;
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.theme_dark))) {
            bground.setBackgroundColor(activity.getResources().getColor(R.color.right_background));
            color = R.color.normal_text;
        } else {
            bground.setBackgroundColor(activity.getResources().getColor(R.color.left_background));
            color = R.color.alt_text;
        }
        // Text color follows the theme branch above, while both dividers always use main_color.
        tintPicker(monthPicker, activity.getResources().getColor(color));
        tintPicker(yearPicker, activity.getResources().getColor(color));
        setDividerColor(monthPicker,activity.getResources().getColor(R.color.main_color));
        setDividerColor(yearPicker,activity.getResources().getColor(R.color.main_color));
        header.setTextColor(activity.getResources().getColor(color));
        Button cancel = dialogView.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(view -> dismiss());
        AppState.dialog = dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if(window != null ) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        Button select = dialogView.findViewById(R.id.select_button);
        select.setText(activity.getResources().getString(R.string.select_text) );
        // Dismissal runs first. The listener then gets the month index (0 to 11) and the year,
        // read from the picker views, which still exist after dismissal.
        select.setOnClickListener(view -> {
            dismiss();
            if (listener != null){
                listener.onMonthYearSet(monthPicker.getValue(), yearPicker.getValue());
            }
        });
        // An already-showing Dialog is not shown again, and an exception from show is printed
        // instead of thrown.
        try {
            if(dialog != null && !dialog.isShowing() ) {
                dialog.show();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /** Applies the given text color and size to the picker's wheel and input field. */
    private static void tintPicker(NumberPicker picker, int color) {
        // The same reflective paint change runs once per child, and every child is cast to
        // EditText and given the text size and color.
        int divCount = picker.getChildCount();
        for( int i = 0; i < divCount; i++ )
        {
            View child = picker.getChildAt(i);

            try{
                // The wheel paint is a private NumberPicker field looked up by name. If the
                // platform lacks it, NoSuchFieldException is printed and that child is left
                // unstyled.
                Field wheelField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                wheelField.setAccessible(true);
                try{
                    ((Paint)wheelField.get(picker)).setColor(color);
                    ((EditText)child).setTextSize(20);
                    ((EditText)child).setTextColor(color);
                    picker.invalidate();
                }
                catch(IllegalArgumentException | IllegalAccessException e){
                    e.printStackTrace();
                }
            }
            catch(NoSuchFieldException e){
                e.printStackTrace();
            }
        }
    }

    /** Sets the picker's selection divider to the given color. */
    private static void setDividerColor(NumberPicker picker, int color) {
        // Declared fields are scanned by name instead of calling getDeclaredField, so a missing
        // mSelectionDivider leaves the divider unchanged without throwing.
        for (Field field  : NumberPicker.class.getDeclaredFields()) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    // The divider drawable is replaced with a flat ColorDrawable of the given
                    // color.
                    field.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Only one field can carry that name, so the scan stops at the first match.
                break;
            }
        }
    }
}
