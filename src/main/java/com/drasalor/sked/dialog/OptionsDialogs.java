/*
 * Builds and shows a two-entry options list. One entry shares the current month's schedule as
 * plain text. The other opens a checkbox dialog that sets four conflict-handling flags in AppState
 * and reapplies settings. showOptionsDialog first closes the shared AppState.dialog, inflates the
 * list layout, colours it from the THEME setting, wires a click handler and then shows the dialog
 * kept in the private static field. Each click runs its action and then closes that dialog through
 * dismissDialog, which logs and swallows any exception, as the show step does.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.SimpleStringAdapter;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.summary.ShiftSummary;
import com.drasalor.sked.settings.SettingsApplier;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

/**
 * Static helpers for the options menu dialog; it keeps its own dialog, separate from
 * AppState.dialog.
 */
public abstract class OptionsDialogs {


    /**
     * Only one options dialog is tracked here; each call to showOptionsDialog overwrites it, and
     * dismissDialog acts on whichever instance was stored last.
     */
    private static Dialog dialog = null;
    protected static void dismissDialog(){

        try
        {
            // The isShowing check skips dialogs that are already closed; any exception from
            // dismiss, such as a window no longer attached, is printed and ignored.
            if(dialog!= null && dialog.isShowing())
                dialog.dismiss();

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public static void showOptionsDialog(final Activity activity) {

        try
        {
            // Closes the other, app-wide dialog so it does not stay open under the options list;
            // AppState.dialog is not touched anywhere else in this class.
            if(AppState.dialog != null && AppState.dialog.isShowing())
                AppState.dialog.dismiss();

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        Resources resources = activity.getResources();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_layout = inflater.inflate(R.layout.dialog_list, null);

        //set the app name
        final TextView projectTitle = dialog_layout.findViewById(R.id.dialogHeaderText);
        projectTitle.setText(resources.getString(R.string.projectName));

        final LinearLayout layoutBase = dialog_layout.findViewById(R.id.settingsDialogBase);
        // The THEME value is compared with the localized R.string.light text; every other value
        // gets the dark colours.
        if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(activity.getResources().getString(R.string.light)))
        {
            layoutBase.setBackgroundColor(activity.getResources().getColor(R.color.windowBackgroundColorLight));
            projectTitle.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryLight));

        }else{
            layoutBase.setBackgroundColor(activity.getResources().getColor(R.color.windowBackgroundColorDark));
            projectTitle.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryDark));

        }

        final ListView listView = dialog_layout.findViewById(R.id.kitchen_listview);

        // Row order only affects display: the click handler matches the clicked text against the
        // same resource strings, not the position.
        ArrayList<String> optionStrings = new ArrayList<>();

        //add list options
        optionStrings.add(activity.getResources().getString(R.string.share_current));

        optionStrings.add(activity.getResources().getString(R.string.schedule_conflict_title));

        //adapt the strings to the custom listview
        final SimpleStringAdapter stringAdapter = new SimpleStringAdapter(activity, optionStrings);

        listView.setAdapter(stringAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String clickedItem = (String)adapterView.getAdapter().getItem(i);

                if(clickedItem.equals(activity.getResources().getString(R.string.share_current)))
                {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);

                    // Message layout, traced: calendar_for, month name, year and work_schedule
                    // joined by spaces, then a blank line, the summary, a newline, and
                    // details_title plus created_with_sked; month and year come from
                    // AppState.calendar.
                    String sharedMessage = activity.getResources().getString(R.string.calendar_for) + " " + AppState.calendar.getMonthName() + " " + AppState.calendar.getYear() + " " + activity.getResources().getString(R.string.work_schedule) + " \n\n";

                    // Only the pending tiles feed the detailed summary.
                    sharedMessage += ShiftSummary.buildDetailedSummary(activity, CalendarTile.getPendingTiles());

                    sharedMessage += "\n";
                    sharedMessage += activity.getResources().getString(R.string.details_title);
                    sharedMessage += " ";
                    sharedMessage += activity.getResources().getString(R.string.created_with_sked);

                    sendIntent.putExtra(Intent.EXTRA_TEXT, sharedMessage);
                    sendIntent.setType("text/plain");
                    // The intent goes straight to startActivity without a chooser, so Android
                    // shows its own resolver when several apps can receive plain text.
                    activity.startActivity(sendIntent);
                }else if(clickedItem.equals(activity.getResources().getString(R.string.schedule_conflict_title)))
                {
                    CheckboxDialog.showCheckboxDialog(activity, new CheckboxDialogListener() {
                        @Override
                        public void onConfirm(boolean ignoreEventConflicts, boolean ignoreSimultaneousSchedule, boolean ignoreOverlappingShifts, boolean overwriteSimultaneousShifts) {

                            // The four flags are copied into AppState only when the checkbox
                            // dialog confirms, so SettingsApplier.apply runs with all of them
                            // already in place.
                            AppState.ignoreEventConflicts = ignoreEventConflicts;
                            AppState.ignoreSimultaneousSchedule = ignoreSimultaneousSchedule;
                            AppState.ignoreOverlappingShifts = ignoreOverlappingShifts;
                            AppState.overwriteSimultaneousShifts = overwriteSimultaneousShifts;

                            SettingsApplier.apply(activity);
                        }
                    });
                }

                // Runs for both entries right after their action starts, so the options list
                // closes as soon as the share target or checkbox dialog has been launched.
                dismissDialog();
            }

        });

        dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_layout);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // Width is the first LayoutMetrics size scaled by DisplayScale and truncated by the
            // cast, e.g. 300 times 1.5 gives 450 px, 301 times 1.5 gives 451.5, stored as 451;
            // height wraps the list.
            lp.width = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        try
        {
            // Dialog.show can throw when the activity's window is no longer valid, so the call is
            // wrapped and any error is only printed.
            if(dialog != null && !dialog.isShowing())
                dialog.show();

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
