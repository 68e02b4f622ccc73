/*
 * Builds a view holding one wheel picker that offers the whole numbers 1 to 5, styled for the
 * stored theme. The constructor inflates the layout and sets the range and labels. It then colors
 * the wheel text and divider through reflection into NumberPicker's private fields. getValue and
 * setValue pass straight through to that wheel, and the THEME item in AppState's catalog is read
 * once, at construction.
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
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

import java.lang.reflect.Field;

public class SkedMinPicker extends LinearLayout {
    public SkedMinPicker(Context context) {
        super(context);
        LayoutMetrics.getInstance();
        inflate(context, R.layout.layout_sked_min_picker, this);
        picker = findViewById(R.id.left_picker);
        // Range and labels must agree: five labels for values 1 to 5, so value 3 shows labels[2],
        // which is "3".
        picker.setMinValue(1);
        picker.setMaxValue(5);
        labels = new String[5];
        labels[0] = "1";
        labels[1] = "2";
        labels[2] = "3";
        labels[3] = "4";
        labels[4] = "5";
        picker.setDisplayedValues(labels);
        // Keeps focus off the picker's inner text field, so the number is chosen on the wheel
        // rather than typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Black text only when the theme equals the light string and not the dark string; any
        // other value, dark included, gets white.
        if(!AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(getResources().getString(R.string.dialog_setting_theme_dark))
                && AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(getResources().getString(R.string.dialog_setting_theme_light))) {
            setPickerColor(picker, getResources().getColor(R.color.standardBlack));
        }
        else {
            setPickerColor(picker, getResources().getColor(R.color.standardWhite));
        }
        setDividerColor(picker, getResources().getColor(R.color.menuButtonGrey));
    }

    // colors the wheel text through NumberPicker's hidden selector paint
    private static void setPickerColor(NumberPicker picker, int color) {
        // Each child is cast to EditText and given size 20 and the color, and the shared selector
        // paint is set again on every pass; a failed reflective lookup or access is printed and
        // the loop goes on.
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
        // Stops at the first field with the divider's name; if none exists, nothing changes.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                }
                catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Returns the wheel's current value, from 1 to 5.
     */
    public final int getValue(){
        return picker.getValue();
    }

    public final void setValue(int value){
        picker.setValue(value);
    }

    /**
     * Wheel from the inflated layout, ranged 1 to 5 by the constructor.
     */
    private ModNumberPickerHuge picker;
    private String[] labels;
}
