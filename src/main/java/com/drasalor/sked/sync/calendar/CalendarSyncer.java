/*
 * Calendar task that fetches the account's calendar list, asking only for id and summary, and
 * stores it in the inherited cache. The static start methods build an instance, optionally bound
 * to a slot, and execute it. With no connection it sets AppState.noNetwork instead of fetching.
 * runSync reads that flag to skip its success code, and CalendarDialogListener reads it to show
 * the network message. Each unusable result is logged to analytics as a separate event.
 */
package com.drasalor.sked.sync.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.CalendarList;
import com.drasalor.sked.activity.SyncActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;

import java.io.IOException;

public final class CalendarSyncer extends CalendarTask {
    
    @SuppressLint("StaticFieldLeak")
    private Activity activity;

    private CalendarSyncer(SyncActivity activity,  Calendar calendar, SlotEntry slot, boolean showFeedback){
        super(activity, calendar);
        this.activity = activity;
        this.slot = slot;
        this.showFeedback = showFeedback;
    }
    
    private CalendarSyncer(SyncActivity activity, Calendar calendar, boolean showFeedback){
        super(activity, calendar);
        this.activity = activity;
        this.showFeedback = showFeedback;
    }
    
    /**
     * Without a slot, CalendarTask.onProgressUpdate falls back to the adapter's selected account.
     */
    public static void start(SyncActivity activity, Calendar calendar, boolean showFeedback){
        new CalendarSyncer(activity, calendar, showFeedback).execute();
    }
    
    public static void start(SyncActivity activity, Calendar calendar, SlotEntry slot, boolean showFeedback){
        new CalendarSyncer(activity, calendar, slot, showFeedback).execute();
    }
    
    /**
     * Returns false when there is no ConnectivityManager, no active network, the network is not
     * connected, or the lookup throws.
     */
    private static boolean isConnected(Context context){
        try{
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            if (manager != null){
                info = manager.getActiveNetworkInfo();
            }
            return info != null && info.isConnected();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    
    @Override
    protected final void sync() throws IOException {

        if (isConnected(activity)){
            CalendarList feed = null;
            if (calendar != null){
                // Limits the response to each item's id and summary, the only fields CalendarInfo
                // reads.
                final String fields  = "items(id, summary)";
                feed = calendar.calendarList().list().setFields(fields).execute();
            }

            // A null or empty item list leaves the cache untouched rather than clearing it.
            if (feed != null && feed.getItems() != null && feed.getItems().size() > 0){
                cache.refresh(feed.getItems());
            }

            if (feed == null){
                Analytics.getInstance(activity).logEvent("sync_feed_was_null");
            }
            if (feed != null && feed.getItems() == null){
                Analytics.getInstance(activity).logEvent("sync_feed_items_was_null");
            }
            if (feed != null && feed.getItems() != null && feed.getItems().size() == 0){
                Analytics.getInstance(activity).logEvent("sync_feed_items_was_empty");
            }
            // A null client also leaves feed null, so this case logs both sync_feed_was_null and
            // sync_client_was_null.
            if (calendar == null){
                Analytics.getInstance(activity).logEvent("sync_client_was_null");
            }
        }else{
            // sync then returns normally, and runSync publishes no progress code because this flag
            // is set.
            AppState.noNetwork = true;
        }
    }
    
}
