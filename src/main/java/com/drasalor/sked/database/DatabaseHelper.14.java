package com.drasalor.sked.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Ticket;
import com.drasalor.sked.model.AlarmSlot;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The row is matched on uuid, getName() as the date, and getLabel() as the calendar. Only the
     * shift and rotation columns change. If no row matches, nothing is updated and nothing is
     * reported. The overtime and adjust updates still run afterwards.
     */
    public final void updateTask(final Task2 task2) {
        try {
            ContentValues contentValues = new ContentValues();
            SQLiteDatabase db = this.getWritableDatabase();
            contentValues.put("_task_shift_uuid", task2.getOwner());
            contentValues.put("_task_rotation_uuid", task2.getDescription());
            db.update("_task_table", contentValues, "_task_uuid = ? AND _task_date = ? AND _task_calendar_uuid = ? ",
                    new String[]{task2.getUuid(), task2.getName(), task2.getLabel()});
            updateOvertimeShift(db, task2);
            updateAdjustShift(db, task2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void saveShiftPattern(final Section section) {
        try {
            ContentValues contentValues = new ContentValues();
            SQLiteDatabase db = this.getWritableDatabase();
            // One ContentValues object serves every insert. Each pass overwrites the same three
            // keys, so no value from an earlier slot carries over. There is no transaction, so
            // each insert stands alone. An empty item list inserts nothing.
            for (AlarmSlot alarmSlot : section.getItems()) {
                contentValues.put("_pattern_shift_pattern_id", section.getUuid());
                contentValues.put("_pattern_shift_shift_id", alarmSlot.getUuid());
                contentValues.put("_pattern_shift_shift_position", Integer.valueOf(alarmSlot.getPadding()));
                db.insert("_pattern_shift_table", null, contentValues);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void deleteAlarmData(final AlarmSlot alarmSlot) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("_alarm_data_table", "_alarm_data_shift_token_uuid = ? ", new String[]{alarmSlot.getUuid()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes the helper when the object is garbage collected, then lets the superclass finish.
     */
    @Override
    protected final void finalize()
            throws Throwable {
        this.close();
        super.finalize();
    }

    /**
     * Counts by fetching every row of the table. Returns 0 for an empty table or on any error.
     */
    public final int countNotes() {

        int counter = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM _note_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                counter = cursor.getCount();
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return counter;
    }

    /**
     * Returns the first row with that name, or null when none exists or the query fails.
     */
    public final Note getExtra(String value) {
        Cursor cursor = null;
        Note note = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM _extra_table WHERE _extra_name = ?", new String[]{value});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                note = new Note(
                        cursor.getInt(cursor.getColumnIndex("_extra_id")),
                        cursor.getString(cursor.getColumnIndex("_extra_uuid")),
                        cursor.getString(cursor.getColumnIndex("_extra_name")),
                        cursor.getString(cursor.getColumnIndex("_extra_value")),
                        cursor.getString(cursor.getColumnIndex("_extra_display")));
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return note;
    }

    /**
     * Builds a two-level map: the outer key is each lesson's getTagline() and the inner key its
     * getKey(). It returns an empty map if the query fails, or a map holding only the calendar
     * entries if it fails after that loop.
     */
    public final Hashtable<String, Hashtable<String, Lesson>> getPaydaysBetween(final String startDate, final String endDate) {
        Hashtable<String, Hashtable<String, Lesson>> table = new Hashtable<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Every calendar gets an entry, even without paydays in the range
            for (Event event : this.getCalendars()) {
                table.put(event.getUuid(), new Hashtable<String, Lesson>());
            }

            // BETWEEN includes both ends. DATE() turns each bound into YYYY-MM-DD. A bound it
            // cannot parse becomes NULL, and then no row matches.
            cursor = db.rawQuery("SELECT * FROM _payday_table " +
                    "WHERE _payday_date " +
                    "BETWEEN DATE(?) AND DATE(?) " +
                    "ORDER BY _payday_date", new String[]{String.valueOf(startDate), String.valueOf(endDate)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Lesson lesson = new Lesson(cursor.getInt(cursor.getColumnIndex("_payday_id")),
                            cursor.getString(cursor.getColumnIndex("_payday_uuid")),
                            cursor.getString(cursor.getColumnIndex("_payday_date")),
                            cursor.getString(cursor.getColumnIndex("_payday_period")),
                            cursor.getString(cursor.getColumnIndex("_payday_calendar_uuid")));

                    lesson.setNote(cursor.getString(cursor.getColumnIndex("_payday_color")));
                    lesson.setSubtitle(cursor.getString(cursor.getColumnIndex("_payday_payment_uuid")));

                    String key = lesson.getKey();
                    String tag = lesson.getTagline();
                    Hashtable<String, Lesson> hashtable;
                    // A tag that matches no calendar still gets its own inner map, so callers can
                    // meet keys outside getCalendars().
                    if (table.get(tag) == null) {
                        table.put(tag, new Hashtable<String, Lesson>());
                        hashtable = table.get(tag);
                    } else {
                        hashtable = table.get(tag);
                    }
                    // Rows come in _payday_date order, so when two rows share a key inside one
                    // tag, the later date replaces the earlier one.
                    hashtable.put(key, lesson);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return table;
    }

    /**
     * The result is keyed by getTitle(). Rows with the same title overwrite each other, and with
     * no ORDER BY, which one survives is not fixed.
     */
    public final Hashtable<String, Memo> getBonusesBetween(final String calendarUuid, final String startDate, final String endDate) {
        Hashtable<String, Memo> table = new Hashtable<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM _bonus_table " +
                    "WHERE _bonus_calendar_uuid = ? " +
                    "AND _bonus_date " +
                    "BETWEEN DATE(?) AND DATE(?) ",
                    new String[]{calendarUuid, String.valueOf(startDate), String.valueOf(endDate)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Memo memo = new Memo(cursor.getInt(cursor.getColumnIndex("_bonus_id")),
                            cursor.getString(cursor.getColumnIndex("_bonus_uuid")),
                            cursor.getString(cursor.getColumnIndex("_bonus_date")),
                            cursor.getString(cursor.getColumnIndex("_bonus_amount")),
                            cursor.getString(cursor.getColumnIndex("_bonus_description")),
                            cursor.getString(cursor.getColumnIndex("_bonus_calendar_uuid")));
                    table.put(memo.getTitle(), memo);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return table;
    }

    /**
     * Loads the task rows for the slot before the transaction starts. Deletions then work from
     * that snapshot, not from rows read in the middle of deleting.
     */
    public final void deleteTasksForShift(final AlarmSlot alarmSlot) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            Vector<Task2> tasks = this.loadTasks(db, alarmSlot);

            try {
                ContentValues contentValues = new ContentValues();
                db.beginTransaction();
                contentValues.clear();
                // The first pass removes each task row together with its overtime and adjust rows.
                // The second pass then clears the _task_shift_table rows for the same tasks.
                for (Task2 t : tasks) {
                    // Null entries in the loaded vector are skipped in both passes.
                    if (t != null) {
                        contentValues.put("_task_date", t.getName());
                        db.delete("_task_table", "_task_date = ? AND _task_uuid = ? AND _task_calendar_uuid = ? ",
                                new String[]{t.getName(), t.getUuid(), t.getLabel()});
                        this.deleteOvertime(db, t);
                        DatabaseHelper.deleteAdjustByTask(db, t);
                    }
                }

                contentValues.clear();
                for (Task2 t : tasks) {
                    if (t != null) {
                        db.delete("_task_shift_table", "_task_id = ? AND _task_shift_calendar_uuid = ? ", new String[]{t.getName(), t.getLabel()});
                    }
                }

                // The transaction is marked successful only after both loops have finished.
                db.setTransactionSuccessful();
                db.endTransaction();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts every row in _shift_table, whatever its category.
     */
    public final int countShifts() {

        int counter = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM _shift_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                counter = cursor.getCount();
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return counter;
    }

    /**
     * Returns null when no calendar has this uuid or the lookup fails. If several rows match, the
     * first one is used.
     */
    public final Event getCalendarByUuid(final String uuid) {

        Cursor cursor = null;
        Event event = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM _calendar_table " +
                    "WHERE _calendar_uuid = ? ", new String[]{uuid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                event = new Event(cursor.getInt(cursor.getColumnIndex("_calendar_id")),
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
                event.setToggle(cursor.getString(cursor.getColumnIndex("_calendar_alarm_mode")));
                // This setter has its own try block. If the sync-token column is absent,
                // getColumnIndex returns -1 and getString throws. Without this block, that would
                // discard the Event that is already filled in.
                try {
                    event.setFallback(cursor.getString(cursor.getColumnIndex("_calendar_sync_token_uuid")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return event;
    }

    /**
     * Gives at most one Category per date and calendar, taken from the first matching row. Returns
     * null otherwise.
     */
    public final Category getDecor(final String date, final String calendarUuid) {

        Category category = null;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM _decor_table " +
                    "WHERE _decor_date = ? " +
                    "AND _decor_calendar_uuid = ? ", new String[]{date, calendarUuid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                category = new Category(
                        cursor.getInt(cursor.getColumnIndex("_decor_id")),
                        cursor.getString(cursor.getColumnIndex("_decor_uuid")),
                        cursor.getString(cursor.getColumnIndex("_decor_date")),
                        cursor.getString(cursor.getColumnIndex("_decor_display")),
                        cursor.getString(cursor.getColumnIndex("_decor_calendar_uuid")),
                        cursor.getString(cursor.getColumnIndex("_decor_font_style")),
                        cursor.getString(cursor.getColumnIndex("_decor_font_color")),
                        cursor.getString(cursor.getColumnIndex("_decor_background_color")));
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return category;
    }

    /**
     * The result is keyed by getTitle() and has no ORDER BY, so of several rows with one title, an
     * arbitrary one is kept. Bounds and null handling work as in getBonusesBetween.
     */
    public final Hashtable<String, Ticket> getPaymentsBetween(final String calendarUuid, final String startDate, final String endDate) {
        Cursor cursor = null;
        Hashtable<String, Ticket> table = new Hashtable<>();

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM _payment_table " +
                    "WHERE _payment_calendar_uuid = ? " +
                    "AND _payment_date " +
                    "BETWEEN DATE(?) AND DATE(?) ",
                    new String[]{calendarUuid, String.valueOf(startDate), String.valueOf(endDate)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Ticket ticket = new Ticket(cursor.getInt(cursor.getColumnIndex("_payment_id")),
                            cursor.getString(cursor.getColumnIndex("_payment_uuid")),
                            cursor.getString(cursor.getColumnIndex("_payment_date")),
                            cursor.getString(cursor.getColumnIndex("_payment_amount")),
                            cursor.getString(cursor.getColumnIndex("_payment_description")),
                            cursor.getString(cursor.getColumnIndex("_payment_calendar_uuid")));
                    ticket.setReference(cursor.getString(cursor.getColumnIndex("_payment_payday_uuid")));
                    table.put(ticket.getTitle(), ticket);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return table;
    }

    public final int countWorkShifts() {

        int counter = 0;
        Cursor cursor;

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            // The comparison uses SQLite's default binary collation, so only the exact upper-case
            // "SHIFT" is counted.
            cursor = db.rawQuery("SELECT * FROM _shift_table WHERE _shift_category = ?", new String[]{"SHIFT"});

            if (cursor != null && cursor.getCount() > 0) {
                counter = cursor.getCount();
                cursor.close();
            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return counter;

    }

    public final int countEvents() {
        int counter = 0;
        Cursor cursor;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // As in countWorkShifts, only the exact upper-case "EVENT" is counted.
            cursor = db.rawQuery("SELECT * FROM _shift_table WHERE _shift_category = ?", new String[]{"EVENT"});
            if (cursor != null && cursor.getCount() > 0) {
                counter = cursor.getCount();
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return counter;
    }

    /**
     * Names are compared exactly. If several calendars share a name, the first row returned is
     * used. Returns null when none matches.
     */
    public final Event getCalendarByName(final String name) {

        Cursor cursor;
        Event event = null;

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM _calendar_table " +
                    "WHERE _calendar_name = ? ", new String[]{name});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                event = new Event(cursor.getInt(cursor.getColumnIndex("_calendar_id")),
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
                event.setToggle(cursor.getString(cursor.getColumnIndex("_calendar_alarm_mode")));
                // Same guard as in getCalendarByUuid: a missing sync-token column must not lose
                // the rest of the Event.
                try {
                    event.setFallback(cursor.getString(cursor.getColumnIndex("_calendar_sync_token_uuid")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return event;
    }

    /**
     * Always returns a list, which is empty when there are no images or the query fails. Each
     * Attachment carries both the main image blob and the mask image blob.
     */
    public final ArrayList<Attachment> getImagesForDate(final String date, final String calendar) {

        Cursor cursor;
        ArrayList<Attachment> pictures = new ArrayList<>();

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM _image_table " +
                    "WHERE _image_date = ? " +
                    "AND _image_calendar_uuid = ? ", new String[]{date, calendar});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Attachment attachment = new Attachment(cursor.getInt(cursor.getColumnIndex("_image_id")),
                            cursor.getString(cursor.getColumnIndex("_image_uuid")),
                            cursor.getString(cursor.getColumnIndex("_image_date")),
                            cursor.getString(cursor.getColumnIndex("_image_path")),
                            cursor.getBlob(cursor.getColumnIndex("_image_source")),
                            cursor.getString(cursor.getColumnIndex("_image_calendar_uuid")));
                    attachment.setSourcePath(cursor.getString(cursor.getColumnIndex("_image_mask_path")));
                    attachment.setBitmapBytes(cursor.getBlob(cursor.getColumnIndex("_image_mask_source")));
                    pictures.add(attachment);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return pictures;

    }
}
