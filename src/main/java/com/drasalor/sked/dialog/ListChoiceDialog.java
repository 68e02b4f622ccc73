/*
 * Lets the user pick which team's copy of a task an action applies to. Each Task2 in teamTasks
 * becomes a row showing its team title. Tapping a row deletes that task from AppState.database,
 * unless the row text equals the all_sked_tasks string, then refreshes widgets, reschedules
 * alarms, starts a sync, runs the ActionCallback and closes. With exactly one task an alternate
 * layout is used, and while the stored ask setting is "1" its checkbox flips that setting between
 * "0" and "1" and saves it. Cancelling only refreshes the selected CalendarTile. The dialog held
 * in AppState.dialog is closed first.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.SimpleStringAdapter;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;

public abstract class ListChoiceDialog {
    /**
     * Holds the latest dialog from showChoices so the row handler can close it through
     * dismissDialog.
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
    public static void showChoices(final Activity activity, final ArrayList<Task2> teamTasks, final ActionCallback callback) {
        try {
            // Closes the last app-wide dialog before this one is built.
            if (AppState.dialog != null) {
                if (AppState.dialog.isShowing()) {
                    AppState.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Resources resources = activity.getResources();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout;
        // A single task gets the layout whose checkbox is wired below; an empty list falls to the
        // multi-row layout and shows no rows.
        if (teamTasks.size() == 1) {
            dialogLayout = inflater.inflate(R.layout.dialog_list_select_edit, null);
        } else {
            dialogLayout = inflater.inflate(R.layout.dialog_list_select, null);
        }
        TextView titleView = dialogLayout.findViewById(R.id.dialog_title);
        titleView.setText(resources.getString(R.string.apply_to));
        LinearLayout titleContainer = dialogLayout.findViewById(R.id.label_container);
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark))) {
            titleContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));
            titleView.setTextColor(activity.getResources().getColor(R.color.textColor));
        } else {
            titleContainer.setBackgroundColor(activity.getResources().getColor(R.color.background));
            titleView.setTextColor(activity.getResources().getColor(R.color.backgroundText));
        }
        final ListView listView = dialogLayout.findViewById(R.id.task_list);
        // Rows show team titles in the same order as teamTasks, so a clicked row index maps
        // straight back to its task.
        ArrayList<String> teamNames = new ArrayList<>();
        for (Task2 tt : teamTasks) {
            teamNames.add(tt.getTeam().getTitle());
        }
        SimpleStringAdapter adapter = new SimpleStringAdapter(activity, teamNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The row text, not the task, is read so it can be compared with the
                // all_sked_tasks string.
                String itemValue = (String) listView.getAdapter().getItem(index);
                // A team titled exactly like that string is never deleted. For example, with rows
                // "Home" and "Work" for tasks A and B, tapping index 1 deletes B.
                if (!itemValue.equals(resources.getString(R.string.all_sked_tasks))) {
                    AppState.database.deleteTask(teamTasks.get(index));
                }
                // These refresh steps and the callback run for every tap, even when nothing was
                // deleted.
                WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                AlarmRescheduler.rescheduleAll(activity.getApplicationContext());
                android.arch.lifecycle.d.a(activity.getApplicationContext());
                SyncHelper.syncNow(activity);
                if (callback != null) {
                    callback.onAction();
                }
                dismissDialog();
            }
        });
        dialog = new Dialog(activity);
        // Only a cancel (back key or outside touch) reaches this; closing through a row tap uses
        // dismiss, which does not call it, and the callback is not run here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The tile for the currently selected id is refreshed; a null result is skipped.
                CalendarTile tile = (CalendarTile) CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
                if (tile != null) {
                    tile.refresh();
                }
            }
        });
        // The checkbox is wired only when the setting is "1" at show time and there is exactly one
        // task; otherwise no listener is attached.
        if (AppState.ask.getBody().equals("1") && teamTasks.size() == 1) {
            AppCompatCheckBox checkBox = dialogLayout.findViewById(R.id.squeezebox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking stores "0" and unchecking restores "1"; each change is saved with
                    // updateExtra and logged to analytics.
                    if (b) {
                        AppState.ask.setBody("0");
                    } else {
                        AppState.ask.setBody("1");
                    }
                    AppState.database.updateExtra(AppState.ask);
                    Analytics.getInstance(activity).logEvent("day_dialog_ask_delete");
                }
            });
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // Same width rule as the other dialogs: the first LayoutMetrics size times the scale
            // factor, truncated to an int.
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
