/*
 * Builds and shows a themed slider dialog for choosing a whole number of minutes from 1 to 30,
 * starting from the number found in constant. The seek bar works in a zero-based range, so each
 * conversion adds or subtracts one. The value label echoes the slider as the user drags it. OK
 * hands the chosen value to the listener before closing, while Cancel only closes. The dialog's
 * lifetime goes through the inherited dismissActive, dismissDialog and showDialog calls, and the
 * new Dialog is stored in the inherited dialog field.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

public final class DurationPickerDialog extends BaseDialog
{
    /**
     * Shows label until the slider first changes, then the current minute count.
     */
    TextView valueLabel;

    @SuppressLint("InflateParams")
    public DurationPickerDialog(Activity activity, int minValue, String title, String constant, String label, DurationListener listener)
    {
        // Runs before any view is built and before dialog is reassigned below.
        dismissActive();

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.picker, null);

        TextView pickerTitle = view.findViewById(R.id.pickerTitle);
        pickerTitle.setText(title);

        // Every character except digits and dots is stripped before parsing, so "15 min" becomes
        // 15. If no digits remain, or a dot is left in, Integer.valueOf throws
        // NumberFormatException.
        int alarm = Integer.valueOf(constant.replaceAll("[^\\d.]", ""));

        valueLabel = view.findViewById(R.id.valueLabel);
        valueLabel.setText(label);

        LinearLayout pickerDialog = view.findViewById(R.id.pickerDialog);

        // This compares with the literal "dark" rather than a string resource; any other value
        // takes the else branch.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark"))
        {
            pickerTitle.setTextColor(activity.getResources().getColor(R.color.AlertTitleTextColorDark));
            valueLabel.setTextColor(activity.getResources().getColor(R.color.AlertTitleTextColorDark));
            pickerDialog.setBackgroundColor(activity.getResources().getColor(R.color.AlertBackgroundDark));
        }
        else
        {
            pickerTitle.setTextColor(activity.getResources().getColor(R.color.AlertTitleTextColorLight));
            valueLabel.setTextColor(activity.getResources().getColor(R.color.AlertTitleTextColorLight));
            pickerDialog.setBackgroundColor(activity.getResources().getColor(R.color.AlertTitleTextColorDark));
        }

        final AppCompatSeekBar seekBar = view.findViewById(R.id.seekBar);
        seekBar.setMax(29); // 0 to 29, will represent 1 to 30 minutes
        // Minutes map to progress minus one, so 15 becomes 14. ProgressBar clamps out-of-range
        // values, so 45 lands on 29 (30 min). The change listener is not attached yet, so the
        // label keeps its initial text.
        seekBar.setProgress(alarm - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Progress 0 shows "1 min" and progress 29 shows "30 min".
                valueLabel.setText((progress + 1) + " min");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // Cancel closes without notifying the listener.
        Button pickerClose = view.findViewById(R.id.pickerCancel);
        pickerClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissDialog();
            }
        });

        Button pickerOK = view.findViewById(R.id.alertOK);
        pickerOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // Adding one back returns a value from 1 to 30. With a null listener, OK only
                    // closes.
                    int progress = seekBar.getProgress();
                    int value = progress + 1;
                    listener.onValueSelected(value);
                }
                dismissDialog();
            }
        });

        // Created after all views and listeners are wired, then sized and shown.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null)
        {
            lp.copyFrom(window.getAttributes());

            // Window width is getSizes()[0] times the scale factor, truncated to an int; height
            // wraps the content.
            int width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }

        showDialog();
    }
}
