/*
 * Shows a titleless dialog with a 0 to 100 seek bar, a live progress label and two buttons, and
 * reports the chosen value to a ProgressSelectListener. The constructor clears any active dialog
 * through the base class and parses a starting value from items. It then colours the views from
 * the THEME setting and builds, sizes and shows the Dialog. Moving the bar rewrites the label.
 * p_button reports the bar's progress and dismisses, while n_button only dismisses.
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

public final class SeekBarDialog extends BaseDialog {

    /**
     * Held as a field so the seek bar listener can rewrite the label after the constructor
     * returns.
     */
    TextView progressText;

    @SuppressLint("InflateParams")
    public SeekBarDialog(final Activity activity, int id, String title, String items, String progressString, final ProgressSelectListener listener) {
        dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_seek_bar, null);
        TextView titleText = v.findViewById(R.id.seek_bar_title);
        titleText.setText(title);

        // Takes the part before any "/", keeps digits and dots, and rounds it; for example,
        // "45/100" becomes 45 and "45.6" becomes 46. A string with no digits starts the bar at 0.
        String progressNumber = items.split("/")[0].replaceAll("[^\\d.]", "");
        // Input with more than one dot, such as "1.2.3", or a lone ".", passes the filter but
        // makes parseDouble throw NumberFormatException out of the constructor.
        int progressInt = progressNumber.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(progressNumber));
        progressText = v.findViewById(R.id.progress_text);
        // The caller's progressString is the first label text; it is replaced with the "n/100"
        // form only once the bar moves.
        progressText.setText(progressString);

        LinearLayout base = v.findViewById(R.id.clock_picker_container);

        String theme = (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue());
        // Dark colours apply only when the THEME value equals "dark" exactly. Any other value,
        // including a different letter case, takes the light branch.
        if (theme.equals("dark")) {
            titleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
            progressText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
            base.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
        } else {
            titleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
            progressText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
            base.setBackgroundColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
        }

        final AppCompatSeekBar bar = v.findViewById(R.id.bar);
        bar.setMax(100);
        // The progress is set before the change listener is attached, so this starting value does
        // not overwrite progressString. SeekBar clamps values outside 0 to 100.
        bar.setProgress(progressInt);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Shows the value out of the fixed maximum; for example, 37 gives "37/100".
                progressText.setText(i + "/100");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // This button closes the dialog without calling the listener.
        Button posButton = v.findViewById(R.id.n_button);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        Button button = v.findViewById(R.id.p_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the bar's position, 0 to 100, at the moment of the tap.
                    listener.onProgressSelected(bar.getProgress());
                }
                dismissDialog();
            }
        });

        // The Dialog is kept only in the base field here; it is not assigned to AppState.dialog.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        showDialog();
    }
}
