/*
 * Shows a titleless dialog for picking an hours-and-minutes value, with preset buttons and a done
 * button that reports the result to a TimeSelectListener. The constructor clears any active dialog
 * through the base class and adds a centred SkedTimeLapsePickerAlt, seeded from the given time,
 * with its AM/PM part hidden. A grid of minute presets overwrites the picker's value when tapped.
 * The constructor then applies the THEME colours and creates a Dialog stored in AppState.dialog.
 * Finally it sizes the window, shows the dialog and calls scheduleCancelOnOutsideTouch.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.DividedStringAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.gui.SkedTimeLapsePickerAlt;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class TimeLapseDialog extends BaseDialog {

    /**
     * Held as a field so the grid and done-button handlers read and write the same picker
     * instance.
     */
    SkedTimeLapsePickerAlt picker;

    @SuppressLint("InflateParams")
    public TimeLapseDialog(final Activity activity, TimeOfDay time, final TimeSelectListener listener) {
        dismissActive();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_time_lapse, null);
        TextView titleText = v.findViewById(R.id.title_text);
        titleText.setText(activity.getResources().getString(R.string.time_lapse_title));

        RelativeLayout pickerLayout = v.findViewById(R.id.picker_layout);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        picker = new SkedTimeLapsePickerAlt(activity, false);
        // The AM/PM part is hidden, yet every preset below still passes "AM" to TimeOfDay.
        picker.getAmPmPicker().setVisibility(View.GONE);
        picker.setTime(time);
        picker.setLayoutParams(params);
        picker.setPadding(0,0,0,0);
        pickerLayout.addView(picker);

        GridView grid = v.findViewById(R.id.options_grid);
        // The grid labels are minutes; the switch below maps each position to a picker value in
        // the same order.
        ArrayList<String> radioOptions = new ArrayList<>();
        radioOptions.add("0");
        radioOptions.add("15");
        radioOptions.add("30");
        radioOptions.add("45");
        radioOptions.add("60");
        grid.setAdapter(new DividedStringAdapter(activity, radioOptions));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position sets hours and minutes directly. Position 2 ("30") gives 00:30,
                // and position 4 ("60") gives 01:00 rather than 60 minutes. Any position beyond
                // the five labels falls back to 00:00, the same as position 0.
                switch (position) {
                    case 0:
                        picker.setTime(new TimeOfDay("00", "00", "AM"));
                        break;

                    case 1:
                        picker.setTime(new TimeOfDay("00", "15", "AM"));
                        break;

                    case 2:
                        picker.setTime(new TimeOfDay("00", "30", "AM"));
                        break;

                    case 3:
                        picker.setTime(new TimeOfDay("00", "45", "AM"));
                        break;

                    case 4:
                        picker.setTime(new TimeOfDay("01", "00", "AM"));
                        break;

                    default:
                        picker.setTime(new TimeOfDay("00", "00", "AM"));
                        break;
                }
            }
        });

        // Here the background goes on the whole inflated view. The light theme uses
        // panel_background_light rather than a dialog background colour, and the picker's accent
        // colour is the same in both themes.
        String theme = (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue());
        if (theme.equals(activity.getResources().getString(R.string.theme_dark_value))) {
            v.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
            titleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
            picker.setColors(activity.getResources().getColor(R.color.dialog_text_dark_theme), activity.getResources().getColor(R.color.picker_text_accent));
        } else {
            v.setBackgroundColor(activity.getResources().getColor(R.color.panel_background_light));
            titleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
            picker.setColors(activity.getResources().getColor(R.color.dialog_text_light_theme), activity.getResources().getColor(R.color.picker_text_accent));
        }

        // Closes the dialog without reporting a time to the listener.
        Button posButton = v.findViewById(R.id.n_button);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        AppState.dialog = dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // Outside touches do not cancel the dialog at this point; scheduleCancelOnOutsideTouch is
        // called only after showDialog below.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        Button button = v.findViewById(R.id.p_button);
        button.setText(activity.getResources().getString(R.string.done_label));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports whatever the picker holds at tap time, whether that is the starting
                    // time or a value set by a preset.
                    listener.onTimeSelected(picker.getTime());
                }
                dismissDialog();
            }
        });

        showDialog();
        scheduleCancelOnOutsideTouch();
    }
}
