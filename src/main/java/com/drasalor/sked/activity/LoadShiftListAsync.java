/*
 * Builds the schedule adapter for a shift list on a background thread, then on the UI thread
 * attaches it to the events list and wires its item listeners. The adapter and list view are kept
 * in fields of the ShiftsActivity passed in, so the activity and later tasks work with the same
 * instances. onPreExecute may show a waiting dialog, and onPostExecute hides it. onPostExecute
 * also starts a ShiftUpdateTask on the adapter it has just attached.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ScheduleAdapter2;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.ShiftUpdateTask;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;

final class LoadShiftListAsync extends AsyncTask {
    private MessageDialog3 progressDialog;
    final ShiftsActivity shiftsActivity;
    Activity activity;
    private ArrayList<AlarmSlot> shifts;

    LoadShiftListAsync(ShiftsActivity shiftsActivity, Activity activity, ArrayList shifts) {
        this.shiftsActivity = shiftsActivity;
        this.activity = activity;
        this.shifts = shifts;
    }

    /**
     * Runs on the AsyncTask worker thread. Both branches build the same ScheduleAdapter2.
     * shiftMode must be non-null, since equals is called on it.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        // both modes currently use the same adapter
        if(shiftsActivity.shiftMode.equals("SHIFT"))
            shiftsActivity.adapter = new ScheduleAdapter2(this.activity, this.shifts);
        else
            shiftsActivity.adapter = new ScheduleAdapter2(this.activity, this.shifts);

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground, so the adapter field is already set. If the
        // list view is not found, no listeners are attached, but the update task below still
        // starts.
        shiftsActivity.listView = (ListView)shiftsActivity.findViewById(R.id.events_list);
        if(shiftsActivity.listView != null) {
            shiftsActivity.listView.setAdapter(shiftsActivity.adapter);
            shiftsActivity.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Stores the pressed shift in shared AppState before the menu opens. Returning
                    // true consumes the long press.
                    AppState.selectedShift = (AlarmSlot) adapterView.getAdapter().getItem(position);
                    ShiftsActivity.showShiftMenu(shiftsActivity, activity, view);
                    return true;
                }
            });
            shiftsActivity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A plain tap only shows a hint toast. Selection needs a long press.
                    Toaster.show(activity, shiftsActivity.resources.getString(R.string.LONG_PRESS_TO_SELECT));
                }
            });
            // Both scroll callbacks are empty.
            shiftsActivity.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

                @Override
                public final void onScrollStateChanged(AbsListView view, int scrollState) {}
            });
        }

        // Passes the same adapter instance that the list displays to the update task.
        ShiftUpdateTask shiftUpdateTask = new ShiftUpdateTask(shiftsActivity.adapter);
        shiftUpdateTask.execute(new Void[0]);
        // The dialog is null unless the loading setting was "show" in onPreExecute.
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    @Override
    protected final void onPreExecute() {
        // The setting's value must be non-null, since equals is called on it.
        if(AppState.loadingSetting.getValue().equals("show")) {
            progressDialog = new MessageDialog3(this.activity, shiftsActivity.resources.getString(R.string.pleaseWait));
            progressDialog.show();
        }
    }
}
