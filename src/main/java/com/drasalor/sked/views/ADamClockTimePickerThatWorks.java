/*
 * Builds a self-contained time-picker dialog. The full constructor inflates the picker layout into
 * this LinearLayout, colours its background by theme and seeds the TimePicker with the given hour,
 * minute and 12/24-hour mode. It wires Done to report the picked time to the TimeSetListener and
 * then dismiss, and Cancel to dismiss only. The Dialog is created last and is also published in
 * AppState.dialog. Callers then call show(). The Context-only constructor builds no dialog, so
 * show() does nothing on such an instance.
 */
package com.drasalor.sked.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.drasalor.sked.R;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.display.LayoutMetrics;

public class ADamClockTimePickerThatWorks
        extends LinearLayout
{
    /**
     * Null until the full constructor reaches its end; both click handlers and show() check for
     * null before using it.
     */
    Dialog dialog;
    TimePicker timePicker;

    public ADamClockTimePickerThatWorks(Activity activity, String theme, final TimeSetListener listener, int hour, int minute, boolean is24HourView)
    {
        super(activity);
        final View view = inflate(activity, R.layout.clock_time_picker, this);
        LinearLayout layout = view.findViewById(R.id.clock_picker_container);
        this.timePicker = ((TimePicker)view.findViewById(R.id.clock_picker_time));
        // Any theme other than "dark" gets the light background; a null theme string throws
        // NullPointerException here.
        if (theme.equals("dark")) {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
        } else {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.clock_picker_background_light));
        }
        // setHour and setMinute exist from API 23; earlier versions only offer setCurrentHour and
        // setCurrentMinute, so the version check picks the available pair.
        if (Build.VERSION.SDK_INT >= 23)
        {
            this.timePicker.setHour(hour);
            this.timePicker.setMinute(minute);
        }
        else
        {
            this.timePicker.setCurrentHour(hour);
            this.timePicker.setCurrentMinute(minute);
        }
        this.timePicker.setIs24HourView(is24HourView);
        ((AppCompatButton)view.findViewById(R.id.dialog_done_button)).setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                // With a null listener, Done behaves like Cancel and only dismisses.
                if (listener != null) {
                    int selectedHour;
                    int selectedMinute;
                    // Reads the picker with the same API-level split used when seeding it.
                    if (Build.VERSION.SDK_INT >= 23) {
                        selectedHour = ADamClockTimePickerThatWorks.this.timePicker.getHour();
                        selectedMinute = ADamClockTimePickerThatWorks.this.timePicker.getMinute();
                    } else {
                        selectedHour = ADamClockTimePickerThatWorks.this.timePicker.getCurrentHour();
                        selectedMinute = ADamClockTimePickerThatWorks.this.timePicker.getCurrentMinute();
                    }
                    listener.onTimeSet(selectedHour, selectedMinute);
                }
                if (ADamClockTimePickerThatWorks.this.dialog != null) {
                    ADamClockTimePickerThatWorks.this.dialog.dismiss();
                }
            }
        });
        AppCompatButton cancelButton = view.findViewById(R.id.dialog_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                if (ADamClockTimePickerThatWorks.this.dialog != null) {
                    ADamClockTimePickerThatWorks.this.dialog.dismiss();
                }
            }
        });
        // The dialog is created after the buttons are wired, which works because the handlers read
        // this.dialog only when clicked.
        this.dialog = new Dialog(activity);
        AppState.dialog = this.dialog;
        // Feature 1 is Window.FEATURE_NO_TITLE; window features must be requested before
        // setContentView.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = this.dialog.getWindow();
        // If the dialog has no window, its default size is kept.
        if (window != null)
        {
            params.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size times the display scale factor, truncated to
            // int: 300 times 2.5 gives 750 pixels.
            params.width = ((int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity)));
            // -2 is WRAP_CONTENT, so the height follows the inflated content.
            params.height = -2;
            window.setAttributes(params);
        }
    }

    public ADamClockTimePickerThatWorks(Context context)
    {
        super(context);
    }

    /**
     * Returns this so construction and display can be chained in one expression.
     */
    public final ADamClockTimePickerThatWorks show()
    {
        if (this.dialog != null) {
            this.dialog.show();
        }
        return this;
    }
}
