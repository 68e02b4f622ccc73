package com.drasalor.sked.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Every method here catches its own exceptions and only prints them, so failures show up as null,
 * empty or unchanged results rather than thrown errors.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Finds the shift stored under the given task's shift uuid, with its recurrence, ringtone and alarm data
     */
    private AlarmSlot findShiftByTask(SQLiteDatabase db, Task2 task) {
        Cursor cursor = null;
        AlarmSlot shift = null;
        try {
            String sql = "SELECT * FROM _shift_table WHERE _shift_uuid = ? ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(task.getShiftUuid())});
            // Only the first matching row is used. No row, or an exception before the shift is
            // built, returns null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                shift = new AlarmSlot(
                        cursor.getInt(cursor.getColumnIndex("_shift_id")),
                        cursor.getString(cursor.getColumnIndex("_shift_letter")),
                        cursor.getString(cursor.getColumnIndex("_shift_hex_color")),
                        cursor.getString(cursor.getColumnIndex("_shift_name")),
                        new TimeSpan(new TimeOfDay(cursor.getString(cursor.getColumnIndex("_shift_start_hour")), cursor.getString(cursor.getColumnIndex("_shift_start_minute")), cursor.getString(cursor.getColumnIndex("_shift_start_ampm"))), new TimeOfDay(cursor.getString(cursor.getColumnIndex("_shift_end_hour")), cursor.getString(cursor.getColumnIndex("_shift_end_minute")), cursor.getString(cursor.getColumnIndex("_shift_end_ampm")))));
                // If any read from here on throws, the catch keeps the shift already built, and
                // the method returns it partly filled instead of null.
                shift.setSummary(cursor.getString(cursor.getColumnIndex("_shift_category")));
                shift.setUuid(cursor.getString(cursor.getColumnIndex("_shift_uuid")));
                shift.setLength(cursor.getDouble(cursor.getColumnIndex("_shift_rate")));
                shift.setOffsetValue(cursor.getDouble(cursor.getColumnIndex("_shift_unpaid_break")));
                shift.withPadding(cursor.getInt(cursor.getColumnIndex("_shift_list_position")));
                shift.setTotalValue(cursor.getDouble(cursor.getColumnIndex("_shift_overtime")));
                shift.setNote(cursor.getString(cursor.getColumnIndex("_shift_description")));
                shift.setEndLabel(cursor.getString(cursor.getColumnIndex("_shift_notification")));
                shift.setTag(cursor.getString(cursor.getColumnIndex("_shift_duration_flag")));
                shift.setEndSuffix(cursor.getString(cursor.getColumnIndex("_shift_abbr")));
                shift.setPrimaryValue(cursor.getString(cursor.getColumnIndex("_shift_normal_pay")));
                shift.setSecondaryValue(cursor.getString(cursor.getColumnIndex("_shift_bonus_pay")));
                shift.recalculate();
                shift.buildKey();

                // recurrence
                Category recurrence = loadDecor(db, shift.getUuid());
                shift.setRecurrence(recurrence);
                // ringtone
                Choice ringtone = findShiftAlarmRingtone(db, shift.getUuid());
                shift.setRingtone(ringtone);
                // alarm data
                TimeValue alarm = findAlarmData(db, shift);
                shift.setRule(alarm);

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This closes the cursor on every path, including when a read throws before the close
            // above.
            if (cursor != null) cursor.close();
        }
        return shift;
    }

    /**
     * Drops all tables and creates them again
     */
    private void resetDatabase(SQLiteDatabase db) {
        // The drop runs first so onCreate starts from an empty schema, and every stored row is
        // lost.
        dropAllTables(db);
        onCreate(db);
    }

    private static void updateCalendar(SQLiteDatabase database, Event calendar) {
        try {
            // A null calendar is skipped without writing anything.
            if (calendar != null) {
                ContentValues values = new ContentValues();
                values.put("_calendar_name", calendar.getLabel());
                values.put("_calendar_color", calendar.getSubtitle());
                values.put("_calendar_payday", calendar.getSortOrder());
                // Numeric fields are stored as text. findCalendar reads them back with getInt,
                // which SQLite converts, so a repeat count of 3 is written as "3" and read as 3.
                values.put("_calendar_payday1", String.valueOf(calendar.getRepeatCount()));
                values.put("_calendar_payday2", String.valueOf(calendar.getReminderOffset()));
                values.put("_calendar_payday3", String.valueOf(calendar.getSnoozeCount()));
                values.put("_calendar_payday4", String.valueOf(calendar.getDurationMinutes()));
                values.put("_calendar_description", String.valueOf(calendar.getEmptyMarker()));
                values.put("_calendar_payday_mode", String.valueOf(calendar.getStatus()));
                values.put("_calendar_payday_schedule_start", String.valueOf(calendar.getZone()));
                values.put("_calendar_alarm_mode", calendar.getToggle());
                values.put("_calendar_sync_token_uuid", calendar.getFallback());
                // The row is found by the numeric key, which must equal the row's _calendar_id. A
                // key that matches no row changes nothing and raises no error.
                database.update("_calendar_table", values, "_calendar_id = ? ", new String[]{String.valueOf(calendar.getKey())});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateNote(SQLiteDatabase database, Calendar2 note) {
        try {
            ContentValues values = new ContentValues();
            values.put("_note_uuid", note.getId());
            // Every note row whose _note_date equals the note's color value gets this uuid. A null
            // note throws inside the try and is only logged.
            database.update("_note_table", values, "_note_date = ? ", new String[]{note.getColor()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the listed columns are written, so the remaining shift columns take their table
     * defaults.
     */
    private static void insertShift2(SQLiteDatabase database, AlarmSlot shift) {
        try {
            ContentValues values = new ContentValues();
            values.put("_shift_uuid", shift.getUuid());
            values.put("_shift_name", shift.getTitle());
            values.put("_shift_letter", shift.getLabel());
            values.put("_shift_logo", shift.getSummary());
            values.put("_shift_start_hour", shift.getSpan().getStart().getHourText());
            values.put("_shift_start_minute", shift.getSpan().getStart().getMinuteText());
            values.put("_shift_start_ampm", shift.getSpan().getStart().getMeridiem());
            values.put("_shift_end_hour", shift.getSpan().getEnd().getHourText());
            values.put("_shift_end_minute", shift.getSpan().getEnd().getMinuteText());
            values.put("_shift_end_ampm", shift.getSpan().getEnd().getMeridiem());
            values.put("_shift_hex_color", shift.getKind());
            values.put("_shift_rate", shift.getLength());
            values.put("_shift_duration", shift.getSpan().getText());
            values.put("_shift_unpaid_break", shift.getOffsetValue());
            database.insert("_shift_table", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * find calendar by uuid or return null
     */
    private Event findCalendar(SQLiteDatabase database, String uuid) {
        Event calendar = null;
        try {
            String sql = "SELECT * FROM _calendar_table WHERE _calendar_uuid = ? ";
            Cursor cursor = database.rawQuery(sql, new String[]{uuid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                calendar = new Event(cursor.getInt(cursor.getColumnIndex("_calendar_id")), cursor.getString(cursor.getColumnIndex("_calendar_uuid")), cursor.getString(cursor.getColumnIndex("_calendar_name")), cursor.getString(cursor.getColumnIndex("_calendar_color")));
                calendar.setSortOrder(cursor.getInt(cursor.getColumnIndex("_calendar_payday")));
                calendar.setRepeatCount(cursor.getInt(cursor.getColumnIndex("_calendar_payday1")));
                calendar.setReminderOffset(cursor.getInt(cursor.getColumnIndex("_calendar_payday2")));
                calendar.setSnoozeCount(cursor.getInt(cursor.getColumnIndex("_calendar_payday3")));
                calendar.setDurationMinutes(cursor.getInt(cursor.getColumnIndex("_calendar_payday4")));
                calendar.setStatus(cursor.getString(cursor.getColumnIndex("_calendar_payday_mode")));
                try {
                    // Older tables may lack these columns. The check and its own try keep a
                    // missing or failing column from discarding the calendar already built.
                    if (hasColumn(database, "_calendar_description", "_calendar_table"))
                        calendar.setEmptyMarker(cursor.getString(cursor.getColumnIndex("_calendar_description")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (hasColumn(database, "_calendar_payday_schedule_start", "_calendar_table"))
                        calendar.setZone(cursor.getString(cursor.getColumnIndex("_calendar_payday_schedule_start")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * find the shift linked to given task through _task_shift_table
     */
    private static AlarmSlot findShiftOfTaskLink(SQLiteDatabase database, Task2 task) {
        AlarmSlot shift = null;
        try {
            String sql = "SELECT * FROM _task_shift_table WHERE _task_id = ? AND _task_shift_calendar_uuid = ? ";
            // The link row is keyed by the task's name as _task_id and its description as the
            // calendar uuid, and both must match.
            Cursor cursor = database.rawQuery(sql, new String[]{task.getName(), task.getDescription()});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The link row's _shift_id column holds the shift uuid, which is why it is matched
                // against _shift_uuid below rather than against _shift_id.
                String shiftUuid = cursor.getString(cursor.getColumnIndex("_shift_id"));
                cursor.close();

                sql = "SELECT * FROM _shift_table WHERE _shift_uuid = ? ";
                cursor = database.rawQuery(sql, new String[]{shiftUuid});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // This builds fewer fields than findShiftByTask. List position, tag,
                    // abbreviation, pay values, recurrence, ringtone and alarm data are not
                    // loaded.
                    shift = new AlarmSlot(cursor.getInt(cursor.getColumnIndex("_shift_id")), cursor.getString(cursor.getColumnIndex("_shift_letter")), cursor.getString(cursor.getColumnIndex("_shift_hex_color")), cursor.getString(cursor.getColumnIndex("_shift_name")), new TimeSpan(new TimeOfDay(cursor.getString(cursor.getColumnIndex("_shift_start_hour")), cursor.getString(cursor.getColumnIndex("_shift_start_minute")), cursor.getString(cursor.getColumnIndex("_shift_start_ampm"))), new TimeOfDay(cursor.getString(cursor.getColumnIndex("_shift_end_hour")), cursor.getString(cursor.getColumnIndex("_shift_end_minute")), cursor.getString(cursor.getColumnIndex("_shift_end_ampm")))));
                    shift.setSummary(cursor.getString(cursor.getColumnIndex("_shift_category")));
                    shift.setUuid(cursor.getString(cursor.getColumnIndex("_shift_uuid")));
                    shift.setLength(cursor.getDouble(cursor.getColumnIndex("_shift_rate")));
                    shift.setOffsetValue(cursor.getDouble(cursor.getColumnIndex("_shift_unpaid_break")));
                    shift.setTotalValue(cursor.getDouble(cursor.getColumnIndex("_shift_overtime")));
                    shift.setNote(cursor.getString(cursor.getColumnIndex("_shift_description")));
                    shift.setEndLabel(cursor.getString(cursor.getColumnIndex("_shift_notification")));
                    shift.recalculate();
                    shift.buildKey();
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shift;
    }

    /**
     * find the alarm data stored for given shift or return null
     */
    private static TimeValue findAlarmData(SQLiteDatabase database, AlarmSlot shift) {
        TimeValue alarm = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM _alarm_data_table WHERE _alarm_data_shift_token_uuid = ? ";
            cursor = database.rawQuery(sql, new String[]{shift.getUuid()});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The display column is passed to the constructor and is also set as the clock
                // text below.
                alarm = new TimeValue(cursor.getString(cursor.getColumnIndex("_alarm_data_offset")), cursor.getString(cursor.getColumnIndex("_alarm_data_hour")), cursor.getString(cursor.getColumnIndex("_alarm_data_minute")), cursor.getString(cursor.getColumnIndex("_alarm_data_ampm")), cursor.getString(cursor.getColumnIndex("_alarm_data_display")));
                alarm.setPosition(cursor.getInt(cursor.getColumnIndex("_alarm_data_id")));
                alarm.setUuid(cursor.getString(cursor.getColumnIndex("_alarm_data_uuid")));
                alarm.setClockText(cursor.getString(cursor.getColumnIndex("_alarm_data_display")));
                // The label holds the owning shift's uuid.
                alarm.setLabel(cursor.getString(cursor.getColumnIndex("_alarm_data_shift_token_uuid")));
                alarm.setTimeDisplay(cursor.getString(cursor.getColumnIndex("_alarm_data_snooze")));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return alarm;
    }

    private void addPatternTypeColumn(SQLiteDatabase database) {
        try {
            if (!hasColumn(database, "_pattern_type", "_pattern_table")) {
                // The hasColumn guard makes a repeated upgrade harmless, and existing rows take
                // 'SHIFT' as their type.
                database.execSQL("ALTER TABLE _pattern_table ADD COLUMN _pattern_type TEXT DEFAULT 'SHIFT'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateCalendarAlarmMode(SQLiteDatabase database, Event calendar) {
        try {
            ContentValues values = new ContentValues();
            // Only the alarm mode column changes, on the row whose _calendar_id equals the
            // calendar's key.
            values.put("_calendar_alarm_mode", calendar.getToggle());
            database.update("_calendar_table", values, "_calendar_id = ? ", new String[]{String.valueOf(calendar.getKey())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * find time log for given task or return null
     */
    private static Reminder2 findOvertime(SQLiteDatabase database, Task2 task) {
        Reminder2 timelog = null;
        try {
            String sql = "SELECT * FROM _overtime_table WHERE _overtime_task_uuid = ? ";
            // Only the first overtime row for the task is returned, and no row gives null.
            Cursor cursor = database.rawQuery(sql, new String[]{task.getUuid()});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                timelog = new Reminder2();
                timelog.setId(cursor.getInt(cursor.getColumnIndex("_overtime_id")));
                timelog.setUuid(cursor.getString(cursor.getColumnIndex("_overtime_uuid")));
                timelog.setTitle(cursor.getString(cursor.getColumnIndex("_overtime_date")));
                timelog.setPriority(cursor.getInt(cursor.getColumnIndex("_overtime_hour")));
                timelog.setPosition(cursor.getInt(cursor.getColumnIndex("_overtime_minute")));
                timelog.setDescription(cursor.getString(cursor.getColumnIndex("_overtime_task_uuid")));
                timelog.setLocation(cursor.getString(cursor.getColumnIndex("_overtime_shift_uuid")));
                timelog.setColor(cursor.getString(cursor.getColumnIndex("_overtime_calendar_uuid")));
                timelog.setDuration(cursor.getDouble(cursor.getColumnIndex("_overtime_time_duration")));
                timelog.setTag(cursor.getString(cursor.getColumnIndex("_overtime_time_mode")));
                // The time is rebuilt from the stored hour and minute with a fixed "AM" marker, so
                // a row with hour 14 and minute 5 becomes TimeOfDay("14", "5", "AM").
                timelog.setTime(new TimeOfDay(String.valueOf(timelog.getPriority()), String.valueOf(timelog.getPosition()), "AM"));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timelog;
    }

    /**
     * find tasks of given calendar
     */
    private Vector<Task2> findTasksByCalendar(SQLiteDatabase database, String calendarUuid) {
        // The result is never null: no rows or an error gives an empty vector.
        Vector<Task2> tasks = new Vector<>();
        try {
            // A null database argument falls back to the writable database, so callers may pass
            // null.
            if (database == null) database = this.getWritableDatabase();
            String sql = "SELECT * FROM _task_table WHERE _task_calendar_uuid = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{calendarUuid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Only the id, date and calendar uuid are loaded, and the other task fields
                    // keep the values the constructor gives them.
                    Task2 task = new Task2(cursor.getInt(cursor.getColumnIndex("_task_id")), cursor.getString(cursor.getColumnIndex("_task_date")));
                    task.setLabel(cursor.getString(cursor.getColumnIndex("_task_calendar_uuid")));
                    tasks.add(task);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tasks;
    }

    private void upgradePaymentSchema(SQLiteDatabase database) {
        try {
            // Each step has its own try, so a failure creating the table does not stop the column
            // from being added.
            if (!hasTable(database, "_payment_table")) {
                database.execSQL("CREATE TABLE _payment_table ( _payment_id INTEGER PRIMARY KEY AUTOINCREMENT , _payment_uuid TEXT , _payment_date TEXT , _payment_amount TEXT , _payment_description TEXT , _payment_payday_uuid TEXT , _payment_calendar_uuid TEXT );");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(database, "_payday_payment_uuid", "_payday_table")) {
                // The default is the text 'null', not SQL NULL, so existing rows read back the
                // four-character string "null".
                database.execSQL("ALTER TABLE _payday_table ADD COLUMN _payday_payment_uuid TEXT DEFAULT 'null'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * find shift alarm ringtone by shift uuid
     */
    private static Choice findShiftAlarmRingtone(SQLiteDatabase database, String shiftUuid) {
        Choice ringtone = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM _shift_alarm_ringtone_table WHERE _shift_alarm_ringtone_shift_uuid = ? ";
            cursor = database.rawQuery(sql, new String[]{shiftUuid});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first ringtone row for the shift is used, and no row gives null.
                cursor.moveToFirst();
                ringtone = new Choice(
                        cursor.getInt(cursor.getColumnIndex("_shift_alarm_ringtone_id")),
                        cursor.getString(cursor.getColumnIndex("_shift_alarm_ringtone_uuid")),
                        cursor.getString(cursor.getColumnIndex("_shift_alarm_ringtone_shift_uuid")),
                        cursor.getString(cursor.getColumnIndex("_shift_alarm_ringtone_ringtone_name")),
                        cursor.getString(cursor.getColumnIndex("_shift_alarm_ringtone_ringtone_uri")));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return ringtone;
    }

    private void addSyncAuthColumn(SQLiteDatabase database) {
        try {
            if (!hasColumn(database, "_sync_auth", "_sync_table")) {
                // As with the payday column, existing rows get the text "null" rather than SQL
                // NULL.
                database.execSQL("ALTER TABLE _sync_table ADD COLUMN _sync_auth TEXT DEFAULT 'null'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteOvertime(SQLiteDatabase database, Task2 task) {
        try {
            // This removes every overtime row for the task's uuid, not only the first.
            database.delete("_overtime_table", "_overtime_task_uuid = ? ", new String[]{task.getUuid()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * find given pattern of shifts
     */
    private static Section findPattern(SQLiteDatabase database, String uuid) {
        Section pattern = null;
        try {
            String sql = "SELECT * FROM _pattern_table WHERE _pattern_uuid = ? ";
            Cursor cursor = database.rawQuery(sql, new String[]{uuid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The pattern starts with an empty shift list, and its shifts are not loaded here.
                pattern = new Section(cursor.getInt(cursor.getColumnIndex("_pattern_id")), cursor.getString(cursor.getColumnIndex("_pattern_name")), cursor.getString(cursor.getColumnIndex("_pattern_uuid")), new ArrayList<AlarmSlot>());
                pattern.withPosition(cursor.getInt(cursor.getColumnIndex("_pattern_list_position")));
                pattern.setHeader(cursor.getString(cursor.getColumnIndex("_pattern_description")));
                // The footer takes _pattern_type, which older rows receive as 'SHIFT' through
                // addPatternTypeColumn.
                pattern.setFooter(cursor.getString(cursor.getColumnIndex("_pattern_type")));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pattern;
    }



}
