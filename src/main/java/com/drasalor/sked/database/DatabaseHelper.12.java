package com.drasalor.sked.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Ticket;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.AlarmSlot;

import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

// Queries that load and change rotations, shifts, notes, tasks, payments, decor and alarm records.
public final class DatabaseHelper extends SQLiteOpenHelper {

    public final ArrayList<Itinerary> loadRotation(Event event) {
        ArrayList<Itinerary> itineraries = new ArrayList<>();
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _rotation_table WHERE _rotation_calendar_uuid = ? ",
                    new String[] {event.getUuid()});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read, so the list holds at most one rotation.
                cursor.moveToFirst();
                Itinerary itinerary = new Itinerary();
                itinerary.setId(cursor.getInt(cursor.getColumnIndex("_rotation_id")));
                itinerary.setUuid(cursor.getString(cursor.getColumnIndex("_rotation_uuid")));
                itinerary.setStart(new CalendarDate(cursor.getString(cursor.getColumnIndex("_rotation_start"))));
                itinerary.setEnd(new CalendarDate(cursor.getString(cursor.getColumnIndex("_rotation_end"))));
                // Columns map to differently named fields: pattern uuid to title, calendar uuid to
                // subtitle, name to location, colour to code, description to note.
                itinerary.setTitle(cursor.getString(cursor.getColumnIndex("_rotation_pattern_uuid")));
                itinerary.setSubtitle(cursor.getString(cursor.getColumnIndex("_rotation_calendar_uuid")));
                itinerary.setLocation(cursor.getString(cursor.getColumnIndex("_rotation_name")));
                itinerary.setCode(cursor.getString(cursor.getColumnIndex("_rotation_color")));
                itinerary.setNote(cursor.getString(cursor.getColumnIndex("_rotation_description")));
                itineraries.add(itinerary);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itineraries;
    }

    public final ArrayList<AlarmSlot> loadPatternShifts(Section section) {
        ArrayList<AlarmSlot> shifts = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            // Falls back to a writable handle if no readable one is returned.
            if (database == null)
                database = getWritableDatabase();
            // The section uuid is bound against the pattern-id column. Ordering by row id keeps
            // the shifts in the order they were added to the pattern.
            Cursor cursor = database.rawQuery("SELECT * FROM _pattern_shift_table WHERE _pattern_shift_pattern_id = ? ORDER BY _pattern_shift_id",
                    new String[] {section.getUuid()});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String shiftId = cursor.getString(cursor.getColumnIndex("_pattern_shift_shift_id"));
                    AlarmSlot shift = loadShift(shiftId);
                    // Missing and OFF shifts are shown as an all-day placeholder OFF shift
                    if (shift == null) {
                        Category category = AppState.defaultCategory;

                        // The placeholder takes the default category's colour and sort label and
                        // spans 12:00 AM to 11:59 PM, covering the whole day.
                        shift = new AlarmSlot(category.getColour(),
                                category.getSortLabel(),
                                new TimeSpan
                                        (new TimeOfDay("12", "00", "AM"),
                                        new TimeOfDay("11", "59", "PM")));
                        shift.setUuid("OFF");
                        shift.setSummary("DUMMY");

                        // Every row yields exactly one entry, so the returned list stays aligned
                        // with the pattern rows. A shift id that no longer resolves gets a
                        // placeholder, and clearPatternShifts is then called with that id.
                        clearPatternShifts(shiftId);
                    } else {
                        // A stored shift whose uuid is "OFF" is swapped for the same all-day
                        // placeholder, so its stored name, times and colour are never shown here.
                        if (shift.getUuid().equals("OFF")) {
                            Category category = AppState.defaultCategory;

                            shift = new AlarmSlot(category.getColour(),
                                    category.getSortLabel(),
                                    new TimeSpan
                                            (new TimeOfDay("12", "00", "AM"),
                                            new TimeOfDay("11", "59", "PM")));
                            shift.setUuid("OFF");
                            shift.setSummary("DUMMY");
                        }
                    }
                    shifts.add(shift);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shifts;
    }

    @SuppressWarnings("UnusedAssignment")
    public final ArrayList<Task2> loadTasks(String uuid, String date) {
        ArrayList<Task2> tasks = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            if (database == null)
                database = getWritableDatabase();
            cursor = database.rawQuery("SELECT * FROM _task_table WHERE _task_calendar_uuid = ? AND _task_date = ? ",
                    new String[] {uuid, date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Task2 task = new Task2(cursor.getInt(cursor.getColumnIndex("_task_id")),
                            cursor.getString(cursor.getColumnIndex("_task_date")));
                    task.setUuid(cursor.getString(cursor.getColumnIndex("_task_uuid")));
                    // Owner holds the shift uuid, label the calendar uuid and description the
                    // rotation uuid.
                    task.setOwner(cursor.getString(cursor.getColumnIndex("_task_shift_uuid")));
                    task.setLabel(cursor.getString(cursor.getColumnIndex("_task_calendar_uuid")));
                    task.setDescription(cursor.getString(cursor.getColumnIndex("_task_rotation_uuid")));

                    tasks.add(task);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor when an exception skipped the close inside the loop branch.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return tasks;
    }

    public final Hashtable<String, Calendar2> loadNotesByDate(String uuid, String start, String end) {
        Hashtable<String, Calendar2> notes = new Hashtable<>();
        try {
            SQLiteDatabase database = getWritableDatabase();
            // The query gets no bound arguments, so it returns notes of every calendar between
            // start and end.
            Cursor cursor = database.rawQuery(QueryBuilder.notesBetweenQuery(start, end),
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while ((!cursor.isAfterLast())) {
                    Calendar2 note = new Calendar2
                            (cursor.getString
                                    (cursor.getColumnIndex
                                            ("_note_note")),
                                    cursor.getString
                                            (cursor.getColumnIndex
                                                    ("_note_date")));
                    // Note fields map as follows: id holds the note uuid, etag the calendar uuid,
                    // owner id the colour and sync token the indicator.
                    note.setId
                            (cursor.getString
                                    (cursor.getColumnIndex
                                            ("_note_uuid")));
                    note.setEtag
                            (cursor.getString
                                    (cursor.getColumnIndex
                                            ("_note_calendar_uuid")));
                    note.setOwnerId
                            (cursor.getString
                                    (cursor.getColumnIndex
                                            ("_note_color")));
                    note.setSyncToken
                            (cursor.getString
                                    (cursor.getColumnIndex
                                            ("_note_indicator")));
                    // Calendar filtering happens here, not in SQL. The map is keyed by date, so
                    // when one calendar has several notes on the same date, the last row read
                    // replaces the earlier ones.
                    if (note.getEtag().equals(uuid))
                        notes.put(cursor.getString(cursor.getColumnIndex("_note_date")), note);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notes;
    }

    public final void createSyncTable() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            // Any existing sync table and all its rows are dropped before the empty table is
            // created again.
            database.execSQL("DROP TABLE IF EXISTS _sync_table");
            database.execSQL("CREATE TABLE _sync_table ( _sync_id INTEGER PRIMARY KEY AUTOINCREMENT , _sync_uuid TEXT , _sync_auth TEXT , _sync_status TEXT , _sync_account TEXT , _sync_calendar_uuid TEXT );");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteAlarmNotification(Task2 task) {
        // A null task is ignored and nothing is deleted.
        if (task != null) {
            try {
                SQLiteDatabase database = getWritableDatabase();
                database.delete("_alarm_notification_table",
                        "_alarm_notification_task_uuid = ? ",
                        new String[] {task.getUuid()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void updateDecor2(Category category) {
        try {
            ContentValues values = new ContentValues();
            SQLiteDatabase database = getWritableDatabase();
            values.put("_decor_display", category.getColour());
            values.put("_decor_font_style", category.getDescription());
            values.put("_decor_font_color", category.getIcon());
            values.put("_decor_background_color", category.getSortLabel());
            // The decor row is matched by date, taken from the category name, and calendar uuid,
            // taken from the parent name. No matching row means nothing is written.
            database.update("_decor_table", values,
                    "_decor_date = ? AND _decor_calendar_uuid = ? ",
                    new String[] {category.getName(), category.getParentName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateNoteListPosition(Calendar2 note) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            // The note's sort order is stored as its list position, and the row is matched by note
            // uuid.
            values.put("_note_list_position", note.getSortOrder());
            database.update("_note_table", values,
                    "_note_uuid = ? ",
                    new String[] {note.getId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deletePayment(Lesson lesson) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            // A row is deleted only when date (lesson key), payday uuid (lesson uuid) and calendar
            // uuid (lesson tagline) all match.
            database.delete("_payment_table",
                    "_payment_date = ? AND _payment_payday_uuid = ? AND _payment_calendar_uuid = ? ",
                    new String[] {lesson.getKey(), lesson.getUuid(), lesson.getTagline()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updatePayment(Ticket ticket) {
        try {
            ContentValues values = new ContentValues();
            SQLiteDatabase database = getWritableDatabase();
            values.put("_payment_amount", ticket.getStreet());
            values.put("_payment_description", ticket.getCity());
            // Rows match on date and calendar uuid only, so every payment of that calendar on that
            // date gets the new amount and description, whatever its payday uuid.
            database.update("_payment_table", values,
                    "_payment_date = ? AND _payment_calendar_uuid = ? ",
                    new String[] {ticket.getTitle(), ticket.getPostcode()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteRotation(Itinerary itinerary) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete("_rotation_table",
                    "_rotation_uuid = ? ",
                    new String[] {String.valueOf(itinerary.getUuid())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateShiftListPosition(AlarmSlot shift) {
        try {
            ContentValues values = new ContentValues();
            SQLiteDatabase database = getWritableDatabase();
            // Padding is stored as the list position. loadShift reads it back into padding with
            // withPadding.
            values.put("_shift_list_position", shift.getPadding());
            database.update("_shift_table", values,
                    "_shift_uuid = ? ",
                    new String[] {shift.getUuid()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the alarm notifications of the given dates in one transaction.
     *
     * @param dates The dates whose alarm notifications are deleted
     */
    public final void deleteAlarmNotifications(Vector<String> dates) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            // All deletes share one transaction. An empty vector begins and commits a transaction
            // that deletes nothing.
            database.beginTransaction();
            for (String date : dates) {
                database.delete("_alarm_notification_table",
                        "_alarm_notification_date = ? ",
                        new String[] {date});
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final AlarmSlot loadShift(String id) {
        Cursor cursor = null;
        AlarmSlot shift = null;
        try {
            if (id != null) {
                SQLiteDatabase database = getReadableDatabase();
                cursor = database.rawQuery("SELECT * FROM _shift_table WHERE _shift_uuid = ? ", new String[]{id});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Only the first matching row is read. A null id or no matching row returns
                    // null without building a shift.
                    shift = new AlarmSlot(cursor.getInt(cursor.getColumnIndex("_shift_id")),
                            cursor.getString(cursor.getColumnIndex("_shift_letter")),
                            cursor.getString(cursor.getColumnIndex("_shift_hex_color")),
                            cursor.getString(cursor.getColumnIndex("_shift_name")),
                            new TimeSpan(new TimeOfDay
                                    (cursor.getString(cursor.getColumnIndex("_shift_start_hour")),
                                            cursor.getString(cursor.getColumnIndex("_shift_start_minute")),
                                            cursor.getString(cursor.getColumnIndex("_shift_start_ampm"))),
                                    new TimeOfDay
                                            (cursor.getString(cursor.getColumnIndex("_shift_end_hour")),
                                                    cursor.getString(cursor.getColumnIndex("_shift_end_minute")),
                                                    cursor.getString(cursor.getColumnIndex("_shift_end_ampm")))));
                    // Columns map to differently named fields: category to summary, rate to
                    // length, unpaid break to offset value, list position to padding, overtime to
                    // total value, notification to end label, duration flag to tag, abbreviation
                    // to end suffix, normal and bonus pay to primary and secondary values.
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
                    // These two calls run only after every column value above has been set.
                    shift.recalculate();
                    shift.buildKey();
                    // Decor, ringtone and alarm data are read through the same database handle,
                    // using the uuid set above. findAlarmData receives the whole shift, so it runs
                    // last.
                    shift.setRegistry(loadDecor(database, shift.getUuid()));
                    shift.setRingtone(findShiftAlarmRingtone(database, shift.getUuid()));
                    shift.setRule(findAlarmData(database, shift));
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return shift;
    }

    public final ArrayList<Calendar2> loadNotesByCalendar(String uuid, String start, String end) {
        ArrayList<Calendar2> notes = new ArrayList<>();
        try {
            SQLiteDatabase database = getWritableDatabase();
            Cursor cursor = database.rawQuery(QueryBuilder.notesBetweenQuery(start, end),
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while ((!cursor.isAfterLast())) {
                    String uuidString = cursor.getString(cursor.getColumnIndex("_note_calendar_uuid"));
                    // Rows with no calendar uuid or another calendar's uuid are skipped. Unlike
                    // loadNotesByDate, several notes on one date are all kept, in query order.
                    if (uuidString == null || !uuidString.equals(uuid)) {
                        cursor.moveToNext();
                        continue;
                    }
                    Calendar2 manager = new Calendar2
                            (cursor.getString
                                    (cursor.getColumnIndex
                                            ("_note_note")),
                                    cursor.getString
                                            (cursor.getColumnIndex
                                                    ("_note_date")));
                    manager.setId
                            (cursor.getString
                                    (cursor.getColumnIndex
                                            ("_note_uuid")));
                    manager.setEtag
                            (cursor.getString
                                    (cursor.getColumnIndex
                                            ("_note_calendar_uuid")));
                    manager.setOwnerId
                            (cursor.getString
                                    (cursor.getColumnIndex
                                            ("_note_color")));
                    manager.setSyncToken
                            (cursor.getString
                                    (cursor.getColumnIndex
                                            ("_note_indicator")));

                    notes.add(manager);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notes;
    }

    public final ArrayList<Task2> loadTasksInRange(String uuid, String[] dates) {
        ArrayList<Task2> tasks = new ArrayList<>();
        try {
            SQLiteDatabase database = getWritableDatabase();
            // Both ends of BETWEEN are inclusive. dates must hold at least two entries; with
            // fewer, the exception is caught and an empty list is returned.
            Cursor cursor = database.rawQuery("SELECT * FROM _task_table WHERE _task_calendar_uuid = ? AND _task_date BETWEEN DATE (?)AND DATE (?) ORDER BY _task_date",
                    new String[] {uuid, dates[0], dates[1]});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Task2 task = new Task2(
                            cursor.getInt(cursor.getColumnIndex("_task_id")),
                            cursor.getString(cursor.getColumnIndex("_task_date")));
                    // Description is not filled here, unlike in loadTasks and
                    // loadTasksForRotation.
                    task.setLabel(cursor.getString(cursor.getColumnIndex("_task_calendar_uuid")));
                    task.setUuid(cursor.getString(cursor.getColumnIndex("_task_uuid")));
                    task.setOwner(cursor.getString(cursor.getColumnIndex("_task_shift_uuid")));
                    // Every row runs two more lookups on the same database, one for the owning
                    // shift and one for overtime, so cost grows with the number of tasks.
                    task.setTeam(readShift(database, task.getOwner()));
                    task.setAssignee(findOvertime(database, task));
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

    @SuppressWarnings({"UnusedAssignment", "TryFinallyCanBeTryWithResources"})
    public final ArrayList<Task2> loadTasksForShiftInRange(String uuid, String[] dates, AlarmSlot slot) {
        ArrayList<Task2> tasks = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getWritableDatabase();
            // Same as loadTasksInRange, but only tasks owned by the given slot's uuid are
            // returned. slot must not be null.
            cursor = database.rawQuery("SELECT * FROM _task_table WHERE _task_calendar_uuid = ? AND _task_shift_uuid = ? AND _task_date BETWEEN DATE (?)AND DATE (?) ORDER BY _task_date",
                    new String[] {uuid, slot.getUuid(), dates[0], dates[1]});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Task2 task = new Task2(cursor.getInt(cursor.getColumnIndex("_task_id")),
                            cursor.getString(cursor.getColumnIndex("_task_date")));
                    task.setLabel(cursor.getString(cursor.getColumnIndex("_task_calendar_uuid")));
                    task.setUuid(cursor.getString(cursor.getColumnIndex("_task_uuid")));
                    task.setOwner(cursor.getString(cursor.getColumnIndex("_task_shift_uuid")));
                    task.setTeam(readShift(database, task.getOwner()));
                    task.setAssignee(findOvertime(database, task));

                    tasks.add(task);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor when an exception skipped the close inside the loop branch.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return tasks;
    }

    public final Vector<Task2> loadTasksForRotation(String uuid, String rotation) {
        Vector<Task2> tasks = new Vector<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            if (database == null)
                database = getWritableDatabase();

            // Only tasks with both the given calendar uuid and the given rotation uuid are
            // returned.
            Cursor cursor = database.rawQuery("SELECT * FROM _task_table WHERE _task_calendar_uuid = ? AND _task_rotation_uuid = ? ",
                    new String[] {uuid, rotation});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Task2 task = new Task2(cursor.getInt(cursor.getColumnIndex("_task_id")),
                            cursor.getString(cursor.getColumnIndex("_task_date")));
                    task.setUuid(cursor.getString(cursor.getColumnIndex("_task_uuid")));
                    task.setOwner(cursor.getString(cursor.getColumnIndex("_task_shift_uuid")));
                    task.setLabel(cursor.getString(cursor.getColumnIndex("_task_calendar_uuid")));
                    task.setDescription(cursor.getString(cursor.getColumnIndex("_task_rotation_uuid")));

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

    public final void createShiftAlarmRingtoneTable() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            // Dropping first means every stored shift ringtone is lost each time this runs.
            database.execSQL("DROP TABLE IF EXISTS _shift_alarm_ringtone_table");
            database.execSQL("CREATE TABLE _shift_alarm_ringtone_table ( _shift_alarm_ringtone_id INTEGER PRIMARY KEY AUTOINCREMENT , _shift_alarm_ringtone_uuid TEXT , _shift_alarm_ringtone_ringtone_uri TEXT , _shift_alarm_ringtone_ringtone_name TEXT , _shift_alarm_ringtone_shift_uuid TEXT );");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
