/*
 * Deletes the ticked kinds of records for every day in the range chosen on the owning
 * SweepActivity, then refreshes the app state that depends on them and closes the screen. The work
 * is split by AsyncTask's thread rules. onPreExecute shows a busy dialog on the UI thread.
 * doInBackground reads the grid's checked states and both dates from the activity, then tries each
 * checked kind against each date. onPostExecute hides the dialog, reschedules modes and alarms,
 * updates widgets, starts a sync, sets AppState.dataChanged and finishes the activity.
 */
package com.drasalor.sked.activity;

import android.arch.lifecycle.d;
import android.content.Context;
import android.os.AsyncTask;

import com.drasalor.sked.R;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.Ticket;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

final class SweepActivity$1 extends AsyncTask<Void, Void, Void> {

    /**
     * The activity that started the task. Its adapter, dates and hostActivity10 are read during
     * the sweep, and it is finished at the end.
     */
    private SweepActivity owner;
    /**
     * Assigned in onPreExecute and hidden in onPostExecute, which checks it for null first.
     */
    private MessageDialog3 progressDialog;

    SweepActivity$1(SweepActivity activity) {
        owner = activity;
    }

    @Override
    protected final void onPreExecute() {

        // This runs on the UI thread before doInBackground starts, so the busy message covers the
        // whole sweep.
        progressDialog = new MessageDialog3(owner.hostActivity10, owner.getString(R.string.title_message_busy));
        progressDialog.show();
    }

    @Override
    protected final Void doInBackground(Void[] params) {

        // The checked state for each grid position is read once and used for every date in the
        // range.
        Hashtable<Integer, Boolean> selections = owner.adapter.getCheckedStates();

        long s = owner.dates[0].getMidnightMillis();
        long e = owner.dates[1].getMidnightMillis();

        long difference = e - s;
        // Dividing by one day in milliseconds and rounding absorbs an hour's drift across a
        // daylight-saving change: 23 hours gives 0.958, which rounds to 1. The same start and end
        // give 0, which becomes 1 below; an end three days after the start gives 3, which becomes
        // 4.
        int days = (int) Math.round(difference / (double) (1000*60*60*24));

        // both ends of the range are included when the end is not before the start
        if (days >= 0) {
            days += 1;
        }

        List<String> dateList;
        // The start date string and the day count go in, and each string in the returned list is
        // handled as one date below. A negative count, from an end before the start, is passed
        // through unchanged.
        dateList = d.a(owner.dates[0].getDateString(), days);

        String type;

        for (String date : dateList) {

            // one entry per item of the selection grid
            for (int i = 0; i < 8; ++ i) {

                if (selections.get(i)) {

                    // The cases follow the order of the keys array given to the adapter in
                    // onCreate: 0 shifts, 1 events, 2 notes, 3 bonus, 4 payments, 5 paydays, 6
                    // overtimes, 7 highlight.
                    switch (i) {

                        case 0:
                            // Shifts are picked out by a substring test on the team label, so any
                            // label that contains SHIFT matches, whatever else it holds.
                            type = "SHIFT";

                            DatabaseHelper helper = DatabaseHelper.getInstance(owner.hostActivity10);

                            Vector<Task2> tasks = new Vector<Task2>();
                            Vector<String> dts = new Vector<String>();

                            // Passing the same date as both bounds limits the load to that single
                            // day.
                            List<Task2> l = helper.loadTasksInRange(AppState.currentUser.getUuid(), new String[] { date, date});

                            for (Task2 t : l) {
                                if (t != null && t.getTeam().getLabel().contains(type)) {
                                    tasks.add(t);
                                    dts.add(date);
                                    // Before each matching task is deleted, the alarm booking
                                    // stored for its date is cancelled through
                                    // AlarmScheduler.cancel2 and removed from the database.
                                    Booking b = AppState.database.getAlarmNotification(date);
                                    if (b != null) {
                                        AlarmScheduler.cancel2(owner.hostActivity10, b);
                                        AppState.database.deleteAlarmNotification(b);
                                    }
                                    helper.deleteTask(t);
                                    helper.deleteAlarmNotifications(dts);
                                }
                            }
                            break;

                        case 1:
                            // The same steps as the shift case, but matching EVENT in the team
                            // label.
                            type = "EVENT";
                            helper = DatabaseHelper.getInstance(owner.hostActivity10);

                            tasks = new Vector<Task2>();
                            dts = new Vector<String>();

                            l = helper.loadTasksInRange(AppState.currentUser.getUuid(), new String[] { date, date});

                            for (Task2 t : l) {
                                if (t != null && t.getTeam().getLabel().contains(type)) {
                                    tasks.add(t);
                                    dts.add(date);
                                    Booking b = AppState.database.getAlarmNotification(date);
                                    if (b != null) {
                                        AlarmScheduler.cancel2(owner.hostActivity10, b);
                                        AppState.database.deleteAlarmNotification(b);
                                    }
                                    helper.deleteTask(t);
                                    helper.deleteAlarmNotifications(dts);
                                }
                            }
                            break;

                        case 2:
                            // A note is looked up by date and the current user's uuid.
                            Calendar2 calendar = AppState.database.getNoteByDateAndCalendar(date, AppState.currentUser.getUuid());

                            if (calendar != null) {
                                try {
                                    // The note row is deleted first. The attachments stored for
                                    // the same date and user are cleared afterwards.
                                    AppState.database.deleteNote(calendar);
                                    List<Attachment> attachments = AppState.database.getImagesForDate(date, AppState.currentUser.getUuid());
                                    for (Attachment a : attachments) {
                                        File file = new File(a.getPath());
                                        // An attachment whose file is already gone only loses its
                                        // database row.
                                        if (!file.exists()) {
                                            AppState.database.deleteImage(a);
                                        }
                                        else {
                                            // When the file exists, the row is removed only if the
                                            // file delete succeeded, so a file that could not be
                                            // deleted stays on record. The source file is then
                                            // deleted too, and that result is not checked.
                                            if (file.delete()) {
                                                AppState.database.deleteImage(a);
                                                if (a.getSourcePath() != null && a.getSourcePath() != null) {
                                                    File f = new File(a.getSourcePath());
                                                    f.delete();
                                                }
                                            }
                                        }
                                    }
                                }
                                catch (Exception e1) {
                                    // Any exception ends this date's attachment loop; the note
                                    // delete already done stays in place and the sweep carries on
                                    // with the next item.
                                    e1.printStackTrace();
                                }
                            }
                            break;

                        case 3:
                            Memo memo = AppState.database.findMemo(date, AppState.currentUser.getUuid());

                            if (memo != null) {
                                // The memo is removed by its title and source, not by the date it
                                // was found with.
                                AppState.database.deleteBonus(memo.getTitle(), memo.getSource());
                            }
                            break;

                        case 4:
                            Ticket ticket = AppState.database.loadPayment(date, AppState.currentUser.getUuid());

                            if (ticket != null) {
                                // The payment is deleted by date and postcode. Then the payday
                                // linked to the ticket is looked up and deleted if there is one.
                                AppState.database.deletePayment(date, ticket.getPostcode());
                                Lesson lesson = AppState.database.findPayday(ticket);
                                if (lesson != null) {
                                    AppState.database.deletePayday(lesson);
                                }
                            }
                            break;

                        case 5:
                            Lesson lesson = AppState.database.getPayday(date, AppState.currentUser.getUuid());

                            if (lesson != null) {
                                // The reverse pairing of case 4: the payday found for the date is
                                // deleted, and so is its payment.
                                AppState.database.deletePayday(lesson);
                                AppState.database.deletePayment(lesson);
                            }
                            break;

                        case 6:
                            // One title is added per loaded task, so owners.size() equals
                            // tasks2.size(), and j below indexes tasks2 in the same order.
                            List<String> owners = new ArrayList<>();
                            List<Task2> tasks2 = AppState.database.loadTasks(AppState.currentUser.getUuid(), date);
                            for (Task2 t : tasks2) {
                                owners.add(AlarmSlot.getRegistry().get(t.getOwner()).getTitle());
                            }

                            if (owners.size() > 0) {
                                for (int j = 0; j < owners.size(); ++ j) {
                                    // Each task's overtime is deleted, followed by the adjustment
                                    // found by that overtime's description.
                                    Reminder2 rem = AppState.database.getOvertimeForTask(tasks2.get(j));
                                    if (rem != null) {
                                        AppState.database.deleteOvertime(rem);
                                        ConfirmDialog dialog = AppState.database.getAdjustment(rem.getDescription());
                                        if (dialog != null) {
                                            AppState.database.deleteAdjust(dialog);
                                        }
                                    }
                                }
                            }
                            break;

                        case 7:
                            // Highlights are stored as one decor record per date and user.
                            Category category = AppState.database.getDecor(date, AppState.currentUser.getUuid());

                            if (category != null) {
                                AppState.database.deleteDecor(category);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }

        try {
            // A fixed one-second pause after the work, so the busy dialog stays up at least that
            // long.
            Thread.sleep(1000);
        }
        catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void nothing) {

        if (progressDialog != null) {
            progressDialog.hide();
        }

        // These run on the UI thread after every delete has finished, so mode scheduling, alarm
        // rescheduling, widgets and sync all start from the reduced data.
        ModeScheduler.applySilentAtWork(owner.hostActivity10);
        AlarmRescheduler.rescheduleAll(owner.hostActivity10);
        d.a((Context) owner.hostActivity10);
        WidgetUpdater.updateAllWidgets(owner.hostActivity10.getApplicationContext());
        SyncHelper.autoSync((Context) owner.hostActivity10);

        AppState.dataChanged = true;

        owner.finish();
    }

}
