/*
 * Shows a modal dialog with day, week, month and year checkboxes and reports their states to a
 * CheckboxDialogListener when Confirm is pressed. The dialog is stored both in the class's static
 * currentDialog and in AppState.dialog, so the next dialog that checks AppState can close it.
 * Confirm reads the four boxes at click time, calls the listener, then dismisses, while Cancel
 * only dismisses.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

public abstract class CheckboxDialog {
    private static Dialog currentDialog;

    /**
     * Closes the dialog held in currentDialog when it is showing. Exceptions are printed and not
     * rethrown, so both button handlers can call this unconditionally.
     */
    protected static void dismissDialog() {
        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with 4 checkboxes
     */
    @SuppressLint("InflateParams")
    public static void showCheckboxDialog(Activity activity, final CheckboxDialogListener listener) {

        try {
            // Closes any dialog AppState still tracks, which may be an earlier checkbox dialog,
            // since this method records its own dialog there below.
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Create layout

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.checkbox_dialog, null);

        // Set dialog title

        TextView tv2 = view.findViewById(R.id.taskListDialogTitle);
        tv2.setText(activity.getResources().getString(R.string.checkbox_dialog_title));

        LinearLayout ll = view.findViewById(R.id.card_view);


        // Needs a THEME catalog entry of type EventsPromptDialog, or this line throws; the dark
        // colours apply only on an exact match with the black_theme string.
        String theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();

        if (theme.equals(activity.getResources().getString(R.string.black_theme))) {
            ll.setBackgroundColor(activity.getResources().getColor(R.color.dropdown_bg_dark));
            tv2.setTextColor(activity.getResources().getColor(R.color.dropdown_text_dark_mode));
        } else {
            ll.setBackgroundColor(activity.getResources().getColor(R.color.white));
            tv2.setTextColor(activity.getResources().getColor(R.color.dropdown_text));
        }

        // Create dialog

        AppState.dialog = currentDialog = new Dialog(activity);

        // AppState.dialog and currentDialog now point at the same dialog, and neither reference is
        // cleared when it closes.
        currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }

        });

        // Must come before setContentView, the next call, because requesting a window feature
        // after content is set throws.
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        currentDialog.setContentView(view);
        // Back still cancels, but a touch outside the window is ignored, so the user closes the
        // dialog with Confirm, Cancel or back.
        currentDialog.setCanceledOnTouchOutside(false);

        // Set listener for dismiss

        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // Calculate size

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = currentDialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());

            LayoutMetrics m = LayoutMetrics.getInstance();
            int width = m.getSizes()[0];
            float sf = DisplayScale.getScaleFactor(activity);

            // The first LayoutMetrics size times the scale factor, truncated; for example 1000
            // times 0.8 gives 800 pixels. Height wraps the content.
            lp.width = (int)(width * sf);
            lp.height = (int)WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }

        // Set listeners for Confirm button

        final View v = view;
        // v keeps the inflated root so the click handler, whose own parameter is the button, can
        // find the checkboxes.
        Button confirmButton = view.findViewById(R.id.checkboxDialogConfirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The boxes are looked up at click time, so the values sent are their states
                    // when Confirm is pressed; the argument order is day, week, month, year.
                    AppCompatCheckBox dayBox = v.findViewById(R.id.dayCheckbox);
                    AppCompatCheckBox weekBox = v.findViewById(R.id.weekCheckbox);
                    AppCompatCheckBox monthBox = v.findViewById(R.id.monthCheckbox);
                    AppCompatCheckBox yearBox = v.findViewById(R.id.yearCheckbox);

                    listener.onConfirm(dayBox.isChecked(), weekBox.isChecked(),
                            monthBox.isChecked(), yearBox.isChecked());
                }
                // Runs after the listener returns, whether or not a listener was given.
                dismissDialog();
            }
        });

        // Set listeners for Cancel button

        Button cancelButton = view.findViewById(R.id.checkboxDialogClose);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes without calling the listener, so no choice is reported.
                dismissDialog();
            }
        });

        // Show dialog

        try {
            // Shown only if not already visible; a failure in show is printed and swallowed.
            if (currentDialog != null && !currentDialog.isShowing()) {
                currentDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
