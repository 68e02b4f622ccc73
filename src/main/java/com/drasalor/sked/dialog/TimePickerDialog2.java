/*
 * Shows a themed time picker dialog and hands the chosen TimeOfDay to a TimeCallback when Set is
 * pressed. The TIME setting chooses 24-hour or 12-hour mode. The starting time comes from the
 * given TimeValue's record, or from the current clock when there is none. THEME sets the colours
 * of both the layout and the picker. The new Dialog is also stored in AppState.dialog and shown at
 * the end of construction; Cancel closes it without calling back.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.gui.SkedTimePickerAlt;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;

import java.util.Calendar;

final class TimePickerDialog2 extends BaseDialog {

    @SuppressLint("InflateParams")
    TimePickerDialog2(final Activity activity, TimeValue timeValue, final TimeCallback callback) {
        this.dismissActive();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_time_picker_1, null);

        TextView textview_title = layout.findViewById(R.id.textview_title);
        textview_title.setText(activity.getResources().getString(R.string.component_time_picker_title_alarm_time));

        RelativeLayout layout_container = layout.findViewById(R.id.layout_container);
        RelativeLayout.LayoutParams lpv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpv.addRule(RelativeLayout.CENTER_IN_PARENT);

        final SkedTimePickerAlt timePicker;

        EventsPromptDialog setting = AppState.itemCatalog.getItemsByName().get("TIME");
        int colorText;
        // Only the exact value "24hour" selects 24-hour mode; any other value gives 12-hour.
        if (setting.getValue().equals("24hour")) {
            timePicker = new SkedTimePickerAlt(activity, true);
        } else {
            timePicker = new SkedTimePickerAlt(activity, false);
        }
        TimeOfDay defaultValue;
        // A null TimeValue, or one without a record, opens the picker at the current time from
        // Calendar.
        if(timeValue == null || timeValue.getRecord() == null) {
            defaultValue = new TimeOfDay(Calendar.getInstance());
        } else {
            defaultValue = timeValue.getRecord();
        }

        timePicker.setSelectedTime(defaultValue);
        timePicker.setLayoutParams(lpv);
        timePicker.setPadding(0, 0, 0, 0);
        layout_container.addView(timePicker);

        EventsPromptDialog setting2 = AppState.itemCatalog.getItemsByName().get("THEME");

        if (setting2.getValue().equals(activity.getResources().getString(R.string.json_theme_day))) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.alarm_background_normal_day));
            colorText = R.color.text_color_day;
            textview_title.setTextColor(activity.getResources().getColor(colorText));
        } else {
            // The night theme uses a picker-specific background, unlike the day branch's alarm
            // background.
            layout.setBackgroundColor(activity.getResources().getColor(R.color.picker_background_night));
            colorText = R.color.text_color_night;
            textview_title.setTextColor(activity.getResources().getColor(colorText));
        }

        // colorText is set in both theme branches, so the picker text always matches the title
        // colour; dividers use one colour in both themes.
        timePicker.applyColors(activity.getResources().getColor(colorText), activity.getResources().getColor(R.color.divider));

        Button buttonCancel = layout.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is read when the button is clicked, after it is assigned below;
                // Cancel never calls the callback.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(activity);
        // Stores this Dialog in shared AppState, replacing any earlier reference held there.
        AppState.dialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Outside touches are ignored from the start; the outside-touch handling is scheduled only
        // after the dialog is shown.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            wmlp.copyFrom(window.getAttributes());
            int[] sizes = LayoutMetrics.getInstance().getSizes();
            // Same sizing as the other dialogs: the first LayoutMetrics size times the display
            // scale, truncated, with wrapped height.
            int width = (int) (sizes[0] * DisplayScale.getScaleFactor(activity));
            wmlp.width = width;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wmlp);
        }

        Button buttonAdd = layout.findViewById(R.id.button_add);
        buttonAdd.setText(activity.getResources().getString(R.string.button_set));
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The callback gets the picker's current time before the dialog is dismissed;
                    // with no callback, Set only closes the dialog.
                    callback.onTimeSelected(timePicker.getSelectedTime());
                }
                dismissDialog();
            }
        });

        showDialog();

        // Runs after showDialog, once the dialog is on screen.
        scheduleCancelOnOutsideTouch();
    }

}
