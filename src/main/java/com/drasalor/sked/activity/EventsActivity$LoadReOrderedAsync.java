/*
 * Rebuilds the events list from a given list of drafts. onPreExecute may show a wait dialog.
 * doInBackground creates a SkedTableAdapter over the drafts and stores it on the activity.
 * onPostExecute hides the dialog, binds that adapter to the list view with the long-press, tap and
 * scroll listeners, and starts an ItemCleanupTask.
 */
package com.drasalor.sked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.SkedTableAdapter;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 * Silences the lint warning caused by the task holding references to the activity.
 */
@SuppressLint("StaticFieldLeak")
class EventsActivity$LoadReOrderedAsync extends AsyncTask<Void, EventDraft, Void> {

  private MessageDialog3 waitDialog;

  private ArrayList<EventDraft> eventTokens;

  /**
   * Package-visible, like activity, so the listener classes can open the popup menu and read
   * resources through them.
   */
  final EventsActivity owner;

  Activity activity;

  EventsActivity$LoadReOrderedAsync(
      EventsActivity owner, Activity activity, ArrayList<EventDraft> eventTokens) {

    this.owner = owner;

    setActivity(activity);

    setEventTokens(eventTokens);
  }

  @Override
  protected Void doInBackground(Void... voids) {

    if (owner.eventType.equals("EVENT")) {

      owner.adapter = new SkedTableAdapter(activity, eventTokens);
    } else {

      owner.adapter = new SkedTableAdapter(activity, eventTokens);
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void param) {

    // waitDialog stays null when loadingSetting is not "show", hence the check.
    if (waitDialog != null) {
      waitDialog.hide();
    }

    owner.listView = owner.findViewById(R.id.list);

    if (owner.listView != null) {

      // combines the modified list and the adapter
      owner.listView.setAdapter(owner.adapter);

      owner.listView.setOnItemLongClickListener(
          new EventsActivity$LoadReOrderedAsync$1(this));

      owner.listView.setOnItemClickListener(
          new EventsActivity$LoadReOrderedAsync$2(this));

      owner.listView.setOnScrollListener(new EventsActivity$LoadReOrderedAsync$3(this));

      // makes the changes display
      owner.adapter.notifyDataSetChanged();
    }

    // Runs even when the list view is missing, on whatever adapter doInBackground stored.
    new ItemCleanupTask(owner.adapter).execute();
  }

  @Override
  protected void onPreExecute() {

    if (AppState.loadingSetting.getValue().equals("show")) {

      waitDialog =
          new MessageDialog3(
              activity, activity.getResources().getString(R.string.preparing_sked));

      waitDialog.show();
    }
  }

  public void setActivity(Activity activity) {

    this.activity = activity;
  }

  public void setEventTokens(ArrayList<EventDraft> eventTokens) {

    this.eventTokens = eventTokens;
  }
}
