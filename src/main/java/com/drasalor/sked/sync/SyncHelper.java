/*
 * Copies the app's scheduled shifts into an Android calendar-provider calendar and offers the
 * entry points that start that work. sync finds the target calendar by account name and display
 * name, or hands over to CalendarCreateTask when it is absent. syncCalendar then deletes provider
 * events that no local task explains or that repeat another event, refreshes descriptions, inserts
 * missing shifts, asks the provider to sync and posts a completion notice. The static entry points
 * check premium state or the sync voucher and the three permissions before starting SyncService.
 * The static fields syncRequested, alertNote, voucherNote and dbStore are shared by every
 * instance, each constructor reloads the notes, and syncRequested gates all notices.
 */
package com.drasalor.sked.sync;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.CalendarScopes;
import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.StoreActivity;
import com.drasalor.sked.activity.SyncActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.database.store.DatabaseHelper;
import com.drasalor.sked.dialog.ListDialog;
import com.drasalor.sked.dialog.ListDialogListener;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Moment;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.service.SyncService;
import com.drasalor.sked.util.Toaster;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public final class SyncHelper {
    /**
     * The same text is used, as a local literal, for the channel name in each notification method
     * below.
     */
    static final CharSequence channelId = "shift_calendar_sync_channel";
    /**
     * Requested together under request code 1001, in this order. onRequestPermissionsResult reads
     * only the first grant result, so the entry placed first here decides which branch that
     * handler takes.
     */
    private static final String[] permissions = {
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };
    /**
     * Loaded from the store's SYNC_VOUCHER record by each constructor, and reloaded and rewritten
     * by finishSync after a voucher sync. updateNow reads this static copy on its non-premium
     * path.
     */
    private static Note voucherNote;

    /**
     * Store database, separate from the main database field. It is static and reassigned by each
     * constructor and again by finishSync before the voucher record is changed.
     */
    private static DatabaseHelper dbStore;

    /**
     * Source of the content resolver, resources and system services for every provider query,
     * update, insert and notice in this class.
     */
    Context context;
    /**
     * Main app database, the source of tasks, shifts, calendar records, day notes and the note and
     * description settings that syncCalendar reads.
     */
    private com.drasalor.sked.database.DatabaseHelper database;
    /**
     * Stays null when the helper is built through the Context constructor, so the instance
     * requestPermissions only works on a helper made from an Activity.
     */
    private Activity activity;

    boolean initFailed = false;

    /**
     * This factory and the transport are shared by the client builders in the Activity constructor
     * and in initRemote.
     */
    final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    /**
     * Replaced by initRemote with a credential bound to the slot's account. The Activity
     * constructor sets one with no account selected, and the Context constructor leaves it null.
     */
    GoogleAccountCredential credential;
    /**
     * Alert preference read from the ALERTS extra and shared by all instances. Its body is
     * compared with string resources to decide whether completion and error notices appear, and a
     * null note turns every notice on.
     */
    static Note alertNote;

    /**
     * Checked first by all five notice methods, so nothing is posted unless it is true. autoSync
     * and updateNow set it to true just before starting the service.
     */
    static boolean syncRequested;

    /**
     * Set by CalendarCreateTask when creating or linking the remote calendar failed; its
     * onPostExecute then shows the sync error notice and clears it.
     */
    boolean hasError;

    /**
     * Root URL of the Google Calendar API that every Calendar client here talks to: the library's
     * own unless the system property "sked.calendar.root_url" names another one.
     */
    public static String getRootUrl() {
        return System.getProperty("sked.calendar.root_url", Calendar.DEFAULT_ROOT_URL);
    }

    /**
     * Loads the same database handles and notes as the Activity constructor but builds no
     * credential, so activity and credential stay null and initFailed stays false.
     */
    public SyncHelper(Context context) {
        this.context = context;
        database = com.drasalor.sked.database.DatabaseHelper.getInstance(context.getApplicationContext());
        // Overwrites the shared static alertNote, so every live instance sees the alert setting
        // loaded by the most recent constructor.
        alertNote = database.getExtra("ALERTS");
        dbStore = DatabaseHelper.getInstance(context.getApplicationContext());
        // Also overwrites the shared voucherNote that updateNow checks on its voucher path.
        voucherNote = dbStore.findRecordByName("SYNC_VOUCHER");
    }

    /**
     * Sets initFailed when the credential or client cannot be built. The database handles and
     * notes are still loaded afterwards. The activity is also the context that the notify and
     * sync methods read.
     */
    public SyncHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
        // Failures building the credential or the client are caught here and logged, so the
        // constructor itself never throws for them.
        try {
            credential =
                    GoogleAccountCredential.usingOAuth2(this.activity, Collections.singleton(CalendarScopes.CALENDAR)
                    );
            // No account is selected at this point. initRemote later replaces the credential with
            // one bound to the slot's account.
            credential.setSelectedAccountName(null);
            // The client that build() returns is not kept. The call matters only because a throw
            // from it reaches the catch below.
            Calendar.Builder builder = new Calendar.Builder(transport, jsonFactory, credential)
                    .setApplicationName("com.drasalor.sked").setRootUrl(getRootUrl());
            if (builder != null) {
                builder.build();
            }
        } catch (Exception err) {
            initFailed = true;
            err.printStackTrace();
            Crashlytics.logException(err);
            Analytics.getInstance(this.activity).logEvent("sync_init_error");
        }
        database = com.drasalor.sked.database.DatabaseHelper.getInstance(activity.getApplicationContext());
        alertNote = database.getExtra("ALERTS");
        dbStore = DatabaseHelper.getInstance(activity.getApplicationContext());
        voucherNote = dbStore.findRecordByName("SYNC_VOUCHER");
    }

    /**
     * Deletes one provider event by its _id through the plain events URI, which is not marked as a
     * sync-adapter call. It returns the provider's row count, which is 0 when nothing matched.
     * Every deletion in syncCalendar goes through here, and each call first sets
     * SyncService.scheduled to true.
     */
    private int deleteEvent(int id) {
        SyncService.scheduled = true;
        Uri deleteUri = null;
        // ContentUris appends the id as the final path segment, so id 42 addresses events/42 under
        // the calendar authority.
        deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), id);
        // The selection is null because the id in the URI already picks the single row.
        int rows = context.getContentResolver().delete(deleteUri, null, null);
        return rows;
    }

    /**
     * Build and return a Calendar service object authorized with the
     * specified email account.
     *
     * @param context
     * @param se
     * @return Calendar service object that is ready
     * to make requests.
     */
    public static Calendar buildService(Activity context, SlotEntry se) {
        try {
            com.google.api.client.json.JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
            com.google.api.client.http.HttpTransport transport = AndroidHttp.newCompatibleTransport();
            // Token retries start near 500 ms and grow by a factor of 1.5: 500, 750, 1125, about
            // 1688, 2531, 3797 and 5695 ms, then stay at the 6000 ms cap. Each wait is randomised
            // by up to 50 percent either way, and retrying stops once 900000 ms, which is 15
            // minutes, have passed.
            ExponentialBackOff backOff = new ExponentialBackOff.Builder()
                    .setInitialIntervalMillis(500)
                    .setMaxElapsedTimeMillis(900000)
                    .setMaxIntervalMillis(6000)
                    .setMultiplier(1.5)
                    .setRandomizationFactor(0.5)
                    .build();
            // The credential asks only for the full calendar scope, and the back-off above governs
            // its retries.
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(context, Collections.singleton(CalendarScopes.CALENDAR));
            credential.setBackOff(backOff);
            // The slot's start-time field carries the account name throughout this class. A null
            // or empty value leaves the credential without a selected account.
            if (se.getStartTime() == null || se.getStartTime().equals("")) {
                credential.setSelectedAccountName(null);
            } else {
                credential.setSelectedAccountName(se.getStartTime());
            }

            return new Calendar.Builder(transport, jsonFactory, credential)
                    .setApplicationName("com.drasalor.sked").setRootUrl(getRootUrl()).build();
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Analytics.getInstance(context).logEvent("sync_init_account_error");
            return null;
        }
    }

    /**
     * Reconciles provider calendar cid with the local tasks of the slot's calendar, whose uuid is
     * se.getEndTime(). It runs in four stages: a cleanup pass over all events, a duplicate pass
     * over the covered date range, a per-task pass that refreshes descriptions and inserts what is
     * missing, and finally a provider sync request and finishSync. With no tasks it deletes every
     * event of cid instead. A cid of -1 only raises the sync error notice, and any exception ends
     * the run with that notice, keeping the deletes and inserts already made.
     */
    void syncCalendar(int cid, SlotEntry se) {
        try {

            if (cid != -1) {
                // The plain events URI is reused by both queries, the description update and the
                // insert below.
                Uri url = Uri.parse("content://com.android.calendar/events");
                // readCal is shared across stages: the duplicate pass passes it to CalendarDate,
                // and the insert step resets its date only to read the default time zone ID.
                java.util.Calendar readCal = java.util.Calendar.getInstance();

                // Each task's name is its date as yyyy-MM-dd, as the substring parsing before the
                // insert shows, and its owner identifies its shift.
                Vector<Task2> tasks = database.loadTasks(se.getEndTime());
                if (tasks.size() > 0) {
                    int taskSize = tasks.size();
                    CalendarDate gs, ge;
                    // The local date range is taken from the first and last tasks in the order
                    // loadTasks returns them. It is widened below to include the remote range.
                    CalendarDate gsInfo = new CalendarDate(tasks.get(0).getName());
                    CalendarDate geInfo = new CalendarDate(tasks.get(taskSize - 1).getName());

                    // Only this calendar's events are read, with the id, title and both times that
                    // the cleanup pass needs.
                    String[] projection = new String[]{"_id", "title", "dtstart", "dtend"};
                    String selection = "calendar_id" + "=?";
                    String[] selectionArgs = new String[]{String.valueOf(cid)};
                    // Sorted by dtstart, so after the cleanup pass the first and last rows give
                    // the earliest and latest remote start dates.
                    Cursor cursor = context.getContentResolver().query(url, projection, selection, selectionArgs, "dtstart");
                    java.util.Calendar rangeCal = java.util.Calendar.getInstance();

                    // Maps a date string to titles to tasks. An event survives the cleanup pass
                    // only if both its date and its title appear here and its times match a task.
                    Hashtable<String, Hashtable<String, Task2>> filter =
                            database.loadTaskMap(se.getEndTime());
                    System.out.println();
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // A single Calendar object is reused for every row and reset from each
                        // row's dtstart.
                        java.util.Calendar calEv2 = java.util.Calendar.getInstance();
                        while (cursor.isAfterLast() == false) {
                            System.out.println("col 0 ->> " + cursor.getString(cursor.getColumnIndex("_id")));
                            System.out.println("col 1 ->> " + cursor.getString(cursor.getColumnIndex("dtstart")));
                            System.out.println("col 2 ->> " + cursor.getString(cursor.getColumnIndex("dtend")));
                            System.out.println("col 3 ->> " + cursor.getString(cursor.getColumnIndex("title")));

                            // The event's date comes from its dtstart in the default time zone, so
                            // an event starting at 00:30 local time belongs to that later day,
                            // whatever zone it was stored with.
                            calEv2.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("dtstart")));
                            calEv2.set(java.util.Calendar.SECOND, 0);
                            calEv2.set(java.util.Calendar.MILLISECOND, 0);
                            SimpleDateFormat sdfDate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Date evDate = calEv2.getTime();
                            CalendarDate eventDate = new CalendarDate(sdfDate2.format(evDate));
                            System.out.println("sync remote event date ->> " + eventDate.getDateString());
                            String remoteTitle = cursor.getString(cursor.getColumnIndex("title"));
                            // Case one: no local task falls on that date, so the event is deleted.
                            if (filter.get(eventDate.getDateString()) == null) {
                                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                                int rows = deleteEvent(id);
                                System.out.println("sync found id - >> " + id);
                                System.out.println("sync found shift/event - >> " + remoteTitle);
                                System.out.println("sync rows deleted - >> " + rows);
                            } else if (filter.get(eventDate.getDateString()) != null && filter.get(eventDate.getDateString()).get(remoteTitle) == null) {
                                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                                int rows = deleteEvent(id);
                                System.out.println("sync found id - >> " + id);
                                System.out.println("sync found shift/event - >> " + remoteTitle);
                                System.out.println("sync rows deleted - >> " + rows);
                            } else {
                                // Case three: date and title are both known. The event is kept
                                // only if some task that day, rebuilt from its shift, gives
                                // exactly the event's start and end in milliseconds.
                                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                                // Loads every task on that date, not only those with this title,
                                // so a task of another shift with identical times also keeps the
                                // event.
                                ArrayList<Task2> tasksX = database.loadTasks(se.getEndTime(), eventDate.getDateString());
                                boolean matchFound = false;
                                if (tasksX.size() > 0) {
                                    // The start and end are read as boxed Long values but compared
                                    // below with primitive longs, so the comparison is numeric.
                                    Long remoteS = cursor.getLong(cursor.getColumnIndex("dtstart"));
                                    System.out.println("sync found S long - >> " + remoteS);
                                    Long remoteE = cursor.getLong(cursor.getColumnIndex("dtend"));
                                    System.out.println("sync found E long - >> " + remoteE);
                                    java.util.Calendar calS = java.util.Calendar.getInstance();
                                    java.util.Calendar calE = java.util.Calendar.getInstance();
                                    for (Task2 t : tasksX) {
                                        if (t != null) {
                                            // The owner names the shift. A task whose shift cannot
                                            // be loaded is skipped and cannot keep the event.
                                            AlarmSlot asx = database.loadShift(t.getOwner());
                                            if (asx != null) {
                                                TimeOfDay todStartX = asx.getSpan().getStart();
                                                System.out.println("sync found hr ->> " + todStartX.getHour24());
                                                System.out.println("sync found min ->> " + todStartX.getMinute());
                                                System.out.println("sync found amPm ->> " + todStartX.getPmFlag());
                                                TimeOfDay todEndX = asx.getSpan().getEnd();
                                                System.out.println("sync found hr ->> " + todEndX.getHour24());
                                                System.out.println("sync found min ->> " + todEndX.getMinute());
                                                System.out.println("sync found amPm ->> " + todEndX.getPmFlag());
                                                if (todStartX != null && todEndX != null) {
                                                    calS.clear();
                                                    // Start is the event's date at the shift's start
                                                    // hour and minute, with zero seconds and
                                                    // milliseconds. CalendarDate months are 1-based
                                                    // while java.util.Calendar months are 0-based, hence
                                                    // the minus one.
                                                    calS.set(eventDate.getYear(), eventDate.getMonth() - 1, eventDate.getDay(), todStartX.getHour24(), todStartX.getMinute(), 0);
                                                    calS.set(java.util.Calendar.MILLISECOND, 0);
                                                    System.out.println("sync found cal S long - >> " + calS.getTimeInMillis());
                                                    calE.clear();
                                                    // The end time is rebuilt the same way the insert
                                                    // path stores it, so exact millisecond equality can
                                                    // find the matching remote event. Equal start and
                                                    // end hours end on the same day, or on the next day
                                                    // when the minutes are equal too. A start hour above
                                                    // the end hour ends on the next day. For example,
                                                    // 22:00 to 06:00 on day D ends at 06:00 on D+1.
                                                    if (todStartX.getHour24() == todEndX.getHour24()) {
                                                        // 11:00 AM to 11:00 AM
                                                        calE.set(eventDate.getYear(), eventDate.getMonth() - 1, eventDate.getDay(), todEndX.getHour24(), todEndX.getMinute(), 0);
                                                        calE.set(java.util.Calendar.MILLISECOND, 0);
                                                        if (todStartX.getMinute() == todEndX.getMinute()) {
                                                            // 86400000 ms is 24 hours of elapsed time added to
                                                            // the instant, not one calendar day added to the
                                                            // date.
                                                            calE.setTimeInMillis(calE.getTimeInMillis() + 86400000);
                                                        }
                                                    } else {
                                                        if (todStartX.getHour24() >= todEndX.getHour24()) {
                                                            // 11:00 AM to 10:00 AM
                                                            calE.set(eventDate.getYear(), eventDate.getMonth() - 1, eventDate.getDay(), todEndX.getHour24(), todEndX.getMinute(), 0);
                                                            calE.set(java.util.Calendar.MILLISECOND, 0);
                                                            calE.setTimeInMillis(calE.getTimeInMillis() + 86400000);
                                                        } else {
                                                            // 10:00 AM to 11:00 AM
                                                            calE.set(eventDate.getYear(), eventDate.getMonth() - 1, eventDate.getDay(), todEndX.getHour24(), todEndX.getMinute(), 0);
                                                            calE.set(java.util.Calendar.MILLISECOND, 0);
                                                        }
                                                    }
                                                    System.out.println("sync found cal E long - >> " + calE.getTimeInMillis());
                                                    // Exact equality is required. A remote end at 06:01
                                                    // against a shift ending at 06:00 fails the match,
                                                    // and the event is deleted below.
                                                    if (remoteS == calS.getTimeInMillis() && remoteE == calE.getTimeInMillis()) {
                                                        matchFound = true;
                                                        // One matching task is enough, so the remaining
                                                        // tasks of the day are not checked.
                                                        break;
                                                    }
                                                } else {
                                                    System.out.println();
                                                }
                                            } else {
                                                // shift null
                                                System.out.println();
                                            }
                                        } else {
                                            // task null
                                            System.out.println();
                                        }
                                    }
                                } else {
                                    // no tasks on that date
                                    System.out.println();
                                }
                                System.out.println();
                                System.out.println("sync found id - >> " + id);
                                System.out.println("sync found shift/event - >> " + remoteTitle);
                                // No task explained the event's exact times, so it is removed. The
                                // insert stage may add a correct event later if a task still needs
                                // one.
                                if (!matchFound) {
                                    int rows = deleteEvent(id);
                                    System.out.println("sync found id - >> " + id);
                                    System.out.println("sync found shift/event - >> " + remoteTitle);
                                    System.out.println("sync rows deleted - >> " + rows);
                                } else {
                                    System.out.println();
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                    System.out.println();
                    System.out.println();

                    // date range of the events already in the calendar
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        long gs_long = cursor.getLong(cursor.getColumnIndex("dtstart"));
                        rangeCal.setTimeInMillis(gs_long);
                        rangeCal.set(java.util.Calendar.SECOND, 0);
                        rangeCal.set(java.util.Calendar.MILLISECOND, 0);
                        SimpleDateFormat sdfDate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date evDate = rangeCal.getTime();
                        gs = new CalendarDate(sdfDate2.format(evDate), rangeCal);
                        System.out.println("gs -> " + gs.getMidnightMillis());
                        System.out.println("gs adjusted -> " + gs.getEveningMillis());
                        System.out.println("calc -> " + rangeCal.getTimeInMillis());

                        // The last row gives the latest remote start date.
                        cursor.moveToLast();
                        long ge_long = cursor.getLong(cursor.getColumnIndex("dtstart"));
                        rangeCal.setTimeInMillis(ge_long);
                        rangeCal.set(java.util.Calendar.SECOND, 0);
                        rangeCal.set(java.util.Calendar.MILLISECOND, 0);
                        SimpleDateFormat sdfDate2x = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date evDatex = rangeCal.getTime();
                        ge = new CalendarDate(sdfDate2x.format(evDatex), rangeCal);
                        System.out.println("ge -> " + ge.getMidnightMillis());
                        System.out.println("ge adjusted -> " + ge.getEveningMillis());
                        System.out.println("calc -> " + rangeCal.getTimeInMillis());

                        // The first cursor is closed only after both of its uses. The later
                        // queries open their own cursors.
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    } else {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        gs = gsInfo;
                        ge = geInfo;
                    }

                    // This widens the range. For example, local tasks spanning days 10 to 20 and
                    // remote events starting on days 5 to 15 give days 5 to 20.
                    if (gs.getMidnightMillis() < gsInfo.getMidnightMillis()) {
                        gsInfo = gs;
                    }

                    if (ge.getMidnightMillis() > geInfo.getMidnightMillis()) {
                        geInfo = ge;
                    }

                    // The query window runs from 00:00:00.000 on the first day through
                    // 23:59:00.000 on the last day, with both bounds inclusive on dtstart.
                    java.util.Calendar calAlter = java.util.Calendar.getInstance();
                    calAlter.set(gsInfo.getYear(), gsInfo.getMonth() - 1, gsInfo.getDay(), 0, 0, 0);
                    calAlter.set(java.util.Calendar.MILLISECOND, 0);

                    java.util.Calendar calOmega = java.util.Calendar.getInstance();
                    calOmega.set(geInfo.getYear(), geInfo.getMonth() - 1, geInfo.getDay(), 23, 59, 0);
                    calOmega.set(java.util.Calendar.MILLISECOND, 0);

                    projection = new String[]{"_id", "dtstart", "dtend", "title", "calendar_id"};
                    selection = "dtstart>= ? AND dtstart<= ? AND calendar_id=?";
                    selectionArgs = new String[]
                            {Long.toString(calAlter.getTimeInMillis()),
                                    Long.toString(calOmega.getTimeInMillis()), String.valueOf(cid)};
                    // This second, unsorted query covers the widened range and is used to find
                    // events that repeat one another.
                    cursor = context.getContentResolver().query(url, projection, selection, selectionArgs, null);

                    ArrayList<String> dates = android.arch.lifecycle.d.a(gsInfo.getDateString(), android.arch.lifecycle.d.a(gsInfo, geInfo));
                    // Maps a date to titles to the [start, end] pairs already seen in this pass.
                    Hashtable<String, Hashtable<String, ArrayList<Long[]>>> touched = new Hashtable<>();

                    System.out.println("date rs ->> " + gsInfo.getDateString());
                    System.out.println("date re ->> " + geInfo.getDateString());
                    System.out.println("date count ->> " + (dates.size() + 1));

                    System.out.println();
                    if (cursor != null && cursor.getCount() > 0) {
                        System.out.println("sync remote count ->> " + cursor.getCount());
                        System.out.println();
                        System.out.println();
                        cursor.moveToFirst();
                        while (cursor.isAfterLast() == false) {
                            System.out.println("col 0 ->> " + cursor.getString(cursor.getColumnIndex("_id")));
                            System.out.println("col 1 ->> " + cursor.getString(cursor.getColumnIndex("dtstart")));
                            System.out.println("col 2 ->> " + cursor.getString(cursor.getColumnIndex("dtend")));
                            System.out.println("col 3 ->> " + cursor.getString(cursor.getColumnIndex("title")));
                            System.out.println("col 4 ->> " + cursor.getString(cursor.getColumnIndex("calendar_id")));

                            SimpleDateFormat sdfDate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            // group the event start/end times by date and title
                            java.util.Calendar calOhno = java.util.Calendar.getInstance();
                            calOhno.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("dtstart")));
                            calOhno.set(java.util.Calendar.SECOND, 0);
                            calOhno.set(java.util.Calendar.MILLISECOND, 0);
                            Date dx = calOhno.getTime();
                            CalendarDate dOhno = new CalendarDate(sdfDate2.format(dx), readCal);

                            // These are the raw dtstart and dtend values, compared exactly with
                            // earlier rows. The seconds cleared on calOhno affect only the date.
                            Long rStart = cursor.getLong(cursor.getColumnIndex("dtstart"));
                            Long rEnd = cursor.getLong(cursor.getColumnIndex("dtend"));

                            System.out.println("sync remote event s date ->> " + dOhno.getDateString());
                            System.out.println("sync remote event s time ->> " + dOhno.getMidnightMillis());

                            String remoteTitle = cursor.getString(cursor.getColumnIndex("title"));

                            // Every row's date gets an entry, even for a row deleted just below.
                            if (touched.get(dOhno.getDateString()) == null) {
                                touched.put(dOhno.getDateString(), new Hashtable<>());
                                System.out.println("sync.. date added to filter -> " + dOhno.getDateString());
                            }

                            // The same date and title checks as the cleanup pass, applied again to
                            // the range query's rows.
                            if (filter.get(dOhno.getDateString()) == null) {
                                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                                int rows = deleteEvent(id);
                                System.out.println("sync found id - >> " + id);
                                System.out.println("sync found shift/event - >> " + remoteTitle);
                                System.out.println("sync rows deleted - >> " + rows);
                            } else if (filter.get(dOhno.getDateString()) != null && filter.get(dOhno.getDateString()).get(remoteTitle) == null) {
                                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                                int rows = deleteEvent(id);
                                System.out.println("sync found id - >> " + id);
                                System.out.println("sync found shift/event - >> " + remoteTitle);
                                System.out.println("sync rows deleted - >> " + rows);
                            } else {
                                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                                System.out.println("sync found id - >> " + id);
                                System.out.println("sync found shift/event - >> " + remoteTitle);
                                boolean matchFound = false;
                                // A row whose date, title, start and end all repeat an earlier row
                                // of this pass is deleted, so one copy of each slot remains.
                                // Because this query is unsorted, which copy survives depends on
                                // the provider's row order.
                                if (touched.get(dOhno.getDateString()).get(remoteTitle) != null) {
                                    ArrayList<Long[]> slots = touched.get(dOhno.getDateString()).get(remoteTitle);
                                    for (int x = 0; x < slots.size(); x++) {
                                        Long[] times = slots.get(x);
                                        if (rStart.longValue() == times[0].longValue() && rEnd.longValue() == times[1].longValue()) {
                                            int rows = deleteEvent(id);
                                            System.out.println();
                                            System.out.println("sync rows deleted - >> " + rows);
                                            matchFound = true;
                                            break;
                                        }
                                    }
                                    if (matchFound) {
                                        int rows = deleteEvent(id);
                                        System.out.println();
                                        System.out.println("sync rows deleted - >> " + rows);
                                    } else {
                                        // New times for a known title are recorded so that later
                                        // copies of them are found.
                                        Long[] worker = new Long[2];
                                        worker[0] = rStart;
                                        worker[1] = rEnd;
                                        touched.get(dOhno.getDateString()).get(remoteTitle).add(worker);
                                        System.out.println();
                                        System.out.println();
                                    }
                                } else {
                                    // This is the first event with this title on this date, so its
                                    // list is started here.
                                    touched.get(dOhno.getDateString()).put(remoteTitle, new ArrayList<>());
                                    Long[] worker = new Long[2];
                                    worker[0] = rStart;
                                    worker[1] = rEnd;
                                    touched.get(dOhno.getDateString()).get(remoteTitle).add(worker);
                                    System.out.println();
                                }
                            }

                            cursor.moveToNext();
                        }
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    } else if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    System.out.println();
                    System.out.println();

                    // Both settings are read once per run. NOTE_ controls the day note text taken
                    // from co, DESCRIPTION controls the shift's own note, and each is compared
                    // with "1" and "0".
                    Reminder note = database.getData("NOTE_");
                    Reminder description = database.getData("DESCRIPTION");
                    String noteValue = "";

                    // Loaded once before the loop. Events inserted during the loop are not added,
                    // so two tasks on the same date with the same title both see the map as it was
                    // before the loop.
                    Hashtable<Integer, Hashtable<String, Hashtable<String, ArrayList<EventSlot>>>> remote_events = loadRemoteEvents(cid);
                    for (int x = 0; x < taskSize; x++) {
                        Task2 t = tasks.get(x);
                        // A task whose shift no longer exists is skipped and gets no event.
                        AlarmSlot as = database.loadShift(t.getOwner());
                        if (as == null) {
                            continue;
                        }
                        // co is the day note stored for this task's date and label, or null when
                        // there is none.
                        Calendar2 co = database.getNoteByDateAndCalendar(t.getName(), t.getLabel());
                        // The shift's own note. Null and empty both count as no note in the
                        // branches below.
                        String shiftNote = as.getNote();

                        // When both settings are "0", the description is empty.
                        if (!note.getNote().equals("0") || !description.getNote().equals("0")) {
                            if (co != null) {
                                if (shiftNote != null && !shiftNote.equals("")) {
                                    // both are active
                                    if (note.getNote().equals("1") && description.getNote().equals("1")) {
                                        // With both settings on, the description has two lines:
                                        // the shift_template text, a space and the shift note,
                                        // then on the next line the sked_title text, a space and
                                        // the day note.
                                        noteValue = context.getResources().getString(R.string.shift_template) + " " + as.getNote() + "\n" +
                                                context.getResources().getString(R.string.sked_title) + " " + co.getName();
                                    } else {
                                        if (note.getNote().equals("1") && description.getNote().equals("0")) {
                                            // only note active
                                            noteValue = context.getResources().getString(R.string.sked_title) + " " + co.getName();
                                        } else {
                                            if (note.getNote().equals("0") && description.getNote().equals("1")) {
                                                // only description active
                                                noteValue = context.getResources().getString(R.string.shift_template) + " " + as.getNote();
                                            }
                                        }
                                    }
                                } else {
                                    // There is no shift note here, so only the day note can
                                    // appear, and only when NOTE_ is "1".
                                    if (note.getNote().equals("1")) {
                                        noteValue = context.getResources().getString(R.string.sked_title) + " " + co.getName();
                                    } else {
                                        noteValue = "";
                                    }
                                }
                            } else {
                                // There is no day note here, so only the shift note can appear,
                                // and only when DESCRIPTION is "1".
                                if (description.getNote().equals("1") && shiftNote != null && !shiftNote.equals("")) {
                                    noteValue = context.getResources().getString(R.string.shift_template) + " " + as.getNote();
                                } else {
                                    noteValue = "";
                                }
                            }
                        } else {
                            noteValue = "";
                        }

                        // Both moments start on the task's date, and the end moment moves to the
                        // next date below for overnight or full-day shifts. For example, 22:00 to
                        // 06:00 on day D becomes D 22:00 to D+1 06:00, and 07:00 to 07:00 becomes
                        // a 24-hour event.
                        Moment startTime = new Moment(new CalendarDate(t.getName()), as.getSpan().getStart());
                        Moment endTime = new Moment(new CalendarDate(t.getName()), as.getSpan().getEnd());

                        // Equal hours with different minutes, such as 09:15 to 09:45, stay on the
                        // same date.
                        if (endTime.getTime().getHour24() == startTime.getTime().getHour24()) {
                            if (endTime.getTime().getMinute() == startTime.getTime().getMinute()) {
                                // 11:00 AM to 11:00 AM
                                java.util.Calendar cal = java.util.Calendar.getInstance();
                                // The next date is found by adding 24 hours to the end and
                                // formatting the result in the default zone. The end moment is
                                // then rebuilt from that date and the shift's end time.
                                cal.setTimeInMillis(endTime.getEpochMillis() + 86400000);
                                cal.set(java.util.Calendar.SECOND, 0);
                                cal.set(java.util.Calendar.MILLISECOND, 0);
                                SimpleDateFormat sdfDate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                Date dx = cal.getTime();
                                CalendarDate dOhno = new CalendarDate(sdfDate2.format(dx));
                                endTime = new Moment(dOhno, as.getSpan().getEnd());
                            }
                        } else {
                            if (endTime.getTime().getHour24() < startTime.getTime().getHour24()) {
                                // 11:00 AM to 10:00 AM
                                java.util.Calendar cal = java.util.Calendar.getInstance();
                                cal.setTimeInMillis(endTime.getEpochMillis() + 86400000);
                                cal.set(java.util.Calendar.SECOND, 0);
                                cal.set(java.util.Calendar.MILLISECOND, 0);
                                SimpleDateFormat sdfDate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                Date dx = cal.getTime();
                                CalendarDate dOhno = new CalendarDate(sdfDate2.format(dx));
                                endTime = new Moment(dOhno, as.getSpan().getEnd());
                            }
                        }

                        System.out.println("*s ->> " + startTime.getEpochMillis());
                        System.out.println("*e ->> " + endTime.getEpochMillis());

                        String[] projection_x = new String[]{"_id", "begin", "end", "title", "calendar_id", "description", "event_id"};
                        // Searches instances of every calendar within the shift's window using the
                        // provider's text search for the shift title. This is a search, not an
                        // exact title comparison, so the collections below are keyed by each hit's
                        // actual title.
                        Cursor cur = CalendarContract.Instances.query(context.getContentResolver(), projection_x, startTime.getEpochMillis(), endTime.getEpochMillis(), as.getTitle());

                        // Per-task collections built from the hits. matchList keeps the first
                        // [begin, end] pair per title, foundOnList the last title seen per
                        // calendar id, foundMap each distinct pair per title, and foundMap2 the
                        // distinct pairs whose begin and end both differ from the shift's rebuilt
                        // times.
                        Hashtable<String, Long[]> matchList = new Hashtable<>();
                        Hashtable<Integer, String> foundOnList = new Hashtable<>();
                        Hashtable<String, ArrayList<Long[]>> foundMap = new Hashtable<>();
                        Hashtable<String, ArrayList<Long[]>> foundMap2 = new Hashtable<>();
                        // A null or empty cursor leaves all four collections empty, so foundOnList
                        // lacks cid and the decision falls to remote_events.
                        if (cur != null && cur.getCount() > 0) {
                            cur.moveToFirst();
                            while (cur.isAfterLast() == false) {
                                Long foundS = cur.getLong(cur.getColumnIndex("begin"));
                                Long foundE = cur.getLong(cur.getColumnIndex("end"));
                                // Instance rows have their own _id, so the event's id is taken
                                // from event_id for the description update.
                                String foundId = cur.getString(cur.getColumnIndex("event_id"));
                                int foundCalId = cur.getInt(cur.getColumnIndex("calendar_id"));
                                String foundName = cur.getString(cur.getColumnIndex("title"));
                                System.out.println("sync.. FOUND NAME ->> " + foundName);
                                System.out.println("col 0x ->> " + cur.getString(cur.getColumnIndex("_id")));
                                System.out.println("col 1x ->> " + cur.getString(cur.getColumnIndex("begin")));
                                System.out.println("col 2x ->> " + cur.getString(cur.getColumnIndex("end")));
                                System.out.println("col 3x ->> " + cur.getString(cur.getColumnIndex("title")));
                                System.out.println("col 4x ->> " + cur.getString(cur.getColumnIndex("calendar_id")));
                                System.out.println("col 5x ->> " + cur.getString(cur.getColumnIndex("event_id")));
                                System.out.println("sync.. found calendar id ->> " + foundCalId + " supposed calendar id ->> " + cid);
                                // Only hits in the target calendar get their description
                                // refreshed. The update is addressed by both the calendar id and
                                // the hit's event_id.
                                if (foundCalId == cid) {
                                    // found same calendar id in store
                                    String dbNote = cur.getString(cur.getColumnIndex("description"));
                                    // A null description for a row counts as differing from the
                                    // built note.
                                    if (!noteValue.equals(dbNote)) {
                                        ContentValues values = new ContentValues();
                                        values.put("description", noteValue);
                                        String xSelection = "calendar_id" + "=? AND " + "_id" + "=?";
                                        String[] xselectionArgs = new String[]{String.valueOf(cid), foundId};
                                        context.getContentResolver().update(url, values, xSelection, xselectionArgs);
                                        System.out.println();
                                    } else {
                                        System.out.println();
                                    }
                                } else {
                                    // found different calendar id in store
                                    System.out.println();
                                }

                                // found hit noted
                                foundOnList.put(foundCalId, foundName);

                                // The shift's times are rebuilt for the task's date as in the
                                // cleanup pass, except that here equal hours always end on the
                                // same day, whatever the minutes.
                                TimeOfDay todStart = as.getSpan().getStart();
                                TimeOfDay todEnd = as.getSpan().getEnd();
                                // used for storing events (requires timezone)
                                java.util.Calendar calS = java.util.Calendar.getInstance();
                                java.util.Calendar calE = java.util.Calendar.getInstance();
                                // The task's name, its date, anchors this rebuild.
                                CalendarDate dOhno = new CalendarDate(t.getName());
                                if (todStart != null && todEnd != null) {
                                    calS.clear();
                                    calS.set(dOhno.getYear(), dOhno.getMonth() - 1, dOhno.getDay(), todStart.getHour24(), todStart.getMinute(), 0);
                                    calS.set(java.util.Calendar.MILLISECOND, 0);
                                    System.out.println("sync found cal S long - >> " + calS.getTimeInMillis());
                                    calE.clear();
                                    if (todStart.getHour24() == todEnd.getHour24()) {
                                        // 11:00 AM to 11:00 AM
                                        calE.set(dOhno.getYear(), dOhno.getMonth() - 1, dOhno.getDay(), todEnd.getHour24(), todEnd.getMinute(), 0);
                                        calE.set(java.util.Calendar.MILLISECOND, 0);
                                    } else {
                                        if (todStart.getHour24() >= todEnd.getHour24()) {
                                            // 11:00 AM to 10:00 AM
                                            calE.set(dOhno.getYear(), dOhno.getMonth() - 1, dOhno.getDay(), todEnd.getHour24(), todEnd.getMinute(), 0);
                                            calE.set(java.util.Calendar.MILLISECOND, 0);
                                            calE.setTimeInMillis(calE.getTimeInMillis() + 86400000);
                                        } else {
                                            // 10:00 AM to 11:00 AM
                                            calE.set(dOhno.getYear(), dOhno.getMonth() - 1, dOhno.getDay(), todEnd.getHour24(), todEnd.getMinute(), 0);
                                            calE.set(java.util.Calendar.MILLISECOND, 0);
                                        }
                                    }
                                    System.out.println("sync found cal E long - >> " + calE.getTimeInMillis());
                                    // A hit is recorded in foundMap2 only when both its begin and
                                    // its end differ from the rebuilt times. A hit sharing only
                                    // its start or only its end is not recorded.
                                    if (foundS != calS.getTimeInMillis() && foundE != calE.getTimeInMillis()) {
                                        if (foundMap2.get(foundName) != null) {
                                            ArrayList<Long[]> slots = foundMap2.get(foundName);
                                            boolean matchFound = false;
                                            for (int xx = 0; xx < slots.size(); xx++) {
                                                Long[] times = slots.get(xx);
                                                if (foundS.longValue() == times[0].longValue() && foundE.longValue() == times[1].longValue()) {
                                                    System.out.println();
                                                    matchFound = true;
                                                    break;
                                                }
                                            }
                                            if (!matchFound) {
                                                Long[] s = new Long[2];
                                                s[0] = foundS;
                                                s[1] = foundE;
                                                foundMap2.get(foundName).add(s);
                                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> missing ->> " + foundName);
                                            }
                                        } else {
                                            // remote event slot map
                                            foundMap2.put(foundName, new ArrayList<Long[]>());
                                            Long[] s = new Long[2];
                                            s[0] = foundS;
                                            s[1] = foundE;
                                            foundMap2.get(foundName).add(s);
                                            System.out.println();
                                        }
                                    }
                                }

                                System.out.println();
                                // foundMap gathers hits from every calendar, so the insert check
                                // below can also be satisfied by a same-titled event in another
                                // calendar at the same times.
                                if (foundMap.get(foundName) != null) {
                                    ArrayList<Long[]> slots = foundMap.get(foundName);
                                    boolean matchFound = false;
                                    for (int xx = 0; xx < slots.size(); xx++) {
                                        Long[] times = slots.get(xx);
                                        if (foundS.longValue() == times[0].longValue() && foundE.longValue() == times[1].longValue()) {
                                            matchFound = true;
                                            break;
                                        }
                                    }
                                    if (!matchFound) {
                                        Long[] s = new Long[2];
                                        s[0] = foundS;
                                        s[1] = foundE;
                                        foundMap.get(foundName).add(s);
                                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> missing ->> " + foundName);
                                    }
                                } else {
                                    // remote event slot map
                                    foundMap.put(foundName, new ArrayList<Long[]>());
                                    Long[] s = new Long[2];
                                    s[0] = foundS;
                                    s[1] = foundE;
                                    foundMap.get(foundName).add(s);
                                }

                                // Only the first pair seen for each title is stored. A later pair
                                // for the same title leaves the entry unchanged.
                                if (matchList.get(foundName) == null) {
                                    Long[] slot = new Long[2];
                                    slot[0] = foundS;
                                    slot[1] = foundE;
                                    matchList.put(foundName, slot);
                                } else {
                                    Long[] r_slot = matchList.get(foundName);
                                    if (foundS.longValue() == r_slot[0].longValue() && foundE.longValue() == r_slot[1].longValue()) {
                                        // same shift with a different id
                                        System.out.println();
                                    }
                                }

                                cur.moveToNext();
                            }
                        }
                        // The instance cursor is closed before the decision. Only the collections
                        // carry its results forward.
                        if (cur != null && !cur.isClosed()) {
                            cur.close();
                        }
                        System.out.println();

                        // The insert decision has three routes: the target calendar had a hit in
                        // the window, the calendar already holds this title on this date, or
                        // needsInsert.
                        boolean insertEvent = false;
                        // foundOnList is keyed by calendar id, so this asks whether any hit came
                        // from cid.
                        if (foundOnList.get(cid) != null) {
                            // the calendar already holds this shift; insert only if none of its events has the shift's times
                            System.out.println();
                            // This is null when the target calendar's hits in the window all carry
                            // other titles. The loop below then finds no match, so the event is
                            // inserted.
                            ArrayList<Long[]> shiftsFound = foundMap.get(as.getTitle());
                            TimeOfDay todStartX = as.getSpan().getStart();
                            TimeOfDay todEndX = as.getSpan().getEnd();
                            // used for storing events (requires timezone)
                            java.util.Calendar calSx = java.util.Calendar.getInstance();
                            java.util.Calendar calEx = java.util.Calendar.getInstance();
                            CalendarDate dx = new CalendarDate(t.getName());
                            if (todStartX != null && todEndX != null) {
                                calSx.clear();
                                calSx.set(dx.getYear(), dx.getMonth() - 1, dx.getDay(), todStartX.getHour24(), todStartX.getMinute(), 0);
                                calSx.set(java.util.Calendar.MILLISECOND, 0);
                                System.out.println("sync found cal S long - >> " + calSx.getTimeInMillis());
                                calEx.clear();
                                // This uses the same end rule as the cleanup pass, so an event
                                // kept there compares equal here.
                                if (todStartX.getHour24() == todEndX.getHour24()) {
                                    // 11:00 AM to 11:00 AM
                                    calEx.set(dx.getYear(), dx.getMonth() - 1, dx.getDay(), todEndX.getHour24(), todEndX.getMinute(), 0);
                                    calEx.set(java.util.Calendar.MILLISECOND, 0);
                                    if (todStartX.getMinute() == todEndX.getMinute()) {
                                        calEx.setTimeInMillis(calEx.getTimeInMillis() + 86400000);
                                    }
                                } else {
                                    if (todStartX.getHour24() >= todEndX.getHour24()) {
                                        // 11:00 AM to 10:00 AM
                                        calEx.set(dx.getYear(), dx.getMonth() - 1, dx.getDay(), todEndX.getHour24(), todEndX.getMinute(), 0);
                                        calEx.set(java.util.Calendar.MILLISECOND, 0);
                                        calEx.setTimeInMillis(calEx.getTimeInMillis() + 86400000);
                                    } else {
                                        // 10:00 AM to 11:00 AM
                                        calEx.set(dx.getYear(), dx.getMonth() - 1, dx.getDay(), todEndX.getHour24(), todEndX.getMinute(), 0);
                                        calEx.set(java.util.Calendar.MILLISECOND, 0);
                                    }
                                }
                            }
                            boolean match = false;
                            for (int iii = 0; shiftsFound != null && iii < shiftsFound.size(); iii++) {
                                Long[] s = shiftsFound.get(iii);
                                long cSl = calSx.getTimeInMillis();
                                long cEl = calEx.getTimeInMillis();
                                if (cSl == s[0] && cEl == s[1]) {
                                    match = true;
                                    break;
                                }
                            }
                            // For example, a hit at 08:00 to 16:00 against a shift now rebuilt as
                            // 09:00 to 17:00 gives no match, so a new event is inserted.
                            if (!match) {
                                insertEvent = true;
                            } else {
                                System.out.println();
                            }
                        } else if (remote_events.get(cid) != null
                                && remote_events.get(cid).get(t.getName()) != null
                                && remote_events.get(cid).get(t.getName()).get(as.getTitle()) != null) {
                            // the calendar already has this shift on that day
                            System.out.println();
                        } else if (needsInsert(cid, t, as, remote_events)) {
                            insertEvent = true;
                        } else {
                            System.out.println();
                        }

                        if (insertEvent) {
                            // insert database event
                            readCal.set(Integer.valueOf(t.getName().substring(0, 4)), Integer.valueOf(t.getName().substring(5, 7)) - 1, Integer.valueOf(t.getName().substring(8)));
                            System.out.println(readCal.getTime());
                            System.out.println(readCal.getTimeInMillis());

                            ContentValues values = new ContentValues();
                            values.put("calendar_id", cid);
                            values.put("title", as.getTitle());
                            values.put("description", noteValue);

                            // The times come from the moments built above, with the end already
                            // moved to the next date where needed.
                            values.put("dtstart", startTime.getEpochMillis());
                            values.put("dtend", endTime.getEpochMillis());
                            // This stores the zone ID string.
                            values.put("eventTimezone", readCal.getTimeZone().getID());
                            // allDay 0 marks dtstart and dtend as timed instants rather than whole
                            // days.
                            values.put("allDay", 0);
                            // as.getKind() holds the shift's colour, such as "#RRGGBB"; anything
                            // Color.parseColor rejects aborts the sync through the outer catch.
                            values.put("eventColor", Color.parseColor(as.getKind()));

                            // Status 1 is the provider's confirmed status. hasAlarm 0 flags the
                            // event as having no reminders.
                            values.put("eventStatus", 1);
                            values.put("hasAlarm", 0);

                            // The returned URI is not used, and no later step of this run re-reads
                            // what was inserted.
                            context.getContentResolver().insert(url, values);
                            System.out.println("sync.. FOUND NAME ->> " + as.getTitle());
                        }
                    }
                    // After all tasks, the provider is asked to sync the slot's account, then the
                    // completion notice is posted and a pending voucher is used up.
                    syncCalendarRequest(se);
                    System.out.println();
                    finishSync();
                    return;
                }
                // no tasks: clear every event of the calendar
                System.out.println("cal id ->> " + cid);
                System.out.println();
                // With no tasks for this calendar, every event of cid is deleted, while the
                // calendar itself is kept.
                String[] projection = new String[]{"_id", "title", "dtstart", "dtend", "calendar_id"};
                String selection = "calendar_id" + "=?";
                String[] selectionArgs = new String[]{String.valueOf(cid)};
                Cursor cursor = context.getContentResolver().query(url, projection, selection, selectionArgs, null);
                try {
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (cursor.isAfterLast() == false) {
                            System.out.println("col 0 ->> " + cursor.getString(cursor.getColumnIndex("_id")));
                            System.out.println("col 1 ->> " + cursor.getString(cursor.getColumnIndex("dtstart")));
                            System.out.println("col 2 ->> " + cursor.getString(cursor.getColumnIndex("dtend")));
                            System.out.println("col 3 ->> " + cursor.getString(cursor.getColumnIndex("title")));
                            System.out.println("col 4 ->> " + cursor.getString(cursor.getColumnIndex("calendar_id")));
                            String remoteTitle = cursor.getString(cursor.getColumnIndex("title"));
                            int id = cursor.getInt(cursor.getColumnIndex("_id"));
                            int rows = deleteEvent(id);
                            System.out.println("sync found id - >> " + id);
                            System.out.println("sync found shift/event - >> " + remoteTitle);
                            System.out.println("sync rows deleted - >> " + rows);
                            cursor.moveToNext();
                        }
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    } else {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        System.out.println();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                    Analytics.getInstance(context).logEvent("sync_error_found");
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                finishSync();
                return;
            } else {
                // cid is -1
                System.out.println();
                notifySyncError();
                Analytics.getInstance(context).logEvent("sync_failed_calendar_missing");
                return;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);

            notifySyncError();
            Analytics.getInstance(context).logEvent("sync_update_exception");
        }
    }

    /**
     * Asks for all three permissions at once when any of them is missing. The activity receives
     * the answer, which the static handler below interprets for request code 1001.
     */
    public static void requestPermissions(Activity activity) {
        int accPerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
        int readPerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR);
        int writePerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR);
        if (accPerm != PackageManager.PERMISSION_GRANTED || readPerm != PackageManager.PERMISSION_GRANTED || writePerm != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, 1001);
        }

    }

    /**
     * Starts a background sync when the user has premium, auto sync is switched on and at least
     * one of the three permissions is granted. Boolean.valueOf accepts only "true" in any letter
     * case, so any other body leaves auto sync off.
     */
    public static void autoSync(Context context) {
        try {
            if (BillingManager.hasAnyPremium()) {
                if (Boolean.valueOf(AppState.autoSync.getBody())) {
                    int accPerm = ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
                    int readPerm = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
                    int writePerm = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
                    if (accPerm == PackageManager.PERMISSION_GRANTED ||
                            readPerm == PackageManager.PERMISSION_GRANTED ||
                            writePerm == PackageManager.PERMISSION_GRANTED) {
                        // Both flags are set before the service starts, so the run it triggers can
                        // post notices.
                        SyncHelper.syncRequested = true;
                        AppState.syncStarted = true;
                        SyncHelper.startSyncService(context);
                        Analytics.getInstance(context).logEvent("auto_sync_action");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Analytics.getInstance(context).logEvent("sync_update_data_exception");
        }
    }

    /**
     * Posts notice 1015 naming a calendar when a sync was requested and the alert setting allows
     * error notices. Its text is the first string resource, a space, the name, a comma and a
     * space, then the second string resource.
     */
    void notifyCalendarError(String name) {
        if (SyncHelper.syncRequested) {
            boolean notificationsOn = false;
            // Error notices are on for the alerts_sync_error and alerts_sync_error_on settings, or
            // when no ALERTS note exists. Any other setting suppresses them.
            if (alertNote != null) {
                if (alertNote.getBody().equals(context.getString(R.string.alerts_sync_error)) ||
                        alertNote.getBody().equals(context.getString(R.string.alerts_sync_error_on))) {
                    notificationsOn = true;
                }
            } else {
                notificationsOn = true;
            }

            if (notificationsOn) {
                String message = context.getResources().getString(2131689920) + " " + name + ", "
                        + context.getResources().getString(2131691432);
                String cs = "shift_calendar_sync_channel";
                NotificationCompat.Builder notification = null;
                // On Android O and later the builder names channel shift_calendar_439. Older
                // versions use the channel-less builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id = "shift_calendar_439";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel(id, cs, importance);
                    notificationChannel.setDescription("Shift Calendar Sync Channel");
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.GRAY);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notification = new NotificationCompat.Builder(context, id);
                } else {
                    notification = new NotificationCompat.Builder(context);
                }
                notification.setSmallIcon(R.drawable.sked_notification_error)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(message);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // Each notice kind has its own ID: 1011 complete, 1012 sync error, 1013 task
                    // error, 1015 calendar error and 1016 account error. A repeat therefore
                    // replaces only the earlier notice of its own kind.
                    notificationManager.notify(1015, notification.build());
                }
            }
        }
    }

    /**
     * Decides by exact millisecond match whether the task's shift is missing from remote_events.
     * It returns true when cid, the date or the title is absent, or when no slot under that title
     * and date has the shift's start and end. Here both moments are built on the task's date as
     * they are, without the next-day adjustment that syncCalendar applies.
     */
    private static boolean needsInsert(int cid,
                                       Task2 t,
                                       AlarmSlot as,
                                       Hashtable<Integer, Hashtable<String, Hashtable<String, ArrayList<EventSlot>>>> remote_events) {
        // An empty map, which loadRemoteEvents returns for a calendar with no events, lands here.
        if (remote_events.get(cid) == null) {
            // no events exist
            return true;
        } else {
            if (remote_events.get(cid) != null && remote_events.get(cid).get(t.getName()) == null) {
                // no events on that day
                return true;
            } else {
                if (remote_events.get(cid) != null && remote_events.get(cid).get(t.getName()) != null &&
                        remote_events.get(cid).get(t.getName()).get(as.getTitle()) == null) {
                    // no events on that day with same kind
                    return true;
                } else {
                    if (remote_events.get(cid) != null && remote_events.get(cid).get(t.getName()) != null &&
                            remote_events.get(cid).get(t.getName()).get(as.getTitle()) != null) {
                        TimeOfDay todStart = as.getSpan().getStart();
                        TimeOfDay todEnd = as.getSpan().getEnd();
                        Moment startTime = new Moment(new CalendarDate(t.getName()), todStart);
                        Moment endTime = new Moment(new CalendarDate(t.getName()), todEnd);
                        boolean matchFound = false;
                        ArrayList<EventSlot> slist = remote_events.get(cid).get(t.getName()).get(as.getTitle());
                        for (EventSlot l : slist) {
                            Long left = startTime.getEpochMillis();
                            Long right = endTime.getEpochMillis();
                            if (left == l.start && right == l.end) {
                                // Match found
                                matchFound = true;
                                break;
                            }
                        }
                        if (matchFound) {
                            // no insertion needed
                            return false;
                        } else {
                            // insert needed on this day with new times
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handles request code 1001 and returns true for it, or false for any other code. A grant of
     * the first permission, or an empty result, opens SyncActivity. A denial on Android M and
     * later shows a dialog offering to ask again, unless the system would still show its own
     * rationale.
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {

        switch (requestCode) {
            case 1001: {
                // Only the first grant result is checked. With this class's request order that is
                // GET_ACCOUNTS, so a denial of a calendar permission alone still opens
                // SyncActivity.
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // User denied the permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (permissions.length > 0) {
                            // shouldShowRequestPermissionRationale returns false after the user
                            // chose not to be asked again, so the dialog appears in exactly the
                            // case where the system prompt may no longer show.
                            if (activity.shouldShowRequestPermissionRationale(
                                    permissions[0])) {
                                // Request was denied but may still be asked again.
                                return true;
                            }

                            ArrayList<String> list = new ArrayList<String>();
                            list.add(activity.getResources().getString(R.string.more_info));
                            // The positive choice re-runs the permission request, and the negative
                            // choice does nothing.
                            ListDialog.showList(activity,
                                    activity.getResources().getString(R.string.sync_permission_msg_hard),
                                    list,
                                    new ListDialogListener() {
                                        @Override
                                        public void onPositive() {
                                            SyncHelper.requestPermissions(activity);
                                        }

                                        @Override
                                        public void onNegative() {
                                            // Dialog was closed
                                        }
                                    });
                        } else {
                            // no permission names were returned
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(activity.getResources().getString(R.string.more_info));
                            ListDialog.showList(activity,
                                    activity.getResources().getString(R.string.sync_permission_msg),
                                    list,
                                    new ListDialogListener() {
                                        @Override
                                        public void onPositive() {
                                            SyncHelper.requestPermissions(activity);
                                        }

                                        @Override
                                        public void onNegative() {
                                            // Dialog was closed
                                        }
                                    });
                        }
                    }
                } else {
                    // Also reached when grantResults is empty, as happens with a cancelled
                    // request.
                    activity.startActivity(new Intent(activity, SyncActivity.class));
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Looks for a provider calendar whose account name equals the slot's account and whose display
     * name is the calendar's label followed by " (Skedlab)", for example "Work (Skedlab)". It
     * tries up to three times and sleeps 3500 ms after each try, including a successful one. That
     * blocks the caller about 3.5 s on a first-try hit and about 10.5 s when nothing is found.
     */
    private boolean hasCalendar(SlotEntry se, Event nz) {
        boolean hit = false;
        int retry = 3;
        // retry counts down 3, 2, 1. The loop also ends once hit is true, but only after that
        // try's sleep.
        while (!hit && retry > 0) {
            String projection[] = {"_id", "account_name", "calendar_displayName"};
            Uri calendars;
            calendars = Uri.parse("content://com.android.calendar/calendars");
            Cursor managedCursor =
                    context.getContentResolver().query(calendars, projection, null, null, null);
            if (managedCursor != null && managedCursor.getCount() > 0) {
                String CNames[] = new String[managedCursor.getCount()];
                managedCursor.moveToFirst();
                for (int i = 0; i < CNames.length; i++) {
                    String wanted = nz.getLabel() + " " + "(" + "Skedlab" + ")";
                    // Columns 1 and 2 follow the projection order, giving account_name and
                    // calendar_displayName.
                    if (managedCursor.getString(1).equals(se.getStartTime()) && managedCursor.getString(2).equals(wanted)) {
                        hit = true;
                        break;
                    }
                    managedCursor.moveToNext();
                }
                if (!managedCursor.isClosed()) {
                    managedCursor.close();
                }
            } else {
                if (managedCursor != null && !managedCursor.isClosed()) {
                    managedCursor.close();
                }
            }
            --retry;
            // An interrupt only cuts the current sleep short, and the loop goes on with the next
            // try.
            try {
                Thread.sleep(3500);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        return hit;
    }

    /**
     * A single lookup using the same account and display-name rule as hasCalendar. It returns the
     * first matching calendar _id, or -1 when no row matches or the query returns no rows.
     * syncCalendar and the background task in sync treat -1 as a missing calendar.
     */
    final int findCalendarId(SlotEntry se, Event nz) {
        String projection[] = {"_id", "account_name", "calendar_displayName"};
        Uri calendars;
        calendars = Uri.parse("content://com.android.calendar/calendars");
        Cursor managedCursor =
                context.getContentResolver().query(calendars, projection, null, null, null);
        if (managedCursor != null && managedCursor.getCount() > 0) {
            String CNames[] = new String[managedCursor.getCount()];
            managedCursor.moveToFirst();
            for (int i = 0; i < CNames.length; i++) {
                String wanted = nz.getLabel() + " " + "(" + "Skedlab" + ")";
                if (managedCursor.getString(1).equals(se.getStartTime()) && managedCursor.getString(2).equals(wanted)) {
                    return managedCursor.getInt(0);
                }
                managedCursor.moveToNext();
            }
            if (managedCursor.isClosed()) {
                return -1;
            }
            managedCursor.close();
        } else {
            if (managedCursor == null || managedCursor.isClosed()) {
                return -1;
            }
            managedCursor.close();
        }
        return -1;
    }

    /**
     * Groups every event of calendar i by calendar id, then date, then title, with each list
     * holding EventSlot entries that carry the event's dtstart and dtend. The outer map holds at
     * most the single key i and comes back empty when the calendar has no events. For example, two
     * events titled Early on the same day produce one list with two slots.
     */
    private Hashtable<Integer, Hashtable<String, Hashtable<String, ArrayList<EventSlot>>>> loadRemoteEvents(int i) {
        System.out.println("remote i -> " + i);

        Hashtable<Integer, Hashtable<String, Hashtable<String, ArrayList<EventSlot>>>> remote_events = new Hashtable<>();
        // group the calendar's events by calendar id, date and title
        String projection_x[] = {"_id", "title", "dtstart", "dtend"};
        String selection_x = "calendar_id" + "=?";
        String[] selectionArgs_x = new String[]{String.valueOf(i)};
        // Sorted by dtstart, so each slot list holds its events in start order.
        Cursor managedCursorx = context.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), projection_x, selection_x, selectionArgs_x, "dtstart");
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        java.util.Calendar cal2 = java.util.Calendar.getInstance();
        if (managedCursorx != null && managedCursorx.getCount() > 0) {
            managedCursorx.moveToFirst();
            while (managedCursorx.isAfterLast() == false) {
                String name = managedCursorx.getString(managedCursorx.getColumnIndex("title"));
                System.out.println("remote n -> " + name);
                cal2.setTimeInMillis(managedCursorx.getLong(managedCursorx.getColumnIndex("dtstart")));
                // The date uses yyyy-MM-dd in the default time zone, the same form as the task
                // names that needsInsert looks up.
                String date = sdfDate.format(cal2.getTime());
                System.out.println("remote d -> " + date);
                long s = managedCursorx.getLong(managedCursorx.getColumnIndex("dtstart"));
                System.out.println("remote s -> " + s);
                long e = managedCursorx.getLong(managedCursorx.getColumnIndex("dtend"));
                System.out.println("remote e -> " + e);

                // Each branch creates whichever level is missing before adding the slot, so the
                // resulting structure is the same whichever levels already existed.
                if (remote_events.get(i) != null) {
                    if (remote_events.get(i).get(date) != null) {
                        if (remote_events.get(i).get(date).get(name) != null) {
                            // time slot list already exists
                            remote_events.get(i).get(date).get(name).add(new EventSlot(this, i, date, name, s, e));
                        } else {
                            // missing name
                            remote_events.get(i).get(date).put(name, new ArrayList<EventSlot>());
                            remote_events.get(i).get(date).get(name).add(new EventSlot(this, i, date, name, s, e));
                        }
                    } else {
                        // missing date
                        remote_events.get(i).put(date, new Hashtable<String, ArrayList<EventSlot>>());

                        if (remote_events.get(i).get(date).get(name) != null) {
                            remote_events.get(i).get(date).get(name).add(new EventSlot(this, i, date, name, s, e));
                        } else {
                            // missing time slot
                            remote_events.get(i).get(date).put(name, new ArrayList<EventSlot>());
                            remote_events.get(i).get(date).get(name).add(new EventSlot(this, i, date, name, s, e));
                        }
                    }
                } else {
                    // no remote events found for this calendar yet
                    remote_events.put(i, new Hashtable<String, Hashtable<String, ArrayList<EventSlot>>>());
                    if (remote_events.get(i).get(date) != null) {
                        if (remote_events.get(i).get(date).get(name) != null) {
                            remote_events.get(i).get(date).get(name).add(new EventSlot(this, i, date, name, s, e));
                        } else {
                            // missing name
                            remote_events.get(i).get(date).put(name, new ArrayList<EventSlot>());
                            remote_events.get(i).get(date).get(name).add(new EventSlot(this, i, date, name, s, e));
                        }
                    } else {
                        // missing date
                        remote_events.get(i).put(date, new Hashtable<String, ArrayList<EventSlot>>());
                        if (remote_events.get(i).get(date).get(name) != null) {
                            remote_events.get(i).get(date).get(name).add(new EventSlot(this, i, date, name, s, e));
                        } else {
                            // missing name
                            remote_events.get(i).get(date).put(name, new ArrayList<EventSlot>());
                            remote_events.get(i).get(date).get(name).add(new EventSlot(this, i, date, name, s, e));
                        }
                    }
                }

                managedCursorx.moveToNext();
            }
            if (managedCursorx.isClosed()) {
                return remote_events;
            }
            managedCursorx.close();
        } else {
            // remote calendar events not found
            if (managedCursorx == null || managedCursorx.isClosed()) {
                return remote_events;
            }
            managedCursorx.close();
        }
        return remote_events;
    }

    /**
     * Runs after each syncCalendar run that reaches a valid cid, on both the task and the no-task
     * paths. It posts completion notice 1011 when a sync was requested and the alert setting
     * allows it. Then, if a voucher sync was requested, it rewrites the SYNC_VOUCHER record and
     * clears the request flag.
     */
    private void finishSync() {
        if (SyncHelper.syncRequested) {
            boolean notificationsOn = false;
            // Completion notices are on for the alerts_sync_on and alerts_sync_error_on settings,
            // or when no ALERTS note exists. The alerts_sync_error setting alone hides them while
            // keeping error notices.
            if (alertNote != null) {
                if (alertNote.getBody().equals(context.getString(R.string.alerts_sync_on)) ||
                        alertNote.getBody().equals(context.getString(R.string.alerts_sync_error_on))) {
                    notificationsOn = true;
                }
            } else {
                notificationsOn = true;
            }

            if (notificationsOn) {
                String cs = "shift_calendar_sync_channel";
                NotificationCompat.Builder notification = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id = "shift_calendar_439";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel(id, cs, importance);
                    notificationChannel.setDescription("Shift Calendar Sync Channel");
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.GRAY);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    // The completion notice asks only for the default lights, while the error
                    // notices use DEFAULT_ALL, which adds the default sound and vibration.
                    notification = new NotificationCompat.Builder(context, id)
                            .setSmallIcon(R.drawable.skedlogo_notification)
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(context.getResources().getString(R.string.sync_complete_msg));
                } else {
                    notification = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.skedlogo_notification)
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(context.getResources().getString(R.string.sync_complete_msg));
                }
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(1011, notification.build());
                }
            }
        }

        // syncNow's voucher path sets this flag. The record is fetched fresh from the store right
        // before it is changed.
        if (AppState.voucherSyncRequested) {
            // use up the sync voucher
            dbStore = DatabaseHelper.getInstance(context.getApplicationContext());
            voucherNote = dbStore.findRecordByName("SYNC_VOUCHER");

            // After saving, AppState.syncVoucherEntry is pointed at the rewritten record, so
            // syncNow's next check reads the new body.
            voucherNote.setBody(android.arch.lifecycle.d.g("0"));
            dbStore.updateRecord(voucherNote);
            AppState.voucherSyncRequested = false;
            AppState.syncVoucherEntry = voucherNote;
        }
    }

    /**
     * User-triggered sync. With premium it needs all three permissions and at least one sync
     * account, then calls updateNow. Without premium it checks the voucher record in AppState,
     * marks a voucher sync and calls updateNow, or opens StoreActivity when the check fails.
     * Missing permissions are requested through the helper held by CalendarActivity.
     */
    public static void syncNow(Activity activity) {
        // Fetched before any check, so CalendarActivity's instance and its helper must exist even
        // when no permission request follows.
        SyncHelper sh = CalendarActivity.getInstance().getSyncHelper();
        Analytics.getInstance(activity).logEvent("sync_settings_sync_now");
        if (BillingManager.hasAnyPremium()) {
            int accPerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
            int readPerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR);
            int writePerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR);
            // Unlike autoSync and updateNow, this path requires all three permissions to be
            // granted.
            if (accPerm == PackageManager.PERMISSION_GRANTED &&
                    readPerm == PackageManager.PERMISSION_GRANTED &&
                    writePerm == PackageManager.PERMISSION_GRANTED) {
                if (AppState.database.getSyncAccountCount() > 0) {
                    SyncHelper.updateNow(activity);
                } else {
                    // Permissions are granted but no sync account is set up, so a toast explains
                    // this instead of syncing.
                    Toaster.showMessage(activity, activity.getResources().getString(R.string.auto_sync_enable_error_msg));
                }
            } else {
                // The instance form uses the helper's own activity, which CalendarActivity's
                // helper must have been built with.
                sh.requestPermissions();
            }
        } else {
            // check voucher
            if (android.arch.lifecycle.d.h(AppState.syncVoucherEntry.getBody()).equals("1")) {
                int accPerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
                int readPerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR);
                int writePerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR);
                if (accPerm == PackageManager.PERMISSION_GRANTED &&
                        readPerm == PackageManager.PERMISSION_GRANTED &&
                        writePerm == PackageManager.PERMISSION_GRANTED) {

                    // Must be set before updateNow, whose non-premium branch proceeds only while
                    // this flag is true. finishSync clears it.
                    AppState.voucherSyncRequested = true;
                    SyncHelper.updateNow(activity);
                } else {
                    sh.requestPermissions();
                }
            } else {
                activity.startActivity(new Intent(activity, StoreActivity.class));
            }
        }
    }

    /**
     * Flags the request and starts SyncService through startSyncService. The premium branch needs
     * only one of the three permissions, while the voucher branch checks no permission here and
     * relies on syncNow's check. Exceptions are logged, not thrown.
     */
    public static void updateNow(Context context) {
        try {
            if (BillingManager.hasAnyPremium()) {
                int accPerm = ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
                int readPerm = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
                int writePerm = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
                if (accPerm == PackageManager.PERMISSION_GRANTED ||
                        readPerm == PackageManager.PERMISSION_GRANTED ||
                        writePerm == PackageManager.PERMISSION_GRANTED) {
                    SyncHelper.syncRequested = true;
                    AppState.syncStarted = true;
                    SyncHelper.startSyncService(context.getApplicationContext());
                    Analytics.getInstance(context).logEvent("sync_update_now_action");
                }
            } else {
                // check voucher
                if (AppState.voucherSyncRequested) {
                    // This reads the static voucherNote loaded by the last constructor, not
                    // AppState.syncVoucherEntry, which syncNow checked.
                    if (android.arch.lifecycle.d.h(voucherNote.getBody()).equals("1")) {
                        syncRequested = true;
                        AppState.syncStarted = true;
                        SyncHelper.startSyncService(context.getApplicationContext());
                        Analytics.getInstance(context).logEvent("sync_update_now_action_voucher");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Analytics.getInstance(context).logEvent("sync_update_data_exception");
        }
    }

    /**
     * Posts notice 1016 with a fixed error string, gated like the other error notices. sync's
     * background task calls it when initRemote fails.
     */
    void notifyAccountError() {
        if (SyncHelper.syncRequested) {
            boolean notificationsOn = false;
            if (alertNote != null) {
                if (alertNote.getBody().equals(context.getString(R.string.alerts_sync_error)) ||
                        alertNote.getBody().equals(context.getString(R.string.alerts_sync_error_on))) {
                    notificationsOn = true;
                }
            } else {
                notificationsOn = true;
            }

            if (notificationsOn) {
                String cs = "shift_calendar_sync_channel";
                NotificationCompat.Builder notification = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id = "shift_calendar_439";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel(id, cs, importance);
                    notificationChannel.setDescription("Shift Calendar Sync Channel");
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.GRAY);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notification = new NotificationCompat.Builder(context, id);
                } else {
                    notification = new NotificationCompat.Builder(context);
                }
                // Error notices use DEFAULT_ALL, so they make sound and vibrate, unlike the
                // completion notice.
                notification.setSmallIcon(R.drawable.sked_notification_error)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(context.getResources().getString(2131691272));
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(1016, notification.build());
                }
            }
        }
    }

    /**
     * Requests two syncs for the slot's account. The first is a forced sync of the calendar
     * authority through syncCalendarRequest. The second is a forced, expedited sync of the
     * authority named below, made only when findAccount returns a syncable account. Both are
     * requests that the system schedules, and neither waits for completion.
     */
    void requestProviderSync(SlotEntry se) {
        syncCalendarRequest(se);
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_FORCE, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        Account account = findAccount(se);
        if (account != null) {
            ContentResolver.requestSync(account, "com.example.android.datasync.provider", bundle);
        }
    }

    /**
     * Rebuilds credential for the slot's account and reports whether that worked. It returns false
     * for a null slot or account, an empty name, a name without "@", or any exception, logging a
     * distinct analytics event for each. The client built here is not kept.
     */
    boolean initRemote(SlotEntry se) {
        try {
            String accountName;
            // The assignment inside the condition reads the account name once and keeps it for the
            // checks below.
            if (se != null && (accountName = se.getStartTime()) != null) {
                if (!accountName.equals("") && accountName.contains("@")) {
                    credential = GoogleAccountCredential.usingOAuth2(context,
                            Collections.singleton(CalendarScopes.CALENDAR));
                    credential.setSelectedAccountName(se.getStartTime());
                    Calendar.Builder builder = new Calendar.Builder(transport, jsonFactory, credential)
                            .setApplicationName("com.drasalor.sked").setRootUrl(getRootUrl());
                    if (builder != null) {
                        builder.build();
                        return true;
                    }
                    return false;
                }
                Analytics.getInstance(context).logEvent("sync_init_remote_err_bad");
            } else {
                Analytics.getInstance(context).logEvent("sync_init_remote_err_null");
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Analytics.getInstance(context).logEvent("sync_init_remote_error");
            return false;
        }
    }

    /**
     * Starts SyncService unless its static syncing flag shows a run in progress. In that case the
     * request is dropped and only logged, while the flags the caller already set stay set.
     */
    private static void startSyncService(Context context) {
        try {
            if (SyncService.syncing) {
                System.out.println();
                Analytics.getInstance(context).logEvent("sync_service_busy");
            } else {
                Intent ssx = new Intent(context, SyncService.class);
                // Any exception from starting the service is caught below and logged instead of
                // reaching the caller.
                context.startService(ssx);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Analytics.getInstance(context).logEvent("sync_service_exception");
        }
    }

    /**
     * Requests a forced sync of the calendar authority for each device account whose name equals
     * the slot's account and whose sync state is positive. getIsSyncable gives 0 for not syncable
     * and a negative value for unknown, and both are skipped. Without GET_ACCOUNTS this does
     * nothing.
     */
    private void syncCalendarRequest(SlotEntry se) {
        AccountManager manager = AccountManager.get(context);
        int accPerm = ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
        if (accPerm == PackageManager.PERMISSION_GRANTED) {
            Account[] accounts = manager.getAccounts();
            for (Account acc : accounts) {
                if (acc.name.equals(se.getStartTime())) {
                    int syncable = ContentResolver.getIsSyncable(acc, CalendarContract.AUTHORITY);
                    if (syncable > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_FORCE, true);
                        ContentResolver.requestSync(acc, CalendarContract.AUTHORITY, bundle);
                    }
                }
            }
        }
    }

    /**
     * Returns the first device account whose name equals the slot's account and that is syncable
     * for calendars, or null when there is none. Each account it passes over logs sync_acc_null,
     * so a device with three accounts and no match logs that event three times.
     */
    final Account findAccount(SlotEntry se) {
        AccountManager manager = AccountManager.get(context);
        int accPerm = ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
        if (accPerm == PackageManager.PERMISSION_GRANTED) {
            if (manager != null) {
                Account[] accounts = manager.getAccounts();
                for (Account acc : accounts) {
                    if (acc != null) {
                        if (acc.name.equals(se.getStartTime())) {
                            int syncable = ContentResolver.getIsSyncable(acc, CalendarContract.AUTHORITY);
                            if (syncable > 0) {
                                return acc;
                            } else {
                                Analytics.getInstance(context).logEvent("sync_acc_null");
                            }
                        } else {
                            Analytics.getInstance(context).logEvent("sync_acc_null");
                        }
                    } else {
                        Analytics.getInstance(context).logEvent("sync_acc_null");
                    }
                }
            } else {
                // There is no AccountManager
                Analytics.getInstance(context).logEvent("sync_acc_manager_null");
            }
        }
        return null;
    }

    /**
     * Posts notice 1012 with the sync_error_msg_dont_panic text. syncCalendar uses it for a
     * missing calendar and for any exception that escapes its body.
     */
    final void notifySyncError() {
        if (SyncHelper.syncRequested) {
            boolean notificationsOn = false;
            if (alertNote != null) {
                if (alertNote.getBody().equals(context.getString(R.string.alerts_sync_error)) ||
                        alertNote.getBody().equals(context.getString(R.string.alerts_sync_error_on))) {
                    notificationsOn = true;
                }
            } else {
                notificationsOn = true;
            }

            if (notificationsOn) {
                String cs = "shift_calendar_sync_channel";
                NotificationCompat.Builder notification = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id = "shift_calendar_439";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel(id, cs, importance);
                    notificationChannel.setDescription("Shift Calendar Sync Channel");
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.GRAY);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notification = new NotificationCompat.Builder(context, id)
                            .setSmallIcon(R.drawable.sked_notification_error)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(context.getResources().getString(R.string.sync_error_msg_dont_panic));
                } else {
                    notification = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.sked_notification_error)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(context.getResources().getString(R.string.sync_error_msg_dont_panic));
                }
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(1012, notification.build());
                }
            }
        }
    }

    /**
     * Posts notice 1013 with a fixed error string. The background task in sync raises it when any
     * step there throws.
     */
    void notifyTaskError() {
        if (SyncHelper.syncRequested) {
            boolean notificationsOn = false;
            if (alertNote != null) {
                if (alertNote.getBody().equals(context.getString(R.string.alerts_sync_error)) ||
                        alertNote.getBody().equals(context.getString(R.string.alerts_sync_error_on))) {
                    notificationsOn = true;
                }
            } else {
                notificationsOn = true;
            }

            if (notificationsOn) {
                String cs = "shift_calendar_sync_channel";
                NotificationCompat.Builder notification = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id = "shift_calendar_439";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel(id, cs, importance);
                    notificationChannel.setDescription("Shift Calendar Sync Channel");
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.GRAY);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notification = new NotificationCompat.Builder(context, id);
                } else {
                    notification = new NotificationCompat.Builder(context);
                }
                notification.setSmallIcon(R.drawable.sked_notification_error)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(context.getResources().getString(2131691274));
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(1013, notification.build());
                }
            }
        }
    }

    /**
     * Same request as the static form, made on this helper's activity under code 1001. It is only
     * usable on a helper built from an Activity.
     */
    public final void requestPermissions() {
        int accPerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
        int readPerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR);
        int writePerm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR);
        if (accPerm != PackageManager.PERMISSION_GRANTED || readPerm != PackageManager.PERMISSION_GRANTED || writePerm != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, SyncHelper.permissions, 1001);
        }
    }

    /**
     * Syncs one slot when its title field parses as "true". If hasCalendar finds the calendar, the
     * lookup and syncCalendar run on the caller's thread after hasCalendar's waits. Otherwise an
     * AsyncTask prepares the account, asks the provider to sync, and then syncs or hands over to
     * CalendarCreateTask. Exceptions on the caller's thread are logged, and those inside the task
     * raise the task error notice.
     */
    public final void sync(SlotEntry se) {
        try {
            // Boolean.valueOf accepts "true" in any letter case. A null or any other text skips
            // the slot without a notice.
            if (Boolean.valueOf(se.getTitle())) {
                // The slot's end-time field holds the calendar uuid, and currentCal supplies the
                // label used in the expected display name.
                Event currentCal = database.getCalendarByUuid(se.getEndTime());
                if (hasCalendar(se, currentCal)) {
                    // Proceed
                    int calId = findCalendarId(se, currentCal);
                    syncCalendar(calId, se);
                } else {
                    // Calendar not found yet: continue in the background
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // A false result means no usable account name or no credential, so
                                // the account error notice is posted and nothing else runs.
                                if (!initRemote(se)) {
                                    notifyAccountError();
                                    return null;
                                }
                                requestProviderSync(se);
                                // This is looked up once after the sync request. If the provider
                                // has no such calendar yet, CalendarCreateTask creates it on the
                                // server, waits for it and syncs, or reports a calendar error.
                                int calId = findCalendarId(se, currentCal);
                                if (calId == -1) {
                                    // The creation task receives this helper, the slot and the
                                    // calendar record, and this background task returns without
                                    // syncing.
                                    new CalendarCreateTask(SyncHelper.this, se, currentCal).execute();
                                    return null;
                                }
                                syncCalendar(calId, se);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                notifyTaskError();
                            }
                            return null;
                        }
                    }.execute();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Analytics.getInstance(context).logEvent("sync_progress_exception");
        }
    }

}
