package com.drasalor.sked.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.SlotToken;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.settings.ItemCatalog;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Every helper here catches and prints its own exceptions, so a failed read or write never reaches
 * the caller. Reads return null or an empty collection instead, and writes do nothing. When SQLite
 * rejects a row, insert() returns -1 rather than throwing, and no helper checks that value.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static void insertCalendar(SQLiteDatabase sQLiteDatabase, Event calendarItem) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_calendar_name", calendarItem.getLabel());
            contentValues.put("_calendar_uuid", calendarItem.getUuid());
            contentValues.put("_calendar_color", calendarItem.getSubtitle());
            // Numbers are stored as their decimal text, for example 12 becomes "12". readCalendar
            // reads them back with getInt.
            contentValues.put("_calendar_payday", String.valueOf(calendarItem.getSortOrder()));
            contentValues.put("_calendar_payday1", String.valueOf(calendarItem.getRepeatCount()));
            contentValues.put("_calendar_payday2", String.valueOf(calendarItem.getReminderOffset()));
            contentValues.put("_calendar_payday3", String.valueOf(calendarItem.getSnoozeCount()));
            contentValues.put("_calendar_payday4", String.valueOf(calendarItem.getDurationMinutes()));
            contentValues.put("_calendar_description", String.valueOf(calendarItem.getEmptyMarker()));
            contentValues.put("_calendar_payday_mode", String.valueOf(calendarItem.getStatus()));
            contentValues.put("_calendar_payday_schedule_start", String.valueOf(calendarItem.getZone()));
            sQLiteDatabase.insert("_calendar_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static void insertExtra(SQLiteDatabase sQLiteDatabase, Note noteItem) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_extra_uuid", noteItem.getLocalId());
            contentValues.put("_extra_name", noteItem.getTitle());
            contentValues.put("_extra_value", noteItem.getBody());
            contentValues.put("_extra_display", noteItem.getLocation());
            sQLiteDatabase.insert("_extra_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static void insertNote(SQLiteDatabase sQLiteDatabase, Calendar2 calendarNote) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_note_date", calendarNote.getColor());
            contentValues.put("_note_note", calendarNote.getName());
            contentValues.put("_note_calendar_uuid", calendarNote.getEtag());
            sQLiteDatabase.insert("_note_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Removes every row with this uuid. No match deletes nothing.
     */
    private static void deleteOvertime(SQLiteDatabase sQLiteDatabase, Reminder2 overtimeItem) {
        try {
            sQLiteDatabase.delete("_overtime_table", "_overtime_uuid = ? ", new String[]{overtimeItem.getUuid()});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Links a shift and a task. _shift_id comes from getCode and _task_id from getName, and no
     * calendar uuid is written.
     */
    private static void insertTaskShift(SQLiteDatabase sQLiteDatabase, SlotToken taskShiftItem) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_shift_id", taskShiftItem.getCode());
            contentValues.put("_task_id", taskShiftItem.getName());
            sQLiteDatabase.insert("_task_shift_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Every key from START through STATISTICS must be present and hold an EventsPromptDialog. A
     * missing key or a different type throws before insert runs, so no row is written at all. Each
     * setting is stored twice, as a value and as a display label.
     */
    private static void insertSettings(SQLiteDatabase sQLiteDatabase, ItemCatalog settingItem) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_setup_first_day_value", ((EventsPromptDialog) settingItem.getItemsByName().get("START")).getValue());
            contentValues.put("_setup_high_week_end_value", ((EventsPromptDialog) settingItem.getItemsByName().get("HIGHLIGHT")).getValue());
            contentValues.put("_setup_week_day_format_value", ((EventsPromptDialog) settingItem.getItemsByName().get("DAY")).getValue());
            contentValues.put("_setup_month_format_value", ((EventsPromptDialog) settingItem.getItemsByName().get("MONTH")).getValue());
            contentValues.put("_setup_off_day_value", ((EventsPromptDialog) settingItem.getItemsByName().get("OFF")).getValue());
            contentValues.put("_setup_show_week_number_value", ((EventsPromptDialog) settingItem.getItemsByName().get("NUMBER")).getValue());
            contentValues.put("_setup_show_prev_month_value", ((EventsPromptDialog) settingItem.getItemsByName().get("PREV")).getValue());
            contentValues.put("_setup_selection_mode_value", ((EventsPromptDialog) settingItem.getItemsByName().get("SELECTION")).getValue());
            contentValues.put("_setup_theme_value", ((EventsPromptDialog) settingItem.getItemsByName().get("THEME")).getValue());
            contentValues.put("_setup_time_value", ((EventsPromptDialog) settingItem.getItemsByName().get("TIME")).getValue());
            contentValues.put("_setup_alarm_ringtone_value", ((EventsPromptDialog) settingItem.getItemsByName().get("RINGTONE")).getValue());
            contentValues.put("_setup_language_value", ((EventsPromptDialog) settingItem.getItemsByName().get("LANGUAGE")).getValue());
            contentValues.put("_second_show_calendar_name_value", ((EventsPromptDialog) settingItem.getItemsByName().get("CALENDAR")).getValue());
            contentValues.put("_setup_statistics_format_value", ((EventsPromptDialog) settingItem.getItemsByName().get("STATISTICS")).getValue());
            contentValues.put("_setup_first_day_display", ((EventsPromptDialog) settingItem.getItemsByName().get("START")).getLabel());
            contentValues.put("_setup_high_light_week_end_display", ((EventsPromptDialog) settingItem.getItemsByName().get("HIGHLIGHT")).getLabel());
            contentValues.put("_setup_week_day_format_display", ((EventsPromptDialog) settingItem.getItemsByName().get("DAY")).getLabel());
            contentValues.put("_setup_month_format_display", ((EventsPromptDialog) settingItem.getItemsByName().get("MONTH")).getLabel());
            contentValues.put("_setup_off_day_display", ((EventsPromptDialog) settingItem.getItemsByName().get("OFF")).getLabel());
            contentValues.put("_setup_show_week_display", ((EventsPromptDialog) settingItem.getItemsByName().get("NUMBER")).getLabel());
            contentValues.put("_setup_show_prev_next_month_display", ((EventsPromptDialog) settingItem.getItemsByName().get("PREV")).getLabel());
            contentValues.put("_setup_selection_mode_display", ((EventsPromptDialog) settingItem.getItemsByName().get("SELECTION")).getLabel());
            contentValues.put("_setup_theme_display", ((EventsPromptDialog) settingItem.getItemsByName().get("THEME")).getLabel());
            contentValues.put("_setup_time_display", ((EventsPromptDialog) settingItem.getItemsByName().get("TIME")).getLabel());
            contentValues.put("_setup_alarm_ringtone_display", ((EventsPromptDialog) settingItem.getItemsByName().get("RINGTONE")).getLabel());
            contentValues.put("_setup_language_display", ((EventsPromptDialog) settingItem.getItemsByName().get("LANGUAGE")).getLabel());
            contentValues.put("_second_show_calendar_name_display", ((EventsPromptDialog) settingItem.getItemsByName().get("CALENDAR")).getLabel());
            contentValues.put("_setup_statistics_format_display", ((EventsPromptDialog) settingItem.getItemsByName().get("STATISTICS")).getLabel());
            sQLiteDatabase.insert("_setup_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Removes every row with this uuid. No match deletes nothing.
     */
    private static void deleteAdjust(SQLiteDatabase sQLiteDatabase, ConfirmDialog adjustItem) {
        try {
            sQLiteDatabase.delete("_adjust_table", "_adjust_uuid = ? ", new String[]{adjustItem.getUuid()});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * _calendar_setup_uuid takes the item's label and _calendar_setup_calendar_uuid its
     * description. The position is stored as an integer.
     */
    private static void insertCalendarSetup(SQLiteDatabase sQLiteDatabase, SelectionItem calendarSetupItem) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_calendar_setup_uuid", calendarSetupItem.getLabel());
            contentValues.put("_calendar_setup_calendar_id", Integer.valueOf(calendarSetupItem.getPosition()));
            contentValues.put("_calendar_setup_calendar_uuid", calendarSetupItem.getDescription());
            sQLiteDatabase.insert("_calendar_setup_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Updates existing rows only. The match is on _task_date (from getName) plus
     * _task_calendar_uuid (from getLabel), and a task with no matching row changes nothing. A null
     * or empty list is a no-op.
     */
    private static void updateTasks(SQLiteDatabase sQLiteDatabase, Vector<Task2> taskList) {
        if (taskList != null && taskList.size() > 0) {
            for (Task2 taskItem : taskList) {
                // The try sits inside the loop, so one failing task is logged and the rest are
                // still updated.
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_task_uuid", taskItem.getUuid());
                    contentValues.put("_task_shift_uuid", taskItem.getOwner());
                    contentValues.put("_task_rotation_uuid", taskItem.getDescription());
                    sQLiteDatabase.update("_task_table", contentValues, "_task_date = ? AND _task_calendar_uuid = ? ", new String[]{taskItem.getName(), taskItem.getLabel()});
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * True when sqlite_master has any entry for the name. Indexes and triggers carry their table's
     * tbl_name, which is why DISTINCT is used. A failed query also gives false.
     */
    private static boolean hasTable(SQLiteDatabase sQLiteDatabase, String str) {
        try {
            // The name is bound as an argument, so any string can be checked without quoting.
            Cursor rawQuery = sQLiteDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{str});
            if (rawQuery != null) {
                if (rawQuery.getCount() > 0) {
                    rawQuery.close();
                    return true;
                }
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The column name comes first and the table name second. Any query error, including a missing
     * table, gives false.
     */
    private static boolean hasColumn(SQLiteDatabase sQLiteDatabase, String str, String str2) {
        Cursor cursor = null;
        try {
            // LIMIT 0 reads only the table's column layout
            cursor = sQLiteDatabase.rawQuery("SELECT * FROM " + str2 + " LIMIT 0", null);
            int columnIndex = cursor.getColumnIndex(str);
            return columnIndex != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only the date and calendar uuid columns are read into each task. With no rows or on error,
     * the result is an empty vector.
     */
    private Vector<Task2> loadTasks() {
        Vector<Task2> vector = new Vector();
        try {
            // The writable database is used here even though this only reads.
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT * FROM _task_table", null);
            if (rawQuery == null || rawQuery.getCount() <= 0) {
                return vector;
            }
            rawQuery.moveToFirst();
            while (!rawQuery.isAfterLast()) {
                Task2 taskItem = new Task2(rawQuery.getString(rawQuery.getColumnIndex("_task_date")));
                taskItem.setLabel(rawQuery.getString(rawQuery.getColumnIndex("_task_calendar_uuid")));
                vector.add(taskItem);
                rawQuery.moveToNext();
            }
            rawQuery.close();
            return vector;
        } catch (Exception exception) {
            exception.printStackTrace();
            return vector;
        }
    }

    /**
     * Uses the writable database when getReadableDatabase returns null. With no rows or on error,
     * the result is an empty list.
     */
    private ArrayList<Lesson> loadPaydays() {
        ArrayList<Lesson> arrayList = new ArrayList();
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            if (readableDatabase == null) {
                readableDatabase = getWritableDatabase();
            }
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM _payday_table", null);
            if (rawQuery != null && rawQuery.getCount() > 0) {
                rawQuery.moveToFirst();
                while (!rawQuery.isAfterLast()) {
                    arrayList.add(new Lesson(rawQuery.getInt(rawQuery.getColumnIndex("_payday_id")), rawQuery.getString(rawQuery.getColumnIndex("_payday_uuid")), rawQuery.getString(rawQuery.getColumnIndex("_payday_date")), rawQuery.getString(rawQuery.getColumnIndex("_payday_period")), rawQuery.getString(rawQuery.getColumnIndex("_payday_calendar_uuid"))));
                    rawQuery.moveToNext();
                }
                rawQuery.close();
            }
            return arrayList;
        } catch (Exception exception) {
            exception.printStackTrace();
            return arrayList;
        }
    }

    /**
     * Returns the first row whose _shift_uuid matches, or null when there is none. Any read
     * failure also gives null, even partway through filling the slot.
     */
    private static AlarmSlot readShift(SQLiteDatabase sQLiteDatabase, String uuid) {
        AlarmSlot alarmSlot = null;
        try {
            Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT * FROM _shift_table WHERE _shift_uuid = ? ", new String[]{uuid});
            if (rawQuery != null && rawQuery.getCount() > 0) {
                rawQuery.moveToFirst();
                // The start_* columns form the first TimeOfDay of the span and the end_* columns
                // the second.
                AlarmSlot shiftItem = new AlarmSlot(rawQuery.getInt(rawQuery.getColumnIndex("_shift_id")), rawQuery.getString(rawQuery.getColumnIndex("_shift_letter")), rawQuery.getString(rawQuery.getColumnIndex("_shift_hex_color")), rawQuery.getString(rawQuery.getColumnIndex("_shift_name")), new TimeSpan(new TimeOfDay(rawQuery.getString(rawQuery.getColumnIndex("_shift_start_hour")), rawQuery.getString(rawQuery.getColumnIndex("_shift_start_minute")), rawQuery.getString(rawQuery.getColumnIndex("_shift_start_ampm"))), new TimeOfDay(rawQuery.getString(rawQuery.getColumnIndex("_shift_end_hour")), rawQuery.getString(rawQuery.getColumnIndex("_shift_end_minute")), rawQuery.getString(rawQuery.getColumnIndex("_shift_end_ampm")))));
                shiftItem.setSummary(rawQuery.getString(rawQuery.getColumnIndex("_shift_category")));
                shiftItem.setUuid(rawQuery.getString(rawQuery.getColumnIndex("_shift_uuid")));
                shiftItem.setLength(rawQuery.getDouble(rawQuery.getColumnIndex("_shift_rate")));
                shiftItem.setOffsetValue(rawQuery.getDouble(rawQuery.getColumnIndex("_shift_unpaid_break")));
                shiftItem.withPadding(rawQuery.getInt(rawQuery.getColumnIndex("_shift_list_position")));
                shiftItem.setTotalValue(rawQuery.getDouble(rawQuery.getColumnIndex("_shift_overtime")));
                shiftItem.setNote(rawQuery.getString(rawQuery.getColumnIndex("_shift_description")));
                shiftItem.setEndLabel(rawQuery.getString(rawQuery.getColumnIndex("_shift_notification")));
                shiftItem.setTag(rawQuery.getString(rawQuery.getColumnIndex("_shift_duration_flag")));
                shiftItem.setEndSuffix(rawQuery.getString(rawQuery.getColumnIndex("_shift_abbr")));
                shiftItem.setPrimaryValue(rawQuery.getString(rawQuery.getColumnIndex("_shift_normal_pay")));
                shiftItem.setSecondaryValue(rawQuery.getString(rawQuery.getColumnIndex("_shift_bonus_pay")));
                // These run only after every column has been set on the slot.
                shiftItem.recalculate();
                shiftItem.buildKey();
                rawQuery.close();
                alarmSlot = shiftItem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmSlot;
    }

    /**
     * IF EXISTS keeps a missing table from throwing. Any other failure stops at that statement:
     * tables already dropped stay dropped, and the remaining ones are kept.
     */
    private static void dropAllTables(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _task_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _shift_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _task_shift_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _setup_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _pattern_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _pattern_shift_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _usage_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _log_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _note_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _alarm_notification_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _alarm_data_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _database_info_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _alarm_schedule_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _extra_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _calendar_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _shift_alarm_ringtone_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _calendar_setup_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _theme_setup_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _rotation_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _overtime_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _payday_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _decor_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _highlight_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _adjust_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _data_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _image_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _paint_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _audio_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _sync_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _bonus_table");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS _payment_table");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Writes only the date (from getName) and the calendar uuid (from getLabel). These are the
     * same two keys that updateTasks matches on.
     */
    private static void insertTask(SQLiteDatabase sQLiteDatabase, Task2 taskItem) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_task_date", taskItem.getName());
            contentValues.put("_task_calendar_uuid", taskItem.getLabel());
            sQLiteDatabase.insert("_task_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same row as insertCalendar without _calendar_payday_schedule_start. That column is left NULL
     * or at its declared default.
     */
    private static void insertCalendarBasic(SQLiteDatabase sQLiteDatabase, Event calendarItem) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_calendar_name", calendarItem.getLabel());
            contentValues.put("_calendar_uuid", calendarItem.getUuid());
            contentValues.put("_calendar_color", calendarItem.getSubtitle());
            contentValues.put("_calendar_payday", String.valueOf(calendarItem.getSortOrder()));
            contentValues.put("_calendar_payday1", String.valueOf(calendarItem.getRepeatCount()));
            contentValues.put("_calendar_payday2", String.valueOf(calendarItem.getReminderOffset()));
            contentValues.put("_calendar_payday3", String.valueOf(calendarItem.getSnoozeCount()));
            contentValues.put("_calendar_payday4", String.valueOf(calendarItem.getDurationMinutes()));
            contentValues.put("_calendar_description", String.valueOf(calendarItem.getEmptyMarker()));
            contentValues.put("_calendar_payday_mode", String.valueOf(calendarItem.getStatus()));
            sQLiteDatabase.insert("_calendar_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same as insertNote but without _note_calendar_uuid, which is left NULL or at its default.
     */
    private static void insertNoteBasic(SQLiteDatabase sQLiteDatabase, Calendar2 calendarNote) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_note_date", calendarNote.getColor());
            contentValues.put("_note_note", calendarNote.getName());
            sQLiteDatabase.insert("_note_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Numeric rate and unpaid break go in as Double, while the times go in as the text parts of
     * the span.
     */
    private static void insertShift(SQLiteDatabase sQLiteDatabase, AlarmSlot shiftItem) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_shift_uuid", shiftItem.getUuid());
            contentValues.put("_shift_name", shiftItem.getTitle());
            contentValues.put("_shift_letter", shiftItem.getInitial());
            contentValues.put("_shift_logo", shiftItem.getSummary());
            contentValues.put("_shift_start_hour", shiftItem.getSpan().getEnd().getHourText());
            contentValues.put("_shift_start_minute", shiftItem.getSpan().getEnd().getMinuteText());
            contentValues.put("_shift_start_ampm", shiftItem.getSpan().getEnd().getMeridiem());
            contentValues.put("_shift_end_hour", shiftItem.getSpan().getStart().getHourText());
            contentValues.put("_shift_end_minute", shiftItem.getSpan().getStart().getMinuteText());
            contentValues.put("_shift_end_ampm", shiftItem.getSpan().getStart().getMeridiem());
            contentValues.put("_shift_hex_color", shiftItem.getKind());
            contentValues.put("_shift_rate", Double.valueOf(shiftItem.getLength()));
            contentValues.put("_shift_duration", shiftItem.getSpan().getText());
            contentValues.put("_shift_unpaid_break", Double.valueOf(shiftItem.getOffsetValue()));
            contentValues.put("_shift_category", shiftItem.getLabel());
            sQLiteDatabase.insert("_shift_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Like insertTaskShift, but _shift_id comes from getPrefix and the link also records the
     * calendar uuid from getSuffix.
     */
    private static void insertTaskShiftFull(SQLiteDatabase sQLiteDatabase, SlotToken taskShiftItem) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_shift_id", taskShiftItem.getPrefix());
            contentValues.put("_task_id", taskShiftItem.getName());
            contentValues.put("_task_shift_calendar_uuid", taskShiftItem.getSuffix());
            sQLiteDatabase.insert("_task_shift_table", null, contentValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the first row whose _calendar_uuid matches, or null when there is no match or any
     * other column read throws.
     */
    private static Event readCalendar(SQLiteDatabase sQLiteDatabase, String id) {
        Event calendarItem = null;
        try {
            Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT * FROM _calendar_table WHERE _calendar_uuid = ? ", new String[]{id});
            if (rawQuery != null && rawQuery.getCount() > 0) {
                rawQuery.moveToFirst();
                Event calendarItem2 = new Event(rawQuery.getInt(rawQuery.getColumnIndex("_calendar_id")), rawQuery.getString(rawQuery.getColumnIndex("_calendar_uuid")), rawQuery.getString(rawQuery.getColumnIndex("_calendar_name")), rawQuery.getString(rawQuery.getColumnIndex("_calendar_color")));
                // These columns are written as text by String.valueOf in insertCalendar. getInt
                // lets SQLite convert them back, so "3" reads as 3, while text that is not a
                // number reads as 0.
                calendarItem2.setSortOrder(rawQuery.getInt(rawQuery.getColumnIndex("_calendar_payday")));
                calendarItem2.setRepeatCount(rawQuery.getInt(rawQuery.getColumnIndex("_calendar_payday1")));
                calendarItem2.setReminderOffset(rawQuery.getInt(rawQuery.getColumnIndex("_calendar_payday2")));
                calendarItem2.setSnoozeCount(rawQuery.getInt(rawQuery.getColumnIndex("_calendar_payday3")));
                calendarItem2.setDurationMinutes(rawQuery.getInt(rawQuery.getColumnIndex("_calendar_payday4")));
                calendarItem2.setStatus(rawQuery.getString(rawQuery.getColumnIndex("_calendar_payday_mode")));
                calendarItem2.setEmptyMarker(rawQuery.getString(rawQuery.getColumnIndex("_calendar_description")));
                calendarItem2.setZone(rawQuery.getString(rawQuery.getColumnIndex("_calendar_payday_schedule_start")));
                calendarItem2.setToggle(rawQuery.getString(rawQuery.getColumnIndex("_calendar_alarm_mode")));
                // If the sync token column is absent, getColumnIndex gives -1 and the read throws.
                // This inner catch keeps the rest of the calendar in that case, and the sync token
                // is simply not set.
                try {
                    calendarItem2.setFallback(rawQuery.getString(rawQuery.getColumnIndex("_calendar_sync_token_uuid")));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                calendarItem = calendarItem2;
                rawQuery.close();
            }
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
        return calendarItem;
    }

}
