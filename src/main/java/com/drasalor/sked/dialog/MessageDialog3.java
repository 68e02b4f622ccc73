/*
 * Builds a themed, untitled message dialog sized from LayoutMetrics, in two variants. The
 * two-argument form can still be closed with back, but not by touching outside. The callback form
 * blocks both and runs a DismissCallback3 whenever the dialog is dismissed. Neither constructor
 * shows the dialog, so callers must call show() and later hide(), which both go through
 * BaseDialog.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

public final class MessageDialog3 extends BaseDialog {

    /**
     * The title argument fills the layout's message view.
     */
    public MessageDialog3(final Activity activity, String title) {
        this.dismissActive();

        dialog = new Dialog(activity);
        // Only outside touches are blocked here; cancelability is left at the Dialog default, so
        // back still closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        @SuppressLint("InflateParams") View layout = LayoutInflater.from(activity).inflate(R.layout.layout_notification_dialog, null);
        TextView textview_title = layout.findViewById(R.id.textview_message);
        textview_title.setText(title);

        LinearLayout ll = layout.findViewById(R.id.menu_container);
        // Any THEME value other than the day-theme string selects the night colours.
        EventsPromptDialog setting = AppState.itemCatalog.getItemsByName().get("THEME");
        if (setting.getValue().equals(activity.getResources().getString(R.string.json_theme_day))) {
            textview_title.setTextColor(activity.getResources().getColor(R.color.text_color_day));
            ll.setBackgroundColor(activity.getResources().getColor(R.color.alarm_background_normal_day));
        } else {
            textview_title.setTextColor(activity.getResources().getColor(R.color.text_color_night));
            ll.setBackgroundColor(activity.getResources().getColor(R.color.alarm_background_normal_night));
        }
        dialog.setContentView(layout);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            wmlp.copyFrom(window.getAttributes());
            int[] sizes = LayoutMetrics.getInstance().getSizes();
            // Width is the first LayoutMetrics size times the display scale, truncated (360 × 2.0
            // = 720); height wraps the content.
            int width = (int) (sizes[0] * DisplayScale.getScaleFactor(activity));
            wmlp.width = width;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wmlp);
        }
    }

    public MessageDialog3(final Activity activity, String title, final DismissCallback3 callback) {
        this.dismissActive();

        dialog = new Dialog(activity);
        // Back and outside touches are both disabled, so this variant closes only when code
        // dismisses it, for example through hide().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        @SuppressLint("InflateParams") View layout = LayoutInflater.from(activity).inflate(R.layout.layout_notification_dialog, null);
        TextView textview_title = layout.findViewById(R.id.textview_message);
        textview_title.setText(title);

        LinearLayout ll = layout.findViewById(R.id.menu_container);
        EventsPromptDialog setting = AppState.itemCatalog.getItemsByName().get("THEME");
        if (setting.getValue().equals(activity.getResources().getString(R.string.json_theme_day))) {
            textview_title.setTextColor(activity.getResources().getColor(R.color.text_color_day));
            ll.setBackgroundColor(activity.getResources().getColor(R.color.alarm_background_normal_day));
        } else {
            textview_title.setTextColor(activity.getResources().getColor(R.color.text_color_night));
            ll.setBackgroundColor(activity.getResources().getColor(R.color.alarm_background_normal_night));
        }

        dialog.setContentView(layout);
        // The listener runs on every dismissal of this Dialog, whatever triggers it; a null
        // callback is ignored.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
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
            int width = (int) (sizes[0] * DisplayScale.getScaleFactor(activity));
            wmlp.width = width;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wmlp);
        }
    }

    /**
     * Must be called after construction, because neither constructor shows the dialog.
     */
    public void show() {
        this.showDialog();
    }

    /**
     * Closes through BaseDialog; with the callback variant, the resulting dismissal also runs the
     * callback.
     */
    public void hide() {
        this.dismissDialog();
    }

}
