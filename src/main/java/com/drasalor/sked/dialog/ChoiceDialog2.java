/*
 * Builds and shows a themed two-button prompt that offers to apply one Calendar2 option. The
 * prompt reuses the dialog_prompt_alert layout, takes its colours from the THEME entry in
 * AppState's item catalog, and sizes its window from LayoutMetrics and DisplayScale. Its negative
 * button only closes the dialog. Its neutral button passes the option to the caller's
 * SelectionCallback and then closes it. Both buttons close it through the dismissDialog inherited
 * from BaseDialog.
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
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

public final class ChoiceDialog2 extends BaseDialog {

    /**
     * Calls dismissActive first, then builds a new Dialog into the inherited dialog field before
     * showDialog. option and listener are captured by the neutral button's handler and used only
     * when it is clicked; a null listener is skipped there.
     */
    @SuppressLint("InflateParams")
    public final void showChoice(final Activity activity, Calendar2 option, SelectionCallback listener) {
        this.dismissActive();
        View alertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_prompt_alert, null);
        TextView alertTitle = alertView.findViewById(R.id.alert_title);
        alertTitle.setText(activity.getResources().getString(R.string.apply_pattern_title));
        TextView alertBody = alertView.findViewById(R.id.text_content);
        alertBody.setText(activity.getResources().getString(R.string.apply_pattern_message));
        LinearLayout linearLayout = alertView.findViewById(R.id.dialog_ll);

        // Any THEME value other than theme_dark_value gets the light colours. The entry must be a
        // non-null EventsPromptDialog with a non-null value, or this chain throws.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().
                equals(activity.getResources().getString(R.string.theme_dark_value))) {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
            alertBody.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
        } else {
            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_light_theme));
            alertTitle.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
            alertBody.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
        }

        Button negativeButton = alertView.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(new ChoiceDismissListener(this));

        Button neutralButton = alertView.findViewById(R.id.neutral_button);
        neutralButton.setText(activity.getResources().getString(R.string.apply_label));
        neutralButton.setOnClickListener(new ChoiceSelectListener(this, listener, option));

        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(alertView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size times the scale factor, truncated by the cast:
            // 360 × 2.75 gives 990, and 361 × 2.75 = 992.75 gives 992; height wraps the content.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        this.showDialog();
    }
}
