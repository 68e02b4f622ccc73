/*
 * Base AsyncTask for calendar jobs. Subclasses implement sync, which runs on the background thread
 * inside runSync. runSync maps success or each failure type to a numeric progress code. On the UI
 * thread, onProgressUpdate turns that code into a toast, an icon on the selected account row, and
 * a sync tag saved for the slot. When showFeedback is set, a syncing dialog is shown before the
 * run and hidden after it. AppState.hasIoError and noNetwork carry results to
 * CalendarDialogListener, which reads and clears them.
 */
package com.drasalor.sked.sync.calendar;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.calendar.Calendar;
import com.drasalor.sked.R;
import com.drasalor.sked.activity.SyncActivity;
import com.drasalor.sked.adapters.SyncAccountAdapter;
import com.drasalor.sked.adapters.SyncAccountHolder;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.io.IOException;

abstract class CalendarTask extends AsyncTask {

    /**
     * May be null; CalendarSyncer checks for this before calling it.
     */
    final Calendar calendar;
    /**
     * Each task gets its own empty cache, so fetched list data is not shared between runs.
     */
    final CalendarListCache cache;
    
    @SuppressLint("StaticFieldLeak")
    private final SyncActivity activity;
    private MessageDialog3 dialog;
    
    protected SlotEntry slot;
    /**
     * Must be set before execute, because onPreExecute reads it to decide whether to show the
     * dialog.
     */
    protected boolean showFeedback;
    
    CalendarTask(SyncActivity activity, Calendar calendar){
        this.calendar = calendar;
        this.activity = activity;
        this.cache = new CalendarListCache();
    }

    @Override
    protected void onPreExecute() {
        //show the progress dialog?
        if (showFeedback){
            this.dialog = new MessageDialog3(activity, activity.getResources().getString(R.string.nav_drawer_syncing), 
                    new CalendarDialogListener(this, activity));
            this.dialog.show();
        }
    }
    
    protected abstract void sync() throws IOException;

    @Override
    protected Object doInBackground(Object[] params) {
        return runSync();
    }

    // progress codes: 0 = ok, 1 = play services error, 2 = authorization needed, 3 = I/O error
    private Boolean runSync(){
        // Returns true only when sync does not throw. Even then, code 0 is published only if
        // neither global flag is set. A no-network return, or an hasIoError left over from an
        // earlier run, publishes nothing, and the slot is not saved.
        try {
            sync();
            if (AppState.hasIoError == false && AppState.noNetwork == false){
                publishProgress(new Integer[]{0}); 
            }
            return true;
        } catch (GooglePlayServicesAvailabilityIOException playEx) {
            publishProgress(new Integer[]{1});
            if (showFeedback){
                activity.showPlayServicesError(playEx.getConnectionStatusCode());
            }
        } catch (UserRecoverableAuthIOException authEx) {
            // The recovery intent is started with request code 10771 only when feedback is on. The
            // code is published either way.
            publishProgress(new Integer[]{2});
            if (showFeedback){
                activity.startActivityForResult(authEx.getIntent(), 10771);
            }
        } catch (IOException e){
            publishProgress(new Integer[]{3});
            e.printStackTrace();
            // Only this branch sets hasIoError in the task. CalendarDialogListener clears it when
            // the dialog is dismissed.
            AppState.hasIoError = true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because runSync always returns a Boolean.
        super.onPostExecute((Boolean) result);
        if (showFeedback && dialog != null){
            dialog.hide();
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        
        Integer[] status = (Integer[]) values;
        
        // A slot given at construction has its tag cleared first, so any error code leaves it
        // null. Without one, the adapter's selected account is used and its tag is kept as loaded.
        if (slot != null){
            slot.setTag(null);
        }else{
            slot = SyncAccountAdapter.getSelectedAccount();
        }
        
        DatabaseHelper database = DatabaseHelper.getInstance(activity);
        SyncAccountAdapter adapter = activity.getSyncAdapter();
        // Index into the adapter's holders. A bad index or a holder of another type is caught in
        // each case and only skips the icon change.
        int selected = SyncAccountAdapter.getSelectedPosition();
        
        // Only the first published value is read. An unlisted code skips the switch and still
        // reaches the database update below.
        switch (status[0]){
            case 0: // ok
                
                if (showFeedback){
                    Toaster.show(activity, activity.getResources().getString(R.string.sync_status_ok));
                    try {
                        SyncAccountHolder holder = (SyncAccountHolder) adapter.getHolders().get(selected);
                        holder.icon.setImageResource(R.drawable.sync_active);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (slot != null){
                    // An empty tag marks a successful sync. Example: a run with a given slot that
                    // hits an I/O error saves the slot with a null tag, while a clean run saves it
                    // with "".
                    slot.setTag("");
                }
                break;
            case 1: // play services error
                
                if (showFeedback){
                    Toaster.show(activity, activity.getResources().getString(R.string.sync_status_play_services_error));
                    try {
                        SyncAccountHolder holder = (SyncAccountHolder) adapter.getHolders().get(selected);
                        holder.icon.setImageResource(R.drawable.sync_error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                break;
            case 2: // authorization needed
                
                if (showFeedback){
                    Toaster.show(activity, activity.getResources().getString(R.string.sync_status_req_auth));
                    try {
                        SyncAccountHolder holder = (SyncAccountHolder) adapter.getHolders().get(selected);
                        holder.icon.setImageResource(R.drawable.sync_error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                break;
            case 3: // I/O error
                
                if (showFeedback){
                    Toaster.show(activity, activity.getResources().getString(R.string.sync_status_io_error));
                    try {
                        SyncAccountHolder holder = (SyncAccountHolder) adapter.getHolders().get(selected);
                        holder.icon.setImageResource(R.drawable.sync_error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                break;
        }
        
        // Runs for every published code, whether or not feedback is shown, so the tag change above
        // is always persisted.
        if (slot != null){
            database.updateSync(slot);
        }
    }
}
