/*
 * Shows a themed promotion message that back and outside touches cannot cancel, with a button that
 * opens StoreActivity. Each dismissal logs an analytics event and then runs the optional
 * PromoCallback. The constructor only builds the dialog, so callers call show() to display it and
 * hide() to close it.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.StoreActivity;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.analytics.firebase.Analytics;

public final class UpgradePromoDialog extends BaseDialog {

    public UpgradePromoDialog(final Activity activity, String message, final PromoCallback callback) {
        this.dismissActive();

        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        @SuppressLint("InflateParams") View layout = LayoutInflater.from(activity).inflate(R.layout.layout_upgrade_promo, null);
        TextView textview_title = layout.findViewById(R.id.textview_message);
        // The message argument fills the layout's message view.
        textview_title.setText(message);

        LinearLayout ll = layout.findViewById(R.id.menu_container);
        EventsPromptDialog setting = AppState.itemCatalog.getItemsByName().get("THEME");
        if (setting.getValue().equals(activity.getResources().getString(R.string.json_theme_day))) {
            textview_title.setTextColor(activity.getResources().getColor(R.color.text_color_day));
            ll.setBackgroundColor(activity.getResources().getColor(R.color.alarm_background_normal_day));
        } else {
            textview_title.setTextColor(activity.getResources().getColor(R.color.text_color_night));
            ll.setBackgroundColor(activity.getResources().getColor(R.color.alarm_background_normal_night));
        }

        Button buttonLearnMore = layout.findViewById(R.id.button_add);
        // The learn-more button uses the button_add id; it starts StoreActivity without dismissing
        // the dialog, so the promo is still showing on return.
        buttonLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent upgradeIntent = new Intent(activity, StoreActivity.class);
                activity.startActivity(upgradeIntent);
            }
        });

        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The event is logged on every dismissal, before the callback runs, whether or not
                // the store was opened.
                Analytics.getInstance(activity).logEvent("wait_dialog_upgrade_promo");
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            wmlp.copyFrom(window.getAttributes());
            int[] sizes = LayoutMetrics.getInstance().getSizes();
            // Width is the first LayoutMetrics size times the display scale, truncated (400 × 1.5
            // = 600); height wraps the content.
            int width = (int) (sizes[0] * DisplayScale.getScaleFactor(activity));
            wmlp.width = width;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wmlp);
        }

    }

    /**
     * Must be called after construction, because the constructor never shows the dialog.
     */
    public void show() {
        this.showDialog();
    }

    /**
     * With back and outside touches disabled, this is the way shown to close the promo; the
     * resulting dismissal triggers the logging and the callback.
     */
    public void hide() {
        this.dismissDialog();
    }

}
