/*
 * Lists one entry per given task, each titled by the shift loaded for that task's owner, and hands
 * the chosen AlarmSlot to an ItemPickerListener. Titles and slots are built in one loop into two
 * parallel lists, so a row position indexes the matching slot. The dialog is kept in a static
 * field that the click handler closes through dismissDialog, after any dialog AppState tracks has
 * been closed.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.SimpleStringAdapter;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public abstract class ItemPickerDialog {
    private static Dialog currentDialog;

    /**
     * Dismisses only the picker stored in currentDialog, printing and swallowing any exception.
     */
    protected static void dismissDialog() {
        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays a list of items in a picker dialog
     */
    @SuppressLint("InflateParams")
    public static void showItemPicker(final Activity activity, final ArrayList<Task2> tasks,
                                      final ItemPickerListener listener) {

        try {
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set up title

        Resources res = activity.getResources();

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.task_list_dialog, null);

        TextView tv2 = view.findViewById(R.id.taskListDialogTitle);
        // The title is the add-subtask string whatever tasks are passed in.
        tv2.setText(res.getString(R.string.event_options_add_subtask));

        LinearLayout ll = view.findViewById(R.id.card_view);

        // Requires a THEME entry of type EventsPromptDialog in the catalog; only the exact
        // black_theme string gets the dark colours.
        String theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();

        if (theme.equals(activity.getResources().getString(R.string.black_theme))) {
            ll.setBackgroundColor(activity.getResources().getColor(R.color.dropdown_bg_dark));
            tv2.setTextColor(activity.getResources().getColor(R.color.dropdown_text_dark_mode));
        } else {
            ll.setBackgroundColor(activity.getResources().getColor(R.color.white));
            tv2.setTextColor(activity.getResources().getColor(R.color.dropdown_text));
        }

        ListView listView = view.findViewById(R.id.task_list_dialog);

        // Build dialog list

        ArrayList<String> names = new ArrayList<>();
        final ArrayList<AlarmSlot> slots = new ArrayList<>();

        // Makes one database load per task, in list order, and adds a row for each task even when
        // owners repeat; an empty task list gives an empty dialog.
        for (final Task2 t : tasks) {
            AlarmSlot slot = AppState.database.loadShift(t.getOwner());
            slots.add(slot);
            names.add(slot.getTitle());
        }

        // The adapter sees only the titles; the slots list stays alongside it, with index i
        // matching row i.
        listView.setAdapter(new SimpleStringAdapter(activity, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (listener != null) {
                    // position maps directly into slots because both lists were filled in the same
                    // loop.
                    listener.onItemPicked(slots.get(position));
                }
                dismissDialog();
            }

        });

        // Create dialog

        currentDialog = new Dialog(activity);
        // The feature request has to come before setContentView.
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(view);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = currentDialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());

            LayoutMetrics m = LayoutMetrics.getInstance();
            int width = m.getSizes()[0];
            float sf = DisplayScale.getScaleFactor(activity);

            // Width is the first LayoutMetrics size times the display scale factor, truncated by
            // the cast; height follows the list content.
            lp.width = (int)(width * sf);
            lp.height = (int)WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }

        try {
            // The dialog is not shown twice; failures in show are printed, not thrown.
            if (currentDialog != null && !currentDialog.isShowing()) {
                currentDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
