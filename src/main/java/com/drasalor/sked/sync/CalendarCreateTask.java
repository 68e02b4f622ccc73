/*
 * Background task that creates a new remote Google calendar for an event and then links it to the
 * slot through SyncHelper. The flow is: initRemote, build a Calendar client from the helper's
 * transport, JSON factory and credential, insert the calendar, request a provider sync, and poll
 * until the new calendar can be found locally. Failures before or during setup set
 * syncHelper.hasError. onPostExecute then reports that flag on the UI thread and clears it.
 */
package com.drasalor.sked.sync;

import android.os.AsyncTask;

import com.crashlytics.android.a;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.calendar.Calendar;
import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.SlotEntry;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

/**
 *  Create a new Google calendar for an event and link it to the slot
 */
final class CalendarCreateTask extends AsyncTask {
    
    private SlotEntry slot;
    private Event event;
    private SyncHelper syncHelper;
    
    CalendarCreateTask(SyncHelper helper, SlotEntry slotEntry, Event event){
        this.syncHelper = helper;
        this.slot = slotEntry;
        this.event = event;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return syncCalendar();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground. It clears the shared flag so one failure is
        // reported only once.
        if (syncHelper.hasError) {
            syncHelper.notifySyncError();
            syncHelper.hasError = false;
            try {
                Analytics.getInstance(syncHelper.context).logEvent("account_sync_error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Void syncCalendar(){
        try {

            // Only a true result here leads to creating the calendar; false is treated as a setup
            // error.
            boolean alreadyExists = syncHelper.initRemote(slot);

            if (alreadyExists){
                
                Calendar client = new Calendar.Builder(syncHelper.transport, syncHelper.jsonFactory, syncHelper.credential).setApplicationName("com.drasalor.sked").setRootUrl(SyncHelper.getRootUrl()).build();

                com.google.api.services.calendar.model.Calendar calendar = new com.google.api.services.calendar.model.Calendar();

                String calName = event.getLabel() + " (Skedlab)";
                calendar.setSummary(calName);

                String emptyMarker = event.getEmptyMarker();
                String description;

                // Example: a marker "Night shift" becomes "Night shift. " plus the added-by text.
                // "Night shift." is joined directly, so no second period appears. A null or empty
                // marker yields the added-by text alone.
                if (emptyMarker != null && !emptyMarker.isEmpty()){
                    if (!emptyMarker.endsWith(".")) {
                        description = emptyMarker + ". " + syncHelper.context.getResources().getString(R.string.calendar_added_by);
                    } else {
                        description = emptyMarker + syncHelper.context.getResources().getString(R.string.calendar_added_by);
                    }
                } else {
                    description = syncHelper.context.getResources().getString(R.string.calendar_added_by);
                }
                
                calendar.setDescription(description);
                // Location is the default locale's country code and the time zone is the device's
                // default zone ID.
                calendar.setLocation(Locale.getDefault().getCountry());
                calendar.setTimeZone(TimeZone.getDefault().getID());

                //create calendar
				com.google.api.services.calendar.model.Calendar calendarCreated = null;
				// Insert failures are reported here but do not set hasError. calendarCreated stays
				// null, so the else branch below also runs.
				try {
					calendarCreated = client.calendars().insert(calendar).execute();
				} catch (UserRecoverableAuthIOException auth) {
					auth.printStackTrace();
                    a.a(auth);
					syncHelper.notifyAccountError();
				} catch (IOException e) {
                    e.printStackTrace();
                    a.a(e);
                    syncHelper.notifyTaskError();
                }

                if (calendarCreated != null){
                    syncHelper.requestProviderSync(slot);

					//give calendar a few seconds to sync
					int index = syncHelper.findCalendarId(slot, event);

					// One lookup before the loop plus up to three retries, each after a 3.5 s
					// sleep. The local calendar therefore gets at most about 10.5 s to appear. An
					// interrupted sleep is logged and the retry still happens.
					int count = 3;
					while (true){
						if (index != -1){
							break;
						}else{
							if (count <= 0){
								break;
							}else{
								try {
									Thread.sleep(3500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								index = syncHelper.findCalendarId(slot, event);
								count--;
							}
						}
					}

					// Still -1 after all retries means the calendar never showed up locally, so
					// the event's label is reported instead of linking.
					if (index != -1){
						syncHelper.syncCalendar(syncHelper.findCalendarId(slot, event), slot);
					}else{
						syncHelper.notifyCalendarError(event.getLabel());
					}
                } else {
                    syncHelper.notifyTaskError();
                }    
            } else {
                syncHelper.hasError = true;
                Analytics.getInstance(syncHelper.context).logEvent("sync_init_error");
            }
        } catch (Exception e){
            e.printStackTrace();
            a.a(e);
            syncHelper.hasError = true;
            Analytics.getInstance(syncHelper.context).logEvent("sync_init_exception");
        }     
        return null;
    }
	
}
