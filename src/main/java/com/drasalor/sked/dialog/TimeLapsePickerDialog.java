/*
 * Shows a time-lapse picker in the shared time picker layout, preset to the given TimeOfDay and
 * colored by the stored THEME entry. OK reads the picker's time, hands it to the callback if one
 * was given, and dismisses; Cancel only dismisses. The dialog is kept both in the inherited dialog
 * field and in AppState.dialog. Touching outside is turned off at creation, and
 * scheduleCancelOnOutsideTouch is called only after the dialog is shown.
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
import com.drasalor.sked.gui.SkedTimeLapsePickerAlt;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;

@SuppressLint("InflateParams")
public final class TimeLapsePickerDialog extends BaseDialog {

    /**
     * time presets the picker; callback may be null, in which case OK simply closes the dialog.
     */
    public TimeLapsePickerDialog(Activity activity, TimeOfDay time, final TimeLapsePickerCallback callback) {
        dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_timepicker, null);
        final TextView dialogTitle = dialogView.findViewById(R.id.textview_primary);
        dialogTitle.setText(activity.getResources().getString(R.string.dialog_time_lapse));
        final RelativeLayout tpContainer = dialogView.findViewById(R.id.timepicker_container);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The second argument is false and the AM/PM picker is hidden right after construction, so
        // no AM/PM choice is offered.
        final SkedTimeLapsePickerAlt picker = new SkedTimeLapsePickerAlt(activity, false);
        picker.getAmPmPicker().setVisibility(View.GONE);
        // The preset time, centering rule and zero padding are applied before the picker joins the
        // container.
        picker.setTime(time);
        picker.setLayoutParams(layoutParams);
        picker.setPadding(0, 0, 0, 0);
        tpContainer.addView(picker);
        // An exact match with the localized dark string picks the dark colors; any other value
        // picks the light ones. Both use halo_gray as the picker's second color.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.dark))) {
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.vibrant_gray));
            dialogTitle.setTextColor(activity.getResources().getColor(R.color.vibrant_white));
            picker.setColors(activity.getResources().getColor(R.color.vibrant_white), activity.getResources().getColor(R.color.halo_gray));
        } else {
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.background_alt));
            dialogTitle.setTextColor(activity.getResources().getColor(R.color.vibrant_black));
            picker.setColors(activity.getResources().getColor(R.color.vibrant_black), activity.getResources().getColor(R.color.halo_gray));
        }
        Button cancel = dialogView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        // AppState.dialog and the inherited field refer to this one Dialog.
        AppState.dialog = new Dialog(activity);
        dialog = AppState.dialog;
        AppState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppState.dialog.setContentView(dialogView);
        // Outside touches are turned off here, before showDialog; scheduleCancelOnOutsideTouch is
        // called only after the dialog is shown.
        AppState.dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
        Window window = AppState.dialog.getWindow();
        if (window != null) {
            dialogLayoutParams.copyFrom(window.getAttributes());
            // Same width rule as the other dialogs: the first LayoutMetrics size times the scale
            // factor, cast to int, with height wrapping the content.
            dialogLayoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            dialogLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(dialogLayoutParams);
        }
        Button ok = dialogView.findViewById(R.id.button_ok);
        ok.setText(activity.getResources().getString(R.string.set_time));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time is read from the picker at the moment OK is pressed, and the dialog is
                // then dismissed whether or not a callback exists.
                if (callback != null) {
                    callback.onTimeLapseSelected(picker.getTime());
                }
                dismissDialog();
            }
        });
        showDialog();
        scheduleCancelOnOutsideTouch();
    }

}
