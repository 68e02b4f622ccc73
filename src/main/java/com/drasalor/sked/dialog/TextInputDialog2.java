/*
 * Shows a themed single-line text entry dialog titled with the add_event string, prefilled with a
 * caller-given text. Ok passes the typed text to a TextInputListener2 and then closes the dialog,
 * while Cancel only closes it. The inherited helpers supply the close-previous, show and delayed
 * outside-tap behaviour.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

public final class TextInputDialog2 extends BaseDialog {

    // Show the text input popup
    @SuppressLint("InflateParams")
    public TextInputDialog2(
            final Activity activity,
            String hiddenTag,
            final TextInputListener2 textInputListener2
    ) {

        // Close any active dialog first
        dismissActive();

        // Inflate the root view
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The layout must provide txv_title, edt_text, bt_cancel and bt_ok, since each is used
        // without a null check.
        View rootView = inflater.inflate(R.layout.dialog_text_input, null);

        // Set the popup title
        TextView title = rootView.findViewById(R.id.txv_title);
        title.setText(activity.getResources().getString(R.string.add_event));

        // Process the text entry field
        EditText editText = rootView.findViewById(R.id.edt_text);
        // A null hiddenTag becomes an empty field, and any other value is shown as editable text.
        editText.setText(hiddenTag == null ? "" : hiddenTag);
        // Expects a THEME entry in the item catalog that casts to EventsPromptDialog. The dark
        // theme value also tints the entry field, while the light branch leaves its background
        // drawable as it is.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME"))
                .getValue()
                .equals(activity
                        .getResources()
                        .getString(R.string.dark_theme_value))) {
            rootView.setBackgroundColor(activity.getResources().getColor(R.color.dark_header));
            editText.setTextColor(activity.getResources().getColor(R.color.dark_white));
            title.setTextColor(activity.getResources().getColor(R.color.dark_white));
            int paintColor = activity.getResources().getColor(R.color.dark_grey);
            Drawable background = editText.getBackground();
            // SRC_IN keeps the drawable's shape but paints its visible pixels in dark_grey.
            background.setColorFilter(paintColor, PorterDuff.Mode.SRC_IN);
        } else {
            rootView.setBackgroundColor(activity.getResources().getColor(R.color.header));
            editText.setTextColor(activity.getResources().getColor(R.color.white));
            title.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // Handle click on cancel button
        Button cancelButton = rootView.findViewById(R.id.bt_cancel);
        // Cancel sends no callback, so the listener hears nothing when the user backs out.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Create the dialog and set its main content layout
        AppState.dialog = dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);

        // Set the layout params of the dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // The width is the first LayoutMetrics size times the display scale factor, truncated
            // to int: for example, 360 * 2.0 = 720 px. The height wraps the content.
            lp.width = (int) (LayoutMetrics
                    .getInstance()
                    .getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Handle click on Ok button
        Button okButton = rootView.findViewById(R.id.bt_ok);
        okButton.setText(activity.getResources().getString(R.string.ok));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so edits made after opening are included. A null
                // listener means Ok only closes the dialog.
                if (textInputListener2 != null) {
                    textInputListener2.onTextEntered(
                            editText
                                    .getText()
                                    .toString()
                    );
                }
                // Closing comes after the callback, so the listener still sees the dialog open
                // while it runs.
                dismissDialog();
            }
        });

        // Show the dialog
        showDialog();

        // Allow closing by a tap outside after a short delay
        scheduleCancelOnOutsideTouch();
    }
}
