/*
 * Builds and shows, from its constructor, a themed dialog with one empty text field and a hint.
 * Select accepts the text only when it is longer than two characters, passing it to the listener
 * and then dismissing; shorter input shows the hint as a toast and leaves the dialog open. Cancel
 * only dismisses. The Dialog is stored in AppState.dialog as well as in the inherited field.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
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

public final class TextInputDialog extends BaseDialog {

    /** @param activity Activity from/in which is fired.
     * @param listener Listener to notify with String entered after Sked Dialog dismissed. */
    @SuppressLint("InflateParams")
    public TextInputDialog(final Activity activity, final TextInputListener listener) {
        // Called before the inherited dialog field and AppState.dialog are replaced further down.
        this.dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.promo_string_input_dialog_template, null);
        final TextView promptHeader = dialogView.findViewById(R.id.dialogHeaderTitleTV);
        promptHeader.setText(activity.getResources().getString(R.string.address_input_title) );
        final EditText addrET = dialogView.findViewById(R.id.edit_location_addressET);
        addrET.setText("");
        addrET.setHint(activity.getResources().getString(R.string.address_input_ph) );
        // Only the dark branch tints the field's underline and hint; the other branch keeps the
        // EditText's default underline and hint colors.
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.theme_dark))) {
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.right_background));
            addrET.setTextColor(activity.getResources().getColor(R.color.normal_text));
            promptHeader.setTextColor(activity.getResources().getColor(R.color.normal_text));
            int colorNeutral = activity.getResources().getColor(R.color.main_color);
            // SRC_IN paints the visible pixels of the background drawable in main_color while
            // keeping their shape and transparency.
            addrET.getBackground().setColorFilter(colorNeutral, PorterDuff.Mode.SRC_IN);
            addrET.setHintTextColor(activity.getResources().getColor(R.color.color_primary_light));
        } else {
            dialogView.setBackgroundColor(activity.getResources().getColor(R.color.view_background));
            addrET.setTextColor(activity.getResources().getColor(R.color.alt_text));
            promptHeader.setTextColor(activity.getResources().getColor(R.color.alt_text));
        }
        Button cancel = dialogView.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(view -> dismissDialog());
        // Also kept in AppState.dialog, so the static show methods of other dialogs can close it.
        AppState.dialog = dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // Outside touches are off here; scheduleCancelOnOutsideTouch is called only after
        // showDialog.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if(window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size times the scale factor, cast to int, and
            // height wraps the content. A null window leaves the default size.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        Button select = dialogView.findViewById(R.id.select_button);
        select.setText(activity.getResources().getString(R.string.select_text) );
        select.setOnClickListener(view -> {
            // Length counts every character, untrimmed and including spaces: "ab" is refused,
            // while "abc" or three spaces pass.
            if (addrET.getText().length() > 2) {
                if (listener != null){
                    listener.onTextEntered(addrET.getText().toString());
                }
                dismissDialog();
            } else {
                // On too-short input, the hint text is shown as a toast and the dialog stays open
                // for correction.
                Toaster.showToast(activity, activity.getResources().getString(R.string.address_input_ph));
            }
        });
        showDialog();
        this.scheduleCancelOnOutsideTouch();
    }
}
