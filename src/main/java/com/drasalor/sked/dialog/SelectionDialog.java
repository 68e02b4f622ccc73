/*
 * Shows a themed list dialog whose rows come from a CalendarAccountAdapter built for the given
 * SlotEntry. Tapping a row passes that row's item, as a String, to the listener and then dismisses
 * through the inherited dismissDialog. The Dialog goes only into the inherited field, not into
 * AppState.dialog, and outside-touch cancelling stays at the Dialog default.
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
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.CalendarAccountAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;

public final class SelectionDialog extends BaseDialog {

    @SuppressLint("InflateParams")
    public final void show(Activity activity, SlotEntry selected, final NameListener listener) {
        // Runs before the inherited dialog field is overwritten further down.
        this.dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.sked_dialog_template, null);
        final TextView header = dialogView.findViewById(R.id.dialogHeaderTitleTV);
        header.setText(activity.getResources().getString(R.string.master_list_select_edit) );
        LinearLayout bground = dialogView.findViewById(R.id.skedDialogBackground);
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.theme_dark))) {
            bground.setBackgroundColor(activity.getResources().getColor(R.color.right_background));
            header.setTextColor(activity.getResources().getColor(R.color.normal_text));
        } else {
            bground.setBackgroundColor(activity.getResources().getColor(R.color.left_background));
            header.setTextColor(activity.getResources().getColor(R.color.alt_text));
        }
        ListView listView = dialogView.findViewById(R.id.sked_dialog_choice_list);
        // The adapter decides which rows appear for the selected slot; the click handler relies on
        // its items being Strings.
        CalendarAccountAdapter adapter = new CalendarAccountAdapter(activity, selected);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null){
                // getItemAtPosition returns the adapter item cast to String, so a non-String item
                // would throw ClassCastException here. The listener runs before the dialog closes.
                listener.onName((String) parent.getItemAtPosition(position));
            }
            dismissDialog();
        });
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if(window != null ) {
            layoutParams.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size scaled by the display factor and truncated, so
            // 300 × 1.5 gives 450 pixels; height wraps the list.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        showDialog();

    }
}
