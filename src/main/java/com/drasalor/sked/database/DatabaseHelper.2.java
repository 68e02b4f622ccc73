package com.drasalor.sked.database;

import android.arch.lifecycle.d;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Shared SQLite helper for the schedule tables. Most columns, numeric ones included, are declared
 * TEXT, and the loaders convert them on read with getInt and getDouble. Each loader returns an
 * empty collection, never null, when a table has no rows or the read fails early.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * One helper is shared process-wide and is created lazily by getInstance.
     */
    private static DatabaseHelper instance;

    private ArrayList<Event> loadCalendars(SQLiteDatabase db) {

        ArrayList<Event> calendarArrayList = new ArrayList<>();

        try {
            // Callers may pass null to have the helper open its own writable handle.
            if (db == null) {
                db = this.getWritableDatabase();
            }

            String query = "SELECT * FROM _calendar_table";
            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getString(cursor.getColumnIndex("_calendar_id")) != null) {
                        Event calendar = new Event(cursor.getInt(cursor.getColumnIndex("_calendar_id")),
                                cursor.getString(cursor.getColumnIndex("_calendar_uuid")),
                                cursor.getString(cursor.getColumnIndex("_calendar_name")),
                                cursor.getString(cursor.getColumnIndex("_calendar_color")));
                        // The payday columns are declared TEXT; getInt converts them, and a NULL
                        // or non-numeric value reads as 0.
                        calendar.setSortOrder(cursor.getInt(cursor.getColumnIndex("_calendar_payday")));
                        calendar.setRepeatCount(cursor.getInt(cursor.getColumnIndex("_calendar_payday1")));
                        calendar.setReminderOffset(cursor.getInt(cursor.getColumnIndex("_calendar_payday2")));
                        calendar.setSnoozeCount(cursor.getInt(cursor.getColumnIndex("_calendar_payday3")));
                        calendar.setDurationMinutes(cursor.getInt(cursor.getColumnIndex("_calendar_payday4")));
                        calendar.setEmptyMarker(cursor.getString(cursor.getColumnIndex("_calendar_description")));
                        calendarArrayList.add(calendar);
                    }

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception exception) {
            // Errors are only printed. Any calendars added before the failure are still returned.
            exception.printStackTrace();
        }
        return calendarArrayList;
    }

    /**
     * The application context is kept so the shared helper does not hold on to an Activity.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    private ArrayList<AlarmSlot> loadPatternShifts(SQLiteDatabase db, Section pattern) {

        ArrayList<AlarmSlot> shiftArrayList = new ArrayList<>();
        try {

            if (db == null) {
                db = this.getWritableDatabase();
            }

            // _pattern_shift_pattern_id holds the pattern's uuid rather than a numeric id, as the
            // bound argument shows. Ordering by the autoincrement id makes insertion order the
            // sequence order; _pattern_shift_shift_position is not consulted.
            String query = "SELECT * FROM _pattern_shift_table WHERE _pattern_shift_pattern_id = ? ORDER BY _pattern_shift_id";
            Cursor cursor = db.rawQuery(query, new String[]{pattern.getUuid()});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    String shiftUUID = cursor.getString(cursor.getColumnIndex("_pattern_shift_shift_id"));

                    AlarmSlot shift = loadShift(shiftUUID);

                    // Missing or off shifts are replaced by an all-day placeholder
                    if (shift == null) {
                        // The placeholder spans 12:00 AM to 11:59 PM, the whole day. It takes its
                        // colour and sort label from AppState.defaults as they are at load time.
                        shift = new AlarmSlot(AppState.defaults.getColour(), AppState.defaults.getSortLabel(),
                                new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
                        shift.setUuid("OFF");
                        shift.setSummary("DUMMY");
                        clearPatternShifts(shiftUUID);
                    } else {
                        // A stored shift whose uuid is "OFF" is swapped for a fresh placeholder,
                        // so anything saved on that row is not used. Unlike the missing case,
                        // nothing is cleared here.
                        if (shift.getUuid().equals("OFF")) {
                            shift = new AlarmSlot(AppState.defaults.getColour(), AppState.defaults.getSortLabel(),
                                    new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
                            shift.setUuid("OFF");
                            shift.setSummary("DUMMY");
                        }
                    }

                    shiftArrayList.add(shift);

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception exception) {
            // Errors are only printed. Shifts read before the failure are still returned.
            exception.printStackTrace();
        }
        return shiftArrayList;
    }

    /**
     * Unlike the instance loaders, this has no fallback for a null db. A null handle throws inside
     * the try and an empty Vector is returned.
     */
    private static Vector<Task2> loadTasks(SQLiteDatabase db, AlarmSlot shift) {
        Vector<Task2> dates = new Vector<>();

        try {
            String query = "SELECT * FROM _task_table WHERE _task_shift_uuid = ? ";

            // Tasks are matched by the shift's uuid; a shift with no tasks gives an empty Vector.
            Cursor cursor = db.rawQuery(query, new String[]{
                    shift.getUuid()});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_task_id"));
                    String date = cursor.getString(cursor.getColumnIndex("_task_date"));
                    Task2 t = new Task2(id, date);
                    t.setUuid(cursor.getString(cursor.getColumnIndex("_task_uuid")));
                    t.setOwner(cursor.getString(cursor.getColumnIndex("_task_shift_uuid")));
                    // The owning shift's uuid goes into owner and the calendar uuid into label.
                    t.setLabel(cursor.getString(cursor.getColumnIndex("_task_calendar_uuid")));
                    dates.add(t);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return dates;
    }

    private static void deleteDuplicateTasks(SQLiteDatabase db) {
        try {
            // Keeps only the lowest _task_id for each _task_uuid. For example, rows 3, 7 and 9
            // sharing one uuid leave only row 3. GROUP BY puts every NULL uuid in one group, so
            // rows written by insertTask, which sets no uuid, also collapse to the earliest one.
            // MIN over the primary key is never NULL, so the NOT IN list never holds a NULL that
            // would make it match nothing.
            String query = "DELETE FROM _task_table WHERE _task_id NOT IN (SELECT MIN(_task_id) FROM _task_table GROUP BY _task_uuid)";

            db.execSQL(query);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private ArrayList<Reminder2> loadOvertimes(SQLiteDatabase db) {

        ArrayList<Reminder2> bonuses = new ArrayList<>();

        try {

            if (db == null) {
                db = this.getWritableDatabase();
            }

            String query = "SELECT * FROM _overtime_table";

            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    Reminder2 bonus = new Reminder2();
                    bonus.setId(cursor.getInt(cursor.getColumnIndex("_overtime_id")));
                    bonus.setUuid(cursor.getString(cursor.getColumnIndex("_overtime_uuid")));
                    bonus.setTitle(cursor.getString(cursor.getColumnIndex("_overtime_date")));
                    // Hour and minute are stored as TEXT and read as ints into priority and
                    // position. The time built below depends on these two fields.
                    bonus.setPriority(cursor.getInt(cursor.getColumnIndex("_overtime_hour")));
                    bonus.setPosition(cursor.getInt(cursor.getColumnIndex("_overtime_minute")));
                    // The task, shift and calendar uuids are kept in description, location and
                    // color respectively.
                    bonus.setDescription(cursor.getString(cursor.getColumnIndex("_overtime_task_uuid")));
                    bonus.setLocation(cursor.getString(cursor.getColumnIndex("_overtime_shift_uuid")));
                    bonus.setColor(cursor.getString(cursor.getColumnIndex("_overtime_calendar_uuid")));
                    // _overtime_time_duration is declared TEXT; getDouble converts it, and NULL
                    // reads as 0.0.
                    bonus.setDuration(cursor.getDouble(cursor.getColumnIndex("_overtime_time_duration")));
                    bonus.setTag(cursor.getString(cursor.getColumnIndex("_overtime_time_mode")));
                    // This must run after setPriority and setPosition, because it reads them back.
                    // The minute goes through String.valueOf unpadded and the period is always
                    // "AM". For example, hour 14 and minute 5 give TimeOfDay("14", "5", "AM").
                    bonus.setTime(new TimeOfDay(String.valueOf(bonus.getPriority()), String.valueOf(bonus.getPosition()), "AM"));
                    bonuses.add(bonus);

                    cursor.moveToNext();

                }

                cursor.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return bonuses;

    }

    /**
     * Takes no null fallback either; a null db ends in an empty list.
     */
    private static ArrayList<ConfirmDialog> loadAdjustRecords(SQLiteDatabase db) {

        ArrayList<ConfirmDialog> adjustList = new ArrayList<>();

        try {

            String query = "SELECT * FROM _adjust_table";

            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    ConfirmDialog adjust = new ConfirmDialog();
                    // The row id is kept as the position.
                    adjust.setPosition(cursor.getInt(cursor.getColumnIndex("_adjust_id")));
                    adjust.setUuid(cursor.getString(cursor.getColumnIndex("_adjust_uuid")));
                    adjust.setTitle(cursor.getString(cursor.getColumnIndex("_adjust_date")));
                    adjust.setType(cursor.getInt(cursor.getColumnIndex("_adjust_hour")));
                    adjust.setCount(cursor.getInt(cursor.getColumnIndex("_adjust_minute")));
                    // The task, shift and calendar uuids are kept in subtitle, note and extra
                    // respectively.
                    adjust.setSubtitle(cursor.getString(cursor.getColumnIndex("_adjust_task_uuid")));
                    adjust.setNote(cursor.getString(cursor.getColumnIndex("_adjust_shift_uuid")));
                    adjust.setExtra(cursor.getString(cursor.getColumnIndex("_adjust_calendar_uuid")));
                    // _adjust_time_duration is declared TEXT; getDouble converts it, and NULL
                    // reads as 0.0.
                    adjust.setWeight(cursor.getDouble(cursor.getColumnIndex("_adjust_time_duration")));
                    adjustList.add(adjust);

                    cursor.moveToNext();

                }

                cursor.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return adjustList;
    }

    /**
     * Takes no null fallback either; a null db ends in an empty list.
     */
    private static ArrayList<SlotEntry> loadSyncs(SQLiteDatabase db) {

        ArrayList<SlotEntry> syncs = new ArrayList<>();

        try {

            String query = "SELECT * FROM _sync_table";

            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    SlotEntry sync = new SlotEntry(cursor.getInt(cursor.getColumnIndex("_sync_id")),
                            cursor.getString(cursor.getColumnIndex("_sync_uuid")),
                            d.d(cursor.getString(cursor.getColumnIndex("_sync_account"))),
                            cursor.getString(cursor.getColumnIndex("_sync_status")),
                            cursor.getString(cursor.getColumnIndex("_sync_calendar_uuid")));
                    // The _sync_auth value is kept as the entry's tag.
                    sync.setTag(cursor.getString(cursor.getColumnIndex("_sync_auth")));
                    syncs.add(sync);

                    cursor.moveToNext();

                }

                cursor.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return syncs;
    }

    /**
     * Uses plain CREATE TABLE, so it expects none of these tables to exist. All statements share
     * one try: the first that throws, such as on a table that already exists, stops every later
     * table from being created, and the error is only printed.
     */
    private static void createTables(SQLiteDatabase db) {

        try {

            String TASK_TABLE_SQL = "CREATE TABLE _task_table ( _task_id INTEGER PRIMARY KEY AUTOINCREMENT , _task_date TEXT , _task_uuid TEXT , _task_calendar_uuid TEXT , _task_bonus TEXT , _task_adjust TEXT , _task_overtime TEXT , _task_shift_uuid TEXT , _task_rotation_uuid TEXT );";
            db.execSQL(TASK_TABLE_SQL);

            String SHIFT_TABLE_SQL = "CREATE TABLE _shift_table ( _shift_id INTEGER PRIMARY KEY AUTOINCREMENT , _shift_uuid TEXT , _shift_name TEXT , _shift_logo TEXT , _shift_letter TEXT , _shift_start_hour TEXT , _shift_start_minute TEXT , _shift_start_ampm TEXT , _shift_end_hour TEXT , _shift_end_minute TEXT , _shift_end_ampm TEXT , _shift_hex_color TEXT , _shift_rate TEXT , _shift_duration TEXT , _shift_unpaid_break TEXT , _shift_category TEXT , _shift_list_position TEXT , _shift_description TEXT , _shift_duration_flag TEXT , _shift_overtime TEXT , _shift_notification TEXT , _shift_normal_pay TEXT , _shift_bonus_pay TEXT , _shift_abbr TEXT );";
            db.execSQL(SHIFT_TABLE_SQL);

            // Links tasks to shifts by id, stored as TEXT, scoped by calendar uuid.
            String TASK_SHIFT_TABLE_SQL = "CREATE TABLE _task_shift_table ( _task_shift_id INTEGER PRIMARY KEY AUTOINCREMENT , _task_id TEXT , _shift_id TEXT , _task_shift_calendar_uuid TEXT );";
            db.execSQL(TASK_SHIFT_TABLE_SQL);

            String SETUP_TABLE_SQL = "CREATE TABLE _setup_table ( _setup_id INTEGER PRIMARY KEY AUTOINCREMENT , _setup_first_day_value TEXT , _setup_high_week_end_value TEXT , _setup_week_day_format_value TEXT , _setup_off_day_value TEXT , _setup_show_week_number_value TEXT , _setup_theme_value TEXT , _setup_show_prev_month_value TEXT , _setup_month_format_value TEXT , _setup_time_value TEXT , _setup_selection_mode_value TEXT , _setup_alarm_ringtone_value TEXT , _setup_language_value TEXT , _setup_statistics_format_value TEXT , _second_show_calendar_name_value TEXT , _setup_shift_pay_currency_value TEXT , _setup_payday_icon_value TEXT , _setup_shift_display_value TEXT , _setup_edit_mode_value TEXT , _setup_first_day_display TEXT , _setup_high_light_week_end_display TEXT , _setup_week_day_format_display TEXT , _setup_off_day_display TEXT , _setup_show_week_display TEXT , _setup_theme_display TEXT , _setup_show_prev_next_month_display TEXT , _setup_month_format_display TEXT , _setup_time_display TEXT , _setup_selection_mode_display TEXT , _setup_alarm_ringtone_display TEXT , _setup_language_display TEXT , _setup_statistics_format_display TEXT , _second_show_calendar_name_display TEXT , _setup_shift_pay_currency_display TEXT , _setup_payday_icon_display TEXT , _setup_shift_display_display TEXT , _setup_shift_edit_mode_display TEXT );";
            db.execSQL(SETUP_TABLE_SQL);

            String PATTERN_TABLE_SQL = "CREATE TABLE _pattern_table ( _pattern_id INTEGER PRIMARY KEY AUTOINCREMENT , _pattern_name TEXT , _pattern_uuid TEXT , _pattern_type TEXT , _pattern_description TEXT , _pattern_list_position TEXT );";
            db.execSQL(PATTERN_TABLE_SQL);

            // _pattern_shift_shift_id holds a shift uuid, and loadPatternShifts resolves it
            // through loadShift.
            String PATTERN_SHIFT_TABLE_SQL = "CREATE TABLE _pattern_shift_table ( _pattern_shift_id INTEGER PRIMARY KEY AUTOINCREMENT , _pattern_shift_uuid TEXT , _pattern_shift_shift_id TEXT , _pattern_shift_pattern_id TEXT , _pattern_shift_shift_position TEXT );";
            db.execSQL(PATTERN_SHIFT_TABLE_SQL);

            String USAGE_TABLE_SQL = "CREATE TABLE _usage_table ( _usage_id INTEGER PRIMARY KEY AUTOINCREMENT , _usage_counter INTEGER , _usage_on_schedule INTEGER );";
            db.execSQL(USAGE_TABLE_SQL);

            String LOG_TABLE_SQL = "CREATE TABLE _log_table ( _log_id INTEGER PRIMARY KEY AUTOINCREMENT , _log_last_backup TEXT , _log_last_restore TEXT );";
            db.execSQL(LOG_TABLE_SQL);

            String NOTE_TABLE_SQL = "CREATE TABLE _note_table ( _note_id INTEGER PRIMARY KEY AUTOINCREMENT , _note_note TEXT , _note_uuid TEXT , _note_date TEXT , _note_color TEXT , _note_indicator TEXT , _note_list_position TEXT , _note_calendar_uuid TEXT );";
            db.execSQL(NOTE_TABLE_SQL);

            String NOTIFICATION_TABLE_SQL = "CREATE TABLE _alarm_notification_table ( _alarm_notification_id INTEGER PRIMARY KEY AUTOINCREMENT , _alarm_notification_uuid TEXT , _alarm_notification_date TEXT , _alarm_notification_hour TEXT , _alarm_notification_minute TEXT , _alarm_notification_ampm TEXT , _alarm_notification_task_uuid TEXT , _alarm_notification_alarm_notification_id TEXT , _alarm_data_uuid TEXT );";
            db.execSQL(NOTIFICATION_TABLE_SQL);

            String DATA_TABLE_SQL = "CREATE TABLE _alarm_data_table ( _alarm_data_id INTEGER PRIMARY KEY AUTOINCREMENT , _alarm_data_uuid TEXT , _alarm_data_shift_token_uuid TEXT , _alarm_data_hour TEXT , _alarm_data_minute TEXT , _alarm_data_ampm TEXT , _alarm_data_offset TEXT , _alarm_data_display TEXT , _alarm_data_snooze TEXT );";
            db.execSQL(DATA_TABLE_SQL);

            String DATABASE_INFO_TABLE_SQL = "CREATE TABLE _database_info_table ( _database_info_id INTEGER PRIMARY KEY AUTOINCREMENT , _database_info_version TEXT );";
            db.execSQL(DATABASE_INFO_TABLE_SQL);

            String ALARM_TABLE_SQL = "CREATE TABLE _alarm_schedule_table ( _alarm_schedule_id INTEGER PRIMARY KEY AUTOINCREMENT , _alarm_schedule_uuid TEXT , _alarm_schedule_date TEXT , _alarm_schedule_hour TEXT , _alarm_schedule_minute TEXT , _alarm_schedule_second TEXT , _alarm_schedule_ampm TEXT );";
            db.execSQL(ALARM_TABLE_SQL);

            String IMAGE_TABLE_SQL = "CREATE TABLE _extra_table ( _extra_id INTEGER PRIMARY KEY AUTOINCREMENT , _extra_uuid TEXT , _extra_name TEXT , _extra_value TEXT , _extra_display TEXT );";
            db.execSQL(IMAGE_TABLE_SQL);

            // _calendar_payday through _calendar_payday4 are read by loadCalendars into sort
            // order, repeat count, reminder offset, snooze count and duration.
            String CALENDAR_TABLE_SQL = "CREATE TABLE _calendar_table ( _calendar_id INTEGER PRIMARY KEY AUTOINCREMENT , _calendar_uuid TEXT , _calendar_name TEXT , _calendar_color TEXT , _calendar_payday TEXT , _calendar_payday1 TEXT , _calendar_payday2 TEXT , _calendar_payday3 TEXT , _calendar_payday4 TEXT , _calendar_description TEXT , _calendar_payday_mode TEXT , _calendar_payday_schedule_start TEXT , _calendar_list_position TEXT , _calendar_alarm_mode TEXT , _calendar_sync_token_uuid TEXT );";
            db.execSQL(CALENDAR_TABLE_SQL);

            String ALARM_RINGTONE_TABLE_SQL = "CREATE TABLE _shift_alarm_ringtone_table ( _shift_alarm_ringtone_id INTEGER PRIMARY KEY AUTOINCREMENT , _shift_alarm_ringtone_uuid TEXT , _shift_alarm_ringtone_ringtone_uri TEXT , _shift_alarm_ringtone_ringtone_name TEXT , _shift_alarm_ringtone_shift_uuid TEXT );";
            db.execSQL(ALARM_RINGTONE_TABLE_SQL);

            String CALENDAR_SETUP_TABLE_SQL = "CREATE TABLE _calendar_setup_table ( _calendar_setup_id INTEGER PRIMARY KEY AUTOINCREMENT , _calendar_setup_uuid TEXT , _calendar_setup_calendar_id TEXT , _calendar_setup_calendar_uuid TEXT );";
            db.execSQL(CALENDAR_SETUP_TABLE_SQL);

            String THEME_SETUP_TABLE_SQL = "CREATE TABLE _theme_setup_table ( _theme_setup_id INTEGER PRIMARY KEY AUTOINCREMENT , _theme_setup_uuid TEXT , _theme_setup_action_color TEXT , _theme_setup_background_color TEXT );";
            db.execSQL(THEME_SETUP_TABLE_SQL);

            String ROTATION_TABLE_SQL = "CREATE TABLE _rotation_table ( _rotation_id INTEGER PRIMARY KEY AUTOINCREMENT , _rotation_uuid TEXT , _rotation_start TEXT , _rotation_end TEXT , _rotation_name TEXT , _rotation_color TEXT , _rotation_description TEXT , _rotation_pattern_uuid TEXT , _rotation_calendar_uuid TEXT , _rotation_list_position TEXT );";
            db.execSQL(ROTATION_TABLE_SQL);

            String OVERTIME_TABLE_SQL = "CREATE TABLE _overtime_table ( _overtime_id INTEGER PRIMARY KEY AUTOINCREMENT , _overtime_uuid TEXT , _overtime_date TEXT , _overtime_hour TEXT , _overtime_minute TEXT , _overtime_task_uuid TEXT , _overtime_shift_uuid TEXT , _overtime_calendar_uuid TEXT , _overtime_time_mode TEXT , _overtime_list_position TEXT , _overtime_time_duration TEXT );";
            db.execSQL(OVERTIME_TABLE_SQL);

            String PAYDAY_TABLE_SQL = "CREATE TABLE _payday_table ( _payday_id INTEGER PRIMARY KEY AUTOINCREMENT , _payday_uuid TEXT , _payday_date TEXT , _payday_color TEXT , _payday_period TEXT , _payday_description TEXT , _payday_list_position TEXT , _payday_payment_uuid TEXT , _payday_calendar_uuid TEXT );";
            db.execSQL(PAYDAY_TABLE_SQL);

            String DECOR_TABLE_SQL = "CREATE TABLE _decor_table ( _decor_id INTEGER PRIMARY KEY AUTOINCREMENT , _decor_uuid TEXT , _decor_date TEXT , _decor_display TEXT , _decor_calendar_uuid TEXT , _decor_font_style TEXT , _decor_font_color TEXT , _decor_background_color TEXT );";
            db.execSQL(DECOR_TABLE_SQL);

            String HIGHLIGHT_TABLE_SQL = "CREATE TABLE _highlight_table ( _highlight_id INTEGER PRIMARY KEY AUTOINCREMENT , _highlight_uuid TEXT , _highlight_weekday TEXT , _highlight_font_color TEXT , _highlight_font_style TEXT , _highlight_background_color TEXT , _highlight_status TEXT , _highlight_calendar_uuid TEXT );";
            db.execSQL(HIGHLIGHT_TABLE_SQL);

            String ADJUST_TABLE_SQL = "CREATE TABLE _adjust_table ( _adjust_id INTEGER PRIMARY KEY AUTOINCREMENT , _adjust_uuid TEXT , _adjust_date TEXT , _adjust_hour TEXT , _adjust_minute TEXT , _adjust_task_uuid TEXT , _adjust_shift_uuid TEXT , _adjust_calendar_uuid TEXT , _adjust_overtime_uuid TEXT , _adjust_time_duration TEXT );";
            db.execSQL(ADJUST_TABLE_SQL);

            String DATA_TABLE_SQL2 = "CREATE TABLE _data_table ( _data_id INTEGER PRIMARY KEY AUTOINCREMENT , _data_uuid TEXT , _data_type TEXT , _data_calendar_uuid TEXT , _data_clean_up_schedule TEXT );";
            db.execSQL(DATA_TABLE_SQL2);

            String IMAGE_TABLE_SQL2 = "CREATE TABLE _image_table ( _image_id INTEGER PRIMARY KEY AUTOINCREMENT , _image_uuid TEXT , _image_date TEXT , _image_path TEXT , _image_source BLOB , _image_mask_path TEXT , _image_mask_source BLOB , _image_calendar_uuid TEXT );";
            db.execSQL(IMAGE_TABLE_SQL2);

            String PAINT_TABLE_SQL2 = "CREATE TABLE _paint_table ( _paint_id INTEGER PRIMARY KEY AUTOINCREMENT , _paint_uuid TEXT , _paint_mode TEXT , _paint_color TEXT , _paint_stroke TEXT );";
            db.execSQL(PAINT_TABLE_SQL2);

            String AUDIO_TABLE_SQL2 = "CREATE TABLE _audio_table ( _audio_id INTEGER PRIMARY KEY AUTOINCREMENT , _audio_uuid TEXT , _audio_date TEXT , _audio_path TEXT , _audio_source BLOB , _audio_calendar_uuid TEXT );";
            db.execSQL(AUDIO_TABLE_SQL2);

            String SYNC_TABLE_SQL2 = "CREATE TABLE _sync_table ( _sync_id INTEGER PRIMARY KEY AUTOINCREMENT , _sync_uuid TEXT , _sync_auth TEXT , _sync_status TEXT , _sync_account TEXT , _sync_calendar_uuid TEXT );";
            db.execSQL(SYNC_TABLE_SQL2);

            String BONUS_TABLE_SQL2 = "CREATE TABLE _bonus_table ( _bonus_id INTEGER PRIMARY KEY AUTOINCREMENT , _bonus_uuid TEXT , _bonus_date TEXT , _bonus_amount TEXT , _bonus_description TEXT , _bonus_calendar_uuid TEXT );";
            db.execSQL(BONUS_TABLE_SQL2);

            String PAYMENT_TABLE_SQL2 = "CREATE TABLE _payment_table ( _payment_id INTEGER PRIMARY KEY AUTOINCREMENT , _payment_uuid TEXT , _payment_date TEXT , _payment_amount TEXT , _payment_description TEXT , _payment_payday_uuid TEXT , _payment_calendar_uuid TEXT );";
            db.execSQL(PAYMENT_TABLE_SQL2);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only _task_date is written, taken from the task's name. _task_uuid and the other columns
     * stay NULL, and the generated _task_id is not read back. SQLiteDatabase.insert reports a
     * failed insert by returning -1 rather than throwing, so the catch does not see that case.
     */
    private static void insertTask(SQLiteDatabase db, Task2 date) {
        try {
            ContentValues values = new ContentValues();
            values.put("_task_date", date.getName());
            db.insert("_task_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
