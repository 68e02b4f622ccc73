/*
 * Builds the year view's month calendars off the main thread and shows them in the year list.
 * onPreExecute shows a loading dialog, doInBackground creates one SkedCalendarCompact per entry in
 * the month_names array for the year the screen shows, and onPostExecute closes the dialog, wraps
 * the names and calendars in a CalendarListAdapter and stretches the list to fit its rows.
 */
package com.drasalor.sked.activity;

import android.os.AsyncTask;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.CalendarListAdapter;
import com.drasalor.sked.calendar.SkedCalendarCompact;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Calendar;

final class YearActivity$1 extends AsyncTask<Void, SkedCalendarCompact, Void> {
    private MessageDialog3 progressDialog;
    private CalendarListAdapter adapter;
    private YearActivity yearActivity;
    /**
     * Filled only in the background step and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private ArrayList<SkedCalendarCompact> compacts = new ArrayList<SkedCalendarCompact>();
    private String[] monthNames;

    YearActivity$1(YearActivity yearActivity)
    {
        this.yearActivity = yearActivity;
        this.monthNames = yearActivity.getResources().getStringArray(R.array.month_names);
    }

    private Void buildYearCalendars()
    {
        try {
            // An interrupted wait is only logged; the months are still built.
            Thread.sleep(250L);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        final Calendar instance = Calendar.getInstance();
        for (int i = 0; i < this.monthNames.length; ++i) {
            instance.set(5, 1);
            instance.set(2, i);
            // The year is the one the screen shows.
            instance.set(1, this.yearActivity.calendarDate.getYear());
            // Each month keeps its own copy, since the month reads its base calendar again when
            // it is rebuilt.
            final SkedCalendarCompact skedCalendarCompact = new SkedCalendarCompact(this.yearActivity.activity, (Calendar) instance.clone(), AppState.itemCatalog);
            this.compacts.add(skedCalendarCompact);

        }
        return null;
    }

    @Override
    protected final Void doInBackground(final Void ...array) {

        return this.buildYearCalendars();
    }

    @Override
    protected final void onPostExecute(final Void o) {
        // AsyncTask runs onPreExecute before this method, so the dialog created there is present.
        this.progressDialog.hide();
        this.adapter = new CalendarListAdapter(this.yearActivity.activity, this.monthNames, this.compacts);
        this.yearActivity.yearList.setAdapter(this.adapter);
        // The height is set after the adapter, since setListHeightToContent measures the adapter's
        // rows and does nothing without one.
        YearActivity.setListHeightToContent(this.yearActivity.yearList);
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new MessageDialog3(this.yearActivity.activity, this.yearActivity.getString(R.string.loading));
        this.progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(SkedCalendarCompact... array) {
        SkedCalendarCompact e = array[0];
        ((CalendarListAdapter)this.yearActivity.yearList.getAdapter()).getCalendars().add(e);
    }
}
