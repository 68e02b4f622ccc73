/*
 * Builds and shows a themed slider dialog for picking a whole number from 1 to 72, starting from
 * the number parsed out of constant. The seek bar runs from 0 to 71, so the value is shifted down
 * by one when set and up by one when read. The value label shows the plain number while dragging.
 * OK passes the value to the listener and closes, and Cancel only closes. The new Dialog goes into
 * the inherited dialog field and is opened through the inherited showDialog after the earlier one
 * is handled by dismissActive.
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

public final class ProgressPickerDialog extends BaseDialog
{
    /**
     * Holds label until the slider first moves, then the bare current number.
     */
    TextView valueLabel;

    @SuppressLint("InflateParams")
    public ProgressPickerDialog(final Activity activity, final int minValue, final String title, final String constant, final String label, final ProgressListener listener)
    {
        // Runs before the layout is inflated and before dialog is reassigned below.
        dismissActive();

        final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.picker, null);

        TextView pickerTitle = view.findViewById(R.id.pickerTitle);
        pickerTitle.setText(title);

        // Non-digit, non-dot characters are removed before parsing, so "24h" gives 24. A string
        // with no digits, or with a dot kept in, makes Integer.valueOf throw
        // NumberFormatException.
        int current = Integer.valueOf(constant.replaceAll("[^\\d.]", ""));

        valueLabel = view.findViewById(R.id.valueLabel);
        valueLabel.setText(label);

        LinearLayout pickerDialog = view.findViewById(R.id.pickerDialog);

        // Matched against the literal "dark"; every other value uses the else colours.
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
        seekBar.setMax(71); // 0 to 71, will represent 1 to 72
        // A current value of 24 sets progress 23. ProgressBar clamps out-of-range values, so 100
        // becomes 71, shown as 72. No change listener exists yet, so the label is not rewritten
        // here.
        seekBar.setProgress(current - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Progress 0 shows "1" and progress 71 shows "72", with no unit.
                valueLabel.setText(String.valueOf(progress + 1));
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

        // Cancel closes without calling the listener.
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
                    int progress = seekBar.getProgress();
                    // Shifts back up by one, so the listener always receives 1 to 72.
                    int value = progress + 1;
                    listener.onValueSelected(value);
                }
                dismissDialog();
            }
        });

        // Created only after the view is fully wired; then the window is sized and the dialog
        // shown.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null)
        {
            lp.copyFrom(window.getAttributes());

            // Same width rule as the other dialogs: getSizes()[0] times the scale factor,
            // truncated.
            int width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }

        showDialog();
    }
}
