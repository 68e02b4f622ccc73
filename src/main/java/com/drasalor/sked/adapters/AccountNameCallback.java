package com.drasalor.sked.adapters;

import com.google.api.services.calendar.Calendar;
import com.drasalor.sked.R;
import com.drasalor.sked.activity.SyncActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.dialog.NameListener;
import com.drasalor.sked.dialog.VoidCallback;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.sync.calendar.CalendarSyncer;

/**
 * Profile name request callback, used when the account picker fails
 */

class AccountNameCallback implements NameListener, VoidCallback {

    /**Adapter instance*/
    private SyncAccountAdapter adapter;

    /**Position of the selected account*/
    private int position;

    /**
     * Profile name callback
     * @param position <code>int</code> account position
     */

    AccountNameCallback(SyncAccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position; // get a reference to the adapter and it's position
    }
    /**
     * Account name request for first choice
     * @param profileName <code>String</code> profile name
     */

    @Override
    public final void onName(String profileName) {
        // adapter.matchedAccount holds the last account looked up by any row or listener, so it
        // is looked up again for this position.
        adapter.matchedAccount = adapter.accounts.get(adapter.calendars.get(position).getFallback());
        if (adapter.matchedAccount != null) {
            adapter.matchedAccount.setStartTime(profileName);
            AppState.database.updateSync(adapter.matchedAccount);
        } else {
            // With no account, a new one is linked through the calendar's fallback id, and both
            // records are saved before syncing.
            Event eventToUpdate = adapter.calendars.get(position);
            adapter.matchedAccount = new SlotEntry(profileName, "false", eventToUpdate.getUuid());
            //fallback
            eventToUpdate.setFallback(adapter.matchedAccount.getUuid());
            AppState.database.insertSyncAccount(adapter.matchedAccount);
            AppState.database.updateCalendar(eventToUpdate);
        }
        //update the accounts for this instance here
        adapter.accounts.put(adapter.matchedAccount.getUuid(), adapter.matchedAccount);
        Calendar client = SyncHelper.buildService(adapter.activity, adapter.matchedAccount);
        // The list is refreshed only after a client is created. On an auth failure an error dialog
        // is shown, and this object acts as its dismiss callback.
        if (client != null) {
            CalendarSyncer.start((SyncActivity) adapter.activity, client,  false);
            adapter.notifyDataSetChanged();
        } else { //auth error, show msg
            DialogHelper.showMessageWithDismiss(adapter.activity,
                    adapter.activity.getString(R.string.dialog_unexpected_error),
                    adapter.activity.getString(R.string.alert_unverified_account),
                    this);
            Analytics.getInstance(adapter.activity).logEvent("sync_account_auth_failed");
        }
    }
    @Override
    public void onComplete() {
        //nothing to do on dismiss
    }
}
