/*
 * Shows a rate as two wheels of 00 to 99 plus a label, and converts between them and a
 * DecimalTime. getRate builds one from the left and right wheel values, and setRate spreads one
 * back over them. The constructor fills zero-padded labels and sets ranges, then applies theme
 * text and divider colors through reflection into NumberPicker's private fields. The theme is read
 * once from AppState's catalog.
 */
package com.drasalor.sked.gui;

import android.arch.lifecycle.d;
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
import com.drasalor.sked.model.DecimalTime;
import com.drasalor.sked.state.AppState;

import java.lang.reflect.Field;

public class SkedRatePickerAlt extends LinearLayout {

    public SkedRatePickerAlt(Context context) {
        super(context);
        String padding;
        // The first value LayoutMetrics reports picks the padding: at most 1080 gives four spaces
        // on each side, larger gives seven.
        if(LayoutMetrics.getInstance().getSizes()[0] <= 1080){
            padding = "    ";
        }
        else {
            padding = "       ";
        }
        inflate(context, R.layout.layout_decimal_hundredths_picker_alt, this);
        leftPicker = findViewById(R.id.left_picker);
        String[] leftLabels = new String[100];
        // Index i labels wheel value i; values under 10 gain a leading zero, so 5 shows as "05"
        // between the padding and 63 as "63".
        for(int i = 0; i < 100; i++){
            if(i < 10) {
                leftLabels[i] = padding + "0" + i + padding;
            }
            else {
                leftLabels[i] = padding + i + padding;
            }
        }
        // One hundred labels for the range 0 to 99, as setDisplayedValues requires.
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
        rateLabel.setText(d.c("."));
        // The dark check is followed by a separate light if/else that decides the final colors:
        // light ends black, and any other value, dark included, ends white.
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(
                getResources().getString(R.string.dialog_setting_theme_dark))) {
            setPickerColor(leftPicker, getResources().getColor(R.color.standardWhite));
            setPickerColor(rightPicker, getResources().getColor(R.color.standardWhite));
            rateLabel.setTextColor(getResources().getColor(R.color.standardWhite));
        }
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(
                getResources().getString(R.string.dialog_setting_theme_light))) {
            setPickerColor(leftPicker, getResources().getColor(R.color.standardBlack));
            setPickerColor(rightPicker, getResources().getColor(R.color.standardBlack));
            rateLabel.setTextColor(getResources().getColor(R.color.standardBlack));
        }
        else {
            setPickerColor(leftPicker, getResources().getColor(R.color.standardWhite));
            setPickerColor(rightPicker, getResources().getColor(R.color.standardWhite));
            rateLabel.setTextColor(getResources().getColor(R.color.standardWhite));
        }
        // Dividers get the same grey under every theme.
        setDividerColor(leftPicker, getResources().getColor(R.color.menuButtonGrey));
        setDividerColor(rightPicker, getResources().getColor(R.color.menuButtonGrey));
        rateLabel.setTextSize(20.0f);
    }

    // colors the wheel text through NumberPicker's hidden selector paint
    private static void setPickerColor(NumberPicker picker, int color) {
        // Recolors the shared wheel paint, then casts each child to EditText to set size 20 and
        // the color; reflective failures of the caught kinds are printed and skipped.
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
        // Sets the first field named mSelectionDivider to a ColorDrawable of the given color and
        // stops searching.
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
     * The left wheel becomes the first DecimalTime argument and the right the second, so wheels at
     * 7 and 25 give new DecimalTime(7, 25).
     */
    public final DecimalTime getRate(){
        int leftValue = leftPicker.getValue();
        int rightValue = rightPicker.getValue();
        return new DecimalTime(leftValue, rightValue);
    }

    /**
     * Inverse of getRate: getHours goes to the left wheel and getMinutes to the right, each wheel
     * taking 0 to 99.
     */
    public final void setRate(DecimalTime time){
        leftPicker.setValue(time.getHours());
        rightPicker.setValue(time.getMinutes());
    }


    /**
     * Left and right wheels, each ranged 0 to 99 by the constructor.
     */
    private ModNumberPickerHuge leftPicker;
    private ModNumberPickerHuge rightPicker;
}
