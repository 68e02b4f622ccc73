/*
 * Shows an options dialog with two checkboxes through static methods, keeping the open dialog both
 * in currentDialog and in the shared AppState.dialog. showDialog closes any dialog AppState.dialog
 * still holds, inflates and themes the layout, sizes the window, and wires the buttons. The
 * positive button reports both checkbox states through onConfirm and the negative button calls
 * onNegative, and each then dismisses. A dismiss or cancel reports onDismiss to the listener, so a
 * button press is followed by onDismiss.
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
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

public abstract class OptionsDialog {

    /**
     * Shared by all callers; each showDialog call replaces it, and dismissDialog acts only on the
     * most recent one.
     */
    private static Dialog currentDialog;

    /**
     * Dismisses the options dialog if it is showing
     */
    protected static void dismissDialog() {
        // Exceptions from dismissing are printed and swallowed, so they never reach the button
        // handlers.
        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays the options dialog
     *
     * @param context  context to use
     * @param listener the listener
     */
    @SuppressLint("InflateParams")
    public static void showDialog(final Activity context, final OptionsListener listener) {
        // Closes whatever dialog is recorded in the shared AppState.dialog, which may have been
        // set by other code, before the new one takes its place.
        try {
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.pick_settings_dialog, null);

        TextView tv = view.findViewById(R.id.dialogTitle);
        tv.setText(context.getResources().getString(R.string.dialog_title_options));
        // Only an exact match with the light-theme string selects the light background and text
        // color; any other value gives the dark ones.
        EventsPromptDialog theme = AppState.itemCatalog.getItemsByName().get("THEME");
        LinearLayout dialogLl = view.findViewById(R.id.dialogLl);
        if (theme.getValue().equals(context.getResources().getString(R.string.event_theme_light))) {
            dialogLl.setBackgroundColor(context.getResources().getColor(R.color.output_background_light));
            tv.setTextColor(context.getResources().getColor(R.color.input_text_color_light));
        } else {
            dialogLl.setBackgroundColor(context.getResources().getColor(R.color.output_background_dark));
            tv.setTextColor(context.getResources().getColor(R.color.input_text_color_dark));
        }

        // Both references point at the same dialog, so dismissDialog and any code using
        // AppState.dialog close the same window.
        AppState.dialog = currentDialog = new Dialog(context);
        currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(listener != null){
                    listener.onDismiss();
                }
            }
        });
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener != null){
                    listener.onDismiss();
                }
            }
        });
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(view);
        // Touches outside no longer cancel the dialog; the back key still can, since cancelable is
        // left at its default.
        currentDialog.setCanceledOnTouchOutside(false);
        // A Dialog holds one dismiss listener, so this replaces the one set above; both forward to
        // listener.onDismiss.
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if(listener != null){
                    listener.onDismiss();
                }
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = currentDialog.getWindow();

        if (window != null) {
            params.copyFrom(window.getAttributes());
            int screenSizePixels[] = LayoutMetrics.getInstance().getSizes();
            float dialogScale = DisplayScale.getScaleFactor(context);
            params.width = (int) (screenSizePixels[0] * dialogScale);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        Button button = view.findViewById(R.id.positiveButton);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(listener != null){
                    // The checkboxes are looked up through the captured view at click time, so the
                    // reported states are those at the moment Confirm is pressed.
                    AppCompatCheckBox monthBox = view.findViewById(R.id.cb_month_year);
                    AppCompatCheckBox monthFirstBox = view.findViewById(R.id.cb_month_first);
                    listener.onConfirm(monthBox.isChecked(), monthFirstBox.isChecked());
                }
                // Dismissing after the listener call means onConfirm runs before onDismiss; the
                // negative button keeps the same order for onNegative.
                dismissDialog();
            }
        });

        button = (Button) view.findViewById(R.id.negativeButton);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //cancel
                if(listener != null) {
                    listener.onNegative();
                }
                dismissDialog();
            }
        });

        try {
            // Shown only if not already showing; any exception is printed instead of thrown.
            if (currentDialog != null && !currentDialog.isShowing()) {
                currentDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
