/*
 * Shows a themed prompt built from the no_shifts strings; its cancel button closes it and its
 * create_now button opens ShiftsActivity. It first dismisses whatever AppState.dialog refers to.
 * It then keeps its own dialog only in a static field shared by every call, which dismissDialog
 * and both click handlers act on. Instances separately carry a single label string.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

public class ShiftsPromptDialog {

    //Declare the objects
    private static Dialog activeDialog;
    private String label;

    /**
     * Label is the only instance state; creating an instance has no effect on the static dialog.
     */
    public ShiftsPromptDialog(String label) {
        this.setLabel(label);
    }

    @SuppressLint("InflateParams")
    public static void showShiftsPrompt(final Activity activity) {
        // Failures closing the earlier dialog are printed and ignored so this prompt is still
        // built.
        try {
            if (AppState.dialog != null) {
                if (AppState.dialog.isShowing()) {
                    AppState.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflated with a null parent, so no container layout parameters apply to the root.
        View alertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_prompt_alert, null);
        TextView alertTitle = alertView.findViewById(R.id.alert_title);
        alertTitle.setText(activity.getResources().getString(R.string.no_shifts_title));
        TextView alertBody = alertView.findViewById(R.id.text_content);
        alertBody.setText(activity.getResources().getString(R.string.no_shifts_message));
        LinearLayout linearLayout = alertView.findViewById(R.id.dialog_ll);

        // Only theme_dark_value selects dark colours, anything else light. A null THEME entry or
        // value, or an entry of another type, throws here.
        if (((EventsPromptDialog) AppState.itemCatalog.
                getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark_value))) {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
            alertBody.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
        } else {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_light_theme));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
            alertBody.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
        }
        Button cancelButton = alertView.findViewById(R.id.negative_button);
        cancelButton.setOnClickListener(new ShiftsDismissListener());

        Button returnButton = alertView.findViewById(R.id.neutral_button);
        returnButton.setText(activity.getResources().getString(R.string.create_now_label));
        returnButton.setOnClickListener(new ShiftsOpenListener(activity));

        // Replaces the shared reference; dismissDialog afterwards reaches only this newest prompt.
        activeDialog = new Dialog(activity);
        activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeDialog.setContentView(alertView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = activeDialog.getWindow();
        // Without a window the dialog keeps its default size.
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // Truncating cast: size 412 and factor 2.625 give 1081.5, stored as 1081.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // A show failure is printed, not passed to the caller.
        try {
            if (activeDialog != null) {
                if (!activeDialog.isShowing()) {
                    activeDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No effect when no prompt exists yet or the last one is hidden.
     */
    protected static void dismissDialog() {
        try {
            if (activeDialog != null) {
                if (activeDialog.isShowing()) {
                    activeDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
