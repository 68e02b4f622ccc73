package com.drasalor.sked.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.NoteEntry;
import com.drasalor.sked.model.Overtime;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.model.Task;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.theme.SymbolFactory;
import com.drasalor.sked.theme.SymbolTable;

import java.util.ArrayList;
import java.util.UUID;
import java.util.Vector;

/**
 * Database helper whose upgrade steps check hasTable or hasColumn before each CREATE or ALTER, so
 * a step can run again without failing on an existing table or column. Errors are printed and
 * swallowed, so a failed step never stops the steps after it.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Pay amounts are stored as TEXT. Rows that already exist read back as the string "0" for both
     * new pay columns.
     */
    private void addShiftPayAndBonus(SQLiteDatabase db) {
        try {
            // SQLite rejects ADD COLUMN for a column that already exists, so every ALTER here is
            // guarded and wrapped in its own try.
            if (!hasColumn(db, "_shift_normal_pay", "_shift_table")) {
                db.execSQL("ALTER TABLE _shift_table ADD COLUMN _shift_normal_pay TEXT DEFAULT '0'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_shift_bonus_pay", "_shift_table")) {
                db.execSQL("ALTER TABLE _shift_table ADD COLUMN _shift_bonus_pay TEXT DEFAULT '0'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasTable(db, "_bonus_table")) {
                String sql = "CREATE TABLE _bonus_table ( "
                        + "_bonus_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_bonus_uuid TEXT , "
                        + "_bonus_date TEXT , "
                        + "_bonus_amount TEXT , "
                        + "_bonus_description TEXT , "
                        + "_bonus_calendar_uuid TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the overtime row found for this task at the task's owner. Does nothing when
     * findOvertime returns null.
     */
    private void updateOvertimeShift(SQLiteDatabase db, Task task) {
        try {
            Overtime overtime = findOvertime(db, task);
            if (overtime != null) {
                ContentValues values = new ContentValues();
                values.put("_overtime_shift_uuid", task.getOwner());
                String sql = "_overtime_uuid = ? ";
                String[] args = new String[] {
                        overtime.getUuid()
                };
                // The update matches on uuid, so every overtime row sharing that uuid is changed.
                db.update("_overtime_table", values, sql, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row matches or any read throws. Only the first matching row is used.
     */
    private static Overtime loadOvertime(SQLiteDatabase db, String uuid) {
        Overtime overtime = null;
        try {
            String sql = "SELECT * FROM _overtime_table WHERE _overtime_uuid = ? ";
            String[] args = new String[] {
                    uuid
            };
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                overtime = new Overtime();
                overtime.setId(cursor.getInt(cursor.getColumnIndex("_overtime_id")));
                overtime.setUuid(cursor.getString(cursor.getColumnIndex("_overtime_uuid")));
                overtime.setDate(cursor.getString(cursor.getColumnIndex("_overtime_date")));
                // Hour and minute are declared TEXT. getInt converts numeric text, for example "7"
                // becomes 7.
                overtime.setHour(cursor.getInt(cursor.getColumnIndex("_overtime_hour")));
                overtime.setMinute(cursor.getInt(cursor.getColumnIndex("_overtime_minute")));
                overtime.setTaskUuid(cursor.getString(cursor.getColumnIndex("_overtime_task_uuid")));
                overtime.setShiftUuid(cursor.getString(cursor.getColumnIndex("_overtime_shift_uuid")));
                overtime.setCalendarUuid(cursor.getString(cursor.getColumnIndex("_overtime_calendar_uuid")));
                overtime.setTimeDuration(cursor.getDouble(cursor.getColumnIndex("_overtime_time_duration")));
                overtime.setTimeMode(cursor.getString(cursor.getColumnIndex("_overtime_time_mode")));
                // The time is always built with "AM", whatever the stored hour.
                overtime.setTime(new TimeOfDay(String.valueOf(overtime.getHour()),
                        String.valueOf(overtime.getMinute()), "AM"));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return overtime;
    }

    /**
     * Same shape as loadOvertime, keyed by task uuid instead of the row's own uuid. Returns the
     * first match, or null.
     */
    private static ConfirmDialog loadAdjust(SQLiteDatabase db, Task task) {
        ConfirmDialog adjust = null;
        try {
            String sql = "SELECT * FROM _adjust_table WHERE _adjust_task_uuid = ? ";
            String[] args = new String[] {
                    task.getUuid()
            };
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                adjust = new ConfirmDialog();
                adjust.setId(cursor.getInt(cursor.getColumnIndex("_adjust_id")));
                adjust.setUuid(cursor.getString(cursor.getColumnIndex("_adjust_uuid")));
                adjust.setDate(cursor.getString(cursor.getColumnIndex("_adjust_date")));
                adjust.setHour(cursor.getInt(cursor.getColumnIndex("_adjust_hour")));
                adjust.setMinute(cursor.getInt(cursor.getColumnIndex("_adjust_minute")));
                adjust.setTaskUuid(cursor.getString(cursor.getColumnIndex("_adjust_task_uuid")));
                adjust.setShiftUuid(cursor.getString(cursor.getColumnIndex("_adjust_shift_uuid")));
                adjust.setCalendarUuid(cursor.getString(cursor.getColumnIndex("_adjust_calendar_uuid")));
                adjust.setTimeDuration(cursor.getDouble(cursor.getColumnIndex("_adjust_time_duration")));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adjust;
    }

    /**
     * The default is the four-letter string 'null', not SQL NULL, so existing rows return the text
     * "null" rather than a null value.
     */
    private void addShiftAbbr(SQLiteDatabase db) {
        try {
            if (!hasColumn(db, "_shift_abbr", "_shift_table")) {
                db.execSQL("ALTER TABLE _shift_table ADD COLUMN _shift_abbr TEXT DEFAULT 'null'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no decor row has this uuid. The finally block closes the cursor on every
     * path, including exceptions.
     */
    private static Category loadDecor(SQLiteDatabase db, String uuid) {
        Category decor = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM _decor_table WHERE _decor_uuid = ? ";
            String[] args = new String[] {
                    uuid
            };
            cursor = db.rawQuery(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                decor = new Category(
                        cursor.getInt(cursor.getColumnIndex("_decor_id")),
                        cursor.getString(cursor.getColumnIndex("_decor_uuid")),
                        cursor.getString(cursor.getColumnIndex("_decor_date")),
                        cursor.getString(cursor.getColumnIndex("_decor_display")),
                        cursor.getString(cursor.getColumnIndex("_decor_calendar_uuid")),
                        cursor.getString(cursor.getColumnIndex("_decor_font_style")),
                        cursor.getString(cursor.getColumnIndex("_decor_font_color")),
                        cursor.getString(cursor.getColumnIndex("_decor_background_color")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return decor;
    }

    /**
     * The column must exist before the loop below writes sync token uuids into it.
     */
    private void addCalendarSyncToken(SQLiteDatabase db) {
        try {
            if (!hasColumn(db, "_calendar_sync_token_uuid", "_calendar_table")) {
                db.execSQL("ALTER TABLE _calendar_table ADD COLUMN _calendar_sync_token_uuid "
                        + "TEXT DEFAULT 'null'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Copy each stored sync entry onto the calendar it belongs to.
            for (SlotEntry slot : loadSyncs(db)) {
                final Event event = readCalendar(db, slot.getCalendarUuid());
                event.setSyncTokenUuid(slot.getUuid());
                updateCalendar(db, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every adjust row linked to the task's uuid, not only the first one.
     */
    private static void deleteAdjustByTask(SQLiteDatabase db, Task task) {
        try {
            db.delete("_adjust_table", "_adjust_task_uuid = ? ", new String[] {
                    task.getUuid()
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List positions are TEXT, and existing rows start at "0".
     */
    private void addListPositionColumns(SQLiteDatabase db) {
        try {
            if (!hasColumn(db, "_note_list_position", "_note_table")) {
                db.execSQL("ALTER TABLE _note_table ADD COLUMN _note_list_position "
                        + "TEXT DEFAULT '0'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_overtime_list_position", "_overtime_table")) {
                db.execSQL("ALTER TABLE _overtime_table ADD COLUMN _overtime_list_position "
                        + "TEXT DEFAULT '0'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the adjust row returned by loadAdjust, the first match, is re-pointed to the task's
     * owner.
     */
    private void updateAdjustShift(SQLiteDatabase db, Task task) {
        try {
            ConfirmDialog adjust = loadAdjust(db, task);
            if (adjust != null) {
                ContentValues values = new ContentValues();
                values.put("_adjust_shift_uuid", task.getOwner());
                String sql = "_adjust_uuid = ? ";
                db.update("_adjust_table", values, sql, new String[] {adjust.getUuid()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createSyncTable(SQLiteDatabase db) {
        try {
            if (!hasTable(db, "_sync_table")) {
                String sql = "CREATE TABLE _sync_table ( "
                        + "_sync_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_sync_uuid TEXT , "
                        + "_sync_auth TEXT , "
                        + "_sync_status TEXT , "
                        + "_sync_account TEXT , "
                        + "_sync_calendar_uuid TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each table is created in its own try, so a failure on one still lets the others be created.
     */
    private void createMediaTables(SQLiteDatabase db) {
        try {
            if (!hasTable(db, "_image_table")) {
                String sql = "CREATE TABLE _image_table ( "
                        + "_image_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_image_uuid TEXT , "
                        + "_image_date TEXT , "
                        + "_image_path TEXT , "
                        + "_image_source BLOB , "
                        + "_image_mask_path TEXT , "
                        + "_image_mask_source BLOB , "
                        + "_image_calendar_uuid TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasTable(db, "_paint_table")) {
                String sql = "CREATE TABLE _paint_table ( "
                        + "_paint_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_paint_uuid TEXT , "
                        + "_paint_mode TEXT , "
                        + "_paint_color TEXT , "
                        + "_paint_stroke TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasTable(db, "_audio_table")) {
                String sql = "CREATE TABLE _audio_table ( "
                        + "_audio_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_audio_uuid TEXT , "
                        + "_audio_date TEXT , "
                        + "_audio_path TEXT , "
                        + "_audio_source BLOB , "
                        + "_audio_calendar_uuid TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createDataAndAdjustTables(SQLiteDatabase db) {
        try {
            if (!hasTable(db, "_data_table")) {
                String sql = "CREATE TABLE _data_table ( "
                        + "_data_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_data_uuid TEXT , "
                        + "_data_type TEXT , "
                        + "_data_calendar_uuid TEXT , "
                        + "_data_clean_up_schedule TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // _payday_table is also created by migrateToCurrentSchema with this column already
            // present. The guard handles both orders.
            if (!hasColumn(db, "_payday_color", "_payday_table")) {
                db.execSQL("ALTER TABLE _payday_table ADD COLUMN _payday_color "
                        + "TEXT DEFAULT '#212121'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasTable(db, "_adjust_table")) {
                String sql = "CREATE TABLE _adjust_table ( "
                        + "_adjust_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_adjust_uuid TEXT , "
                        + "_adjust_date TEXT , "
                        + "_adjust_hour TEXT , "
                        + "_adjust_minute TEXT , "
                        + "_adjust_task_uuid TEXT , "
                        + "_adjust_shift_uuid TEXT , "
                        + "_adjust_calendar_uuid TEXT , "
                        + "_adjust_overtime_uuid TEXT , "
                        + "_adjust_time_duration TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_overtime_time_mode", "_overtime_table")) {
                db.execSQL("ALTER TABLE _overtime_table ADD COLUMN _overtime_time_mode "
                        + "TEXT DEFAULT 'over'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_note_color", "_note_table")) {
                db.execSQL("ALTER TABLE _note_table ADD COLUMN _note_color TEXT DEFAULT '#212121'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The note indicator defaults to the first glyph name from the symbol table.
            SymbolTable symbolTable = SymbolFactory.buildSymbolTable();
            if (!hasColumn(db, "_note_indicator", "_note_table")) {
                db.execSQL("ALTER TABLE _note_table ADD COLUMN _note_indicator "
                        + "TEXT DEFAULT '" + (String) symbolTable.getGlyphNames().get(0) + "'");
            }
        } catch (Exception e) {
            // Covers a failure to build the symbol table, an empty glyph list from get(0), or a
            // failed ALTER. In each case the column is added with the fixed default 'asterisk'.
            e.printStackTrace();
            try {
                if (!hasColumn(db, "_note_indicator", "_note_table")) {
                    db.execSQL("ALTER TABLE _note_table ADD COLUMN _note_indicator "
                            + "TEXT DEFAULT 'asterisk'");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void createHighlightTable(SQLiteDatabase db) {
        try {
            // Existing decor rows get NULL here, because no default is given.
            if (!hasColumn(db, "_decor_display", "_decor_table")) {
                db.execSQL("ALTER TABLE _decor_table ADD COLUMN _decor_display TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasTable(db, "_highlight_table")) {
                String sql = "CREATE TABLE _highlight_table ( "
                        + "_highlight_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_highlight_uuid TEXT , "
                        + "_highlight_weekday TEXT , "
                        + "_highlight_font_color TEXT , "
                        + "_highlight_font_style TEXT , "
                        + "_highlight_background_color TEXT , "
                        + "_highlight_status TEXT , "
                        + "_highlight_calendar_uuid TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every existing decor row is discarded. The table is then recreated empty with the full
     * column set, including _decor_display.
     */
    private void recreateDecorTable(SQLiteDatabase db) {
        try {
            if (hasTable(db, "_decor_table")) {
                db.execSQL("DROP TABLE IF EXISTS _decor_table");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasTable(db, "_decor_table")) {
                String sql2 = "CREATE TABLE _decor_table ( "
                        + "_decor_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_decor_uuid TEXT , "
                        + "_decor_date TEXT , "
                        + "_decor_display TEXT , "
                        + "_decor_calendar_uuid TEXT , "
                        + "_decor_font_style TEXT , "
                        + "_decor_font_color TEXT , "
                        + "_decor_background_color TEXT "
                        + ");";
                db.execSQL(sql2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings older databases up to the current schema. The column additions must run before the
     * data fill below, because the fill writes _task_uuid, _task_shift_uuid, _task_rotation_uuid,
     * _calendar_alarm_mode and _note_uuid.
     */
    private void migrateToCurrentSchema(SQLiteDatabase db) {
        try {
            // Full CREATEs include columns that other steps add by ALTER, such as _payday_color
            // and _overtime_time_mode. Those steps are skipped later through hasColumn.
            if (!hasTable(db, "_payday_table")) {
                String sql = "CREATE TABLE _payday_table ( "
                        + "_payday_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_payday_uuid TEXT , "
                        + "_payday_date TEXT , "
                        + "_payday_color TEXT , "
                        + "_payday_period TEXT , "
                        + "_payday_description TEXT , "
                        + "_payday_list_position TEXT , "
                        + "_payday_payment_uuid TEXT , "
                        + "_payday_calendar_uuid TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasTable(db, "_rotation_table")) {
                String sql = "CREATE TABLE _rotation_table ( "
                        + "_rotation_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_rotation_uuid TEXT , "
                        + "_rotation_start TEXT , "
                        + "_rotation_end TEXT , "
                        + "_rotation_name TEXT , "
                        + "_rotation_color TEXT , "
                        + "_rotation_description TEXT , "
                        + "_rotation_pattern_uuid TEXT , "
                        + "_rotation_calendar_uuid TEXT , "
                        + "_rotation_list_position TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasTable(db, "_overtime_table")) {
                String sql = "CREATE TABLE _overtime_table ( "
                        + "_overtime_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "_overtime_uuid TEXT , "
                        + "_overtime_date TEXT , "
                        + "_overtime_hour TEXT , "
                        + "_overtime_minute TEXT , "
                        + "_overtime_task_uuid TEXT , "
                        + "_overtime_shift_uuid TEXT , "
                        + "_overtime_calendar_uuid TEXT , "
                        + "_overtime_time_mode TEXT , "
                        + "_overtime_list_position TEXT , "
                        + "_overtime_time_duration TEXT "
                        + ");";
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_task_rotation_uuid", "_task_table")) {
                db.execSQL("ALTER TABLE _task_table ADD COLUMN _task_rotation_uuid TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_pattern_description", "_pattern_table")) {
                db.execSQL("ALTER TABLE _pattern_table ADD COLUMN _pattern_description TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_task_shift_uuid", "_task_table")) {
                db.execSQL("ALTER TABLE _task_table ADD COLUMN _task_shift_uuid TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_task_uuid", "_task_table")) {
                db.execSQL("ALTER TABLE _task_table ADD COLUMN _task_uuid TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_note_uuid", "_note_table")) {
                db.execSQL("ALTER TABLE _note_table ADD COLUMN _note_uuid TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_alarm_notification_task_uuid", "_alarm_notification_table")) {
                db.execSQL("ALTER TABLE _alarm_notification_table ADD COLUMN "
                        + "_alarm_notification_task_uuid TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_alarm_notification_alarm_notification_id", "_alarm_notification_table")) {
                db.execSQL("ALTER TABLE _alarm_notification_table ADD COLUMN "
                        + "_alarm_notification_alarm_notification_id TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_shift_duration_flag", "_shift_table")) {
                db.execSQL("ALTER TABLE _shift_table ADD COLUMN _shift_duration_flag TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!hasColumn(db, "_calendar_alarm_mode", "_calendar_table")) {
                db.execSQL("ALTER TABLE _calendar_table ADD COLUMN _calendar_alarm_mode TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Fill the new task columns: owning shift, no rotation and a fresh uuid.
        ArrayList<Event> calendars = readCalendars(db);
        // Unlike the schema steps, the fill has no guard. Every call gives every task a new random
        // uuid and resets its rotation to "NONE".
        for (Event event : calendars) {
            // One try per calendar. If any task throws, for example when findShiftOfTaskLink
            // returns null, updateTasks is skipped for that whole calendar, but other calendars
            // still run.
            try {
                Vector<Task> tasks = findTasksByCalendar(db, event.getUuid());
                for (Task task: tasks) {
                    task.setOwner(findShiftOfTaskLink(db, task).getUuid());
                    // "NONE" marks a task with no rotation.
                    task.setRotationUuid("NONE");
                    task.setUuid(UUID.randomUUID().toString());
                }
                updateTasks(db, tasks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Every calendar is set to "on", whatever it held before. A single try covers the
            // loop, so one failure stops the remaining calendars.
            for (Event event : calendars) {
                event.setAlarmMode("on");
                updateCalendarAlarmMode(db, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each note gets a new random uuid on every call, like the tasks above.
            for (NoteEntry note : readNotesWithCalendarUuid(db)) {
                note.setUuid(UUID.randomUUID().toString());
                updateNote(db, note);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last, after all task, calendar and note updates above.
        deleteDuplicateTasks(db);
    }
}
