package com.drasalor.sked.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.arrays.ThemeArrays;
import com.drasalor.sked.dialog.Setting;
import com.drasalor.sked.dialog.SkedItem;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.settings.ItemCatalog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every method opens the writable database itself and catches its own exceptions. After logging,
 * it returns its default or partial result instead of rethrowing.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public final double sumOvertimeDuration(String overtimeFormat, String[] allOvertimes, AlarmSlot shift) {
        double overtimeDuration = 0.0;
        Cursor cursor = null;
        try {
            String queryOverTimeList = QueryBuilder.overtimeQuery(allOvertimes);
            // The shift uuid is bound first and the format second, so the placeholders in the
            // built query must appear in that same order.
            cursor = getWritableDatabase().rawQuery(queryOverTimeList, new String[] { shift.getUuid(), overtimeFormat });
            // No rows returns 0.0. If a read fails partway, the exception is logged and the sum
            // accumulated up to that row is returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // getColumnIndex returns -1 when the result has no such column, and the read
                    // then throws into the catch below.
                    overtimeDuration = overtimeDuration + cursor
                            .getDouble(cursor.getColumnIndex("_overtime_time_duration"));
                    cursor.moveToNext();
                }
                cursor.close();
                // Nulling the reference after closing keeps the finally block from closing it
                // again.
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return overtimeDuration;
    }

    public final Booking getAlarmNotificationForTask(Task2 task) {
        Booking alarmNotification = null;
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().rawQuery(
                "SELECT * FROM _alarm_notification_table WHERE _alarm_notification_task_uuid = ?",
                new String[] { task.getUuid() }
            );
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first matching row is used when a task has several notifications. No
                // match or a failed read returns null.
                alarmNotification = new Booking(cursor.getInt(cursor
                        .getColumnIndex("_alarm_notification_id")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_notification_uuid")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_notification_date")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_notification_hour")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_notification_minute")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_notification_ampm")), cursor
                        .getString(cursor.getColumnIndex("_alarm_data_uuid")));
                // Here the title carries the task uuid, and created-at carries
                // _alarm_notification_alarm_notification_id.
                alarmNotification.setTitle(cursor.getString(cursor
                        .getColumnIndex("_alarm_notification_task_uuid")));

                alarmNotification.setCreatedAt(cursor.getInt(cursor.getColumnIndex("_alarm_notification_alarm_notification_id")));

                cursor.close();
                cursor = null;
            }

        } catch (Exception error) {
            error.printStackTrace();
        }
        return alarmNotification;
    }

    public final Calendar2 getNoteByDateAndCalendar(String date, String calendar) {
        Calendar2 note = null;
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().rawQuery(
                "SELECT * FROM _note_table WHERE _note_date = ? AND _note_calendar_uuid = ? ",
                new String[] { date, calendar }
            );
            // Only the first row for this date and calendar is used. The result is null when none
            // match or the read fails.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                note = new Calendar2(cursor.getString(cursor
                        .getColumnIndex("_note_note")), cursor
                        .getString(cursor.getColumnIndex("_note_date")));
                // Calendar2 fields are reused for a note: id holds the note uuid, etag the
                // calendar uuid, owner id the color and sync token the indicator.
                note.setId(cursor.getString(cursor
                        .getColumnIndex("_note_uuid")));
                note.setEtag(cursor.getString(cursor
                        .getColumnIndex("_note_calendar_uuid")));
                note.setOwnerId(cursor.getString(cursor
                        .getColumnIndex("_note_color")));
                note.setSyncToken(cursor.getString(cursor
                        .getColumnIndex("_note_indicator")));
                cursor.close();
                cursor = null;
            }
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return note;
    }

    /**
     * Builds the settings catalog from the setup row. Returns null when the row is absent or an
     * unguarded setting fails to read.
     */
    public final ItemCatalog getSetupSettings(final Context context) {
        ItemCatalog setup = null;
        // Set when a default had to be used, so the settings are written back
        boolean languagePersisted = false;
        try {
            // Settings live in a single row with _setup_id 1. When that row is missing, null is
            // returned.
            final Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM _setup_table WHERE _setup_id = ? ", new String[]{"1"});
            if (cursor == null || cursor.getCount() <= 0) {
                return setup;
            }

            cursor.moveToFirst();
            final Vector<Setting> items = new Vector<>();
            // Each setting's fourth field comes from the ThemeArrays array for its key, indexed by
            // a stored column read as an integer. An index outside that array throws. Outside the
            // five guarded blocks below, that ends the whole method with null, because setup is
            // only assigned once every item is built.
            final ThemeArrays arrays = new ThemeArrays(context);
            /* Language */
            items.add(new Setting(
                "LANGUAGE",
                cursor.getString(cursor.getColumnIndex("_setup_language_value")),
                cursor.getString(cursor.getColumnIndex("_setup_language_display")),
                ((String[]) arrays.getArrayMap().get("LANGUAGE"))[cursor.getInt(cursor.getColumnIndex("_setup_language_value"))]
            ));
            /* Calendar */
            items.add(new Setting(
                "CALENDAR",
                cursor.getString(cursor.getColumnIndex("_second_show_calendar_name_value")),
                cursor.getString(cursor.getColumnIndex("_second_show_calendar_name_display")),
                ((String[]) arrays.getArrayMap().get("CALENDAR"))[cursor.getInt(cursor.getColumnIndex("_second_show_calendar_name_value"))]
            ));
            /* Start */
            items.add(new Setting(
                "START",
                cursor.getString(cursor.getColumnIndex("_setup_first_day_value")),
                cursor.getString(cursor.getColumnIndex("_setup_first_day_display")),
                ((String[]) arrays.getArrayMap().get("START"))[cursor.getInt(cursor.getColumnIndex("_setup_first_day_display"))]
            ));
            /* Highlight */
            items.add(new Setting(
                "HIGHLIGHT",
                cursor.getString(cursor.getColumnIndex("_setup_high_week_end_value")),
                cursor.getString(cursor.getColumnIndex("_setup_high_light_week_end_display")),
                ((String[]) arrays.getArrayMap().get("HIGHLIGHT"))[cursor.getInt(cursor.getColumnIndex("_setup_high_light_week_end_display"))]
            ));
            /* Day */
            items.add(new Setting(
                "DAY",
                cursor.getString(cursor.getColumnIndex("_setup_week_day_format_value")),
                cursor.getString(cursor.getColumnIndex("_setup_week_day_format_display")),
                ((String[]) arrays.getArrayMap().get("DAY"))[cursor.getInt(cursor.getColumnIndex("_setup_week_day_format_display"))]
            ));
            /* Month */
            items.add(new Setting(
                "MONTH",
                cursor.getString(cursor.getColumnIndex("_setup_month_format_value")),
                cursor.getString(cursor.getColumnIndex("_setup_month_format_display")),
                ((String[]) arrays.getArrayMap().get("MONTH"))[cursor.getInt(cursor.getColumnIndex("_setup_month_format_display"))]
            ));
            /* Off */
            items.add(new Setting(
                "OFF",
                cursor.getString(cursor.getColumnIndex("_setup_off_day_value")),
                cursor.getString(cursor.getColumnIndex("_setup_off_day_display")),
                ((String[]) arrays.getArrayMap().get("OFF"))[cursor.getInt(cursor.getColumnIndex("_setup_off_day_display"))]
            ));
            /* Week# */
            items.add(new Setting(
                "NUMBER",
                cursor.getString(cursor.getColumnIndex("_setup_show_week_number_value")),
                cursor.getString(cursor.getColumnIndex("_setup_show_week_display")),
                ((String[]) arrays.getArrayMap().get("NUMBER"))[cursor.getInt(cursor.getColumnIndex("_setup_show_week_display"))]
            ));
            /* Prev */
            items.add(new Setting(
                "PREV",
                cursor.getString(cursor.getColumnIndex("_setup_show_prev_month_value")),
                cursor.getString(cursor.getColumnIndex("_setup_show_prev_next_month_display")),
                ((String[]) arrays.getArrayMap().get("PREV"))[cursor.getInt(cursor.getColumnIndex("_setup_show_prev_next_month_display"))]
            ));
            /* Selection */
            items.add(new Setting(
                "SELECTION",
                cursor.getString(cursor.getColumnIndex("_setup_selection_mode_value")),
                cursor.getString(cursor.getColumnIndex("_setup_selection_mode_display")),
                ((String[]) arrays.getArrayMap().get("SELECTION"))[cursor.getInt(cursor.getColumnIndex("_setup_selection_mode_display"))]
            ));
            /* Time: falls back to the default value when the column cannot be read */
            try {
                // A missing column makes getColumnIndex return -1 and the read throw, which lands
                // in the fallback below. An out-of-range array index lands there too.
                items.add(new Setting(
                    "TIME",
                    cursor.getString(cursor.getColumnIndex("_setup_time_value")),
                    cursor.getString(cursor.getColumnIndex("_setup_time_display")),
                    ((String[]) arrays.getArrayMap().get("TIME"))[cursor.getInt(cursor.getColumnIndex("_setup_time_display"))]
                ));
            } catch (Exception error) {
                error.printStackTrace();
                items.add(new Setting(
                    "TIME",
                    "12hour",
                    "0",
                    "12 hour"
                ));
                // Any one of the five fallbacks is enough to trigger the write-back once the
                // catalog is complete.
                languagePersisted = true;
            }
            /* Ringtone */
            items.add(new Setting(
                "RINGTONE",
                cursor.getString(cursor.getColumnIndex("_setup_alarm_ringtone_value")),
                cursor.getString(cursor.getColumnIndex("_setup_alarm_ringtone_display")),
                ((String[]) arrays.getArrayMap().get("RINGTONE"))[cursor.getInt(cursor.getColumnIndex("_setup_alarm_ringtone_value"))]
            ));
            /* Statistics */
            items.add(new Setting(
                "STATISTICS",
                cursor.getString(cursor.getColumnIndex("_setup_statistics_format_value")),
                cursor.getString(cursor.getColumnIndex("_setup_statistics_format_display")),
                ((String[]) arrays.getArrayMap().get("STATISTICS"))[cursor.getInt(cursor.getColumnIndex("_setup_statistics_format_value"))]
            ));
            /* Theme */
            items.add(new Setting(
                "THEME",
                cursor.getString(cursor.getColumnIndex("_setup_theme_value")),
                cursor.getString(cursor.getColumnIndex("_setup_theme_display")),
                ((String[]) arrays.getArrayMap().get("THEME"))[cursor.getInt(cursor.getColumnIndex("_setup_theme_display"))]
            ));
            /* Currency: falls back to the default value when the column cannot be read */
            try {
                items.add(new Setting(
                    "CURRENCY",
                    cursor.getString(cursor.getColumnIndex("_setup_shift_pay_currency_value")),
                    cursor.getString(cursor.getColumnIndex("_setup_shift_pay_currency_display")),
                    ((String[]) arrays.getArrayMap().get("CURRENCY"))[cursor.getInt(cursor.getColumnIndex("_setup_shift_pay_currency_display"))]
                ));
            } catch (Exception error) {
                items.add(new Setting(
                    "CURRENCY",
                    "dollar",
                    "0",
                    "Dollar ($)"
                ));
                languagePersisted = true;
            }
            /* Payday: falls back to the default value when the column cannot be read */
            try {
                items.add(new Setting(
                    "PAYDAY",
                    cursor.getString(cursor.getColumnIndex("_setup_payday_icon_value")),
                    cursor.getString(cursor.getColumnIndex("_setup_payday_icon_display")),
                    ((String[]) arrays.getArrayMap().get("PAYDAY"))[cursor.getInt(cursor.getColumnIndex("_setup_payday_icon_display"))]
                ));
            } catch (Exception error) {
                items.add(new Setting(
                    "PAYDAY",
                    "dollar",
                    "0",
                    "Dollar ($)"
                ));
                languagePersisted = true;
            }
            /* Shift Display: falls back to the default value when the column cannot be read */
            try {
                items.add(new Setting(
                    "SHIFT_DISPLAY",
                    cursor.getString(cursor.getColumnIndex("_setup_shift_display_value")),
                    cursor.getString(cursor.getColumnIndex("_setup_shift_display_display")),
                    ((String[]) arrays.getArrayMap().get("SHIFT_DISPLAY"))[cursor.getInt(cursor.getColumnIndex("_setup_shift_display_display"))]
                ));
            } catch (Exception error) {
                items.add(new Setting(
                    "SHIFT_DISPLAY",
                    "nameTime",
                    "6",
                    "Name & time"
                ));
                languagePersisted = true;
            }
            /* Edit Shift Mode: falls back to the default value when the column cannot be read */
            try {
                items.add(new Setting(
                    "EDIT_MODE",
                    cursor.getString(cursor.getColumnIndex("_setup_edit_mode_value")),
                    cursor.getString(cursor.getColumnIndex("_setup_shift_edit_mode_display")),
                    ((String[]) arrays.getArrayMap().get("EDIT_MODE"))[cursor.getInt(cursor.getColumnIndex("_setup_shift_edit_mode_display"))]
                ));
            } catch (Exception error) {
                items.add(new Setting(
                    "EDIT_MODE",
                    "left",
                    "0",
                    "Display on the left"
                ));
                languagePersisted = true;
            }
            setup = new ItemCatalog(items);
            // This runs only after the whole catalog is built, so applySettings receives every
            // setting, defaults included.
            if (languagePersisted) {
                applySettings(setup);
            }
            cursor.close();
        } catch (Exception error) {
            error.printStackTrace();
        }
        return setup;
    }

    public final SkedItem getAlarmSchedule(int schedulId) {
        SkedItem data = null;
        try {
            Cursor cursor = getWritableDatabase().rawQuery(
                    "SELECT * FROM _alarm_schedule_table WHERE _alarm_schedule_id = ? ",
                    new String[] { "1" });
            // Only the first returned row is read. The result is null when no row exists or the
            // read fails.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = new SkedItem(cursor.getInt(cursor
                        .getColumnIndex("_alarm_schedule_id")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_schedule_uuid")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_schedule_date")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_schedule_hour")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_schedule_minute")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_schedule_second")), cursor
                        .getString(cursor
                                .getColumnIndex("_alarm_schedule_ampm")));
                cursor.close();
            }

        } catch (Exception error) {
            error.printStackTrace();
        }
        return data;
    }

    /**
     * Groups the calendar's tasks by their _task_date string, and within a date tasks keep the
     * cursor's row order. An error returns the map as filled so far, never null.
     */
    public final Hashtable<String, ArrayList<Task2>> getTasksByCalendar(String calendar) {
        Hashtable<String, ArrayList<Task2>> workTasks = new Hashtable<String, ArrayList<Task2>>();
        Cursor cursor = null;
        int id = 0;
        String startDate = null;
        try {
            cursor = getWritableDatabase()
                    .rawQuery(
                            "SELECT * FROM _task_table WHERE _task_calendar_uuid = ? ",
                            new String[] { calendar });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    id = cursor.getInt(cursor
                            .getColumnIndex("_task_id"));
                    startDate = cursor.getString(cursor
                            .getColumnIndex("_task_date"));
                    Task2 task = new Task2(id, startDate);
                    task.setUuid(cursor.getString(cursor
                            .getColumnIndex("_task_uuid")));
                    task.setOwner(cursor.getString(cursor
                            .getColumnIndex("_task_shift_uuid")));
                    // The label holds the calendar uuid and the owner holds the shift uuid.
                    task.setLabel(cursor.getString(cursor
                            .getColumnIndex("_task_calendar_uuid")));

                    ArrayList<Task2> list = null;
                    // Hashtable rejects null keys, so a row whose _task_date is null throws at
                    // this lookup, and the method returns only the rows grouped before it.
                    if (workTasks.get(startDate) != null) {
                        list = workTasks.get(startDate);
                    } else {
                        workTasks.put(startDate, new ArrayList<Task2>());
                        list = workTasks.get(startDate);
                    }
                    list.add(task);
                    cursor.moveToNext();
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return workTasks;
    }

    /**
     * Same grouping by date as getTasksByCalendar, limited to the built date range, with each
     * task's shift and overtime attached.
     */
    public final Hashtable<String, ArrayList<Task2>> getTasksByCalendarInRange(String calendar, String startDate, String endDate) {
        Hashtable<String, ArrayList<Task2>> workTasks = new Hashtable<String, ArrayList<Task2>>();
        int id = 0;
        String date = null;
        Task2 task = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getWritableDatabase();
            // Shifts and overtimes are loaded once, before the task query, so each row is resolved
            // with map lookups rather than further queries.
            final Hashtable<String, AlarmSlot> shiftMap = loadShifts(database);
            final Hashtable<String, Reminder2> overtimeMap = readOvertimes(database);
            // Nothing is bound here; the date range reaches only the query builder. Rows from
            // other calendars come back too and are filtered out below.
            cursor = database.rawQuery(
                    QueryBuilder.tasksBetweenQuery(startDate, endDate),
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final String calendarUuid = cursor.getString(cursor.getColumnIndex("_task_calendar_uuid"));
                    // A null calendar argument never matches, which gives an empty map.
                    if (calendarUuid != null && calendarUuid.equals(calendar)) {
                        id = cursor.getInt(cursor
                                .getColumnIndex("_task_id"));
                        date = cursor.getString(cursor
                                .getColumnIndex("_task_date"));
                        task = new Task2(id, date);
                        task.setLabel(cursor.getString(cursor
                                .getColumnIndex("_task_calendar_uuid")));
                        task.setUuid(cursor.getString(cursor
                                .getColumnIndex("_task_uuid")));
                        task.setOwner(cursor.getString(cursor
                                .getColumnIndex("_task_shift_uuid")));
                        // Hashtable.get throws on a null key, so a task row with a null shift uuid
                        // ends the loop here and the outer catch returns the tasks grouped so far.
                        // A shift uuid with no entry in the map leaves the team null.
                        task.setTeam(shiftMap.get(task.getOwner()));
                        // Overtimes are keyed by task uuid, so a task without one gets a null
                        // assignee. A null task uuid throws at this lookup.
                        task.setAssignee(overtimeMap.get(task.getUuid()));

                        ArrayList<Task2> list = null;
                        if (workTasks.get(date) == null) {
                            workTasks.put(date, new ArrayList<Task2>());
                            list = workTasks.get(date);
                        } else {
                            list = workTasks.get(date);
                        }
                        list.add(task);
                    }

                    cursor.moveToNext();
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    cursor = null;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return workTasks;
    }

    /**
     * Drops and recreates both tables, so every shift and pattern row is lost. Each statement runs
     * separately without a transaction. If one fails, the statements before it stay applied and
     * the rest are skipped.
     */
    public final void createShiftAndPatternTables() {
        final String dropShiftTable = "DROP TABLE IF EXISTS _shift_table";
        // Times, rates, durations and positions are all stored as TEXT, so readers must convert
        // them.
        final String createShiftTable = "CREATE TABLE _shift_table (" +
                " _shift_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                " _shift_uuid TEXT ," +
                " _shift_name TEXT ," +
                " _shift_logo TEXT ," +
                " _shift_letter TEXT ," +
                " _shift_start_hour TEXT ," +
                " _shift_start_minute TEXT ," +
                " _shift_start_ampm TEXT ," +
                " _shift_end_hour TEXT ," +
                " _shift_end_minute TEXT ," +
                " _shift_end_ampm TEXT ," +
                " _shift_hex_color TEXT ," +
                " _shift_rate TEXT ," +
                " _shift_duration TEXT ," +
                " _shift_unpaid_break TEXT ," +
                " _shift_category TEXT ," +
                " _shift_list_position TEXT ," +
                " _shift_description TEXT ," +
                " _shift_duration_flag TEXT ," +
                " _shift_overtime TEXT ," +
                " _shift_notification TEXT ," +
                " _shift_normal_pay TEXT ," +
                " _shift_bonus_pay TEXT ," +
                " _shift_abbr TEXT" + " );";
        final String dropPatternTable = "DROP TABLE IF EXISTS _pattern_table";
        final String createPatternTable = "CREATE TABLE _pattern_table (" +
                " _pattern_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                " _pattern_name TEXT ," +
                " _pattern_uuid TEXT ," +
                " _pattern_type TEXT ," +
                " _pattern_description TEXT ," +
                " _pattern_list_position TEXT" + " );";
        try {
            final SQLiteDatabase database = getWritableDatabase();
            database.execSQL(dropShiftTable);
            database.execSQL(createShiftTable);
            database.execSQL(dropPatternTable);
            database.execSQL(createPatternTable);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void deleteAlarmNotification(final Booking notification) {
        // A null notification is ignored. A null date inside it throws, and the exception is only
        // logged.
        if (notification != null) {
            try {
                final SQLiteDatabase database = getWritableDatabase();
                // The match is on the date string alone, so every notification stored under that
                // date is deleted, not just the row for this notification's uuid.
                database.delete(
                    "_alarm_notification_table",
                    "_alarm_notification_date = ? ",
                    new String[]{
                        notification.getDate().getDateString()
                    }
                );
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
