/*
 * Builds and shows, from its constructor, a themed dialog that wraps a SkedDialogShiftColorBox for
 * one named shift. The box receives the encodings, the shift name, this object and the Dialog, and
 * this object exposes the name, the ColorPickerDialog and the listener through getters. Whenever
 * the Dialog is dismissed, the listener, if set, receives the box's current color name.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.box.SkedDialogShiftColorBox;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

public final class ShiftColorDialog extends BaseDialog {

    private ColorPickerDialog shiftColor;
    private String shiftName;
    /**
     * Package-private and assigned after the dismiss listener is registered. The listener reads it
     * only on dismissal, by which point it is set.
     */
    SkedDialogShiftColorBox colorBox;
    private ColorPickedListener listener;

    /** Listener is nullable */
    @SuppressLint("InflateParams")
    public ShiftColorDialog(String name, Activity activity, String[] encodings, ColorPickerDialog shiftColor, ColorPickedListener listener) {
        this.dismissActive();
        this.listener = listener;
        this.shiftName = name;
        this.shiftColor = shiftColor;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.shift_color_dialog_template, null);
        final TextView header = dialogView.findViewById(R.id.dialogHeaderTitleTV);
        header.setText(activity.getResources().getString(R.string.title_for_shift_color_dialog) );
        LinearLayout bground = dialogView.findViewById(R.id.skedDialogBackground);
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.theme_dark))) {
            bground.setBackgroundColor(activity.getResources().getColor(R.color.right_background));
            header.setTextColor(activity.getResources().getColor(R.color.normal_text));
        } else {
            bground.setBackgroundColor(activity.getResources().getColor(R.color.left_background));
            header.setTextColor(activity.getResources().getColor(R.color.alt_text));
        }
        dialog = new Dialog(activity);
        // Fires on any dismissal, whatever closes the Dialog, so the listener gets the color name
        // as it stands at that moment.
        dialog.setOnDismissListener(dialogInterface -> {
            if (listener != null){
                listener.onColorPicked(colorBox.getColorName());
            }
        });
        // The box is constructed with this dialog object, colored for the shift name, and handed
        // the Dialog before it is added to the layout.
        colorBox = new SkedDialogShiftColorBox(activity, encodings, name, this);
        colorBox.applyColor(name);
        colorBox.setDialog(dialog);
        bground.addView(colorBox);
        // The title feature is requested before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if(window != null ) {
            layoutParams.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size times the scale factor, truncated to int;
            // height wraps the color box.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        showDialog();
    }

    public final ColorPickerDialog getShiftColor() {
        return shiftColor;
    }

    /**
     * Replaces the ColorPickerDialog reference that getShiftColor returns. The name and listener
     * cannot be changed after construction.
     */
    public final void setShiftColor(ColorPickerDialog shiftColor) {
        this.shiftColor = shiftColor;
    }

    public final String getShiftName() {
        return shiftName;
    }

    public final ColorPickedListener getListener() {
        return listener;
    }
}
