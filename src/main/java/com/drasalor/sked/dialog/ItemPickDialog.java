/*
 * Shows a list of choices under a themed team title and reports the picked entry as an Event to an
 * ItemPickListener2. showPick closes the dialog in AppState.dialog and fills the list with a
 * RadioChoiceAdapter given the current selection. It then sizes and shows the dialog before
 * attaching the row handler. A tapped row's string is looked up with
 * AppState.database.getCalendarByUuid, the result goes to the listener, and dismissDialog closes
 * the dialog. The new dialog is kept only in the private static field, not in AppState.dialog.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.RadioChoiceAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;

public abstract class ItemPickDialog {

    /**
     * Overwritten by each showPick, so dismissDialog closes only the most recent picker.
     */
    private static Dialog dialog;

    protected static void dismissDialog() {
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
    public static void showPick(final Activity activity, String selected, final ItemPickListener2 listener) {
        try {
            // Closes the last dialog registered app-wide so this one is not shown on top of it.
            if (AppState.dialog != null) {
                if (AppState.dialog.isShowing()) {
                    AppState.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_pick, null);
        TextView titleView = dialogLayout.findViewById(R.id.dialog_title);
        titleView.setText(activity.getResources().getString(R.string.team));
        ListView listView = dialogLayout.findViewById(R.id.task_list);
        LinearLayout titleContainer = dialogLayout.findViewById(R.id.label_container);
        // The light colors apply to any "THEME" value other than the dark theme string.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark))) {
            titleContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));
            titleView.setTextColor(activity.getResources().getColor(R.color.textColor));
        } else {
            titleContainer.setBackgroundColor(activity.getResources().getColor(R.color.background));
            titleView.setTextColor(activity.getResources().getColor(R.color.backgroundText));
        }
        // The current choice goes to the adapter; no pick is reported until a row is tapped.
        RadioChoiceAdapter adapter = new RadioChoiceAdapter(activity.getBaseContext(), selected);
        listView.setAdapter(adapter);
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
            // Showing before the row listener is set does not lose taps, since they are handled on
            // the UI thread after this method returns.
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Adapter items are strings used as calendar UUIDs; whatever the lookup returns is
                // passed on unchecked.
                String itemValue = (String) adapterView.getAdapter().getItem(index);
                Event selected = AppState.database.getCalendarByUuid(itemValue);
                if (listener != null) {
                    listener.onItemPicked(selected);
                }
                dismissDialog();
            }
        });
    }
}
