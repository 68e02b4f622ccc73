/*
 * A compound view that inflates a layout with three number pickers for hour, minute and AM/PM, and
 * builds a time value from them. The two-argument constructor fills each picker with padded labels
 * and hides the AM/PM picker and its label in 24-hour mode. getSelectedTime reads the picker
 * indices, fills the cached hour, minute and AM/PM fields, and returns a TimeOfDay.
 * setSelectedTime moves the pickers to a given time. applyColors restyles the pickers by writing
 * to private NumberPicker fields through reflection.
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
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.state.AppState;

import java.lang.reflect.Field;

public class SkedTimePickerAlt extends LinearLayout {

   /**
    * Holds indices 0 to 23 in 24-hour mode, or 0 to 11 in 12-hour mode, where index i shows hour i
    * + 1.
    */
   private             ModNumberPickerHuge hourPicker;
   private             ModNumberPickerHuge minutePicker;
   private             ModNumberPickerHuge amPmPicker;
   private             TextView            amPmLabel;
   private             TextView            titleLabel;
   private             boolean is24Hour;
   /**
    * These fields are overwritten on every getSelectedTime call; only hour12Text, paddedMinute and
    * amPm go into the returned TimeOfDay.
    */
   private             int     hour24;
   private             int     hour12;
   private             int     minute;
   private             int     amPmIndex;
   private             String  hour12Text;
   private             String  hour24Text;
   private             String  minuteText;
   private             String  amPm;
   private             String  paddedMinute;

   /**
    * Leaves the pickers and labels unassigned, so the other methods rely on the two-argument
    * constructor having run.
    */
   public SkedTimePickerAlt(Context context) {
      super(context);
   }

   public SkedTimePickerAlt(Context context, boolean is24Hour) {
      super(context);

      String sLabelPadding;

      // Wider screens get more padding around each picker label.
      if (LayoutMetrics.getInstance().getSizes()[0] <= 1080) {
         sLabelPadding = "    ";
      } else {
         sLabelPadding = "       ";
      }

      // Inflate the layout so that it populates this view group.
      inflate(context, R.layout.sked_time_picker_layout_alt, this);
      if (is24Hour) {
         String hour24labels[] =
               new String[24];
         for (int ii = 0; ii < 24 ; ii++) {
            // Zero-pads single digits so every label has the same width, e.g. index 7 shows "07".
            if (ii < 10) {
               hour24labels[ii] = sLabelPadding + "0" + ii + sLabelPadding;
            } else {
               hour24labels[ii] = sLabelPadding + ii + sLabelPadding;
            }
         }
         this.hourPicker = (ModNumberPickerHuge) SkedTimePickerAlt.this.findViewById(R.id.timePickerEntry);
         this.hourPicker.setMinValue(0);
         this.hourPicker.setMaxValue(23);
         this.hourPicker.setDisplayedValues(hour24labels);
      } else {
         String hourlabels[] =
               new String[12];
         for (int ii = 0; ii < 12; ii++) {
            // The label shows ii + 1, so padding stops one index earlier: index 8 shows "09" and
            // index 9 shows "10".
            if (ii < 9) {
               hourlabels[ii] = sLabelPadding + "0" + (ii + 1) + sLabelPadding;
            } else {
               hourlabels[ii] = sLabelPadding + (ii + 1) + sLabelPadding;
            }
         }

         this.hourPicker = (ModNumberPickerHuge) SkedTimePickerAlt.this.findViewById(R.id.timePickerEntry);
         this.hourPicker.setMinValue(0);
         this.hourPicker.setMaxValue(11);
         this.hourPicker.setDisplayedValues(hourlabels);

      }

      String minutelabels[] = new String[60];
      for (int ii = 0; ii < 60; ii++) {
         if (ii < 10) {
            minutelabels[ii] = sLabelPadding + "0" + ii + sLabelPadding;
         } else {
            minutelabels[ii] = sLabelPadding + ii + sLabelPadding;
         }
      }

      // The minute index equals the minute itself, so getValue needs no offset.
      this.minutePicker = (ModNumberPickerHuge) SkedTimePickerAlt.this.findViewById(R.id.timePickerEntry2);
      this.minutePicker.setMinValue(0);
      this.minutePicker.setMaxValue(59);
      this.minutePicker.setDisplayedValues(minutelabels);

      // Index 0 is AM and index 1 is PM, which matches amPmIndex in getSelectedTime and the flag
      // passed in setSelectedTime.
      String amPmLabels[] = {
            sLabelPadding + "AM" + sLabelPadding,
            sLabelPadding + "PM" + sLabelPadding
      };

      this.amPmPicker = (ModNumberPickerHuge) SkedTimePickerAlt.this.findViewById(R.id.timePickerEntry3);
      this.amPmPicker.setMinValue(0);
      this.amPmPicker.setMaxValue(1);
      this.amPmPicker.setDisplayedValues(amPmLabels);

      this.amPmLabel = (TextView) SkedTimePickerAlt.this.findViewById(R.id.ampm_alt);
      // The AM/PM picker is still looked up and given its range when hidden, because applyColors
      // and setSelectedTime address it in both modes.
      if (is24Hour) {
         this.amPmPicker.setVisibility(GONE);
         this.amPmLabel.setVisibility(GONE);
      }
      this.titleLabel = (TextView) SkedTimePickerAlt.this.findViewById(R.id.pick_title);

      this.is24Hour = is24Hour;
      this.amPmLabel.setTextSize(20.0F);
      this.titleLabel.setTextSize(20.0F);
      // Blocking descendant focus keeps each picker's inner text field from taking focus, so
      // values change by scrolling the wheel.
      this.hourPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
      this.minutePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
      this.amPmPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

   }

   /**
    * For each child, sets the wheel's private selector paint to the colour, casts the child to
    * EditText to set its size and colour, and then redraws. A reflection failure prints a stack
    * trace and the loop goes on to the next child.
    */
   private static void tintPicker(NumberPicker np,
         final int color) {
      final int count = np.getChildCount();
      for (int i = 0; i < count; i++) {
         final View child = np.getChildAt(i);
         try {
            Field selectorWheelPaintField =
                  NumberPicker.class
                        .getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint) selectorWheelPaintField.get(np)).setColor(color);
            ((EditText) child).setTextSize(20.0F);
            ((EditText) child).setTextColor(color);
            np.invalidate();
         } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Scans the declared fields for the private divider and replaces it with a solid ColorDrawable;
    * if no such field exists, the picker is left unchanged.
    */
   private static void setDividerColor(NumberPicker picker, int color) {

      java.lang.reflect.Field[] pickerFields =
            NumberPicker.class.getDeclaredFields();
      for (java.lang.reflect.Field pf : pickerFields) {
         if (pf.getName()
               .equals("mSelectionDivider")) {
            pf.setAccessible(true);
            try {
               pf.set(picker, new ColorDrawable(color));
            } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
               e.printStackTrace();
            }
            break;
         }
      }
   }

   /**
    * In 24-hour mode the 12-hour form is derived: 0 gives 12 AM, 9 gives 9 AM, 12 gives 12 PM and
    * 15 gives 3 PM.
    */
   public final TimeOfDay getSelectedTime() {
      if (is24Hour) {
         hour24 = hourPicker.getValue();
         hour24Text = "" + hour24;
         minute = minutePicker.getValue();
         minuteText = "" + minute;
         if (hour24 > 12) {
            hour12 = (hour24 - 12);
            hour12Text = "" + hour12;
            amPmIndex = 1;
            amPm = "PM";
         } else if (hour24 == 12) {
            hour12 = hour24;
            hour12Text = "" + hour12;
            amPmIndex = 1;
            amPm = "PM";
         } else if (hour24 == 0) {
            hour12 = hour24 + 12;
            hour12Text = "" + hour12;
            amPmIndex = 0;
            amPm = "AM";
         } else {
            hour12 = hour24;
            hour12Text = "" + hour12;
            amPmIndex = 0;
            amPm = "AM";
         }
      } else {
         // In 12-hour mode the index is shifted back to the hour shown, and PM adds 12: index 2
         // with PM gives hour12 3 and hour24 15.
         hour12 = hourPicker.getValue() + 1;
         hour12Text = "" + hour12;
         amPmIndex = amPmPicker.getValue();
         minute = minutePicker.getValue();
         minuteText = "" + minute;
         if (amPmIndex == 1) {
            amPm = "PM";
            hour24 = hour12 + 12;
            hour24Text = "" + hour24;
         } else {
            amPm = "AM";
            hour24 = hour12;
            hour24Text = "" + hour24;
         }
      }
      // Only the minute is padded to two digits, e.g. 5 becomes "05"; hour12Text stays unpadded.
      paddedMinute = minute < 10 ? "0" + minute : "" + minute;
      return new TimeOfDay(hour12Text, paddedMinute, amPm);
   }

   /**
    * The foreground colour goes to the wheel text and both labels, and the background colour goes
    * to the selection dividers.
    */
   public final void applyColors(int foreground, int background) {
      tintPicker(hourPicker, foreground);
      tintPicker(minutePicker, foreground);
      tintPicker(amPmPicker, foreground);
      setDividerColor(hourPicker, background);
      setDividerColor(minutePicker, background);
      setDividerColor(amPmPicker, background);
      titleLabel.setTextColor(foreground);
      amPmLabel.setTextColor(foreground);
   }

   public final void setSelectedTime(TimeOfDay time) {
      // The hour mode is read from the catalog's "TIME" item rather than from is24Hour. When that
      // item matches the 12-hour string, hour 1 maps to index 0; otherwise the 24-hour value is
      // used directly as the index.
      if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(
            "TIME")).getValue()
            .equals(this.getResources().getString(R.string.time_of_day_12))) {
         this.hourPicker.setValue(time.getHour12() - 1);
      } else {
         this.hourPicker.setValue(time.getHour24());
      }
      this.minutePicker.setValue(time.getMinute());
      // The PM flag is used directly as the picker index, 0 for AM and 1 for PM.
      this.amPmPicker.setValue(time.getPmFlag());
   }


}
