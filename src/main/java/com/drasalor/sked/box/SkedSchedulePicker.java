/*
 * Wraps a themed NumberPicker offering five schedule choices: none, weekly, biweekly, monthly and
 * other. Three parallel five-entry arrays are indexed by the picker value: localized labels, the
 * same labels padded with spaces for display, and fixed codes such as "WEEKLY". A hashtable maps
 * each code back to its index, so setSelectedValue turns a stored code into a position.
 * getSelection turns the current position into a label and code pair. Divider and text colors are
 * changed through reflection on NumberPicker's private fields.
 */
package com.drasalor.sked.box;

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
import com.drasalor.sked.util.AppInitializer;

import java.lang.reflect.Field;
import java.util.Hashtable;

public class SkedSchedulePicker extends LinearLayout {

    private String[] selection;
    private int selectedIndex;
    private String[] labels;
    private String[] paddedLabels;
    private String[] values;
    private ModNumberPickerHuge picker;
    private Hashtable<String, Integer> valueIndexes;

    public SkedSchedulePicker(Context context) {
        super(context);
        inflate(context, R.layout.container_schedule_picker, this);
        // Code to picker index; this must stay the inverse of the values array filled below.
        valueIndexes = new Hashtable<String, Integer>();
        valueIndexes.put("NONE", 0);
        valueIndexes.put("WEEKLY", 1);
        valueIndexes.put("BIWEEKLY", 2);
        valueIndexes.put("MONTHLY", 3);
        valueIndexes.put("OTHER", 4);
        picker = (ModNumberPickerHuge) findViewById(R.id.numberpicker_schedule);
        AppInitializer.initAppState(getContext());
        // A transparent divider hides the selection lines around the middle row.
        setDividerColor(picker, getResources().getColor(R.color.transparent));
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(this.getResources().getString(R.string.custom))) {
            tintPicker(picker, getResources().getColor(R.color.green));
        } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(this.getResources().getString(R.string.dark))) {
            tintPicker(picker, getResources().getColor(R.color.lightgrey));
        } else {
            tintPicker(picker, getResources().getColor(R.color.green));
        }
        // Labels are padded more on wider layouts: a first size of 1080 or less gives four spaces
        // on each side, and anything larger, such as 1440, gives seven.
        final int[] padding = LayoutMetrics.getInstance().getSizes();
        final String spacing;
        if (padding[0] <= 1080) {
            spacing = "    ";
        } else {
            spacing = "       ";
        }
        labels = new String[5];
        paddedLabels = new String[5];
        values = new String[5];
        Resources res = getResources();
        labels[0] = res.getString(R.string.none);
        labels[1] = res.getString(R.string.weekly);
        labels[2] = res.getString(R.string.biweekly);
        labels[3] = res.getString(R.string.monthly);
        labels[4] = res.getString(R.string.other);
        paddedLabels[0] = spacing + res.getString(R.string.none) + spacing;
        paddedLabels[1] = spacing + res.getString(R.string.weekly) + spacing;
        paddedLabels[2] = spacing + res.getString(R.string.biweekly) + spacing;
        paddedLabels[3] = spacing + res.getString(R.string.monthly) + spacing;
        paddedLabels[4] = spacing + res.getString(R.string.other) + spacing;
        values[0] = "NONE";
        values[1] = "WEEKLY";
        values[2] = "BIWEEKLY";
        values[3] = "MONTHLY";
        values[4] = "OTHER";
        // The range 0 to 4 matches the five entries of each array, so every picker value is a
        // valid array index.
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(paddedLabels);
        // Blocking descendant focus keeps the picker's inner EditText from taking focus, so the
        // value is chosen only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }


    /**
     * Each child is cast to EditText and given size 20 and the color. The wheel paint from
     * NumberPicker's private mSelectorWheelPaint field is recolored too, so scrolled rows match
     * the center one. Reflection failures are printed and that child is skipped.
     */
    private static void tintPicker(NumberPicker picker, int color) {
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            try {
                Field selectorWheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                ((EditText) child).setTextSize(20f); //Text size
                ((EditText) child).setTextColor(color);
                picker.invalidate();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans NumberPicker's declared fields for mSelectionDivider and replaces it with a solid
     * ColorDrawable. If no such field exists, the loop ends and nothing changes.
     */
    private static void setDividerColor(NumberPicker picker, int color) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public final void setSelectedValue(String value) {
        if (picker != null) {
            // A null value or the literal string "null" selects index 0 (NONE). Any other value
            // must be one of the five codes, because Hashtable.get returns null for unknown keys
            // and unboxing that null throws NullPointerException.
            selectedIndex = (value == null || value.equals("null")) ? 0 : valueIndexes.get(value);
            picker.setValue(selectedIndex);
        }
    }

    /**
     * Builds a new array on every call: the unpadded label and the code at the current position.
     * For example, position 2 yields the biweekly label and "BIWEEKLY".
     */
    public final String[] getSelection() {
        selection = new String[2];
        selection[0] = labels[picker.getValue()];
        selection[1] = values[picker.getValue()];
        return selection;
    }
}
