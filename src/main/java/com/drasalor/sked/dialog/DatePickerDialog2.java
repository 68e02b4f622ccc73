/*
 * Builds and immediately shows, from its constructor, a themed date-picker dialog that hosts a
 * SkedDatePicker preset to the given date. Select hands the picker's current date to the listener
 * and then dismisses; Cancel only dismisses. The Dialog is stored both in the inherited field and
 * in AppState.dialog, so the static show methods of MonthYearDialog and ShiftListDialog find it
 * there and close it before opening their own.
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
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.gui.SkedDatePicker;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

public final class DatePickerDialog2 extends BaseDialog {

    /** @param activity Activity from/in which is fired.
     * @param listener Listener to notify with CalendarDate selected.
     * @param date Starting date for DatePicker instance in SkedDialog. */
    @SuppressLint("InflateParams")
    public DatePickerDialog2(final Activity activity, CalendarDate date, final DateSelectionListener listener) {
        // Called first, before the inherited dialog field and AppState.dialog are overwritten
        // further down.
        this.dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.date_picker_dialog_template, null);
        final TextView header = dialogView.findViewById(R.id.dialogHeaderTitleTV);
        header.setText(activity.getResources().getString(R.string.monthYearPickerDialogTitle) );
        RelativeLayout bground = dialogView.findViewById(R.id.datePickerDialogBackground);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The picker is created in code rather than inflated. It is centred in the background
        // layout with zero padding and starts at the given date.
        final SkedDatePicker picker = new SkedDatePicker(activity);
        picker.setDate(date);
        picker.setLayoutParams(params);
        picker.setPadding(0,0,0,0);
        bground.addView(picker);
        int color;
        // The theme comes from the catalog item named THEME. Only a value equal to the theme_dark
        // string selects the dark colors; any other value falls to the second branch.
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.theme_dark))) {
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.right_background));
            color = R.color.normal_text;
        } else {
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.normal_text));
            color = R.color.alt_text;
        }
        header.setTextColor(activity.getResources().getColor(color));
        Button cancel = dialogView.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(view -> dismissDialog());
        // Also written to AppState.dialog, so a later MonthYearDialog.show or ShiftListDialog.show
        // sees it and dismisses it if it is still showing.
        AppState.dialog = dialog = new Dialog(activity);
        // The title feature is requested before setContentView, because Android rejects feature
        // requests once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // Outside touches are turned off here; scheduleCancelOnOutsideTouch is called only after
        // showDialog at the end of the constructor.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if(window != null ) {
            layoutParams.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size times the display scale factor, cast to int.
            // For example, 320 × 2.0 gives 640 pixels, and height wraps the content. If getWindow
            // returns null, the Dialog keeps its default size.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        Button select = dialogView.findViewById(R.id.select_button);
        select.setText(activity.getResources().getString(R.string.select_text) );
        // When a listener is present, it gets the picker's date before the dialog is dismissed;
        // with a null listener, Select just closes the dialog.
        select.setOnClickListener(view -> {
            if (listener != null){
                listener.onDateSelected(picker.getDate());
            }
            dismissDialog();
        });
        this.showDialog();
        this.scheduleCancelOnOutsideTouch();
    }
}
