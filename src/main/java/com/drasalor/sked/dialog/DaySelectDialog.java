package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import com.drasalor.sked.gui.SkedDayPicker;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

// Calendar day picker dialog
public final class DaySelectDialog extends BaseDialog {

    // Open a day selection popup
    @SuppressLint("InflateParams")
    public DaySelectDialog(
            final Activity activity,
            final CalendarDate calendarDate,
            DayPickListener dayPickListener
    ) {

        // Close any active dialog first
        dismissActive();

        // Inflate the root layout
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A null parent means the root's own layout params are not applied, so the dialog window
        // width below governs its size.
        View rootView = inflater.inflate(R.layout.dialog_time_select, null);

        // Set the popup title
        TextView textViewTitle = rootView.findViewById(R.id.txv_title);
        // The title text is fixed to the day string; this layout is shared with time selection, so
        // only the title and the added picker make it a day dialog.
        textViewTitle.setText(activity.getResources().getString(R.string.day));

        // Create centered layout params for the day picker
        RelativeLayout container = rootView.findViewById(R.id.select_time_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centering keeps the picker in the middle of the shared container whatever its width
        // turns out to be.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Create the day picker and add it to the container
        SkedDayPicker dayPicker = new SkedDayPicker(activity);
        // Only the day of the given date is used; any other field of it is ignored here.
        dayPicker.setDay(calendarDate.getDay());
        dayPicker.setLayoutParams(params);
        dayPicker.setPadding(0, 0, 0, 0);
        // The picker is added after its params are set, so the container lays it out centered from
        // the first pass.
        container.addView(dayPicker);

        // Determine if we need the dark theme
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME"))
                .getValue()
                .equals(activity
                        .getResources()
                        .getString(R.string.dark_theme_value))) {
            // A THEME entry that is missing or not a Setting fails here before any dialog exists,
            // so nothing is shown.
            rootView.setBackgroundColor(activity.getResources().getColor(R.color.dark_header));
            textViewTitle.setTextColor(activity.getResources().getColor(R.color.dark_white));
        } else {
            rootView.setBackgroundColor(activity.getResources().getColor(R.color.header));
            textViewTitle.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // Handle cancel button click
        Button cancelButton = rootView.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener is never called on this path.
                dismissDialog();
            }
        });

        // Create the dialog and set its main content layout
        AppState.dialog = dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        // Outside taps are off at first and only turned on by scheduleCancelOnOutsideTouch, so a
        // tap that opened the dialog cannot close it at once.
        dialog.setCanceledOnTouchOutside(false);

        // Set the layout params of the dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // Width is the first layout size times the display scale, cut to int; for example 360
            // times 2.0 gives 720 pixels.
            lp.width = (int) (LayoutMetrics
                    .getInstance()
                    .getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Attributes are set only when a window exists; otherwise the dialog keeps its default
            // size.
            window.setAttributes(lp);
        }

        // Handle Ok button click
        Button okButton = rootView.findViewById(R.id.bt_ok);
        okButton.setText(activity.getResources().getString(R.string.ok));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayPickListener != null) {
                    // The picker's day is read when Ok is pressed, so it reflects the user's
                    // choice and not the starting day.
                    dayPickListener.onDayPicked(dayPicker.getDay());
                }
                // The listener runs before the dialog closes, so a dialog it opens is replaced by
                // this dismiss only if it reuses this instance.
                dismissDialog();
            }
        });

        // Show the dialog
        showDialog();

        // Allow closing by a tap outside after a short delay
        scheduleCancelOnOutsideTouch();
    }
}
