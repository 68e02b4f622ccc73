/*
 * Loads the calendar list for the calendars screen through AsyncTask's three steps. onPreExecute
 * may open a loading dialog, doInBackground builds the adapter from the database's calendars and
 * stores it on the activity, and onPostExecute hides the dialog and wires the list's listeners. It
 * then starts a CalendarPositionTask on that same adapter. Long presses share the chosen calendar
 * with the menu through AppState.selectedCalendar.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.TransactionListAdapter;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.CalendarPositionTask;
import com.drasalor.sked.util.Toaster;

final class CalendarsLoadTask extends AsyncTask {

    final CalendarsActivity activity;
    Activity context;
    /**
     * Stays null when the loading setting is not "show", which is why onPostExecute checks it
     * before hiding.
     */
    private MessageDialog3 progressDialog;

    CalendarsLoadTask(CalendarsActivity calendarsActivity, Activity activity) {
        this.activity = calendarsActivity;
        this.context = activity;
    }

    protected final Object doInBackground(Object[] objArr) {

        // Runs off the UI thread and writes the adapter onto the activity, where onPostExecute and
        // the position task both read it.
        this.activity.calendarAdapter = new TransactionListAdapter(this.context, AppState.database.getCalendars());

        return null;
    }

    protected final void onPostExecute(Object obj) {

        if (this.progressDialog != null)
            this.progressDialog.hide();

        this.activity.calendarList = (ListView) this.activity.findViewById(R.id.list);

        // The adapter is built even when the layout has no list; only the wiring inside this block
        // is skipped.
        if (this.activity.calendarList != null) {

            this.activity.calendarList.setAdapter(this.activity.calendarAdapter);

            this.activity.calendarList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                    // Stores the pressed row's calendar in AppState before the menu opens, so menu
                    // actions can read it there; returning true keeps the long press from also
                    // firing a click.
                    AppState.selectedCalendar = (Event) adapterView.getAdapter().getItem(i);
                    CalendarsActivity.showCalendarMenu(activity, context, view);
                    return true;
                }
            });

            this.activity.calendarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    Toaster.show(activity.getBaseContext(), activity.getResources().getString(R.string.hold_to_delete_calendar));
                }
            });

            this.activity.calendarList.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                }

                public void onScrollStateChanged(AbsListView absListView, int i) {
                }
            });

            this.activity.calendarAdapter.notifyDataSetChanged();

        }

        // Starts after the wiring and runs even when no list view was found, using the adapter
        // built in doInBackground.
        new CalendarPositionTask(this.activity.calendarAdapter).execute(new Void[0]);

    }

    protected final void onPreExecute() {

        if (AppState.loadingSetting.getValue().equals("show")) {
            this.progressDialog = new MessageDialog3(this.context, this.context.getResources().getString(R.string.loading_message));
            this.progressDialog.show();
        }

    }
}
