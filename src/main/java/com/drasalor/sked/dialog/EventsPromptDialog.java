/*
 * Shows a themed prompt built from the no_events strings; its cancel button closes it and its
 * create_now button opens EventsActivity. Before building, it dismisses whatever dialog
 * AppState.dialog refers to, but it never stores its own dialog there. Its dialog lives in a
 * static field shared by every call, which dismissDialog and the two click handlers act on.
 * Instances are separately a key, value, label and tag holder. The theme check in each dialog here
 * casts the catalog's THEME entry to this type and reads its value.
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

import java.util.Hashtable;

public class EventsPromptDialog {

    //Declare the objects
    private static Dialog activeDialog;
    private String value;
    private String label;
    private String tag;
    private String key;
    private Hashtable<String, String> lookup;

    /**
     * Hashtable rejects nulls, so key and value must both be non-null or this throws
     * NullPointerException. lookup is filled with that one pair only here, and the setters change
     * the fields alone.
     */
    public EventsPromptDialog(String key, String value, String label, String tag) {
        this.setKey(key);
        this.setValue(value);
        this.setTag(tag);
        this.setLabel(label);
        this.lookup = new Hashtable<>();
        this.lookup.put(key, value);
    }

    @SuppressLint("InflateParams")
    public static void showEventsPrompt(final Activity activity) {
        // Any failure while closing the earlier dialog is printed and ignored so that the new
        // prompt is still built.
        try {
            if (AppState.dialog != null) {
                if (AppState.dialog.isShowing()) {
                    AppState.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        View alertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_prompt_alert, null);
        TextView alertTitle = alertView.findViewById(R.id.alert_title);
        alertTitle.setText(activity.getResources().getString(R.string.no_events_title));
        TextView alertBody = alertView.findViewById(R.id.text_content);
        alertBody.setText(activity.getResources().getString(R.string.no_events_message));
        LinearLayout linearLayout = alertView.findViewById(R.id.dialog_ll);

        // Every value other than theme_dark_value selects the light colours. A null THEME entry, a
        // null value or an entry of another type throws here.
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
        cancelButton.setOnClickListener(new ThemeDismissListener());

        Button returnButton = alertView.findViewById(R.id.neutral_button);
        returnButton.setText(activity.getResources().getString(R.string.create_now_label));
        returnButton.setOnClickListener(new EventsOpenListener(activity));

        // Overwrites the shared static reference, so dismissDialog afterwards reaches only this
        // newest dialog.
        activeDialog = new Dialog(activity);
        activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeDialog.setContentView(alertView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = activeDialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // Truncating cast: a size of 400 and scale factor 1.5 give 600, while 401 × 1.5 =
            // 601.5 gives 601.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // A failure to show is printed rather than passed to the caller.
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
     * Does nothing when no prompt has been created or it is already hidden. Package and subclass
     * access lets the click handlers call it.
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

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
