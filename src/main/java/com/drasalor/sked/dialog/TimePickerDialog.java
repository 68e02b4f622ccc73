/*
 * Shows a time picker preset to the given TimeOfDay in the shared dialog_timepicker layout, in
 * 24-hour mode only when the TIME catalog entry is 24hour. Colors follow the stored THEME entry.
 * OK passes the picker's selected time to the callback if present and dismisses; Cancel only
 * dismisses. AppState.dialog and the inherited dialog field hold the same Dialog, outside touches
 * are disabled at creation, and scheduleCancelOnOutsideTouch runs after the dialog is shown.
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
import com.drasalor.sked.gui.SkedTimePickerAlt;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;

@SuppressLint("InflateParams")
public final class TimePickerDialog extends BaseDialog {

    /**
     * time presets the picker; a null callback makes OK just close the dialog.
     */
    public TimePickerDialog(Activity activity, TimeOfDay time, final TimePickerCallback callback) {
        dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_timepicker, null);
        final TextView dialogTitle = dialogView.findViewById(R.id.textview_primary);
        dialogTitle.setText(activity.getResources().getString(R.string.dialog_time));
        final RelativeLayout tpContainer = dialogView.findViewById(R.id.timepicker_container);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final SkedTimePickerAlt picker;
        // Any TIME value other than exactly 24hour, including one differing only in case, gives
        // the 12-hour picker; a null value makes this equals call throw.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals("24hour")) {
            picker = new SkedTimePickerAlt(activity, true);
        } else {
            picker = new SkedTimePickerAlt(activity, false);
        }
        // The preset time, centering rule and zero padding are applied before the picker is added
        // to the container.
        picker.setSelectedTime(time);
        picker.setLayoutParams(layoutParams);
        picker.setPadding(0, 0, 0, 0);
        tpContainer.addView(picker);
        // Dark colors are used only on an exact match with the localized dark string; this dialog
        // uses dark_background_lighter, where the time-lapse dialog uses vibrant_gray.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.dark))) {
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.dark_background_lighter));
            dialogTitle.setTextColor(activity.getResources().getColor(R.color.vibrant_white));
            picker.applyColors(activity.getResources().getColor(R.color.vibrant_white), activity.getResources().getColor(R.color.halo_gray));
        } else {
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.background_alt));
            dialogTitle.setTextColor(activity.getResources().getColor(R.color.vibrant_black));
            picker.applyColors(activity.getResources().getColor(R.color.vibrant_black), activity.getResources().getColor(R.color.halo_gray));
        }
        Button cancel = dialogView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        // The chained assignment makes AppState.dialog and the inherited field the same Dialog.
        AppState.dialog = dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // Outside touches are disabled before showDialog; scheduleCancelOnOutsideTouch is called
        // only once the dialog is shown.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            dialogLayoutParams.copyFrom(window.getAttributes());
            // The width is the first LayoutMetrics size times the scale factor, truncated to int;
            // the height wraps the content. Without a window the defaults are kept.
            dialogLayoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            dialogLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(dialogLayoutParams);
        }
        Button ok = dialogView.findViewById(R.id.button_ok);
        ok.setText(activity.getResources().getString(R.string.set_time));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected time is read at the moment OK is pressed, and dismissal follows
                // whether or not a callback was given.
                if (callback != null) {
                    callback.onTimeSelected(picker.getSelectedTime());
                }
                dismissDialog();
            }
        });
        showDialog();
        scheduleCancelOnOutsideTouch();
    }

}
