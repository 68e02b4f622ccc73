/*
 * Shows a themed three-button dialog that lists the single option string under the given header,
 * and routes each button, and any cancel, to one DialogActions callback. The dialog is kept in a
 * private static field, which dismissDialog and the three button handlers close. It is also kept
 * in AppState.dialog, so the next showListDialog, showEventsPrompt, showPatternPrompt or
 * showShiftsPrompt closes it before opening. Buttons close it with dismiss, which fires no cancel
 * listener.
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
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.StringListAdapter;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 * Abstract and holding only static members, so it is used without instances.
 */
public abstract class ListDialog4 {

    //Declare the objects
    private static Dialog activeDialog;

    @SuppressLint("InflateParams")
    public static void showListDialog(final Activity activity, String header, String option, DialogActions listener) {
        // Any error while closing the earlier dialog is printed and ignored, so the new one still
        // opens.
        try {
            if (AppState.dialog != null) {
                if (AppState.dialog.isShowing()) {
                    AppState.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        View alertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_three_button_list, null);
        TextView alertTitle = alertView.findViewById(R.id.alert_title);
        alertTitle.setText(header);

        ListView listView = alertView.findViewById(R.id.listDialog);
        if (listView != null) {
            // The adapter always receives a one-element list containing option.
            ArrayList<String> items = new ArrayList<>();
            items.add(option);
            listView.setAdapter(new StringListAdapter(activity, items));
            listView.setDividerHeight(0);
            Adapter currentAdapter = listView.getAdapter();
            LayoutParams params;
            // Size the list to nine and a half rows once it holds more than two entries
            if (LayoutMetrics.getInstance().getSizes()[0] <= 600) {
                if (currentAdapter.getCount() > 2) {
                    // Builds a throwaway row for position 0 and measures it with measure(0, 0), an
                    // unspecified spec in both directions, to get its natural height.
                    View item = currentAdapter.getView(0, null, listView);
                    item.measure(0, 0);
                    double height = item.getMeasuredHeight();
                    // Height is 9.5 measured rows, truncated: a 48-pixel row gives 456, and a
                    // 45-pixel row gives 427.5, cut to 427.
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (9.5 * height));
                    listView.setLayoutParams(params);
                }
            } else {
                if (currentAdapter.getCount() > 2) {
                    View item = currentAdapter.getView(0, null, listView);
                    item.measure(0, 0);
                    double height = item.getMeasuredHeight();
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (9.5 * height));
                    listView.setLayoutParams(params);
                }
            }
        }
        // Only the background and title are recoloured here. Any value other than theme_dark_value
        // falls to the light colours, and a null THEME entry or value throws.
        LinearLayout linearLayout = alertView.findViewById(R.id.dialog_ll);

        if (((EventsPromptDialog) AppState.itemCatalog.
                getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark_value))) {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
        } else {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_light_theme));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
        }
        AppState.dialog = activeDialog = new Dialog(activity);
        // onDismiss reaches the caller only through this cancel route, for example the back key.
        // The button handlers call dismiss, which does not cancel.
        activeDialog.setOnCancelListener(new ListCancelListener(listener));
        activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeDialog.setContentView(alertView);
        // Touches outside the window no longer cancel it, so they neither close the dialog nor
        // reach onDismiss.
        activeDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = activeDialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // negative_button calls onNeutral, positive_button calls onPositive, and list_third_button
        // calls onNegative; each handler then closes the dialog.
        Button neutralButton = alertView.findViewById(R.id.negative_button);
        neutralButton.setText(activity.getResources().getString(R.string.list_neutral_label));
        neutralButton.setOnClickListener(new ListConfirmListener(listener));
        Button positiveButton = alertView.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new ListSecondaryListener(listener));
        Button negativeButton = alertView.findViewById(R.id.list_third_button);
        negativeButton.setOnClickListener(new ListTertiaryListener(listener));
        // A show failure is printed, not passed to the caller.
        try {
            if (activeDialog != null) {
                if (!activeDialog.isShowing()) {
                    activeDialog.show();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Closes whichever dialog showListDialog created last, and does nothing when none exists or it
     * is hidden.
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
}
