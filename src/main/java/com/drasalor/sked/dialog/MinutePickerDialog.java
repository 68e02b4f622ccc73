/*
 * Builds and shows, from its constructor, a themed dialog holding a SkedMinPicker preset to a
 * given minute. OK reports the picker's current value to a MinuteListener and closes; Cancel
 * closes without reporting. The constructor calls the inherited dismissActive first, then stores
 * the new dialog both in AppState.dialog and in the inherited dialog field. It calls showDialog
 * and then scheduleCancelOnOutsideTouch only after every handler is attached.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.gui.SkedMinPicker;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

public final class MinutePickerDialog extends BaseDialog {

    @SuppressLint("InflateParams")
    @SuppressWarnings({"ConstantConditions", "Convert2Lambda", "Anonymous2MethodRef"})
    public MinutePickerDialog(final Activity activity, int default_min, final MinuteListener listener) {
        dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.sked_min_picker_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getResources().getString(R.string.txtRemind));

        RelativeLayout llt = view.findViewById(R.id.rlContainer);
        // The picker is created in code and centred in rlContainer with zero padding, so the
        // layout only has to provide the container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        final SkedMinPicker picker = new SkedMinPicker(activity);

        // default_min is passed on unchanged; any range limit is left to SkedMinPicker.
        picker.setValue(default_min);
        picker.setLayoutParams(lp);
        picker.setPadding(0, 0, 0, 0);


        llt.addView(picker);
        // A missing THEME entry, or one of another type, throws here. The dark branch paints the
        // whole view with the canvas colour.
        EventsPromptDialog eventsPromptDialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (eventsPromptDialog.getValue().equals(activity.getResources().getString(R.string.theme_light))) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.textfocus));
            tvTitle.setTextColor(activity.getResources().getColor(R.color.dark_gray));
        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.canvas));
            tvTitle.setTextColor(activity.getResources().getColor(R.color.white));
        }
        Button btCancel = view.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissDialog();
            }
        });

        AppState.dialog = dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Touch-outside cancelling is turned off here. The constructor's last call,
        // scheduleCancelOnOutsideTouch, comes after showDialog.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams window_lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            window_lp.copyFrom(window.getAttributes());
            // Window width is the first LayoutMetrics size times the scale factor, e.g. 720 × 0.9
            // = 648 px after truncation.
            window_lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            window_lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(window_lp);
        }

        Button btOkay = view.findViewById(R.id.btOkay);
        btOkay.setText(activity.getResources().getString(R.string.str_okay));
        btOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The value is read when OK is tapped, not when the dialog opened, so changes
                    // made in the picker are what get reported.
                    listener.onMinutePicked(picker.getValue());
                }
                dismissDialog();
            }
        });
        showDialog();
        scheduleCancelOnOutsideTouch();
    }
}
