/*
 * Asks for free text in a themed dialog built by its constructor and pre-filled with a default
 * (null becomes empty). OK hands whatever is in the field, even an empty string, to
 * TextInputListener3 and closes; Cancel closes without reporting. Like the other BaseDialog
 * subclasses, it calls dismissActive first and stores the new dialog in AppState.dialog and the
 * inherited dialog field. It calls showDialog and then scheduleCancelOnOutsideTouch after all
 * handlers are attached.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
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

@SuppressLint("StaticFieldLeak")
public final class TextInputDialog3 extends BaseDialog {

    @SuppressLint("InflateParams")
    @SuppressWarnings({"ConstantConditions", "Convert2Lambda", "Anonymous2MethodRef"})
    public TextInputDialog3(final Activity activity, String defaultValue, final TextInputListener3 listener) {
        dismissActive();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.text_dialog3, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getResources().getString(R.string.header_enter_text));
        final EditText input = view.findViewById(R.id.sSearch);
        // The default is copied to a local before the null check, so null shows as an empty field.
        String dv = defaultValue;
        if (dv == null) dv = "";
        input.setText(dv);

        // The THEME entry must exist and be an EventsPromptDialog, or this line throws. Only the
        // light theme tints the input background with fill_border.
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
        // Outside touches cannot cancel at this point; scheduleCancelOnOutsideTouch runs only at
        // the very end.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size times the activity scale factor, truncated to
            // int. Height wraps the content.
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        Button btOkay = view.findViewById(R.id.btOkay);
        btOkay.setText(activity.getResources().getString(R.string.str_okay));
        btOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Nothing is checked here: empty or whitespace-only text is passed on as it
                    // is.
                    listener.onTextEntered(input.getText().toString());
                }
                dismissDialog();
            }
        });
        showDialog();
        scheduleCancelOnOutsideTouch();
    }
}
