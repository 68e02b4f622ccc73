/*
 * A single wheel for picking a day of the month from 1 to 31. It is seeded from AppState.calendar
 * and colored to match the theme through reflection on NumberPicker's private fields. getDay
 * returns the raw wheel value and setDay moves the wheel; neither checks the day against any
 * month's length.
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

public class SkedDayPicker extends LinearLayout{

    private ModNumberPickerHuge dayPicker;

    /**
     * Colors the private selector wheel paint and sets size and color on each child's text. The
     * reflected field is looked up once per child, and a reflection failure is printed and that
     * child skipped.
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
     * Replaces the private mSelectionDivider with a flat ColorDrawable, stopping at the first
     * matching field. If no field has that name, the divider stays as it was.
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

    public SkedDayPicker(Context context) {
        super(context);

        LayoutMetrics.getInstance();

        inflate(context, R.layout.day_picker_gui, this);

        dayPicker = (ModNumberPickerHuge) findViewById(R.id.date_picker_1);

        // The range is set before setValue, so the calendar day is not clamped against the default
        // range.
        dayPicker.setMinValue(1);

        dayPicker.setMaxValue(31);

        dayPicker.setValue(AppState.calendar.getDay());

        dayPicker.setDescendantFocusability(ModNumberPickerHuge.FOCUS_BLOCK_DESCENDANTS);

        // The red branch runs when the THEME value equals the red theme key and differs from the
        // dark theme key; any other value gets white text. AppState.itemCatalog must already hold
        // a THEME entry.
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

        }
        else
        {
            /*
            * Every other theme uses white text.
            * */

            tintPicker(dayPicker, getResources().getColor(R.color.event_white));

        }

        // The divider color is the same for every theme.
        setDividerColor(dayPicker, getResources().getColor(R.color.save_event));

    }

    /**
     * Returns 1 to 31 straight from the wheel, with no cap at the length of any month.
     */
    public final int getDay(){
        return dayPicker.getValue();
    }

    public final void setDay(int day){
        dayPicker.setValue(day);
    }
}
