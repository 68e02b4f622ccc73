/*
 * Shows a modal confirmation with a title, a message and OK and close buttons, colored by the
 * stored THEME setting, and reports the button pressed to a ConfirmListener2. showConfirm first
 * closes whatever dialog AppState.dialog holds, then builds and themes the view. It stores the new
 * Dialog both in AppState.dialog and in its own static field. Each button handler calls the
 * listener first and then dismissDialog, which closes the dialog in that field. The width is the
 * first LayoutMetrics size times the display scale factor, and the height wraps the content.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

public abstract class ConfirmDialog3 {

    /**
     * Shared by every call; each showConfirm overwrites it, so dismissDialog reaches only the most
     * recent dialog.
     */
    private static Dialog dialog;

    /**
     * Closes the dialog if one exists and is showing; an exception is printed and swallowed, so it
     * does not propagate into the click handler.
     */
    protected static void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public static void showConfirm(final Activity activity, String message, String messageCont, final ConfirmListener2 listener) {
        try {
            // Closes the last dialog registered app-wide, which may belong to another class, so
            // two dialogs are not stacked.
            if (AppState.dialog != null) {
                if (AppState.dialog.isShowing()) {
                    AppState.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_confirm, null);
        TextView titleView = dialogLayout.findViewById(R.id.dialog_title);
        titleView.setText(message);
        TextView contentsView = dialogLayout.findViewById(R.id.dialog_message);
        contentsView.setText(messageCont);
        LinearLayout titleContainer = dialogLayout.findViewById(R.id.label_container);
        titleContainer.setVisibility(View.VISIBLE);
        // The "THEME" item is cast to EventsPromptDialog and its value compared with the dark
        // theme string; any other value takes the light branch.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark))) {
            titleContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));
            titleView.setTextColor(activity.getResources().getColor(R.color.textColor));
            contentsView.setTextColor(activity.getResources().getColor(R.color.textColor));
        } else {
            titleContainer.setBackgroundColor(activity.getResources().getColor(R.color.background));
            titleView.setTextColor(activity.getResources().getColor(R.color.backgroundText));
            contentsView.setTextColor(activity.getResources().getColor(R.color.backgroundText));
        }
        // Registering here lets the next dialog that checks AppState.dialog close this one.
        AppState.dialog = dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        // Only outside touches are blocked; the back key can still cancel it, and then neither
        // listener method runs.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // For example, a first size of 320 and a scale factor of 2.5 give 800 pixels; the cast
            // drops any fraction.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        Button okB = dialogLayout.findViewById(R.id.ok);
        okB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissDialog();
            }
        });
        Button cancelB = dialogLayout.findViewById(R.id.close);
        cancelB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissDialog();
            }
        });
        try {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
