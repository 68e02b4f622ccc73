/*
 * Asks for a name in a themed text dialog built entirely by either constructor. The two differ
 * only in the 15-character input cap and in how the window width is computed. Each calls the
 * inherited dismissActive first, fills the field with the default (null becomes empty), stores the
 * dialog in AppState.dialog and the inherited dialog field, and calls showDialog and
 * scheduleCancelOnOutsideTouch last. OK passes the text to NameInputListener and closes only when
 * it has more than two characters; shorter input keeps the dialog open and shows a toast. Cancel
 * closes without reporting.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

@SuppressWarnings({"WeakerAccess", "unused"})
public final class NameInputDialog extends BaseDialog {

    // Capped variant: LengthFilter(15) limits typed and pasted text to 15 characters, and the
    // window width uses the activity scale factor.
    @SuppressLint("InflateParams")
    @SuppressWarnings({"Convert2Lambda", "Anonymous2MethodRef"})
    public NameInputDialog(final Activity activity, String defaultValue, int percent, final NameInputListener listener) {
        dismissActive();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.text_dialog4, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getResources().getString(R.string.title_name));
        final EditText input = view.findViewById(R.id.sSearch);
        // The filter is installed before setText, so a default longer than 15 characters is cut to
        // its first 15.
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
        if (defaultValue == null) defaultValue = "";
        input.setText(defaultValue);

        // Requires a THEME catalog entry of type EventsPromptDialog. Anything other than the
        // light-theme value gives white text on the canvas colour.
        EventsPromptDialog eventsPromptDialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (eventsPromptDialog.getValue().equals(activity.getResources().getString(R.string.theme_light))) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.textfocus));
            input.setTextColor(activity.getResources().getColor(R.color.dark_gray));

            tvTitle.setTextColor(activity.getResources().getColor(R.color.dark_gray));

            int fill = activity.getResources().getColor(R.color.fill_border);
            // SRC_IN recolours the input's background drawable with fill_border while keeping its
            // shape. Only the light theme applies this tint.
            input.getBackground().setColorFilter(fill, PorterDuff.Mode.SRC_IN);
        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.canvas));
            input.setTextColor(activity.getResources().getColor(R.color.white));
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
        // Touch-outside cancelling is turned off here; scheduleCancelOnOutsideTouch is called only
        // after showDialog at the end.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        Button btOkay = view.findViewById(R.id.btOkay);
        btOkay.setText(activity.getResources().getString(R.string.str_okay));
        btOkay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // More than two characters are required. "ab" (2) shows the enter_name toast and
                // keeps the dialog open, while "abc" (3) is accepted. Every character counts, so
                // three spaces also pass.
                if (input.getText().length() > 2) {
                    if (listener != null) {
                        listener.onNameEntered(input.getText().toString());
                    }
                    dismissDialog();
                } else {
                    Toaster.show(activity, activity.getResources().getString(R.string.enter_name));
                }
            }
        });
        showDialog();
        scheduleCancelOnOutsideTouch();
    }

    // Uncapped variant: there is no length filter, and the window is 95% of the first
    // LayoutMetrics size instead of using the scale factor. Validation and buttons match the other
    // constructor.
    @SuppressLint("InflateParams")
    @SuppressWarnings({"ConstantConditions", "Convert2Lambda", "Anonymous2MethodRef"})
    public NameInputDialog(final Activity activity, String defaultValue, final NameInputListener listener) {
        dismissActive();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.text_dialog4, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getResources().getString(R.string.title_name));
        final EditText input = view.findViewById(R.id.sSearch);

        if (defaultValue == null) defaultValue = "";
        input.setText(defaultValue);
        EventsPromptDialog eventsPromptDialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        if (eventsPromptDialog.getValue().equals(activity.getResources().getString(R.string.theme_light))) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.textfocus));
            input.setTextColor(activity.getResources().getColor(R.color.dark_gray));

            tvTitle.setTextColor(activity.getResources().getColor(R.color.dark_gray));

            int fill = activity.getResources().getColor(R.color.fill_border);
            input.getBackground().setColorFilter(fill, PorterDuff.Mode.SRC_IN);
        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.canvas));
            input.setTextColor(activity.getResources().getColor(R.color.white));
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
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // 0.95 of the first size, truncated: 800 gives 760, and 750 gives 712.5, which becomes
            // 712.
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * 0.95f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        Button btOkay = view.findViewById(R.id.btOkay);
        btOkay.setText(activity.getResources().getString(R.string.str_okay));
        btOkay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same rule as the capped variant: at least three characters, otherwise a toast
                // and the dialog stays open.
                if (input.getText().length() > 2) {
                    if (listener != null) {
                        listener.onNameEntered(input.getText().toString());
                    }
                    dismissDialog();
                } else {
                    Toaster.show(activity, activity.getResources().getString(R.string.enter_name));
                }
            }
        });
        showDialog();
        scheduleCancelOnOutsideTouch();
    }
}
