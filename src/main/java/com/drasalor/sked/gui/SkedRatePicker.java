/*
 * Shows two side-by-side wheels, each running 00 to 99, alongside a rate label, all colored for
 * the stored theme. The constructor builds identical zero-padded label sets for each wheel, sets
 * their ranges and blocks focus on their text fields. It then applies text color and divider color
 * through reflection into NumberPicker's private fields, reading the theme once from AppState's
 * catalog.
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
import com.drasalor.sked.state.AppState;

import java.lang.reflect.Field;

public class SkedRatePicker extends LinearLayout {

    public SkedRatePicker(Context context) {
        super(context);
        String padding;
        // Label padding depends on the first value LayoutMetrics reports: at most 1080 gives four
        // spaces on each side, anything larger gives seven.
        if(LayoutMetrics.getInstance().getSizes()[0] <= 1080){
            padding = "    ";
        }
        else {
            padding = "       ";
        }
        inflate(context, R.layout.layout_decimal_hundredths_picker, this);
        leftPicker = findViewById(R.id.left_picker);
        String[] leftLabels = new String[100];
        // Values below 10 get a leading zero: with four-space padding, 7 becomes "    07    " and
        // 42 becomes "    42    ", and index i is also the wheel value it labels.
        for(int i = 0; i < 100; i++){
            if(i < 10) {
                leftLabels[i] = padding + "0" + i + padding;
            }
            else {
                leftLabels[i] = padding + i + padding;
            }
        }
        // The 100 labels match the range 0 to 99, one per value, as setDisplayedValues needs.
        leftPicker.setMinValue(0);
        leftPicker.setMaxValue(99);
        leftPicker.setDisplayedValues(leftLabels);
        leftPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        rightPicker = findViewById(R.id.right_picker);
        String[] rightLabels = new String[100];
        for(int i = 0; i < 100; i++){
            if(i < 10) {
                rightLabels[i] = padding + "0" + i + padding;
            }
            else {
                rightLabels[i] = padding + i + padding;
            }
        }
        rightPicker.setMinValue(0);
        rightPicker.setMaxValue(99);
        rightPicker.setDisplayedValues(rightLabels);
        rightPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView rateLabel = findViewById(R.id.rate_label);
        // The dark check is followed by a separate light if/else, and that later pair decides the
        // final colors: light gives black, and everything else, dark included, ends white.
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(getResources().getString(R.string.dialog_setting_theme_dark))) {
            setPickerColor(leftPicker, getResources().getColor(R.color.standardWhite));
            setPickerColor(rightPicker, getResources().getColor(R.color.standardWhite));
            rateLabel.setTextColor(getResources().getColor(R.color.standardWhite));
        }
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(getResources().getString(R.string.dialog_setting_theme_light))) {
            setPickerColor(leftPicker, getResources().getColor(R.color.standardBlack));
            setPickerColor(rightPicker, getResources().getColor(R.color.standardBlack));
            rateLabel.setTextColor(getResources().getColor(R.color.standardBlack));
        }
        else {
            setPickerColor(leftPicker, getResources().getColor(R.color.standardWhite));
            setPickerColor(rightPicker, getResources().getColor(R.color.standardWhite));
            rateLabel.setTextColor(getResources().getColor(R.color.standardWhite));
        }
        setDividerColor(leftPicker, getResources().getColor(R.color.menuButtonGrey));
        setDividerColor(rightPicker, getResources().getColor(R.color.menuButtonGrey));
        // Fixed at size 20 under every theme, the same size setPickerColor gives the wheel text
        // fields.
        rateLabel.setTextSize(20.0f);
    }

    // colors the wheel text through NumberPicker's hidden selector paint
    private static void setPickerColor(NumberPicker picker, int color) {
        // For each child, looks up the wheel's shared paint by name, recolors it, casts the child
        // to EditText to size and color it, and redraws; any of the three caught exception types
        // is printed and the loop moves on to the next child.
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
        // Replaces the first field named mSelectionDivider with a plain ColorDrawable; with no
        // such field the loop ends with no change.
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

    /**
     * Left wheel, values 0 to 99, built in the constructor.
     */
    private ModNumberPickerHuge leftPicker;
    private ModNumberPickerHuge rightPicker;

}
