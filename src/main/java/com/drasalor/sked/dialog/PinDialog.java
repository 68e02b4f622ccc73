/*
 * Builds a PIN entry dialog with two text fields pre-filled from the given value. PinSetListener
 * is called only when the first field holds at least four characters and the second matches it
 * exactly. Each failing case shows its own toast and leaves the dialog open. The dialog is stored
 * both in the inherited field and in AppState.dialog, which is how ConfirmDialog, ListDialog5 and
 * TemplateDialog find and close it when they open.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

public final class PinDialog extends BaseDialog {

    @SuppressLint("InflateParams")
    public PinDialog(final Activity activity, String value, final PinSetListener listener) {

        dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.pin_dialog, null);
        TextView title = dialogLayout.findViewById(R.id.dialog_title);
        title.setText(activity.getResources().getString(R.string.preference_pin));
        final EditText pin = dialogLayout.findViewById(R.id.pin_dialog_input_1);

        // A null value pre-fills both fields with empty text. Otherwise both start with the same
        // value, so submitting an unchanged PIN of four or more characters passes the match check.
        if (value != null) {
            pin.setText(value);
        } else {
            pin.setText("");
        }

        final EditText confirm = dialogLayout.findViewById(R.id.pin_dialog_input_2);
        confirm.setText((value == null ? "" : value));

        // The night theme also tints both field backgrounds with color_grey_medium using SRC_IN
        // and lightens the hint text. The other theme changes only the background and text
        // colours, leaving the default field tints.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_night))) {
            dialogLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_black));
            pin.setTextColor(activity.getResources().getColor(R.color.text_theme_black));
            confirm.setTextColor(activity.getResources().getColor(R.color.text_theme_black));
            title.setTextColor(activity.getResources().getColor(R.color.text_theme_black));
            int color = activity.getResources().getColor(R.color.color_grey_medium);
            pin.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            confirm.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            color = activity.getResources().getColor(R.color.text_grey_light);
            pin.setHintTextColor(color);
            confirm.setHintTextColor(color);
        } else {
            dialogLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_grey_dark));
            pin.setTextColor(activity.getResources().getColor(R.color.text_theme_white));
            confirm.setTextColor(activity.getResources().getColor(R.color.text_theme_white));
            title.setTextColor(activity.getResources().getColor(R.color.text_theme_white));
        }

        Button close = dialogLayout.findViewById(R.id.dialog_button_1);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Chained assignment: AppState.dialog and the inherited dialog field refer to the same
        // Dialog. Other dialogs can therefore close this one through AppState.dialog.
        AppState.dialog = dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        // Outside touches are set not to cancel here. scheduleCancelOnOutsideTouch is called only
        // after showDialog at the end of the constructor.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        
        Button done = dialogLayout.findViewById(R.id.dialog_button_done);
        done.setText(activity.getResources().getString(R.string.com_done));
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN needs at least four characters and must match its confirmation
                if (pin.getText().length() >= 4) {
                    // For example, "123" fails the length check and shows notification_toast_1.
                    // "1234" with confirmation "1243" fails the match and shows pin_message_2.
                    // "1234" with "1234" calls onPinSet and then closes. The length counts every
                    // character in the field.
                    if (confirm.getText().toString().equals(pin.getText().toString())) {
                        if (listener != null) {
                            listener.onPinSet(pin.getText().toString());
                        }
                        dismissDialog();
                    } else {
                        Toaster.showToast(activity, activity.getResources().getString(R.string.pin_message_2));
                    }
                } else {
                    Toaster.showToast(activity, activity.getResources().getString(R.string.notification_toast_1));
                }
            }
        });

        // Shown only after the Done listener is attached, so the button responds from the first
        // frame.
        showDialog();
        scheduleCancelOnOutsideTouch();

    }
    
}
