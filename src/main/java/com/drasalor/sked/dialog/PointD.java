/*
 * Holds a mutable pair of double coordinates, and separately offers static members that show a
 * backup-sync info dialog. showInfo closes the dialog in AppState.dialog, inflates and themes a
 * title and message, and wires a close button and a right-hand sync button. It then sizes and
 * shows the new dialog. The sync button calls BackupTasks.startBackupSync with the activity and
 * then closes. The static dialog field and dismissDialog belong to no PointD instance, and the new
 * dialog is not registered in AppState.dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.activity2.BackupTasks;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

public class PointD {

    /**
     * Public and unchecked, so callers may change x and y at any time, including to NaN or
     * infinity.
     */
    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        // For example, new PointD(1.5, -2) prints "PointD, x: 1.5, y: -2.0".
        return "PointD, x: " + x + ", y: " + y;
    }

    /**
     * Shared by all calls; each showInfo replaces it, and dismissDialog closes only that latest
     * one.
     */
    private static Dialog dialog;

    protected static void dismissDialog() {
        // Exceptions while dismissing are printed rather than thrown, so the button handlers
        // finish normally.
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public static void showInfo(final Activity activity) {
        try {
            // Closes whatever dialog was last registered app-wide before building this one.
            if (AppState.dialog != null) {
                if (AppState.dialog.isShowing()) {
                    AppState.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_confirm_info, null);
        TextView titleView = dialogLayout.findViewById(R.id.dialog_title);
        titleView.setText(activity.getResources().getString(R.string.backup_sync));
        TextView contentsView = dialogLayout.findViewById(R.id.dialog_message);
        contentsView.setText(activity.getResources().getString(R.string.backuptime));
        LinearLayout titleContainer = dialogLayout.findViewById(R.id.label_container);
        // Dark colors apply only when the "THEME" value equals the dark theme string; the message
        // is recolored too.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark))) {
            contentsView.setTextColor(activity.getResources().getColor(R.color.textColor));
            titleContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));
            titleView.setTextColor(activity.getResources().getColor(R.color.textColor));
        } else {
            contentsView.setTextColor(activity.getResources().getColor(R.color.backgroundText));
            titleContainer.setBackgroundColor(activity.getResources().getColor(R.color.background));
            titleView.setTextColor(activity.getResources().getColor(R.color.backgroundText));
        }
        // Though named okB, this is the close button, and it only dismisses.
        Button okB = dialogLayout.findViewById(R.id.close);
        okB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        Button syncB = dialogLayout.findViewById(R.id.close_right);
        // The right-hand button is repurposed as the sync action, with the sync icon as its label.
        syncB.setText(activity.getResources().getString(R.string.sync_icon));
        syncB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backup sync starts before the dialog closes.
                BackupTasks.startBackupSync(activity);
                dismissDialog();
            }
        });
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        try {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
