package com.drasalor.sked.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.KeyValue;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Person;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.Itinerary;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads rows from the app's SQLite tables into model objects and removes rows whose parent
 * calendar or shift no longer exists. Every method catches and prints its own exceptions. Callers
 * get an empty collection, null or zero on failure rather than an exception.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Loads every overtime row keyed by its task uuid, which is stored in the description field.
     * When two rows share a task uuid the later row replaces the earlier one in the map. A null
     * database argument falls back to the writable database.
     */
    private Hashtable<String, Reminder2> readOvertimes(SQLiteDatabase database) {
        Hashtable<String, Reminder2> reminders = new Hashtable<>();
        try {
            // The caller's handle is reused when given so the read shares its database. Otherwise
            // the writable database is opened.
            database = database != null ? database : getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _overtime_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Reminder2 remind = new Reminder2();
                    remind.setId(cursor.getInt(cursor.getColumnIndex("_overtime_id")));
                    remind.setUuid(cursor.getString(cursor.getColumnIndex("_overtime_uuid")));
                    remind.setTitle(cursor.getString(cursor.getColumnIndex("_overtime_date")));
                    remind.setPriority(cursor.getInt(cursor.getColumnIndex("_overtime_hour")));
                    remind.setPosition(cursor.getInt(cursor.getColumnIndex("_overtime_minute")));
                    remind.setDescription(cursor.getString(cursor.getColumnIndex("_overtime_task_uuid")));
                    remind.setLocation(cursor.getString(cursor.getColumnIndex("_overtime_shift_uuid")));
                    remind.setColor(cursor.getString(cursor.getColumnIndex("_overtime_calendar_uuid")));
                    remind.setDuration(cursor.getDouble(cursor.getColumnIndex("_overtime_time_duration")));
                    remind.setTag(cursor.getString(cursor.getColumnIndex("_overtime_time_mode")));
                    // Hour and minute are first stored in priority and position, then rebuilt as a
                    // time with a fixed "AM". For example, hour 14 and minute 5 become ("14", "5",
                    // "AM").
                    remind.setTime(new TimeOfDay(String.valueOf(remind.getPriority()), String.valueOf(remind.getPosition()), "AM"));
                    reminders.put(remind.getDescription(), remind);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reminders;
    }

    /**
     * Returns the single image with this uuid, or null when there is no match or the read fails.
     * If several rows match, only the first is used.
     */
    public final Attachment getImage(String uuid) {
        Attachment image = null;
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _image_table WHERE _image_uuid = ? ",
                    new String[]{uuid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                image = new Attachment(cursor.getInt(cursor.getColumnIndex("_image_id")),
                        cursor.getString(cursor.getColumnIndex("_image_uuid")),
                        cursor.getString(cursor.getColumnIndex("_image_date")),
                        cursor.getString(cursor.getColumnIndex("_image_path")),
                        cursor.getBlob(cursor.getColumnIndex("_image_source")),
                        cursor.getString(cursor.getColumnIndex("_image_calendar_uuid")));
                // The mask path and mask bytes are set after construction, so they stay whatever
                // the constructor gave them if these reads fail before this point.
                image.setSourcePath(cursor.getString(cursor.getColumnIndex("_image_mask_path")));
                image.setBitmapBytes(cursor.getBlob(cursor.getColumnIndex("_image_mask_source")));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Only the row with id 1 is read, so the backup log is a single fixed row. The result is null
     * when that row does not exist.
     */
    public final KeyValue getBackupLog() {
        KeyValue log = null;
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _log_table WHERE _log_id = ? ",
                    new String[]{"1"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                log = new KeyValue(cursor.getString(cursor.getColumnIndex("_log_last_backup")),
                        cursor.getString(cursor.getColumnIndex("_log_last_restore")));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return log;
    }

    /**
     * Returns the paint row for this uuid, or null when there is none. Only the first matching row
     * is used.
     */
    public final Person getPaint(String uuid) {
        Person senderSource = null;
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _paint_table WHERE _paint_uuid = ? ",
                    new String[]{uuid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                senderSource = new Person(cursor.getInt(cursor.getColumnIndex("_paint_id")),
                        cursor.getString(cursor.getColumnIndex("_paint_uuid")),
                        cursor.getString(cursor.getColumnIndex("_paint_mode")),
                        cursor.getString(cursor.getColumnIndex("_paint_color")),
                        cursor.getString(cursor.getColumnIndex("_paint_stroke")));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return senderSource;
    }

    /**
     * Keyed by shift token uuid, so a later row for the same shift replaces an earlier one. The
     * display column feeds both the constructor and the clock text.
     */
    public final Hashtable<String, TimeValue> getAlarmDataMap() {
        Hashtable<String, TimeValue> timeValues = new Hashtable<>();
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _alarm_data_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TimeValue data = new TimeValue(cursor.getString(cursor.getColumnIndex("_alarm_data_offset")),
                            cursor.getString(cursor.getColumnIndex("_alarm_data_hour")),
                            cursor.getString(cursor.getColumnIndex("_alarm_data_minute")),
                            cursor.getString(cursor.getColumnIndex("_alarm_data_ampm")),
                            cursor.getString(cursor.getColumnIndex("_alarm_data_display")));
                    data.setPosition(cursor.getInt(cursor.getColumnIndex("_alarm_data_id")));
                    data.setUuid(cursor.getString(cursor.getColumnIndex("_alarm_data_uuid")));
                    data.setClockText(cursor.getString(cursor.getColumnIndex("_alarm_data_display")));
                    data.setLabel(cursor.getString(cursor.getColumnIndex("_alarm_data_shift_token_uuid")));
                    // The snooze column is stored in the time display field.
                    data.setTimeDisplay(cursor.getString(cursor.getColumnIndex("_alarm_data_snooze")));
                    timeValues.put(cursor.getString(cursor.getColumnIndex("_alarm_data_shift_token_uuid")), data);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeValues;
    }

    /**
     * Returns 0 both for an empty table and for a failed query, so callers cannot tell the two
     * apart.
     */
    public final int countAlarmSchedules() {
        int size = 0;
        try {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _alarm_schedule_table", null);
            if (cursor != null) {
                size = cursor.getCount();
                if (size > 0) cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Calendars come back in list position order. Rows with equal positions keep whatever order
     * SQLite returns them in.
     */
    public final ArrayList<Event> getCalendars() {
        ArrayList<Event> events = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
            // Falls back to the writable database only if getReadableDatabase returned null.
            database = database != null ? database : getWritableDatabase();
            cursor = database.rawQuery("SELECT * FROM _calendar_table ORDER BY _calendar_list_position", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Rows with a null id are skipped, so the list can be shorter than
                    // countCalendars reports.
                    if (cursor.getString(cursor.getColumnIndex("_calendar_id")) != null) {
                        Event event = new Event(cursor.getInt(cursor.getColumnIndex("_calendar_id")),
                                cursor.getString(cursor.getColumnIndex("_calendar_uuid")),
                                cursor.getString(cursor.getColumnIndex("_calendar_name")),
                                cursor.getString(cursor.getColumnIndex("_calendar_color")));
                        event.setSortOrder(cursor.getInt(cursor.getColumnIndex("_calendar_payday")));
                        event.setRepeatCount(cursor.getInt(cursor.getColumnIndex("_calendar_payday1")));
                        event.setReminderOffset(cursor.getInt(cursor.getColumnIndex("_calendar_payday2")));
                        event.setSnoozeCount(cursor.getInt(cursor.getColumnIndex("_calendar_payday3")));
                        event.setDurationMinutes(cursor.getInt(cursor.getColumnIndex("_calendar_payday4")));
                        event.setStatus(cursor.getString(cursor.getColumnIndex("_calendar_payday_mode")));
                        event.setEmptyMarker(cursor.getString(cursor.getColumnIndex("_calendar_description")));
                        event.setZone(cursor.getString(cursor.getColumnIndex("_calendar_payday_schedule_start")));
                        event.setPosition(cursor.getInt(cursor.getColumnIndex("_calendar_list_position")));
                        event.setToggle(cursor.getString(cursor.getColumnIndex("_calendar_alarm_mode")));
                        // The sync token is read in its own try so a failure on this one column
                        // leaves the fallback unset instead of dropping the whole calendar row.
                        try {
                            event.setFallback(cursor.getString(cursor.getColumnIndex("_calendar_sync_token_uuid")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        events.add(event);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // add the alarm mode column if the table lacks it
            database = getReadableDatabase();
            try {
                // The column is added only when hasColumn reports it missing, because SQLite
                // rejects ADD COLUMN for a column that already exists.
                if (!hasColumn(database, "_calendar_alarm_mode", "_calendar_table")) {
                    database.execSQL("ALTER TABLE _calendar_table ADD COLUMN _calendar_alarm_mode TEXT");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            // The normal path closes the cursor inside the try. This closes it when an exception
            // left it open, and isClosed keeps it from being closed twice.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return events;
    }

    /**
     * The same calendar rows keyed by uuid, where a duplicate uuid keeps the later row. Unlike
     * getCalendars, a failure here leaves the schema unchanged and returns a partial map.
     */
    public final Hashtable<String, Event> getCalendarMap() {
        Hashtable<String, Event> eventMap = new Hashtable<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            database = database != null ? database : getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _calendar_table ORDER BY _calendar_list_position", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getString(cursor.getColumnIndex("_calendar_id")) != null) {
                        Event event = new Event(cursor.getInt(cursor.getColumnIndex("_calendar_id")),
                                cursor.getString(cursor.getColumnIndex("_calendar_uuid")),
                                cursor.getString(cursor.getColumnIndex("_calendar_name")),
                                cursor.getString(cursor.getColumnIndex("_calendar_color")));
                        event.setSortOrder(cursor.getInt(cursor.getColumnIndex("_calendar_payday")));
                        event.setRepeatCount(cursor.getInt(cursor.getColumnIndex("_calendar_payday1")));
                        event.setReminderOffset(cursor.getInt(cursor.getColumnIndex("_calendar_payday2")));
                        event.setSnoozeCount(cursor.getInt(cursor.getColumnIndex("_calendar_payday3")));
                        event.setDurationMinutes(cursor.getInt(cursor.getColumnIndex("_calendar_payday4")));
                        event.setStatus(cursor.getString(cursor.getColumnIndex("_calendar_payday_mode")));
                        event.setEmptyMarker(cursor.getString(cursor.getColumnIndex("_calendar_description")));
                        event.setZone(cursor.getString(cursor.getColumnIndex("_calendar_payday_schedule_start")));
                        event.setPosition(cursor.getInt(cursor.getColumnIndex("_calendar_list_position")));
                        event.setToggle(cursor.getString(cursor.getColumnIndex("_calendar_alarm_mode")));
                        try {
                            event.setFallback(cursor.getString(cursor.getColumnIndex("_calendar_sync_token_uuid")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        eventMap.put(event.getUuid(), event);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventMap;
    }

    /**
     * Counts every row, including rows with a null id that getCalendars skips.
     */
    public final int countCalendars() {
        int calendarSize = 0;
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _calendar_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                calendarSize = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarSize;
    }

    /**
     * Keyed by the ringtone alarm's name, so rows that share a name collapse to the last one read.
     */
    public final Hashtable<String, Choice> getRingtoneAlarms() {
        Hashtable<String, Choice> ringtoneAlarms = new Hashtable<>();
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _shift_alarm_ringtone_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Choice ringtoneAlarm = new Choice(cursor.getInt(cursor.getColumnIndex("_shift_alarm_ringtone_id")),
                            cursor.getString(cursor.getColumnIndex("_shift_alarm_ringtone_uuid")),
                            cursor.getString(cursor.getColumnIndex("_shift_alarm_ringtone_shift_uuid")),
                            cursor.getString(cursor.getColumnIndex("_shift_alarm_ringtone_ringtone_name")),
                            cursor.getString(cursor.getColumnIndex("_shift_alarm_ringtone_ringtone_uri")));
                    ringtoneAlarms.put(ringtoneAlarm.getName(), ringtoneAlarm);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ringtoneAlarms;
    }

    public final int countCalendarSetups() {
        int size = 0;
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _calendar_setup_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                size = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public final int countThemeSetups() {
        int size = 0;
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _theme_setup_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                size = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Each rotation's pattern and calendar are looked up through the same database handle while
     * the rotation cursor is still open. Rows with a null id are skipped.
     */
    public final ArrayList<Itinerary> getRotations() {
        ArrayList<Itinerary> rotations = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            database = database != null ? database : getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _rotation_table"
                    + " ORDER BY _rotation_list_position", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getString(cursor.getColumnIndex("_rotation_id")) != null) {
                        Itinerary rotation = new Itinerary();
                        rotation.setId(cursor.getInt(cursor.getColumnIndex("_rotation_id")));
                        rotation.setUuid(cursor.getString(cursor.getColumnIndex("_rotation_uuid")));
                        rotation.setEnd(new CalendarDate(cursor.getString(cursor.getColumnIndex("_rotation_start"))));
                        rotation.setStart(new CalendarDate(cursor.getString(cursor.getColumnIndex("_rotation_end"))));
                        rotation.setTitle(cursor.getString(cursor.getColumnIndex("_rotation_pattern_uuid")));
                        rotation.setSubtitle(cursor.getString(cursor.getColumnIndex("_rotation_calendar_uuid")));
                        rotation.setLocation(cursor.getString(cursor.getColumnIndex("_rotation_name")));
                        rotation.setCode(cursor.getString(cursor.getColumnIndex("_rotation_color")));
                        rotation.setNote(cursor.getString(cursor.getColumnIndex("_rotation_description")));
                        rotation.setSortIndex(cursor.getInt(cursor.getColumnIndex("_rotation_list_position")));
                        // The title holds the pattern uuid read above, so it must be set before
                        // this lookup.
                        rotation.setSection(findPattern(database, rotation.getTitle()));
                        // The subtitle holds the calendar uuid, which removeOrphanRotations also
                        // relies on.
                        rotation.setTimestamp(readCalendar(database, rotation.getSubtitle()));
                        rotations.add(rotation);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotations;
    }

    public final int countRotations() {
        int size = 0;
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _rotation_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                size = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public final int countPaydays() {
        int size = 0;
        try {
            SQLiteDatabase database = getWritableDatabase();
            // The ORDER BY has no effect on the count.
            Cursor cursor = database.rawQuery("SELECT * FROM _payday_table ORDER BY _payday_list_position", null);
            if (cursor != null && cursor.getCount() > 0) {
                size = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public final int countOvertimes() {
        int size = 0;
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _overtime_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                size = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Collects tasks whose owner names a shift that loadShift cannot find and hands them to
     * updateTasks in one call. That call is made only when at least one such task was found. Tasks
     * with a null owner are never collected.
     */
    public final void removeOrphanPatterns() {
        try {
            Vector<Task2> tasks = new Vector<>();
            Vector<Task2> taskSet = loadTasks();
            if (taskSet.size() > 0) {
                for (Task2 task : taskSet) {
                    if (task != null && task.getOwner() != null) {
                        if (loadShift(task.getOwner()) == null) {
                            tasks.add(task);
                        }
                    }
                }
                if (tasks.size() > 0) updateTasks(tasks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes an overtime when its shift is gone, or when it names a calendar that is gone. An
     * overtime with a null calendar uuid is kept as long as its shift exists. The list is loaded
     * in full before any delete runs.
     */
    public final void removeOrphanOvertimes() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ArrayList<Reminder2> overtimes = loadOvertimes(database);
            if (overtimes.size() > 0) {
                for (Reminder2 overtime : overtimes) {
                    if (overtime != null) {
                        if (readShift(database, overtime.getLocation()) == null) {
                            deleteOvertime(database, overtime);
                        } else {
                            if (overtime.getColor() != null) {
                                Event event = getCalendarByUuid(overtime.getColor());
                                if (event == null) {
                                    deleteOvertime(database, overtime);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a shift entry when its overtime is missing, its shift is missing, or it names a
     * calendar that is missing, checked in that order. Run after removeOrphanOvertimes, this also
     * removes entries whose overtime was just deleted there.
     */
    public final void removeOrphanShiftEntries() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ArrayList<ConfirmDialog> dialogs = loadConfirmDialogs(database);
            if (dialogs.size() > 0) {
                for (ConfirmDialog dialog : dialogs) {
                    if (dialog != null) {
                        Reminder2 reminder = loadOvertime(database, dialog.getUuid());
                        if (reminder == null) deleteAdjust(database, dialog);
                        else {
                            if (readShift(database, dialog.getNote()) == null) deleteAdjust(database, dialog);
                            else if (dialog.getExtra() != null) {
                                Event event = getCalendarByUuid(dialog.getExtra());
                                if (event == null) deleteAdjust(database, dialog);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes paydays whose calendar uuid is set but no longer matches a calendar. Paydays with a
     * null calendar uuid are left alone.
     */
    public final void removeOrphanSchedules() {
        try {
            ArrayList<Lesson> lessons = loadPaydays();
            if (lessons.size() > 0) {
                for (Lesson lesson : lessons) {
                    if (lesson != null && lesson.getTagline() != null) {
                        Event event = getCalendarByUuid(lesson.getTagline());
                        if (event == null) {
                            deletePayday(lesson);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes notes whose calendar uuid is set but no longer matches a calendar. Notes with a null
     * calendar uuid are left alone.
     */
    public final void removeOrphanNotes() {
        try {
            ArrayList<Calendar2> notes = getNotes();
            if (notes.size() > 0) {
                for (Calendar2 note : notes) {
                    if (note != null && note.getEtag() != null) {
                        Event event = getCalendarByUuid(note.getEtag());
                        if (event == null) {
                            deleteNote(note);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects tasks whose label names a calendar that no longer exists and passes them to
     * updateTasks in a single call. Tasks with a null label are never collected.
     */
    public final void removeDanglingPatterns() {
        try {
            Vector<Task2> tasks = new Vector<>();
            Vector<Task2> taskSet = loadTasks();
            if (taskSet.size() > 0) {
                for (Task2 task : taskSet) {
                    if (task != null && task.getLabel() != null) {
                        Event event = getCalendarByUuid(task.getLabel());
                        if (event == null) {
                            tasks.add(task);
                        }
                    }
                }
                if (tasks.size() > 0) updateTasks(tasks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes rotations whose calendar uuid, held in the subtitle, no longer matches a calendar.
     * Because getRotations swallows its own errors, a failed read here means nothing is deleted.
     */
    public final void removeOrphanRotations() {
        try {
            ArrayList<Itinerary> rotations = getRotations();
            if (rotations.size() > 0) {
                for (Itinerary rotation : rotations) {
                    if (rotation != null && rotation.getSubtitle() != null) {
                        Event event = getCalendarByUuid(rotation.getSubtitle());
                        if (event == null) {
                            deleteRotation(rotation);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every note with its calendar uuid stored in the etag field, and an empty list on
     * failure.
     */
    public final ArrayList<Calendar2> getNotes() {
        ArrayList<Calendar2> notes = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            database = database != null ? database : getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _note_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Calendar2 note = new Calendar2(cursor.getString(cursor.getColumnIndex("_note_note")),
                            cursor.getString(cursor.getColumnIndex("_note_date")));
                    note.setId(cursor.getString(cursor.getColumnIndex("_note_uuid")));
                    note.setEtag(cursor.getString(cursor.getColumnIndex("_note_calendar_uuid")));
                    notes.add(note);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notes;
    }
}
