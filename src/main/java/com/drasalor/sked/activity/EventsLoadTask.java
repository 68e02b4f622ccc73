/*
 * Loads the events screen's list in the background and wires it on the UI thread. The activity's
 * eventType picks which database rows feed a SkedTableAdapter, which is stored on the activity.
 * onPostExecute shows the list, hides the optional loading dialog, attaches the adapter and click
 * handlers, and then starts an ItemCleanupTask on the same adapter. A long press passes the chosen
 * draft to the popup menu through AppState.selectedEvent.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.SkedTableAdapter;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

final class EventsLoadTask extends AsyncTask {

    final EventsActivity activity;
    Activity context;
    /**
     * Created only when the loading setting reads "show"; otherwise it stays null and nothing is
     * hidden.
     */
    private MessageDialog3 progressDialog;

    EventsLoadTask(EventsActivity eventsActivity, Activity activity) {
        this.activity = eventsActivity;
        this.context = activity;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {

        // Only the exact value "EVENT" loads the events; any other value loads the one-time event
        // shifts into the same adapter type.
        if (this.activity.eventType.equals("EVENT"))
            this.activity.adapter = new SkedTableAdapter(this.context,
                    AppState.database.getEvents());
        else
            this.activity.adapter = new SkedTableAdapter(this.context,
                    AppState.database.loadOneTimeEventShifts());

        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {

        // The list is made visible before the dialog is hidden and before the adapter is attached.
        EventsActivity.showList(this.activity);

        if (this.progressDialog != null)
            this.progressDialog.hide();

        this.activity.listView = (ListView) this.activity.findViewById(R.id.list);

        if (this.activity.listView != null) {

            this.activity.listView.setAdapter(this.activity.adapter);

            this.activity.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                    // The pressed draft is stored globally before the popup opens, so menu actions
                    // can find it; returning true stops a click from also firing.
                    AppState.selectedEvent = (EventDraft) adapterView.getAdapter().getItem(i);
                    EventsActivity.showPopupMenu(activity, context, view);
                    return true;
                }
            });

            this.activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    // A short tap only shows a hint toast; it changes no state.
                    Toaster.show(activity.getBaseContext(), activity.getResources().getString(R.string.hold_to_delete_event));
                }
            });

            this.activity.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                }

                public void onScrollStateChanged(AbsListView absListView, int i) {

                }
            });

            this.activity.adapter.notifyDataSetChanged();

        }


        // Runs whether or not the list view was found, and stores each row's current index as its
        // position.
        new ItemCleanupTask(this.activity.adapter).execute(new Void[0]);

    }

    @Override
    protected final void onPreExecute() {

        if (AppState.loadingSetting.getValue().equals("show")) {
            this.progressDialog = new MessageDialog3
                    (this.context,this.context.getResources().getString(R.string.loading_message));
            this.progressDialog.show();
        }

    }
}
