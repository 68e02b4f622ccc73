package com.drasalor.sked.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.SlotToken;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.settings.ItemCatalog;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import android.arch.lifecycle.d;
import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.theme.SymbolFactory;
import com.drasalor.sked.theme.SymbolTable;
import java.util.UUID;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.KeyValue;
import com.drasalor.sked.model.Person;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.model.Tag;
import com.drasalor.sked.model.Ticket;
import com.drasalor.sked.dialog.SkedItem;
import com.drasalor.sked.arrays.ThemeArrays;
import com.drasalor.sked.model.EventDraft;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "_sked.db";

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // The application context keeps the static instance from holding on to an Activity.
        // Raising the version number makes SQLiteOpenHelper run its upgrade path on existing
        // databases the next time they are opened.
        super(context.getApplicationContext(), DATABASE_NAME, null, 22);

    }

    private Hashtable<String, String> readTaskUuidsByDate(SQLiteDatabase mydb) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        Cursor cursor = null;
        try {
            // A null argument opens the writable database. This lets the method be called both
            // with a database that is already open and on its own.
            if ( mydb == null ) mydb = this.getWritableDatabase();
            cursor = mydb.rawQuery("SELECT * FROM _task_table", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    // Keyed by date, so when two rows share a date only the last one read keeps
                    // its uuid. Hashtable rejects null keys and values, so a null date or uuid
                    // throws here and ends the loop; the map then holds only the rows read before
                    // it.
                    hashtable.put(cursor.getString(cursor.getColumnIndex("_task_date")), cursor.getString(cursor.getColumnIndex("_task_uuid")));
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor when the loop throws. On the normal path it has
            // already been closed above.
            if ( cursor != null ) cursor.close();
        }
        return hashtable;
    }

    /**
     * Rows whose _shift_id is null are skipped. An exception on any row ends the read, and only
     * the shifts built before it are returned.
     */
    private ArrayList<AlarmSlot> readShifts(SQLiteDatabase mydb) {

        ArrayList<AlarmSlot> arrayList = new ArrayList<>();
        try {
            if ( mydb == null ) mydb = this.getWritableDatabase();
            Cursor cursor = mydb.rawQuery("SELECT * FROM _shift_table", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    if ( cursor.getString(cursor.getColumnIndex("_shift_id")) != null ) {
                        TimeOfDay one = new TimeOfDay(cursor.getString(cursor.getColumnIndex("_shift_start_hour")),
                                cursor.getString(cursor.getColumnIndex("_shift_start_minute")), cursor.getString(cursor.getColumnIndex("_shift_start_ampm")));
                        TimeOfDay two = new TimeOfDay(cursor.getString(cursor.getColumnIndex("_shift_end_hour")), cursor.getString(cursor.getColumnIndex("_shift_end_minute")),
                                cursor.getString(cursor.getColumnIndex("_shift_end_ampm")));
                        TimeSpan span = new TimeSpan(one, two);
                        // The column-to-setter pairing is fixed: _shift_rate goes to setLength and
                        // _shift_unpaid_break goes to setOffsetValue. Keep it unchanged, or the
                        // stored values will swap meaning.
                        AlarmSlot alarmSlot = new AlarmSlot(cursor.getInt(cursor.getColumnIndex("_shift_id")), cursor.getString(cursor.getColumnIndex("_shift_letter")), cursor.getString(cursor.getColumnIndex("_shift_hex_color")), cursor.getString(cursor.getColumnIndex("_shift_name")), span);
                        alarmSlot.setUuid(cursor.getString(cursor.getColumnIndex("_shift_uuid")));
                        alarmSlot.setLength(cursor.getDouble(cursor.getColumnIndex("_shift_rate")));
                        alarmSlot.setOffsetValue(cursor.getDouble(cursor.getColumnIndex("_shift_unpaid_break")));
                        // recalculate and buildKey run only after uuid, length and offset are set,
                        // so anything they derive comes from this row's values.
                        alarmSlot.recalculate();
                        alarmSlot.buildKey();
                        arrayList.add(alarmSlot);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Loads settings row 1 into a catalog keyed by the names used below. Returns null if the query
     * fails or the row is missing. Each entry has its own try, so a missing column drops only that
     * entry and the others still load.
     */
    private ItemCatalog readSetup(SQLiteDatabase db) {
        //read database settings
        ItemCatalog itemsByName = null;
        boolean flag;
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT * FROM _setup_table WHERE _setup_id = ? ", new String[] { "1" });
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                flag = true;
                Vector<EventsPromptDialog> vector = new Vector();
                // Entries are added in the same fixed order in readSetupQuietly; keep the two
                // lists aligned when adding a setting.
                try {
                    vector.add(new EventsPromptDialog("START",
                            cursor.getString(cursor.getColumnIndex("_setup_first_day_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_first_day_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("HIGHLIGHT",
                            cursor.getString(cursor.getColumnIndex("_setup_high_week_end_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_high_light_week_end_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("DAY",
                            cursor.getString(cursor.getColumnIndex("_setup_week_day_format_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_week_day_format_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("MONTH",
                            cursor.getString(cursor.getColumnIndex("_setup_month_format_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_month_format_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("OFF",
                            cursor.getString(cursor.getColumnIndex("_setup_off_day_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_off_day_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("NUMBER",
                            cursor.getString(cursor.getColumnIndex("_setup_show_week_number_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_show_week_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("PREV",
                            cursor.getString(cursor.getColumnIndex("_setup_show_prev_month_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_show_prev_next_month_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("SELECTION",
                            cursor.getString(cursor.getColumnIndex("_setup_selection_mode_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_selection_mode_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("THEME",
                            cursor.getString(cursor.getColumnIndex("_setup_theme_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_theme_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("TIME",
                            cursor.getString(cursor.getColumnIndex("_setup_time_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_time_display")), ""));
                    // flag is cleared only when the TIME columns read without error. Any failure
                    // leaves it true, so the default entry below is used and the settings row is
                    // rewritten.
                    flag = false;
                } catch ( Exception e ) {
                    e.printStackTrace();
                    // The default supplies all four constructor arguments, unlike the entries read
                    // from the row, which always pass "" as the last one.
                    vector.add(new EventsPromptDialog("TIME", "12hour", "0", "12 hour"));
                }
                itemsByName = new ItemCatalog(vector);
            } else {
                return itemsByName;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
        // a missing time setting was filled with its default; write the settings back
        if ( flag ) {
            try {
                ContentValues contentvalues = new ContentValues();
                // Reached only when TIME fell back to its default. If any earlier entry failed to
                // load, its get(...) here returns null and throws, so the whole write-back is
                // skipped and nothing in row 1 changes.
                contentvalues.put("_setup_first_day_value", itemsByName.getItemsByName().get("START").getValue());
                contentvalues.put("_setup_high_week_end_value", itemsByName.getItemsByName().get("HIGHLIGHT").getValue());
                contentvalues.put("_setup_week_day_format_value", itemsByName.getItemsByName().get("DAY").getValue());
                contentvalues.put("_setup_month_format_value", itemsByName.getItemsByName().get("MONTH").getValue());
                contentvalues.put("_setup_off_day_value", itemsByName.getItemsByName().get("OFF").getValue());
                contentvalues.put("_setup_show_week_number_value", itemsByName.getItemsByName().get("NUMBER").getValue());
                contentvalues.put("_setup_show_prev_month_value", itemsByName.getItemsByName().get("PREV").getValue());
                contentvalues.put("_setup_selection_mode_value", itemsByName.getItemsByName().get("SELECTION").getValue());
                contentvalues.put("_setup_theme_value", itemsByName.getItemsByName().get("THEME").getValue());
                contentvalues.put("_setup_time_value", itemsByName.getItemsByName().get("TIME").getValue());
                contentvalues.put("_setup_first_day_display", itemsByName.getItemsByName().get("START").getLabel());
                contentvalues.put("_setup_high_light_week_end_display", itemsByName.getItemsByName().get("HIGHLIGHT").getLabel());
                contentvalues.put("_setup_week_day_format_display", itemsByName.getItemsByName().get("DAY").getLabel());
                contentvalues.put("_setup_month_format_display", itemsByName.getItemsByName().get("MONTH").getLabel());
                contentvalues.put("_setup_off_day_display", itemsByName.getItemsByName().get("OFF").getLabel());
                contentvalues.put("_setup_show_week_display", itemsByName.getItemsByName().get("NUMBER").getLabel());
                contentvalues.put("_setup_show_prev_next_month_display", itemsByName.getItemsByName().get("PREV").getLabel());
                contentvalues.put("_setup_selection_mode_display", itemsByName.getItemsByName().get("SELECTION").getLabel());
                contentvalues.put("_setup_theme_display", itemsByName.getItemsByName().get("THEME").getLabel());
                contentvalues.put("_setup_time_display", itemsByName.getItemsByName().get("TIME").getLabel());
                // Only row 1 is updated, the same row that was read, so the table must keep its
                // settings under _setup_id 1.
                db.update("_setup_table", contentvalues, "_setup_id = ? ", new String[] { "1" });

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

        try {
            cursor.close();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return itemsByName;
    }

    /**
     * Reassigns every pattern slot that points at this shift to "OFF" rather than deleting rows,
     * so the number of slots in each pattern stays the same. A null idShift cannot be bound as an
     * argument; the exception is caught and nothing changes.
     */
    private void clearPatternShifts(String idShift) {
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_pattern_shift_shift_id", "OFF");
            sqLiteDatabase.update("_pattern_shift_table", contentValues, "_pattern_shift_shift_id = ? ", new String[] { idShift });
        } catch ( Exception e ) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Same row and entries as readSetup, but with no TIME entry and no write-back. The returned
     * catalog never contains "TIME", so callers must not look it up. Returns null when the row is
     * missing or the query fails.
     */
    private static com.drasalor.sked.settings.ItemCatalog readSetupQuietly(SQLiteDatabase db) {
        Cursor cursor;
        //read database settings
        ItemCatalog itemsByName = null;
        try {
            cursor = db.rawQuery("SELECT * FROM _setup_table WHERE _setup_id = ? ", new String[] { "1" });
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                Vector<EventsPromptDialog> vector = new Vector();
                try {
                    vector.add(new EventsPromptDialog("START",
                            cursor.getString(cursor.getColumnIndex("_setup_first_day_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_first_day_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("HIGHLIGHT",
                            cursor.getString(cursor.getColumnIndex("_setup_high_week_end_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_high_light_week_end_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("DAY",
                            cursor.getString(cursor.getColumnIndex("_setup_week_day_format_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_week_day_format_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("MONTH",
                            cursor.getString(cursor.getColumnIndex("_setup_month_format_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_month_format_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("OFF",
                            cursor.getString(cursor.getColumnIndex("_setup_off_day_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_off_day_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("NUMBER",
                            cursor.getString(cursor.getColumnIndex("_setup_show_week_number_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_show_week_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("PREV",
                            cursor.getString(cursor.getColumnIndex("_setup_show_prev_month_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_show_prev_next_month_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    vector.add(new EventsPromptDialog("SELECTION",
                            cursor.getString(cursor.getColumnIndex("_setup_selection_mode_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_selection_mode_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {

                    vector.add(new EventsPromptDialog("THEME",
                            cursor.getString(cursor.getColumnIndex("_setup_theme_value")),
                            cursor.getString(cursor.getColumnIndex("_setup_theme_display")), ""));
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                itemsByName = new ItemCatalog(vector);
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return itemsByName;
    }

    /**
     * Reads shifts from the _shifts table. Unlike readShifts, rows are not filtered on a null id.
     */
    private static Vector<com.drasalor.sked.model.AlarmSlot> readLegacyShifts(SQLiteDatabase mydb) {
        Vector<com.drasalor.sked.model.AlarmSlot> vector = new Vector<com.drasalor.sked.model.AlarmSlot>();

        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM _shifts", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    TimeOfDay one = new TimeOfDay(cursor.getString(cursor.getColumnIndex("_start_hr")),
                            cursor.getString(cursor.getColumnIndex("_start_min")), cursor.getString(cursor.getColumnIndex("_start_am_pm")));
                    TimeOfDay two = new TimeOfDay(cursor.getString(cursor.getColumnIndex("_end_hr")),
                            cursor.getString(cursor.getColumnIndex("_end_min")), cursor.getString(cursor.getColumnIndex("_end_am_pm")));
                    TimeSpan span = new TimeSpan(one, two);
                    AlarmSlot slot = new AlarmSlot(cursor.getString(cursor.getColumnIndex("_name")), cursor.getString(cursor.getColumnIndex("_hex")), span);
                    // _id_shift is read twice, as the int code and as the uuid text. For example,
                    // id 7 gives code 7 and uuid "7".
                    slot.setCode(cursor.getInt(cursor.getColumnIndex("_id_shift")));
                    slot.setUuid(cursor.getString(cursor.getColumnIndex("_id_shift")));
                    vector.add(slot);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return vector;
    }

    /**
     * Only the date of each _tasks row is kept; every other column is dropped.
     */
    private static Vector<Task2> readTasks(SQLiteDatabase mydb) {
        Vector<Task2> vector = new Vector<Task2>();
        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM _tasks", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    vector.add(new Task2(cursor.getString(cursor.getColumnIndex("_date"))));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return vector;
    }

    /**
     * Reads the same _task_table as readTaskUuidsByDate but keeps only the date, so the uuid is
     * lost. Rows with duplicate dates are all kept here, unlike in the map.
     */
    private static Vector<Task2> readLegacyTasks(SQLiteDatabase mydb) {
        Vector<Task2> vector = new Vector<Task2>();
        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM _task_table", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    vector.add(new Task2(cursor.getString(cursor.getColumnIndex("_task_date"))));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return vector;
    }

    private static Vector<Calendar2> readNotes(SQLiteDatabase mydb) {
        Vector<Calendar2> vector = new Vector<Calendar2>();
        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM _notes", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    vector.add(new Calendar2(cursor.getString(cursor.getColumnIndex("_note")), cursor.getString(cursor.getColumnIndex("_date"))));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return vector;

    }

    /**
     * Returns the same note and date pairs as readLegacyNoteTableNotes. It is a separate method,
     * so either can change without affecting the other's callers.
     */
    private static Vector<com.drasalor.sked.model.Calendar2> readNoteTableNotes(SQLiteDatabase mydb) {
        Vector<com.drasalor.sked.model.Calendar2> vector = new Vector<com.drasalor.sked.model.Calendar2>();
        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM _note_table", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    vector.add(new Calendar2(cursor.getString(cursor.getColumnIndex("_note_note")), cursor.getString(cursor.getColumnIndex("_note_date"))));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return vector;
    }

    /**
     * If _note_calendar_uuid is absent, getColumnIndex gives -1 and getString throws. That ends
     * the loop, and only the notes read before it are returned.
     */
    private static Vector<Calendar2> readNotesWithCalendarUuid(SQLiteDatabase mydb) {
        Vector<Calendar2> vector = new Vector<Calendar2>();
        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM _note_table", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    Calendar2 note = new Calendar2(cursor.getString(cursor.getColumnIndex("_note_note")), cursor.getString(cursor.getColumnIndex("_note_date")));
                    // The calendar uuid is carried in the note's etag field.
                    note.setEtag(cursor.getString(cursor.getColumnIndex("_note_calendar_uuid")));
                    vector.add(note);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return vector;
    }

    private static Vector<Calendar2> readLegacyNoteTableNotes(SQLiteDatabase mydb) {
        Vector<Calendar2> vector = new Vector<Calendar2>();
        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM _note_table", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    vector.add(new Calendar2(cursor.getString(cursor.getColumnIndex("_note_note")), cursor.getString(cursor.getColumnIndex("_note_date"))));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return vector;
    }

    /**
     * Here the shift id is read as an int, while readTaskShiftLinksByString reads it as text from
     * _task_shift_table. This picks a different SlotToken constructor.
     */
    private static Vector<SlotToken> readTaskShiftLinksById(SQLiteDatabase mydb) {
        Vector<SlotToken> vector = new Vector<SlotToken>();
        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM _tasks_shifts", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    vector.add(new SlotToken(cursor.getInt(cursor.getColumnIndex("_id_shift")), cursor.getString(cursor.getColumnIndex("_id_task"))));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return vector;
    }

    private static Vector<SlotToken> readTaskShiftLinksByString(SQLiteDatabase mydb) {
        Vector<SlotToken> vector = new Vector<SlotToken>();
        try {
            Cursor cursor = mydb.rawQuery("SELECT * FROM _task_shift_table", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    vector.add(new SlotToken(cursor.getString(cursor.getColumnIndex("_shift_id")), cursor.getString(cursor.getColumnIndex("_task_id"))));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return vector;
    }

    /**
     * Rows whose _calendar_id is null are skipped. A failure on any row stops the read, and the
     * calendars built so far are returned.
     */
    private ArrayList<Event> readCalendars(SQLiteDatabase mydb) {
        ArrayList<Event> arrayList;
        arrayList = new ArrayList<Event>();
        try {
            if ( mydb == null ) mydb = this.getWritableDatabase();
            Cursor cursor = mydb.rawQuery("SELECT * FROM _calendar_table", null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() ) {
                    if ( cursor.getString(cursor.getColumnIndex("_calendar_id")) != null ) {
                        Event event = new Event(cursor.getInt(cursor.getColumnIndex("_calendar_id")), cursor.getString(cursor.getColumnIndex("_calendar_uuid")), cursor.getString(cursor.getColumnIndex("_calendar_name")), cursor.getString(cursor.getColumnIndex("_calendar_color")));
                        event.setSortOrder(cursor.getInt(cursor.getColumnIndex("_calendar_payday")));
                        event.setRepeatCount(cursor.getInt(cursor.getColumnIndex("_calendar_payday1")));
                        event.setReminderOffset(cursor.getInt(cursor.getColumnIndex("_calendar_payday2")));
                        event.setSnoozeCount(cursor.getInt(cursor.getColumnIndex("_calendar_payday3")));
                        event.setDurationMinutes(cursor.getInt(cursor.getColumnIndex("_calendar_payday4")));
                        event.setStatus(cursor.getString(cursor.getColumnIndex("_calendar_payday_mode")));
                        event.setEmptyMarker(cursor.getString(cursor.getColumnIndex("_calendar_description")));
                        try {
                            // The payday schedule start is read only when the table has that
                            // column. Its own try means a failure here still keeps the event. The
                            // check runs once per row, not once per query.
                            if ( hasColumn(mydb, "_calendar_payday_schedule_start", "_calendar_table") )
                                event.setZone(cursor.getString(cursor.getColumnIndex("_calendar_payday_schedule_start")));
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }
                        arrayList.add(event);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return arrayList;
    }

/**
 * Shared SQLite helper for the schedule tables. Most columns, numeric ones included, are declared
 * TEXT, and the loaders convert them on read with getInt and getDouble. Each loader returns an
 * empty collection, never null, when a table has no rows or the read fails early.
 */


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
                        // colour and sort label from AppState.defaultStyle as they are at load time.
                        shift = new AlarmSlot(AppState.defaultStyle.getColour(), AppState.defaultStyle.getSortLabel(),
                                new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
                        shift.setUuid("OFF");
                        shift.setSummary("DUMMY");
                        clearPatternShifts(shiftUUID);
                    } else {
                        // A stored shift whose uuid is "OFF" is swapped for a fresh placeholder,
                        // so anything saved on that row is not used. Unlike the missing case,
                        // nothing is cleared here.
                        if (shift.getUuid().equals("OFF")) {
                            shift = new AlarmSlot(AppState.defaultStyle.getColour(), AppState.defaultStyle.getSortLabel(),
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


/**
 * Every helper here catches and prints its own exceptions, so a failed read or write never reaches
 * the caller. Reads return null or an empty collection instead, and writes do nothing. When SQLite
 * rejects a row, insert() returns -1 rather than throwing, and no helper checks that value.
 */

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
     * Only the date, task uuid and calendar uuid columns are read into each task. With no rows or on
     * error, the result is an empty vector.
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
                taskItem.setUuid(rawQuery.getString(rawQuery.getColumnIndex("_task_uuid")));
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
    private static void insertTask2(SQLiteDatabase sQLiteDatabase, Task2 taskItem) {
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
            contentValues.put("_shift_start_hour", shiftItem.getSpan().getStart().getHourText());
            contentValues.put("_shift_start_minute", shiftItem.getSpan().getStart().getMinuteText());
            contentValues.put("_shift_start_ampm", shiftItem.getSpan().getStart().getMeridiem());
            contentValues.put("_shift_end_hour", shiftItem.getSpan().getEnd().getHourText());
            contentValues.put("_shift_end_minute", shiftItem.getSpan().getEnd().getMinuteText());
            contentValues.put("_shift_end_ampm", shiftItem.getSpan().getEnd().getMeridiem());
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


/**
 * Every method here catches its own exceptions and only prints them, so failures show up as null,
 * empty or unchanged results rather than thrown errors.
 */

    /**
     * Finds the shift stored under the given task's shift uuid, with its recurrence, ringtone and alarm data
     */
    private AlarmSlot findShiftByTask(SQLiteDatabase db, Task2 task) {
        Cursor cursor = null;
        AlarmSlot shift = null;
        try {
            String sql = "SELECT * FROM _shift_table WHERE _shift_uuid = ? ";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(task.getOwner())});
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




/**
 * Database helper whose upgrade steps check hasTable or hasColumn before each CREATE or ALTER, so
 * a step can run again without failing on an existing table or column. Errors are printed and
 * swallowed, so a failed step never stops the steps after it.
 */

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
    private void updateOvertimeShift(SQLiteDatabase db, Task2 task) {
        try {
            Reminder2 overtime = findOvertime(db, task);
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
    private static Reminder2 loadOvertime(SQLiteDatabase db, String uuid) {
        Reminder2 overtime = null;
        try {
            String sql = "SELECT * FROM _overtime_table WHERE _overtime_uuid = ? ";
            String[] args = new String[] {
                    uuid
            };
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                overtime = new Reminder2();
                overtime.setId(cursor.getInt(cursor.getColumnIndex("_overtime_id")));
                overtime.setUuid(cursor.getString(cursor.getColumnIndex("_overtime_uuid")));
                overtime.setTitle(cursor.getString(cursor.getColumnIndex("_overtime_date")));
                // Hour and minute are declared TEXT. getInt converts numeric text, for example "7"
                // becomes 7.
                overtime.setPriority(cursor.getInt(cursor.getColumnIndex("_overtime_hour")));
                overtime.setPosition(cursor.getInt(cursor.getColumnIndex("_overtime_minute")));
                overtime.setDescription(cursor.getString(cursor.getColumnIndex("_overtime_task_uuid")));
                overtime.setLocation(cursor.getString(cursor.getColumnIndex("_overtime_shift_uuid")));
                overtime.setColor(cursor.getString(cursor.getColumnIndex("_overtime_calendar_uuid")));
                overtime.setDuration(cursor.getDouble(cursor.getColumnIndex("_overtime_time_duration")));
                overtime.setTag(cursor.getString(cursor.getColumnIndex("_overtime_time_mode")));
                // The time is always built with "AM", whatever the stored hour.
                overtime.setTime(new TimeOfDay(String.valueOf(overtime.getPriority()),
                        String.valueOf(overtime.getPosition()), "AM"));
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
    private static ConfirmDialog loadAdjust(SQLiteDatabase db, Task2 task) {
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
                adjust.setPosition(cursor.getInt(cursor.getColumnIndex("_adjust_id")));
                adjust.setUuid(cursor.getString(cursor.getColumnIndex("_adjust_uuid")));
                adjust.setTitle(cursor.getString(cursor.getColumnIndex("_adjust_date")));
                adjust.setType(cursor.getInt(cursor.getColumnIndex("_adjust_hour")));
                adjust.setCount(cursor.getInt(cursor.getColumnIndex("_adjust_minute")));
                adjust.setSubtitle(cursor.getString(cursor.getColumnIndex("_adjust_task_uuid")));
                adjust.setNote(cursor.getString(cursor.getColumnIndex("_adjust_shift_uuid")));
                adjust.setExtra(cursor.getString(cursor.getColumnIndex("_adjust_calendar_uuid")));
                adjust.setWeight(cursor.getDouble(cursor.getColumnIndex("_adjust_time_duration")));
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
                final Event event = readCalendar(db, slot.getEndTime());
                event.setFallback(slot.getUuid());
                updateCalendar(db, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every adjust row linked to the task's uuid, not only the first one.
     */
    private static void deleteAdjustByTask(SQLiteDatabase db, Task2 task) {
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
    private void updateAdjustShift(SQLiteDatabase db, Task2 task) {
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
                Vector<Task2> tasks = findTasksByCalendar(db, event.getUuid());
                for (Task2 task: tasks) {
                    task.setOwner(findShiftOfTaskLink(db, task).getUuid());
                    // "NONE" marks a task with no rotation.
                    task.setDescription("NONE");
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
                event.setToggle("on");
                updateCalendarAlarmMode(db, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each note gets a new random uuid on every call, like the tasks above.
            for (Calendar2 note : readNotesWithCalendarUuid(db)) {
                note.setId(UUID.randomUUID().toString());
                updateNote(db, note);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last, after all task, calendar and note updates above.
        deleteDuplicateTasks(db);
    }

/**
 * SQLiteOpenHelper for the app database. Most steps here first read existing rows into memory,
 * then drop and recreate tables, then insert the rows again.
 */

	/**
	 * Each column gets its own try block so that one failure, such as a missing table, only skips
	 * that column. The hasColumn check keeps repeat runs from failing, because SQLite rejects ADD
	 * COLUMN for a column that already exists.
	 */
	private void addNewColumns(SQLiteDatabase database) {
		try {
			if (!hasColumn(database, "_setup_shift_pay_currency_value",
					"_setup_table")) {
				database.execSQL("ALTER TABLE _setup_table ADD COLUMN _setup_shift_pay_currency_value TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_setup_shift_pay_currency_display",
					"_setup_table")) {
				database.execSQL("ALTER TABLE _setup_table ADD COLUMN _setup_shift_pay_currency_display TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_setup_payday_icon_value", "_setup_table")) {
				database.execSQL("ALTER TABLE _setup_table ADD COLUMN _setup_payday_icon_value TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_setup_payday_icon_display",
					"_setup_table")) {
				database.execSQL("ALTER TABLE _setup_table ADD COLUMN _setup_payday_icon_display TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_shift_list_position", "_shift_table")) {
				database.execSQL("ALTER TABLE _shift_table ADD COLUMN _shift_list_position TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_pattern_list_position", "_pattern_table")) {
				database.execSQL("ALTER TABLE _pattern_table ADD COLUMN _pattern_list_position TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_calendar_list_position",
					"_calendar_table")) {
				database.execSQL("ALTER TABLE _calendar_table ADD COLUMN _calendar_list_position TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_shift_description", "_shift_table")) {
				database.execSQL("ALTER TABLE _shift_table ADD COLUMN _shift_description TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_shift_overtime", "_shift_table")) {
				database.execSQL("ALTER TABLE _shift_table ADD COLUMN _shift_overtime TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_shift_notification", "_shift_table")) {
				database.execSQL("ALTER TABLE _shift_table ADD COLUMN _shift_notification TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_alarm_data_snooze", "_alarm_data_table")) {
				database.execSQL("ALTER TABLE _alarm_data_table ADD COLUMN _alarm_data_snooze TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_setup_shift_display_value",
					"_setup_table")) {
				database.execSQL("ALTER TABLE _setup_table ADD COLUMN _setup_shift_display_value TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_setup_shift_display_display",
					"_setup_table")) {
				database.execSQL("ALTER TABLE _setup_table ADD COLUMN _setup_shift_display_display TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_task_bonus", "_task_table")) {
				database.execSQL("ALTER TABLE _task_table ADD COLUMN _task_bonus TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_task_adjust", "_task_table")) {
				database.execSQL("ALTER TABLE _task_table ADD COLUMN _task_adjust TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_task_overtime", "_task_table")) {
				database.execSQL("ALTER TABLE _task_table ADD COLUMN _task_overtime TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_setup_edit_mode_value", "_setup_table")) {
				database.execSQL("ALTER TABLE _setup_table ADD COLUMN _setup_edit_mode_value TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_setup_shift_edit_mode_display",
					"_setup_table")) {
				database.execSQL("ALTER TABLE _setup_table ADD COLUMN _setup_shift_edit_mode_display TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the settings, calendar, theme, calendar-setup and shift-ringtone tables. The
	 * settings and calendars are kept by reading them before the drops and writing them back
	 * afterwards.
	 */
	private void createAllTables(SQLiteDatabase database) {
		// Keep the current settings and calendars, rebuild the tables, then write them back
		try {
			// If readSetup throws, AppState.itemCatalog keeps whatever it held before this call, and
			// that value is what gets written back below.
			AppState.itemCatalog = readSetup(database);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<Event> calendarRows = loadCalendars(database);
		// These four options are overwritten with fixed defaults whatever the user had chosen, so
		// a rebuild resets ringtone, language, statistics and calendar display.
		if (AppState.itemCatalog != null && AppState.itemCatalog.getItemsByName() != null) {
			AppState.itemCatalog.getItemsByName().put("RINGTONE",
					new EventsPromptDialog("RINGTONE", "default", "0",
							"System default"));
			AppState.itemCatalog.getItemsByName().put("LANGUAGE",
					new EventsPromptDialog("LANGUAGE", "system", "2",
							"System default"));
			AppState.itemCatalog.getItemsByName().put("STATISTICS",
					new EventsPromptDialog("STATISTICS", "chart", "0", "Chart"));
			AppState.itemCatalog.getItemsByName().put(
					"CALENDAR",
					new EventsPromptDialog("CALENDAR", "hide", "1",
							"Don't show"));
		}
		// This read has to happen before _calendar_table is dropped below. The uuid is the same
		// one recreateAllTables gives to the "My shifts" calendar.
		Event defaultCalendarRow = findCalendar(database,
				"0123456789");
		SelectionItem calendarSetup = new SelectionItem(defaultCalendarRow);
		calendarSetup.setLabel("DEFAULT");
		database.execSQL("DROP TABLE IF EXISTS _setup_table");
		database.execSQL("DROP TABLE IF EXISTS _calendar_table");
		database.execSQL("DROP TABLE IF EXISTS _theme_setup_table");
		database.execSQL("DROP TABLE IF EXISTS _calendar_setup_table");
		database.execSQL("DROP TABLE IF EXISTS _shift_alarm_ringtone_table");
		try {
			Cursor settingsCursor = database
					.rawQuery(QueryBuilder.tableExistsQuery("_setup_table"),
							null);
			// A table is created only when the existence query returns no rows. Since every table
			// was dropped just above, each one is expected to be created here.
			if (settingsCursor != null && settingsCursor.getCount() == 0) {
				// This column list already has every column that addNewColumns and addTimeColumns
				// add, so those steps find them present and do nothing on a table built here.
				database.execSQL("CREATE TABLE _setup_table ( _setup_id INTEGER PRIMARY KEY AUTOINCREMENT , _setup_first_day_value TEXT , _setup_high_week_end_value TEXT , _setup_week_day_format_value TEXT , _setup_off_day_value TEXT , _setup_show_week_number_value TEXT , _setup_theme_value TEXT , _setup_show_prev_month_value TEXT , _setup_month_format_value TEXT , _setup_time_value TEXT , _setup_selection_mode_value TEXT , _setup_alarm_ringtone_value TEXT , _setup_language_value TEXT , _setup_statistics_format_value TEXT , _second_show_calendar_name_value TEXT , _setup_shift_pay_currency_value TEXT , _setup_payday_icon_value TEXT , _setup_shift_display_value TEXT , _setup_edit_mode_value TEXT , _setup_first_day_display TEXT , _setup_high_light_week_end_display TEXT , _setup_week_day_format_display TEXT , _setup_off_day_display TEXT , _setup_show_week_display TEXT , _setup_theme_display TEXT , _setup_show_prev_next_month_display TEXT , _setup_month_format_display TEXT , _setup_time_display TEXT , _setup_selection_mode_display TEXT , _setup_alarm_ringtone_display TEXT , _setup_language_display TEXT , _setup_statistics_format_display TEXT , _second_show_calendar_name_display TEXT , _setup_shift_pay_currency_display TEXT , _setup_payday_icon_display TEXT , _setup_shift_display_display TEXT , _setup_shift_edit_mode_display TEXT );");
				settingsCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Cursor calendarCursor = database
					.rawQuery(
							QueryBuilder.tableExistsQuery("_calendar_table"),
							null);
			if (calendarCursor != null && calendarCursor.getCount() == 0) {
				// This definition appears three times in this class. Keep all of them identical,
				// or tables built by different paths will differ.
				database.execSQL("CREATE TABLE _calendar_table ( _calendar_id INTEGER PRIMARY KEY AUTOINCREMENT , _calendar_uuid TEXT , _calendar_name TEXT , _calendar_color TEXT , _calendar_payday TEXT , _calendar_payday1 TEXT , _calendar_payday2 TEXT , _calendar_payday3 TEXT , _calendar_payday4 TEXT , _calendar_description TEXT , _calendar_payday_mode TEXT , _calendar_payday_schedule_start TEXT , _calendar_list_position TEXT , _calendar_alarm_mode TEXT , _calendar_sync_token_uuid TEXT );");
				calendarCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Cursor themeCursor = database
					.rawQuery(
							QueryBuilder.tableExistsQuery("_theme_setup_table"),
							null);
			if (themeCursor != null && themeCursor.getCount() == 0) {
				database.execSQL("CREATE TABLE _theme_setup_table ( _theme_setup_id INTEGER PRIMARY KEY AUTOINCREMENT , _theme_setup_uuid TEXT , _theme_setup_action_color TEXT , _theme_setup_background_color TEXT );");
				themeCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Cursor calendarSetupCursor = database
					.rawQuery(QueryBuilder
							.tableExistsQuery("_calendar_setup_table"),
							null);
			if (calendarSetupCursor != null
					&& calendarSetupCursor.getCount() == 0) {
				database.execSQL("CREATE TABLE _calendar_setup_table ( _calendar_setup_id INTEGER PRIMARY KEY AUTOINCREMENT , _calendar_setup_uuid TEXT , _calendar_setup_calendar_id TEXT , _calendar_setup_calendar_uuid TEXT );");
				calendarSetupCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Cursor alarmRingtoneCursor = database
					.rawQuery(QueryBuilder
							.tableExistsQuery("_shift_alarm_ringtone_table"),
							null);
			if (alarmRingtoneCursor != null
					&& alarmRingtoneCursor.getCount() == 0) {
				database.execSQL("CREATE TABLE _shift_alarm_ringtone_table ( _shift_alarm_ringtone_id INTEGER PRIMARY KEY AUTOINCREMENT , _shift_alarm_ringtone_uuid TEXT , _shift_alarm_ringtone_ringtone_uri TEXT , _shift_alarm_ringtone_ringtone_name TEXT , _shift_alarm_ringtone_shift_uuid TEXT );");
				alarmRingtoneCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When no setup could be read, the new _setup_table is left empty.
		if (AppState.itemCatalog != null && AppState.itemCatalog.getItemsByName() != null) {
			insertSettings(database, AppState.itemCatalog);
		}
		// The default calendar setup is written even when no settings were restored.
		insertCalendarSetup(database, calendarSetup);
		for (Event calendarRow : calendarRows) {
			insertCalendar(database,
					calendarRow);
		}
	}

	/**
	 * The rows are loaded first because the drop below discards them. They are written back with
	 * insertCalendarBasic, not insertCalendar.
	 */
	private void recreateCalendarTable(SQLiteDatabase database) {
		ArrayList<Event> calendarRows = loadCalendars(database);
		database.execSQL("DROP TABLE IF EXISTS _calendar_table");
		database.execSQL("CREATE TABLE _calendar_table ( _calendar_id INTEGER PRIMARY KEY AUTOINCREMENT , _calendar_uuid TEXT , _calendar_name TEXT , _calendar_color TEXT , _calendar_payday TEXT , _calendar_payday1 TEXT , _calendar_payday2 TEXT , _calendar_payday3 TEXT , _calendar_payday4 TEXT , _calendar_description TEXT , _calendar_payday_mode TEXT , _calendar_payday_schedule_start TEXT , _calendar_list_position TEXT , _calendar_alarm_mode TEXT , _calendar_sync_token_uuid TEXT );");
		for (Event calendarRow : calendarRows) {
			insertCalendarBasic(database,
					calendarRow);
		}
	}

	/**
	 * Nothing is read before the drops, so any existing patterns and their shift links are
	 * discarded.
	 */
	private static void createPatternTables(SQLiteDatabase database) {
		database.execSQL("DROP TABLE IF EXISTS _pattern_table");
		database.execSQL("DROP TABLE IF EXISTS _pattern_shift_table");
		database.execSQL("CREATE TABLE _pattern_table ( _pattern_id INTEGER PRIMARY KEY AUTOINCREMENT , _pattern_name TEXT , _pattern_uuid TEXT , _pattern_type TEXT , _pattern_description TEXT , _pattern_list_position TEXT );");
		database.execSQL("CREATE TABLE _pattern_shift_table ( _pattern_shift_id INTEGER PRIMARY KEY AUTOINCREMENT , _pattern_shift_uuid TEXT , _pattern_shift_shift_id TEXT , _pattern_shift_pattern_id TEXT , _pattern_shift_shift_position TEXT );");
	}

	/**
	 * Everything is read before resetDatabase is called, which is why the reads come first. The
	 * notes list is null when neither note table exists.
	 */
	private void migrateNotes(SQLiteDatabase database) {
		// Notes come from _note_table, or from the older _notes table if only that exists
		Vector<Calendar2> notes = null;
		if (!hasTable(database, "_note_table")) {
			if (hasTable(database, "_notes")) {
				notes = readNotes(database);
			}
		} else {
			notes = readNoteTableNotes(database);
		}
		Vector<Task2> tasks = readTasks(database);
		Vector<AlarmSlot> shifts = readLegacyShifts(database);
		Vector<SlotToken> links = readTaskShiftLinksById(database);
		resetDatabase(database);
		if (notes != null && notes.size() > 0) {
			for (Calendar2 note : notes) {
				insertNoteBasic(database, note);
			}
		}
		// Unlike notes, the task, shift and link lists are used without a null check here.
		if (tasks.size() > 0) {
			for (Task2 task : tasks) {
				insertTask(database, task);
			}
		}
		if (shifts.size() > 0) {
			for (AlarmSlot shift : shifts) {
				insertShift2(database, shift);
			}
		}
		if (links.size() > 0) {
			for (SlotToken link : links) {
				insertTaskShift(database, link);
			}
		}
	}

	/**
	 * A failure in readSetupQuietly is only logged, so the two columns are still added.
	 */
	private void addTimeColumns(SQLiteDatabase database) {
		try {
			readSetupQuietly(database);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_setup_time_value", "_setup_table")) {
				database.execSQL("ALTER TABLE _setup_table ADD COLUMN _setup_time_value TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!hasColumn(database, "_setup_time_display", "_setup_table")) {
				database.execSQL("ALTER TABLE _setup_table ADD COLUMN _setup_time_display TEXT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the table creation is guarded. The "create"/"scroll" extra is inserted on every call,
	 * so running this twice can add a second row.
	 */
	private void createExtraTable(SQLiteDatabase database) {
		if (!hasTable(database, "_extra_table")) {
			database.execSQL("CREATE TABLE _extra_table ( _extra_id INTEGER PRIMARY KEY AUTOINCREMENT , _extra_uuid TEXT , _extra_name TEXT , _extra_value TEXT , _extra_display TEXT );");
		}
		try {
			insertExtra(database, new Note("create",
					"scroll", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every row is read into memory before any table is dropped; the drops would discard anything
	 * read later. The whole step sits in one try, so an exception after the drops ends it with the
	 * remaining rows not written back.
	 */
	private void recreateAllTables(SQLiteDatabase database) {
		try {
			ArrayList<AlarmSlot> shiftRows = readShifts(database);
			Event legacyCalendar = new Event("My shifts",
					"#4DB6AC");
			// This fixed uuid is the one createAllTables looks up as the default calendar.
			legacyCalendar.setUuid("0123456789");
			Vector<Task2> taskRows = readLegacyTasks(database);
			Vector<Calendar2> noteRows = readLegacyNoteTableNotes(database);
			Vector<SlotToken> taskShiftRows = readTaskShiftLinksByString(database);
			database.execSQL("DROP TABLE IF EXISTS _task_table");
			database.execSQL("DROP TABLE IF EXISTS _task_shift_table");
			database.execSQL("DROP TABLE IF EXISTS _shift_table");
			database.execSQL("DROP TABLE IF EXISTS _note_table");
			if (hasTable(database, "_calendar_table")) {
				database.execSQL("DROP TABLE IF EXISTS _calendar_table");
			}
			database.execSQL("CREATE TABLE _calendar_table ( _calendar_id INTEGER PRIMARY KEY AUTOINCREMENT , _calendar_uuid TEXT , _calendar_name TEXT , _calendar_color TEXT , _calendar_payday TEXT , _calendar_payday1 TEXT , _calendar_payday2 TEXT , _calendar_payday3 TEXT , _calendar_payday4 TEXT , _calendar_description TEXT , _calendar_payday_mode TEXT , _calendar_payday_schedule_start TEXT , _calendar_list_position TEXT , _calendar_alarm_mode TEXT , _calendar_sync_token_uuid TEXT );");
			database.execSQL("CREATE TABLE _task_table ( _task_id INTEGER PRIMARY KEY AUTOINCREMENT , _task_date TEXT , _task_uuid TEXT , _task_calendar_uuid TEXT , _task_bonus TEXT , _task_adjust TEXT , _task_overtime TEXT , _task_shift_uuid TEXT , _task_rotation_uuid TEXT );");
			database.execSQL("CREATE TABLE _task_shift_table ( _task_shift_id INTEGER PRIMARY KEY AUTOINCREMENT , _task_id TEXT , _shift_id TEXT , _task_shift_calendar_uuid TEXT );");
			database.execSQL("CREATE TABLE _shift_table ( _shift_id INTEGER PRIMARY KEY AUTOINCREMENT , _shift_uuid TEXT , _shift_name TEXT , _shift_logo TEXT , _shift_letter TEXT , _shift_start_hour TEXT , _shift_start_minute TEXT , _shift_start_ampm TEXT , _shift_end_hour TEXT , _shift_end_minute TEXT , _shift_end_ampm TEXT , _shift_hex_color TEXT , _shift_rate TEXT , _shift_duration TEXT , _shift_unpaid_break TEXT , _shift_category TEXT , _shift_list_position TEXT , _shift_description TEXT , _shift_duration_flag TEXT , _shift_overtime TEXT , _shift_notification TEXT , _shift_normal_pay TEXT , _shift_bonus_pay TEXT , _shift_abbr TEXT );");
			database.execSQL("CREATE TABLE _note_table ( _note_id INTEGER PRIMARY KEY AUTOINCREMENT , _note_note TEXT , _note_uuid TEXT , _note_date TEXT , _note_color TEXT , _note_indicator TEXT , _note_list_position TEXT , _note_calendar_uuid TEXT );");
			insertCalendarBasic(database,
					legacyCalendar);
			for (AlarmSlot shiftRow : shiftRows) {
				// Every migrated shift is labelled "SHIFT" whatever it held before.
				shiftRow.setSummary("SHIFT");
				insertShift(database, shiftRow);
			}
			for (Calendar2 noteRow : noteRows) {
				// Notes, tasks and task-shift links all move to the single legacy calendar created
				// above.
				noteRow.setEtag(legacyCalendar.getUuid());
				insertNote(database, noteRow);
			}
			for (Task2 taskRow : taskRows) {
				taskRow.setLabel(legacyCalendar.getUuid());
				insertTask2(database, taskRow);
			}
			for (SlotToken taskShiftRow : taskShiftRows) {
				taskShiftRow.setSuffix(legacyCalendar.getUuid());
				insertTaskShiftFull(database, taskShiftRow);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Hashtable<String, AlarmSlot> loadShifts(SQLiteDatabase database) {
		Hashtable<String, AlarmSlot> shiftRows = new Hashtable<String, AlarmSlot>();
		try {
			// With no database passed in, this opens the writable database itself.
			if (database == null) {
				database = getWritableDatabase();
			}
			Cursor cursor = database
					.rawQuery(
							"SELECT * FROM _shift_table ORDER BY _shift_list_position",
							null);
			// _shift_list_position is a TEXT column, so this ordering compares text, not numbers:
			// positions "10" and "2" come out as "10" before "2". The Hashtable that receives the
			// rows keeps no order anyway.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// Rows with a null _shift_id are skipped.
					if (cursor.getString(cursor
							.getColumnIndex("_shift_id")) != null) {
						String summary = cursor.getString(cursor
								.getColumnIndex("_shift_logo"));
						// Only rows without a logo or marked as shift or event are loaded
						if (summary == null || summary.contains("SHIFT")
								|| summary.contains("EVENT")) {
							AlarmSlot row = new AlarmSlot(
									cursor.getInt(cursor
											.getColumnIndex("_shift_id")),
									cursor.getString(cursor
											.getColumnIndex("_shift_letter")),
									cursor.getString(cursor
											.getColumnIndex("_shift_hex_color")),
									cursor.getString(cursor
											.getColumnIndex("_shift_name")),
									new TimeSpan(new TimeOfDay(
											cursor.getString(cursor
													.getColumnIndex("_shift_start_hour")),
											cursor.getString(cursor
													.getColumnIndex("_shift_start_minute")),
											cursor.getString(cursor
													.getColumnIndex("_shift_start_ampm"))),
											new TimeOfDay(cursor
													.getString(cursor
															.getColumnIndex("_shift_end_hour")),
													cursor.getString(cursor
															.getColumnIndex("_shift_end_minute")),
													cursor.getString(cursor
															.getColumnIndex("_shift_end_ampm")))));
							row.setSummary(cursor.getString(cursor
									.getColumnIndex("_shift_category")));
							row.setUuid(cursor.getString(cursor
									.getColumnIndex("_shift_uuid")));
							row.setLength(cursor.getDouble(cursor
									.getColumnIndex("_shift_rate")));
							row.setOffsetValue(cursor.getDouble(cursor
									.getColumnIndex("_shift_unpaid_break")));
							row.withPadding(cursor.getInt(cursor
									.getColumnIndex("_shift_list_position")));
							row.setTotalValue(cursor.getDouble(cursor
									.getColumnIndex("_shift_overtime")));
							row.setNote(cursor.getString(cursor
									.getColumnIndex("_shift_description")));
							row.setEndLabel(cursor.getString(cursor
									.getColumnIndex("_shift_notification")));
							row.setTag(cursor.getString(cursor
									.getColumnIndex("_shift_duration_flag")));
							row.setEndSuffix(cursor.getString(cursor
									.getColumnIndex("_shift_abbr")));
							row.setPrimaryValue(cursor.getString(cursor
									.getColumnIndex("_shift_normal_pay")));
							row.setSecondaryValue(cursor.getString(cursor
									.getColumnIndex("_shift_bonus_pay")));
							row.recalculate();
							row.buildKey();
							// These three lookups each query the database once for every shift
							// loaded.
							row.setRecurrence(loadDecor(database,
									row.getUuid()));
							row.setRingtone(findShiftAlarmRingtone(database,
									row.getUuid()));
							row.setRule(findAlarmData(database, row));
							// Rows are keyed by uuid, so a later row with the same uuid replaces
							// an earlier one. Hashtable rejects a null key, so a row without a
							// uuid throws here; the catch below then ends the loop and the rows
							// loaded so far are returned.
							shiftRows.put(row.getUuid(), row);
						}
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shiftRows;
	}


/**
 * Reads rows from the app's SQLite tables into model objects and removes rows whose parent
 * calendar or shift no longer exists. Every method catches and prints its own exceptions. Callers
 * get an empty collection, null or zero on failure rather than an exception.
 */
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
                        event.withPosition(cursor.getInt(cursor.getColumnIndex("_calendar_list_position")));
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
                        event.withPosition(cursor.getInt(cursor.getColumnIndex("_calendar_list_position")));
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
                        rotation.withSortIndex(cursor.getInt(cursor.getColumnIndex("_rotation_list_position")));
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
            ArrayList<ConfirmDialog> dialogs = loadAdjustRecords(database);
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

/**
 * Every method opens its own query and catches and prints any exception. On failure it returns its
 * starting value (an empty table or list, 0 or null) instead of throwing. rebuildTables is the one
 * method that lets exceptions reach the caller.
 */

    public final Hashtable<String, Category> loadDecors() {
        Hashtable<String, Category> hashtable = new Hashtable<>();
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM _decor_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Category category = new Category(
                            cursor.getInt(cursor.getColumnIndex("_decor_id")),
                            cursor.getString(cursor.getColumnIndex("_decor_uuid")),
                            cursor.getString(cursor.getColumnIndex("_decor_date")),
                            cursor.getString(cursor.getColumnIndex("_decor_display")),
                            cursor.getString(cursor.getColumnIndex("_decor_calendar_uuid")),
                            cursor.getString(cursor.getColumnIndex("_decor_font_style")),
                            cursor.getString(cursor.getColumnIndex("_decor_font_color")),
                            cursor.getString(cursor.getColumnIndex("_decor_background_color"))
                    );
                    // Hashtable rejects a null key. A row with a null _decor_uuid throws here, and
                    // the catch returns only the rows read before it. Duplicate uuids keep the
                    // last row read.
                    hashtable.put(category.getUuid(), category);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return hashtable;
    }

    public final int countHighlights() {
        int itemCount = 0;
        try {
            // Every row is fetched only to be counted. An empty table or an error gives 0.
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM _highlight_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                itemCount = cursor.getCount();
                cursor.close();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return itemCount;
    }

    public final Hashtable<String, ConfirmDialog> loadAdjustments() {
        Hashtable<String, ConfirmDialog> hashtable = new Hashtable<>();
        Cursor cursor = null;
        try {
            try {
                cursor = getWritableDatabase().rawQuery("SELECT * FROM _adjust_table", null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ConfirmDialog confirmDialog = new ConfirmDialog();

                        confirmDialog.setPosition(cursor.getInt(cursor.getColumnIndex("_adjust_id")));
                        confirmDialog.setUuid(cursor.getString(cursor.getColumnIndex("_adjust_uuid")));
                        confirmDialog.setTitle(cursor.getString(cursor.getColumnIndex("_adjust_date")));
                        confirmDialog.setType(cursor.getInt(cursor.getColumnIndex("_adjust_hour")));
                        confirmDialog.setCount(cursor.getInt(cursor.getColumnIndex("_adjust_minute")));
                        confirmDialog.setSubtitle(cursor.getString(cursor.getColumnIndex("_adjust_task_uuid")));
                        confirmDialog.setNote(cursor.getString(cursor.getColumnIndex("_adjust_shift_uuid")));
                        confirmDialog.setExtra(cursor.getString(cursor.getColumnIndex("_adjust_calendar_uuid")));
                        confirmDialog.setWeight(cursor.getDouble(cursor.getColumnIndex("_adjust_time_duration")));

                        // Keyed by uuid, so a duplicate _adjust_uuid keeps the last row read.
                        hashtable.put(confirmDialog.getUuid(), confirmDialog);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
        } finally {
            // This closes the cursor when the result was empty or the loop threw before reaching
            // the close inside the try.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hashtable;
    }

    public final int countData() {
        int itemCount = 0;
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM _data_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                itemCount = cursor.getCount();
                cursor.close();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return itemCount;
    }

    public final int countPaints() {
        int itemCount = 0;
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM _paint_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                itemCount = cursor.getCount();
                cursor.close();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return itemCount;
    }

    // Counts the tasks of the given shift in the calendar between dateRange[0] and dateRange[1].
    public final int countTasks(String calendarUuid, String[] dateRange, AlarmSlot newTeam) {
        int itemCount = 0;
        Cursor cursor = null;
        try {
            try {
                // BETWEEN includes both ends. DATE() rewrites each bound as YYYY-MM-DD, and the
                // comparison is textual, so only _task_date values in that same form match. An
                // unparseable bound gives NULL and matches nothing.
                cursor = getWritableDatabase().rawQuery(
                        "SELECT * FROM _task_table WHERE _task_shift_uuid= ? AND _task_calendar_uuid = ? AND _task_date BETWEEN DATE (?) AND DATE (?) ORDER BY _task_date",
                        new String[]{String.valueOf(newTeam.getUuid()), calendarUuid, dateRange[0], dateRange[1]});
                // The count is taken before the cursor is closed. When it is 0, the finally block
                // does the closing instead.
                if (cursor != null && (itemCount = cursor.getCount()) > 0) {
                    cursor.close();
                }
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
        } finally {
            // This catches the paths that skip the close above: an empty result or an exception
            // thrown mid-query.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return itemCount;
    }

    public final Task2 findTask(String date, String calendarUuid) {
        Task2 task2 = null;
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM _task_table WHERE _task_date = ? AND _task_calendar_uuid = ? ",
                    new String[]{
                            date, calendarUuid
                    });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first matching row is used, even when several tasks share this date and
                // calendar.
                task2 = new Task2(
                        cursor.getInt(cursor.getColumnIndex("_task_id")),
                        cursor.getString(cursor.getColumnIndex("_task_date"))
                );
                task2.setUuid(cursor.getString(cursor.getColumnIndex("_task_uuid")));
                // Owner holds the shift uuid, and findShift looks the shift up by it. Label holds
                // the calendar uuid, and description holds the rotation uuid.
                task2.setOwner(cursor.getString(cursor.getColumnIndex("_task_shift_uuid")));
                task2.setLabel(cursor.getString(cursor.getColumnIndex("_task_calendar_uuid")));
                // The rotation uuid is carried only in the description field.
                task2.setDescription(cursor.getString(cursor.getColumnIndex("_task_rotation_uuid")));
                cursor.close();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return task2;
    }

    public final Lesson findPayday(Ticket payments) {
        Lesson payday = null;
        try {
            // The ticket's title is bound as the date, its uuid as the payment uuid and its
            // postcode as the calendar uuid. All three must line up with how the row was stored.
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM _payday_table WHERE _payday_date = ? AND _payday_payment_uuid = ? AND _payday_calendar_uuid = ? ",
                    new String[]{
                            payments.getTitle(), payments.getUuid(), payments.getPostcode()
                    });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                payday = new Lesson(
                        cursor.getInt(cursor.getColumnIndex("_payday_id")),
                        cursor.getString(cursor.getColumnIndex("_payday_uuid")),
                        cursor.getString(cursor.getColumnIndex("_payday_date")),
                        cursor.getString(cursor.getColumnIndex("_payday_period")),
                        cursor.getString(cursor.getColumnIndex("_payday_calendar_uuid"))
                );
                payday.setNote(cursor.getString(cursor.getColumnIndex("_payday_color")));
                payday.setSubtitle(cursor.getString(cursor.getColumnIndex("_payday_payment_uuid")));
                cursor.close();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return payday;
    }

    public final AlarmSlot findShift(Task2 task) {
        AlarmSlot shift = null;
        try {
            // Unlike the other lookups, this one uses the readable database. A null task throws
            // here, and the method returns null.
            Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM _shift_table WHERE _shift_uuid = ? ",
                    new String[]{
                            String.valueOf(task.getOwner())});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                shift = new AlarmSlot(
                        cursor.getInt(cursor.getColumnIndex("_shift_id")),
                        cursor.getString(cursor.getColumnIndex("_shift_letter")),
                        cursor.getString(cursor.getColumnIndex("_shift_hex_color")),
                        cursor.getString(cursor.getColumnIndex("_shift_name")),
                        new TimeSpan(
                                new TimeOfDay(
                                        cursor.getString(cursor.getColumnIndex("_shift_start_hour")),
                                        cursor.getString(cursor.getColumnIndex("_shift_start_minute")),
                                        cursor.getString(cursor.getColumnIndex("_shift_start_ampm"))
                                ),
                                new TimeOfDay(
                                        cursor.getString(cursor.getColumnIndex("_shift_end_hour")),
                                        cursor.getString(cursor.getColumnIndex("_shift_end_minute")),
                                        cursor.getString(cursor.getColumnIndex("_shift_end_ampm"))
                                )
                        )
                );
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
                // These two calls run only after every column has been copied in, so they see the
                // whole row.
                shift.recalculate();
                shift.buildKey();
                cursor.close();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return shift;
    }

    public final ArrayList<Calendar2> loadNotes(String calendarUuid, String[] dateRange) {
        ArrayList<Calendar2> arrayList = new ArrayList<>();
        try {
            Cursor cursor = getWritableDatabase().rawQuery(
                            "SELECT * FROM _note_table WHERE _note_calendar_uuid = ? AND _note_date BETWEEN DATE (?) AND DATE (?) ORDER BY _note_date",
                            new String[]{calendarUuid, dateRange[0], dateRange[1]});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Calendar2 calendarNote = new Calendar2(
                            cursor.getString(cursor.getColumnIndex("_note_note")), cursor.getString(cursor.getColumnIndex("_note_date"))
                    );
                    // Each setter mirrors a getter used by insertNote. Keep the two in step when
                    // changing a column.
                    calendarNote.setId(cursor.getString(cursor.getColumnIndex("_note_uuid")));
                    calendarNote.setEtag(cursor.getString(cursor.getColumnIndex("_note_calendar_uuid")));
                    calendarNote.setOwnerId(cursor.getString(cursor.getColumnIndex("_note_color")));
                    calendarNote.setSyncToken(cursor.getString(cursor.getColumnIndex("_note_indicator")));
                    arrayList.add(calendarNote);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return arrayList;
    }

    public final Hashtable<String, Task2> loadTasks(String calendarUuid, String startDate, String endDate) {
        Hashtable<String, Task2> hashtable = new Hashtable<>();
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // The query built here takes only the date bounds, so rows from every calendar come
            // back. The calendar filter is applied in Java below.
            Cursor cursor = writableDatabase.rawQuery(QueryBuilder.tasksBetweenQuery(startDate, endDate), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String calendarUuidD = cursor.getString(cursor.getColumnIndex("_task_calendar_uuid"));
                    // A null calendarUuid matches no row, since equals(null) is false, so the
                    // result is empty.
                    if (calendarUuidD != null && calendarUuidD.equals(calendarUuid)) {
                        int id = cursor.getInt(cursor.getColumnIndex("_task_id"));
                        String date = cursor.getString(cursor.getColumnIndex("_task_date"));
                        Task2 task2 = new Task2(id, date);
                        task2.setLabel(cursor.getString(cursor.getColumnIndex("_task_calendar_uuid")));
                        task2.setUuid(cursor.getString(cursor.getColumnIndex("_task_uuid")));
                        task2.setOwner(cursor.getString(cursor.getColumnIndex("_task_shift_uuid")));
                        // Each kept row runs one more shift lookup on the same database handle, so
                        // the cost grows with the number of tasks in range.
                        task2.setTeam(findShiftByTask(writableDatabase, task2));
                        // Keyed by date. If two tasks of this calendar share a date, the one read
                        // later replaces the earlier.
                        hashtable.put(date, task2);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return hashtable;
    }

    /**
     * Dropping before creating means the tables come back empty. All stored rows are lost.
     */
    public final void rebuildTables() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        dropAllTables(sqLiteDatabase);
        createTables(sqLiteDatabase);
    }

    public final void saveUsageCounter(int counter) {
        try {
            ContentValues values = new ContentValues();
            SQLiteDatabase writableDatabase = getWritableDatabase();
            values.put("_usage_counter", counter);
            // This changes only the row whose _usage_id is 1. If that row does not exist, update
            // affects 0 rows and nothing is saved.
            writableDatabase.update("_usage_table", values, "_usage_id = ? ", new String[]{"1"});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertUsage(int p1, int p2) {
        try {
            ContentValues values = new ContentValues();
            SQLiteDatabase writableDatabase = getWritableDatabase();
            values.put("_usage_counter", 0);
            values.put("_usage_counter", 0);
            writableDatabase.insert("_usage_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertAlarmNotification(Booking alarm) {
        try {
            ContentValues contentValues = new ContentValues();
            SQLiteDatabase sQLiteDatabase = getWritableDatabase();
            // A null date or time on the alarm throws here, and the catch skips the insert.
            contentValues.put("_alarm_notification_date", alarm.getDate().getDateString());
            contentValues.put("_alarm_notification_uuid", alarm.getUuid());
            contentValues.put("_alarm_notification_hour", alarm.getTime().getHourText());
            contentValues.put("_alarm_notification_minute", alarm.getTime().getMinuteText());
            contentValues.put("_alarm_notification_ampm", alarm.getTime().getMeridiem());
            // The alarm's notes are stored as the data uuid, its title as the task uuid and its
            // creation value as the notification id.
            contentValues.put("_alarm_data_uuid", alarm.getNotes());
            contentValues.put("_alarm_notification_task_uuid", alarm.getTitle());
            contentValues.put("_alarm_notification_alarm_notification_id", alarm.getCreatedAt());
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing. The
            // result is ignored here and in the other insert methods, so a failed insert passes
            // silently.
            sQLiteDatabase.insert("_alarm_notification_table", null, contentValues);
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    public final void insertThemeSetup(Tag themSetup) {
        try {
            ContentValues values = new ContentValues();
            values.put("_theme_setup_uuid", themSetup.getUuid());
            values.put("_theme_setup_action_color", themSetup.getSecondColor());
            values.put("_theme_setup_background_color", themSetup.getFirstColor());
            getWritableDatabase().insert("_theme_setup_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertBonus(Memo bonus) {
        try {
            ContentValues values = new ContentValues();
            values.put("_bonus_uuid", bonus.getUuid());
            values.put("_bonus_date", bonus.getTitle());
            values.put("_bonus_amount", bonus.getAuthor());
            values.put("_bonus_description", bonus.getBody());
            values.put("_bonus_calendar_uuid", bonus.getSource());
            getWritableDatabase().insert("_bonus_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertCalendar(Event calendar) {
        try {
            ContentValues values = new ContentValues();
            values.put("_calendar_name", calendar.getLabel());
            values.put("_calendar_uuid", calendar.getUuid());
            values.put("_calendar_color", calendar.getSubtitle());
            // Numeric fields are stored as their decimal text, so a value of 3 is written as "3".
            // Anything reading these columns back has to parse them.
            values.put("_calendar_payday", String.valueOf(calendar.getSortOrder()));
            values.put("_calendar_payday1", String.valueOf(calendar.getRepeatCount()));
            values.put("_calendar_payday2", String.valueOf(calendar.getReminderOffset()));
            values.put("_calendar_payday3", String.valueOf(calendar.getSnoozeCount()));
            values.put("_calendar_payday4", String.valueOf(calendar.getDurationMinutes()));
            values.put("_calendar_description", String.valueOf(calendar.getEmptyMarker()));
            values.put("_calendar_payday_mode", String.valueOf(calendar.getStatus()));
            values.put("_calendar_payday_schedule_start", String.valueOf(calendar.getZone()));
            values.put("_calendar_list_position", String.valueOf(calendar.getPosition()));
            values.put("_calendar_alarm_mode", calendar.getToggle());
            values.put("_calendar_sync_token_uuid", calendar.getFallback());
            getWritableDatabase().insert("_calendar_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertData(Reminder data) {
        try {
            ContentValues values = new ContentValues();
            values.put("_data_uuid", data.getUuid());
            values.put("_data_type", data.getTitle());
            values.put("_data_calendar_uuid", data.getBody());
            // The reminder's note is stored as the data's clean-up schedule, and its body as the
            // calendar uuid.
            values.put("_data_clean_up_schedule", data.getNote());
            getWritableDatabase().insert("_data_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertDecor(Category decor) {
        try {
            ContentValues values = new ContentValues();
            values.put("_decor_uuid", decor.getUuid());
            // Category fields do not match the column names by name: name goes into _decor_date,
            // colour into _decor_display and parent name into _decor_calendar_uuid.
            values.put("_decor_date", decor.getName());
            values.put("_decor_display", decor.getColour());
            values.put("_decor_calendar_uuid", decor.getParentName());
            values.put("_decor_font_style", decor.getDescription());
            values.put("_decor_font_color", decor.getIcon());
            values.put("_decor_background_color", decor.getSortLabel());
            getWritableDatabase().insert("_decor_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertExtra(Note extra) {
        try {
            ContentValues values = new ContentValues();
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // The note's local id becomes the extra's uuid, and its location becomes the display
            // value.
            values.put("_extra_uuid", extra.getLocalId());
            values.put("_extra_name", extra.getTitle());
            values.put("_extra_value", extra.getBody());
            values.put("_extra_display", extra.getLocation());
            writableDatabase.insert("_extra_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertHighlight(Highlight highlight) {
        try {
            ContentValues values = new ContentValues();
            values.put("_highlight_uuid", highlight.getUuid());
            values.put("_highlight_weekday", highlight.getWeekday());
            values.put("_highlight_font_color", highlight.getFontColor());
            values.put("_highlight_font_style", highlight.getFontStyle());
            values.put("_highlight_status", highlight.getStatus());
            values.put("_highlight_calendar_uuid", highlight.getCalendarUuid());
            values.put("_highlight_background_color", highlight.getBackgroundColor());

            getWritableDatabase().insert("_highlight_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertImage(Attachment image) {
        try {
            ContentValues values = new ContentValues();
            values.put("_image_uuid", image.getUuid());
            values.put("_image_date", image.getCaption());
            values.put("_image_path", image.getPath());
            values.put("_image_source", image.getSource());
            values.put("_image_mask_path", image.getSourcePath());
            // The bitmap bytes are written into the _image_mask_source column, and the caption
            // into _image_date.
            values.put("_image_mask_source", image.getBitmapBytes());
            values.put("_image_calendar_uuid", image.getLabel());
            getWritableDatabase().insert("_image_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertNote(Calendar2 calendarNote) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues values = new ContentValues();
            // The note fields pair with the same columns that loadNotes reads: id with _note_uuid,
            // etag with the calendar uuid, ownerId with the color and syncToken with the
            // indicator. A change here has to match there.
            values.put("_note_date", calendarNote.getColor());
            values.put("_note_uuid", calendarNote.getId());
            values.put("_note_note", calendarNote.getName());
            values.put("_note_color", calendarNote.getOwnerId());
            values.put("_note_indicator", calendarNote.getSyncToken());
            values.put("_note_calendar_uuid", calendarNote.getEtag());
            writableDatabase.insert("_note_table", null, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

/**
 * Every method gets its own writable handle and catches all exceptions, only printing them.
 * Callers never learn of a failure; they see the default result instead: nothing written, 0, false
 * or an empty collection.
 */

	/**
	 * Writes one overtime row. Each getter feeds the column on its line, so the pairing, not the
	 * getter name, decides what is stored where.
	 */
	public final void insertOvertime(Reminder2 reminder) {

		try {

			ContentValues values = new ContentValues();

			values.put("_overtime_uuid", reminder.getUuid());
			values.put("_overtime_date", reminder.getTitle());
			values.put("_overtime_hour", reminder.getPriority());
			values.put("_overtime_minute", reminder.getPosition());
			values.put("_overtime_task_uuid", reminder.getDescription());
			values.put("_overtime_shift_uuid", reminder.getLocation());
			values.put("_overtime_calendar_uuid", reminder.getColor());
			values.put("_overtime_time_duration", reminder.getDuration());
			values.put("_overtime_time_mode", reminder.getTag());
			values.put("_overtime_list_position", reminder.getRepeatCount());


			SQLiteDatabase database = getWritableDatabase();

			// insert reports a rejected row by returning -1 rather than throwing. Such a row is
			// skipped without reaching the catch.
			database.insert("_overtime_table", null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void insertPaint(Person person) {

		try {

			ContentValues values = new ContentValues();

			values.put("_paint_uuid", person.getUuid());

			values.put("_paint_mode", person.getName());

			values.put("_paint_color", person.getEmail());

			values.put("_paint_stroke", person.getPhone());

			SQLiteDatabase database = getWritableDatabase();

			database.insert("_paint_table", null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void updatePattern(Section section) {

		try {

			ContentValues values = new ContentValues();

			SQLiteDatabase database = getWritableDatabase();

			values.put("_pattern_name", section.getName());

			// String.valueOf gives the uuid's text form. A null object reference becomes the text
			// "null", which matches no row, so nothing is updated.
			database.update("_pattern_table", values, "_pattern_uuid = ? ", new String[]{String.valueOf(section.getUuid())});

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void insertPayday(Lesson lesson) {

		try {

			ContentValues values = new ContentValues();

			values.put("_payday_uuid", lesson.getUuid());
			values.put("_payday_date", lesson.getKey());
			values.put("_payday_color", lesson.getNote());
			values.put("_payday_period", lesson.getLabel());
			values.put("_payday_payment_uuid", lesson.getSubtitle());
			values.put("_payday_calendar_uuid", lesson.getTagline());
			// The cast selects the String overload of put. A bare null would be ambiguous between
			// the overloads and would not compile.
			values.put("_payday_description", (String) null);
			values.put("_payday_list_position", lesson.getIndex());

			SQLiteDatabase database = getWritableDatabase();

			database.insert("_payday_table", null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void insertAlarmRingtone(Choice choice) {

		try {

			ContentValues values = new ContentValues();

			values.put("_shift_alarm_ringtone_uuid", choice.getUuid());
			values.put("_shift_alarm_ringtone_shift_uuid", choice.getName());
			values.put("_shift_alarm_ringtone_ringtone_uri", choice.getCode());
			values.put("_shift_alarm_ringtone_ringtone_name", choice.getDescription());

			SQLiteDatabase database = getWritableDatabase();

			database.insert("_shift_alarm_ringtone_table", null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void updateRotation(Itinerary itinerary) {

		try {

			ContentValues values = new ContentValues();

			SQLiteDatabase database = getWritableDatabase();

			values.put("_rotation_pattern_uuid", itinerary.getTitle());
			// An edit saves every field the create screen stores, so the list shows what was saved.
			values.put("_rotation_start", itinerary.getEnd().getDateString());
			values.put("_rotation_end", itinerary.getStart().getDateString());
			values.put("_rotation_name", itinerary.getLocation());
			values.put("_rotation_color", itinerary.getCode());
			values.put("_rotation_description", itinerary.getNote());
			values.put("_rotation_calendar_uuid", itinerary.getSubtitle());

			// Here the uuid is bound as is. A null uuid makes the bind throw, the exception is
			// caught, and the table is unchanged.
			database.update("_rotation_table", values, "_rotation_uuid = ? ", new String[]{itinerary.getUuid()});

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void insertShift(AlarmSlot slot) {

		try {

			ContentValues values = new ContentValues();

			values.put("_shift_uuid", slot.getUuid());
			values.put("_shift_name", slot.getTitle());
			values.put("_shift_letter", slot.getInitial());
			values.put("_shift_logo", slot.getSummary());
			// getSpan() and its start and end must be non-null. Otherwise the exception comes
			// before insert, and no shift row is stored.
			values.put("_shift_start_hour", slot.getSpan().getStart().getHourText());
			values.put("_shift_start_minute", slot.getSpan().getStart().getMinuteText());
			values.put("_shift_start_ampm", slot.getSpan().getStart().getMeridiem());
			values.put("_shift_end_hour", slot.getSpan().getEnd().getHourText());
			values.put("_shift_end_minute", slot.getSpan().getEnd().getMinuteText());
			values.put("_shift_end_ampm", slot.getSpan().getEnd().getMeridiem());
			values.put("_shift_hex_color", slot.getKind());
			values.put("_shift_rate", slot.getLength());
			values.put("_shift_duration", slot.getSpan().getText());
			values.put("_shift_unpaid_break", slot.getOffsetValue());
			values.put("_shift_category", slot.getLabel());
			values.put("_shift_list_position", slot.getPadding());
			values.put("_shift_overtime", slot.getTotalValue());
			values.put("_shift_description", slot.getNote());
			values.put("_shift_notification", slot.getEndLabel());
			values.put("_shift_duration_flag", slot.getTag());
			values.put("_shift_normal_pay", slot.getPrimaryValue());
			values.put("_shift_bonus_pay", slot.getSecondaryValue());
			values.put("_shift_abbr", slot.getEndSuffix());

			SQLiteDatabase database = getWritableDatabase();

			database.insert("_shift_table", null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void insertSyncAccount(SlotEntry syncAccount) {


		try {

			ContentValues values = new ContentValues();

			values.put("_sync_uuid", syncAccount.getUuid());
			values.put("_sync_auth", syncAccount.getTag());
			values.put("_sync_status", syncAccount.getTitle());
			values.put("_sync_account", d.d(syncAccount.getStartTime()));
			values.put("_sync_calendar_uuid", syncAccount.getEndTime());

			SQLiteDatabase database = getWritableDatabase();

			database.insert("_sync_table", null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void insertSettings(ItemCatalog settings) {

		try {

			ContentValues values = new ContentValues();

			// Every key from START to EDIT_MODE must exist and hold an EventsPromptDialog. A
			// missing key throws here, and no settings row is written.
			values.put("_setup_first_day_value", ((EventsPromptDialog) settings.getItemsByName().get("START")).getValue());
			values.put("_setup_high_week_end_value", ((EventsPromptDialog) settings.getItemsByName().get("HIGHLIGHT")).getValue());
			values.put("_setup_week_day_format_value", ((EventsPromptDialog) settings.getItemsByName().get("DAY")).getValue());
			values.put("_setup_month_format_value", ((EventsPromptDialog) settings.getItemsByName().get("MONTH")).getValue());
			values.put("_setup_off_day_value", ((EventsPromptDialog) settings.getItemsByName().get("OFF")).getValue());
			values.put("_setup_show_week_number_value", ((EventsPromptDialog) settings.getItemsByName().get("NUMBER")).getValue());
			values.put("_setup_show_prev_month_value", ((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue());
			values.put("_setup_selection_mode_value", ((EventsPromptDialog) settings.getItemsByName().get("SELECTION")).getValue());
			values.put("_setup_theme_value", ((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue());
			values.put("_setup_time_value", ((EventsPromptDialog) settings.getItemsByName().get("TIME")).getValue());
			values.put("_setup_alarm_ringtone_value", ((EventsPromptDialog) settings.getItemsByName().get("RINGTONE")).getValue());
			values.put("_setup_language_value", ((EventsPromptDialog) settings.getItemsByName().get("LANGUAGE")).getValue());
			values.put("_setup_statistics_format_value", ((EventsPromptDialog) settings.getItemsByName().get("STATISTICS")).getValue());
			values.put("_second_show_calendar_name_value", ((EventsPromptDialog) settings.getItemsByName().get("CALENDAR")).getValue());
			values.put("_setup_shift_pay_currency_value", ((EventsPromptDialog) settings.getItemsByName().get("CURRENCY")).getValue());
			values.put("_setup_payday_icon_value", ((EventsPromptDialog) settings.getItemsByName().get("PAYDAY")).getValue());
			values.put("_setup_shift_display_value", ((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getValue());
			values.put("_setup_edit_mode_value", ((EventsPromptDialog) settings.getItemsByName().get("EDIT_MODE")).getValue());

			// Each display column takes the label of the same entry whose value was stored above,
			// so every value/display pair stays in step.
			values.put("_setup_first_day_display", ((EventsPromptDialog) settings.getItemsByName().get("START")).getLabel());
			values.put("_setup_high_light_week_end_display", ((EventsPromptDialog) settings.getItemsByName().get("HIGHLIGHT")).getLabel());
			values.put("_setup_week_day_format_display", ((EventsPromptDialog) settings.getItemsByName().get("DAY")).getLabel());
			values.put("_setup_month_format_display", ((EventsPromptDialog) settings.getItemsByName().get("MONTH")).getLabel());
			values.put("_setup_off_day_display", ((EventsPromptDialog) settings.getItemsByName().get("OFF")).getLabel());
			values.put("_setup_show_week_display", ((EventsPromptDialog) settings.getItemsByName().get("NUMBER")).getLabel());
			values.put("_setup_show_prev_next_month_display", ((EventsPromptDialog) settings.getItemsByName().get("PREV")).getLabel());
			values.put("_setup_selection_mode_display", ((EventsPromptDialog) settings.getItemsByName().get("SELECTION")).getLabel());
			values.put("_setup_theme_display", ((EventsPromptDialog) settings.getItemsByName().get("THEME")).getLabel());
			values.put("_setup_time_display", ((EventsPromptDialog) settings.getItemsByName().get("TIME")).getLabel());
			values.put("_setup_alarm_ringtone_display", ((EventsPromptDialog) settings.getItemsByName().get("RINGTONE")).getLabel());
			values.put("_setup_language_display", ((EventsPromptDialog) settings.getItemsByName().get("LANGUAGE")).getLabel());
			values.put("_setup_statistics_format_display", ((EventsPromptDialog) settings.getItemsByName().get("STATISTICS")).getLabel());
			values.put("_second_show_calendar_name_display", ((EventsPromptDialog) settings.getItemsByName().get("CALENDAR")).getLabel());
			values.put("_setup_shift_pay_currency_display", ((EventsPromptDialog) settings.getItemsByName().get("CURRENCY")).getLabel());
			values.put("_setup_payday_icon_display", ((EventsPromptDialog) settings.getItemsByName().get("PAYDAY")).getLabel());
			values.put("_setup_shift_display_display", ((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getLabel());
			values.put("_setup_shift_edit_mode_display", ((EventsPromptDialog) settings.getItemsByName().get("EDIT_MODE")).getLabel());

			SQLiteDatabase database = getWritableDatabase();

			database.insert("_setup_table", null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void insertAdjustment(ConfirmDialog confirmDialog) {

		try {

			ContentValues values = new ContentValues();

			values.put("_adjust_uuid", confirmDialog.getUuid());
			values.put("_adjust_date", confirmDialog.getTitle());
			values.put("_adjust_hour", confirmDialog.getType());
			values.put("_adjust_minute", confirmDialog.getCount());
			values.put("_adjust_task_uuid", confirmDialog.getSubtitle());
			values.put("_adjust_shift_uuid", confirmDialog.getNote());
			values.put("_adjust_calendar_uuid", confirmDialog.getExtra());
			values.put("_adjust_overtime_uuid", confirmDialog.getColor2());
			values.put("_adjust_time_duration", confirmDialog.getWeight());

			SQLiteDatabase database = getWritableDatabase();

			database.insert("_adjust_table", null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void updateAlarmData(TimeValue data) {

		try {

			SQLiteDatabase database = getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("_alarm_data_hour", data.getHourText());
			values.put("_alarm_data_minute", data.getMinuteText());
			values.put("_alarm_data_ampm", data.getMeridiemText());
			values.put("_alarm_data_offset", data.getOffsetText());
			values.put("_alarm_data_display", data.getClockText());
			// Only the time fields change. The link to the owning shift, set at insert, is kept.
			values.put("_alarm_data_snooze", data.getTimeDisplay());

			database.update("_alarm_data_table", values, "_alarm_data_uuid = ? ", new String[]{data.getUuid()});

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void insertAlarmData(TimeValue data, AlarmSlot slot) {

		try {

			ContentValues values = new ContentValues();

			SQLiteDatabase database = getWritableDatabase();

			values.put("_alarm_data_uuid", data.getUuid());
			values.put("_alarm_data_hour", data.getHourText());
			values.put("_alarm_data_minute", data.getMinuteText());
			values.put("_alarm_data_ampm", data.getMeridiemText());
			values.put("_alarm_data_offset", data.getOffsetText());
			values.put("_alarm_data_display", data.getClockText());
			// Ties the alarm row to its shift through the slot's uuid, not the TimeValue's.
			values.put("_alarm_data_shift_token_uuid", slot.getUuid());
			values.put("_alarm_data_snooze", data.getTimeDisplay());

			database.insert("_alarm_data_table", null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void insertAlarmSchedule(SkedItem skedItem) {

		try {

			ContentValues values = new ContentValues();

			SQLiteDatabase database = getWritableDatabase();

			values.put("_alarm_schedule_uuid", skedItem.getUuid());
			values.put("_alarm_schedule_date", skedItem.getName().getDateString());
			values.put("_alarm_schedule_hour", skedItem.getTime().getHourText());
			values.put("_alarm_schedule_minute", skedItem.getTime().getMinuteText());
			values.put("_alarm_schedule_second", skedItem.getTime().getSeconds());
			values.put("_alarm_schedule_ampm", skedItem.getTime().getMeridiem());

			database.insert("_alarm_schedule_table", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public final void insertCalendarSetup(SelectionItem selectionItem) {

		try {

			ContentValues values = new ContentValues();

			values.put("_calendar_setup_uuid", selectionItem.getLabel());
			values.put("_calendar_setup_calendar_id", selectionItem.getPosition());
			values.put("_calendar_setup_calendar_uuid", selectionItem.getDescription());

			SQLiteDatabase database = getWritableDatabase();

			database.insert("_calendar_setup_table", null, values);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void deleteDataBefore(String dateString, Hashtable<String, Reminder> reminderTable) {

		try {

			SQLiteDatabase database = getWritableDatabase();

			// Each category is purged only when its entry's note is exactly "1". SHIFT, NOTE,
			// PAYDAY, OVERTIME, AUDIO and IMAGE must all be present, or the lookup throws. There
			// is no transaction, so purges already done stay and the later ones are skipped.
			if (reminderTable.get("SHIFT").getNote().equals("1")) {

				// "<=" includes the given date itself. The SHIFT purge also clears overtime and
				// adjustment rows for the same range, so a later OVERTIME purge may find nothing
				// left.
				database.delete("_task_table", QueryBuilder.dateComparisonClause("_task_date", "<=", dateString), null);

				database.delete("_overtime_table", QueryBuilder.dateComparisonClause("_overtime_date", "<=", dateString), null);

				database.delete("_adjust_table", QueryBuilder.dateComparisonClause("_adjust_date", "<=", dateString), null);
			}

			if (reminderTable.get("NOTE").getNote().equals("1")) {

				database.delete("_note_table", QueryBuilder.dateComparisonClause("_note_date", "<=", dateString), null);
			}

			if (reminderTable.get("PAYDAY").getNote().equals("1")) {

				database.delete("_payday_table", QueryBuilder.dateComparisonClause("_payday_date", "<=", dateString), null);
			}

			if (reminderTable.get("OVERTIME").getNote().equals("1")) {

				database.delete("_overtime_table", QueryBuilder.dateComparisonClause("_overtime_date", "<=", dateString), null);
			}

			if (reminderTable.get("AUDIO").getNote().equals("1")) {

				database.delete("_audio_table", QueryBuilder.dateComparisonClause("_audio_date", "<=", dateString), null);
			}

			if (reminderTable.get("IMAGE").getNote().equals("1")) {

				database.delete("_image_table", QueryBuilder.dateComparisonClause("_image_date", "<=", dateString), null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public final void deleteTasks(Vector<Task2> deleteTasks) {

		try {

			ContentValues values = new ContentValues();

			SQLiteDatabase database = getWritableDatabase();

			// All deletes for the batch share one transaction, so task rows, overtime, adjustments
			// and link rows are committed together.
			database.beginTransaction();

			values.clear();

			for (Task2 task : deleteTasks) {

				// Null entries in the vector are skipped rather than failing the batch.
				if (task != null) {

					values.put("_task_date", task.getName());

					// Rows are matched by date and calendar, not by task uuid. Every task row on
					// that date in that calendar goes, whichever task it belongs to.
					database.delete("_task_table", "_task_date = ? AND " +
							"_task_calendar_uuid = ? ", new String[]{task.getName(), task.getLabel()});

					deleteOvertime(database, task);

					deleteAdjustByTask(database, task);
				}
			}

			values.clear();

			// Link rows are matched by task uuid instead, in a second pass after all task rows are
			// gone.
			for (Task2 task : deleteTasks) {

				if (task != null) {

					database.delete("_task_shift_table", "_task_id = ? AND " +
									"_task_shift_calendar_uuid = ? ",
							new String[]{task.getUuid(), task.getDescription()});
				}
			}

			database.setTransactionSuccessful();

			database.endTransaction();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void deleteRotationTasks(Vector<Task2> deleteTasks, String rotationUuid) {

		try {

			SQLiteDatabase database = getWritableDatabase();

			database.beginTransaction();

			for (Task2 task : deleteTasks) {

				if (task != null) {

					// The rotation uuid narrows the delete to that rotation's rows on the date, so
					// rows from other rotations on the same day stay. Unlike deleteTasks,
					// adjustment rows are left in place.
					database.delete("_task_table", "_task_date = ? AND " +
									"_task_calendar_uuid = ? AND " +
									"_task_rotation_uuid = ? ",
							new String[]{task.getName(), task.getLabel(), rotationUuid});

					deleteOvertime(database, task);
				}
			}

			for (Task2 task : deleteTasks) {

				if (task != null) {

					database.delete("_task_shift_table", "_task_id = ? AND " +
									"_task_shift_calendar_uuid = ? ",
							new String[]{task.getUuid(), task.getDescription()});
				}
			}

			database.setTransactionSuccessful();

			database.endTransaction();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final void saveTasks(Vector<Task2> insertTaskList, Vector<Task2> updateTaskList) {

		try {

			ContentValues values = new ContentValues();

			SQLiteDatabase database = getWritableDatabase();

			Hashtable<String, String> idList = readTaskUuidsByDate(database);

			// Give new tasks a fresh uuid until it no longer collides with a stored one
			for (Task2 task : insertTaskList) {

				// This check runs only against uuids already stored, read before the transaction
				// opens. Two new tasks in insertTaskList that share a uuid are both kept as they
				// are.
				while (idList.get(task.getUuid()) != null) {

					// The replacement uuid must be in place before either insert loop, because the
					// task row and the task-shift row both take task.getUuid() and have to agree.
					task.setUuid(UUID.randomUUID().toString());
				}
			}

			database.beginTransaction();

			// The same ContentValues is reused. Every pass puts the same five keys, so each row
			// overwrites the previous task's values and nothing stale is carried over.
			for (Task2 task : insertTaskList) {

				values.put("_task_date", task.getName());
				values.put("_task_calendar_uuid", task.getLabel());
				values.put("_task_uuid", task.getUuid());
				values.put("_task_shift_uuid", task.getOwner());
				values.put("_task_rotation_uuid", task.getDescription());

				database.insert("_task_table", null, values);
			}

			// Cleared so the task-shift rows carry only their three columns, not the task columns
			// left over from the previous loop.
			values.clear();

			for (Task2 task : insertTaskList) {

				values.put("_task_id", task.getUuid());
				values.put("_shift_id", task.getTeam().getUuid());
				values.put("_task_shift_calendar_uuid", task.getDescription());

				database.insert("_task_shift_table", null, values);
			}

			values.clear();

			// An updated task keeps its task row and only gets a new shift id. Its overtime and
			// adjustment rows are removed in the same transaction.
			for (Task2 task : updateTaskList) {

				values.put("_shift_id", task.getTeam().getUuid());

				database.update("_task_shift_table", values, "_task_id = ? AND " +
						"_task_shift_calendar_uuid = ? ", new String[]{task.getUuid(), task.getDescription()});

				deleteOvertime(database, task);
				deleteAdjustByTask(database, task);
			}

			// Reached only when every step above ran without throwing. Marking success is what
			// lets endTransaction commit the whole batch.
			database.setTransactionSuccessful();

			database.endTransaction();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public final boolean hasTasks(String name) {

		int cursorCount = 0;

		try {

			SQLiteDatabase database = getWritableDatabase();

			Cursor cursor = database.rawQuery("SELECT _task_id FROM _task_table WHERE " +
					"_task_date = ? ", new String[]{name});

			// True only when at least one task row has this date. Any failure during the query
			// also gives false.
			if (cursor != null && cursor.getCount() > 0) {
				cursorCount = cursor.getCount();
				cursor.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return cursorCount > 0;
	}


	public final Hashtable<String, SlotEntry> getSyncAccountMap() {

		Hashtable<String, SlotEntry> accountTable = new Hashtable<>();

		try {

			SQLiteDatabase database = getWritableDatabase();

			Cursor cursor = database.rawQuery("SELECT * FROM _sync_table", null);

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					SlotEntry syncAccount = new SlotEntry(cursor.getInt(cursor.getColumnIndex("_sync_id")), cursor.getString(cursor.getColumnIndex("_sync_uuid")), d.d(cursor.getString(cursor.getColumnIndex("_sync_account"))), cursor.getString(cursor.getColumnIndex("_sync_status")), cursor.getString(cursor.getColumnIndex("_sync_calendar_uuid")));

					syncAccount.setTag(cursor.getString(cursor.getColumnIndex("_sync_auth")));

					// Keyed by uuid, so if two rows share one, the later row in cursor order
					// replaces the earlier. An empty table or a failed query gives an empty map.
					accountTable.put(syncAccount.getUuid(), syncAccount);

					cursor.moveToNext();
				}

				cursor.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return accountTable;
	}


	public final ArrayList<SlotEntry> getSyncAccountList() {

		ArrayList<SlotEntry> list = new ArrayList<>();

		try {

			SQLiteDatabase database = getWritableDatabase();

			Cursor cursor = database.rawQuery("SELECT * FROM _sync_table", null);

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					SlotEntry syncAccount = new SlotEntry(cursor.getInt(cursor.getColumnIndex("_sync_id")), cursor.getString(cursor.getColumnIndex("_sync_uuid")), d.d(cursor.getString(cursor.getColumnIndex("_sync_account"))), cursor.getString(cursor.getColumnIndex("_sync_status")), cursor.getString(cursor.getColumnIndex("_sync_calendar_uuid")));

					syncAccount.setTag(cursor.getString(cursor.getColumnIndex("_sync_auth")));

					// Unlike the map, the list keeps every row, duplicates included, in cursor
					// order.
					list.add(syncAccount);

					cursor.moveToNext();
				}

				cursor.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return list;
	}


	public final int getSyncAccountCount() {

		int cursorCount = 0;

		try {

			SQLiteDatabase database = getWritableDatabase();

			Cursor cursor = database.rawQuery("SELECT * FROM _sync_table", null);

			// Counts by loading every row. An empty table or a failed query gives 0.
			if (cursor != null && cursor.getCount() > 0) {

				cursorCount = cursor.getCount();

				cursor.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return cursorCount;
	}


	public final double getBonusTotal(String calendarUuid, String[] dateArray) {

		double bonusTotal = 0;

		try {

			SQLiteDatabase database = getWritableDatabase();

			// dateArray needs at least two entries, start first. BETWEEN includes both ends, so a
			// start and end on the same day sum only that day's bonuses. An end before the start
			// matches nothing and gives 0.
			Cursor cursor = database.rawQuery("SELECT * FROM _bonus_table WHERE _bonus_calendar_uuid = ? AND " +
					"_bonus_date BETWEEN DATE (?) " +
					"AND DATE (?) ORDER BY _bonus_date", new String[]{calendarUuid, dateArray[0], dateArray[1]});

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					// If reading throws part way, the total summed so far is returned.
					bonusTotal = bonusTotal + cursor.getDouble(cursor.getColumnIndex("_bonus_amount"));

					cursor.moveToNext();
				}

				cursor.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return bonusTotal;
	}

/**
 * Every method opens the writable database itself and catches its own exceptions. After logging,
 * it returns its default or partial result instead of rethrowing.
 */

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
            final Vector<EventsPromptDialog> items = new Vector<>();
            // Each setting's fourth field comes from the ThemeArrays array for its key, indexed by
            // a stored column read as an integer. An index outside that array throws. Outside the
            // five guarded blocks below, that ends the whole method with null, because setup is
            // only assigned once every item is built.
            final ThemeArrays arrays = new ThemeArrays(context);
            /* Language */
            items.add(new EventsPromptDialog(
                "LANGUAGE",
                cursor.getString(cursor.getColumnIndex("_setup_language_value")),
                cursor.getString(cursor.getColumnIndex("_setup_language_display")),
                ((String[]) arrays.getArrayMap().get("LANGUAGE"))[cursor.getInt(cursor.getColumnIndex("_setup_language_value"))]
            ));
            /* Calendar */
            items.add(new EventsPromptDialog(
                "CALENDAR",
                cursor.getString(cursor.getColumnIndex("_second_show_calendar_name_value")),
                cursor.getString(cursor.getColumnIndex("_second_show_calendar_name_display")),
                ((String[]) arrays.getArrayMap().get("CALENDAR"))[cursor.getInt(cursor.getColumnIndex("_second_show_calendar_name_value"))]
            ));
            /* Start */
            items.add(new EventsPromptDialog(
                "START",
                cursor.getString(cursor.getColumnIndex("_setup_first_day_value")),
                cursor.getString(cursor.getColumnIndex("_setup_first_day_display")),
                ((String[]) arrays.getArrayMap().get("START"))[cursor.getInt(cursor.getColumnIndex("_setup_first_day_display"))]
            ));
            /* Highlight */
            items.add(new EventsPromptDialog(
                "HIGHLIGHT",
                cursor.getString(cursor.getColumnIndex("_setup_high_week_end_value")),
                cursor.getString(cursor.getColumnIndex("_setup_high_light_week_end_display")),
                ((String[]) arrays.getArrayMap().get("HIGHLIGHT"))[cursor.getInt(cursor.getColumnIndex("_setup_high_light_week_end_display"))]
            ));
            /* Day */
            items.add(new EventsPromptDialog(
                "DAY",
                cursor.getString(cursor.getColumnIndex("_setup_week_day_format_value")),
                cursor.getString(cursor.getColumnIndex("_setup_week_day_format_display")),
                ((String[]) arrays.getArrayMap().get("DAY"))[cursor.getInt(cursor.getColumnIndex("_setup_week_day_format_display"))]
            ));
            /* Month */
            items.add(new EventsPromptDialog(
                "MONTH",
                cursor.getString(cursor.getColumnIndex("_setup_month_format_value")),
                cursor.getString(cursor.getColumnIndex("_setup_month_format_display")),
                ((String[]) arrays.getArrayMap().get("MONTH"))[cursor.getInt(cursor.getColumnIndex("_setup_month_format_display"))]
            ));
            /* Off */
            items.add(new EventsPromptDialog(
                "OFF",
                cursor.getString(cursor.getColumnIndex("_setup_off_day_value")),
                cursor.getString(cursor.getColumnIndex("_setup_off_day_display")),
                ((String[]) arrays.getArrayMap().get("OFF"))[cursor.getInt(cursor.getColumnIndex("_setup_off_day_display"))]
            ));
            /* Week# */
            items.add(new EventsPromptDialog(
                "NUMBER",
                cursor.getString(cursor.getColumnIndex("_setup_show_week_number_value")),
                cursor.getString(cursor.getColumnIndex("_setup_show_week_display")),
                ((String[]) arrays.getArrayMap().get("NUMBER"))[cursor.getInt(cursor.getColumnIndex("_setup_show_week_display"))]
            ));
            /* Prev */
            items.add(new EventsPromptDialog(
                "PREV",
                cursor.getString(cursor.getColumnIndex("_setup_show_prev_month_value")),
                cursor.getString(cursor.getColumnIndex("_setup_show_prev_next_month_display")),
                ((String[]) arrays.getArrayMap().get("PREV"))[cursor.getInt(cursor.getColumnIndex("_setup_show_prev_next_month_display"))]
            ));
            /* Selection */
            items.add(new EventsPromptDialog(
                "SELECTION",
                cursor.getString(cursor.getColumnIndex("_setup_selection_mode_value")),
                cursor.getString(cursor.getColumnIndex("_setup_selection_mode_display")),
                ((String[]) arrays.getArrayMap().get("SELECTION"))[cursor.getInt(cursor.getColumnIndex("_setup_selection_mode_display"))]
            ));
            /* Time: falls back to the default value when the column cannot be read */
            try {
                // A missing column makes getColumnIndex return -1 and the read throw, which lands
                // in the fallback below. An out-of-range array index lands there too.
                items.add(new EventsPromptDialog(
                    "TIME",
                    cursor.getString(cursor.getColumnIndex("_setup_time_value")),
                    cursor.getString(cursor.getColumnIndex("_setup_time_display")),
                    ((String[]) arrays.getArrayMap().get("TIME"))[cursor.getInt(cursor.getColumnIndex("_setup_time_display"))]
                ));
            } catch (Exception error) {
                error.printStackTrace();
                items.add(new EventsPromptDialog(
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
            items.add(new EventsPromptDialog(
                "RINGTONE",
                cursor.getString(cursor.getColumnIndex("_setup_alarm_ringtone_value")),
                cursor.getString(cursor.getColumnIndex("_setup_alarm_ringtone_display")),
                ((String[]) arrays.getArrayMap().get("RINGTONE"))[cursor.getInt(cursor.getColumnIndex("_setup_alarm_ringtone_value"))]
            ));
            /* Statistics */
            items.add(new EventsPromptDialog(
                "STATISTICS",
                cursor.getString(cursor.getColumnIndex("_setup_statistics_format_value")),
                cursor.getString(cursor.getColumnIndex("_setup_statistics_format_display")),
                ((String[]) arrays.getArrayMap().get("STATISTICS"))[cursor.getInt(cursor.getColumnIndex("_setup_statistics_format_value"))]
            ));
            /* Theme */
            items.add(new EventsPromptDialog(
                "THEME",
                cursor.getString(cursor.getColumnIndex("_setup_theme_value")),
                cursor.getString(cursor.getColumnIndex("_setup_theme_display")),
                ((String[]) arrays.getArrayMap().get("THEME"))[cursor.getInt(cursor.getColumnIndex("_setup_theme_display"))]
            ));
            /* Currency: falls back to the default value when the column cannot be read */
            try {
                items.add(new EventsPromptDialog(
                    "CURRENCY",
                    cursor.getString(cursor.getColumnIndex("_setup_shift_pay_currency_value")),
                    cursor.getString(cursor.getColumnIndex("_setup_shift_pay_currency_display")),
                    ((String[]) arrays.getArrayMap().get("CURRENCY"))[cursor.getInt(cursor.getColumnIndex("_setup_shift_pay_currency_display"))]
                ));
            } catch (Exception error) {
                items.add(new EventsPromptDialog(
                    "CURRENCY",
                    "dollar",
                    "0",
                    "Dollar ($)"
                ));
                languagePersisted = true;
            }
            /* Payday: falls back to the default value when the column cannot be read */
            try {
                items.add(new EventsPromptDialog(
                    "PAYDAY",
                    cursor.getString(cursor.getColumnIndex("_setup_payday_icon_value")),
                    cursor.getString(cursor.getColumnIndex("_setup_payday_icon_display")),
                    ((String[]) arrays.getArrayMap().get("PAYDAY"))[cursor.getInt(cursor.getColumnIndex("_setup_payday_icon_display"))]
                ));
            } catch (Exception error) {
                items.add(new EventsPromptDialog(
                    "PAYDAY",
                    "dollar",
                    "0",
                    "Dollar ($)"
                ));
                languagePersisted = true;
            }
            /* Shift Display: falls back to the default value when the column cannot be read */
            try {
                items.add(new EventsPromptDialog(
                    "SHIFT_DISPLAY",
                    cursor.getString(cursor.getColumnIndex("_setup_shift_display_value")),
                    cursor.getString(cursor.getColumnIndex("_setup_shift_display_display")),
                    ((String[]) arrays.getArrayMap().get("SHIFT_DISPLAY"))[cursor.getInt(cursor.getColumnIndex("_setup_shift_display_display"))]
                ));
            } catch (Exception error) {
                items.add(new EventsPromptDialog(
                    "SHIFT_DISPLAY",
                    "nameTime",
                    "6",
                    "Name & time"
                ));
                languagePersisted = true;
            }
            /* Edit Shift Mode: falls back to the default value when the column cannot be read */
            try {
                items.add(new EventsPromptDialog(
                    "EDIT_MODE",
                    cursor.getString(cursor.getColumnIndex("_setup_edit_mode_value")),
                    cursor.getString(cursor.getColumnIndex("_setup_shift_edit_mode_display")),
                    ((String[]) arrays.getArrayMap().get("EDIT_MODE"))[cursor.getInt(cursor.getColumnIndex("_setup_shift_edit_mode_display"))]
                ));
            } catch (Exception error) {
                items.add(new EventsPromptDialog(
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
                updateSettings(setup);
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

/**
 * Every method catches all exceptions and only prints them, so a failed read or write returns
 * normally. Callers cannot tell it apart from success.
 */

	public void updateThemeSetup(Tag theme) {
		try {

			ContentValues values = new ContentValues();

			values.put( "_theme_setup_action_color", theme.getSecondColor());
			values.put( "_theme_setup_background_color", theme.getFirstColor());

			// The theme row is selected by uuid, and only its two colors change.
			getWritableDatabase().update("_theme_setup_table", values, "_theme_setup_uuid = ? ", new String[]{theme.getUuid()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateBonus(Memo bonus) {
		try {

			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();

			values.put( "_bonus_amount", bonus.getAuthor());
			values.put( "_bonus_description", bonus.getBody());


			// Bonus rows are keyed by date plus calendar uuid, taken from getTitle and getSource.
			// If no row matches, nothing changes.
			db.update("_bonus_table", values, "_bonus_date = ? AND _bonus_calendar_uuid = ? ", new String[]{
					bonus.getTitle(), bonus.getSource()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateCalendar(Event cal) {
		try {

			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();

			values.put("_calendar_name", cal.getLabel());
			values.put("_calendar_color", cal.getSubtitle());
			values.put("_calendar_payday", cal.getSortOrder());
			// These fields are stored as text produced by String.valueOf.
			values.put("_calendar_payday1", String.valueOf(cal.getRepeatCount()));
			values.put("_calendar_payday2", String.valueOf(cal.getReminderOffset()));
			values.put("_calendar_payday3", String.valueOf(cal.getSnoozeCount()));
			values.put("_calendar_payday4", String.valueOf(cal.getDurationMinutes()));
			values.put("_calendar_description", String.valueOf(cal.getEmptyMarker()));
			values.put("_calendar_payday_mode", String.valueOf(cal.getStatus()));
			values.put("_calendar_payday_schedule_start", String.valueOf(cal.getZone()));
			values.put("_calendar_alarm_mode", cal.getToggle());
			values.put("_calendar_sync_token_uuid", cal.getFallback());

			// Calendars are matched on the numeric _calendar_id from getKey, not on a uuid.
			db.update("_calendar_table", values, "_calendar_id = ? ", new String[]{String.valueOf(cal.getKey())});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateDataSettings( Reminder data) {
		try {

			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();

			values.put( "_data_clean_up_schedule", data.getNote());

			// Only the clean-up schedule column is changed, on the row with this uuid.
			db.update("_data_table", values, "_data_uuid = ? ", new String[]{data.getUuid()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void delete( Reminder data) {
		try {

			SQLiteDatabase db = getWritableDatabase();

			db.delete("_data_table", "_data_uuid = ? ", new String[]{data.getUuid()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateDecor(Category color) {
		try {

			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();

			values.put( "_decor_display", color.getColour());
			values.put( "_decor_font_style", color.getDescription());
			values.put( "_decor_font_color", color.getIcon());
			values.put( "_decor_background_color", color.getSortLabel());

			// Decor rows are keyed by uuid, and all four display columns are overwritten.
			db.update("_decor_table", values, "_decor_uuid = ? ", new String[]{color.getUuid()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateExtra( Note extra) {
		try {

			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();

			values.put( "_extra_name", extra.getTitle());
			values.put( "_extra_value", extra.getBody());
			values.put( "_extra_display", extra.getLocation());

			// The row is found by its current name, and that same name is written back. This
			// cannot rename an extra, and a changed title matches no row, so nothing is updated.
			db.update("_extra_table", values, "_extra_name = ?", new String[]{extra.getTitle()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateHighlight(Highlight high) {
		try {

			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();

			values.put( "_highlight_font_color", high.getFontColor());
			values.put( "_highlight_font_style", high.getFontStyle());
			values.put( "_highlight_background_color", high.getBackgroundColor());
			values.put( "_highlight_status", high.getStatus());


			// Highlight rows are keyed by uuid, and all four style columns are overwritten.
			db.update("_highlight_table", values, "_highlight_uuid = ? ", new String[]{high.getUuid()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void deleteImage(Attachment image) {
		try {

			SQLiteDatabase db = getWritableDatabase();

			// Images are removed by uuid only, and no linked rows are touched here.
			db.delete("_image_table", "_image_uuid = ? ", new String[]{
					image.getUuid()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateNote( Calendar2 note) {
		try {

			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put( "_note_note", note.getName());

			// Note rows are keyed by date from getColor and calendar uuid from getEtag. Both must
			// match for the text to be replaced.
			db.update("_note_table", values, "_note_date = ? AND _note_calendar_uuid = ?", new String[]{
					note.getColor(), note.getEtag()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void deleteOvertime(Reminder2 overtime) {
		try {

			SQLiteDatabase db = getWritableDatabase();

			// Overtime entries are removed by uuid only.
			db.delete("_overtime_table", "_overtime_uuid = ? ", new String[]{
					overtime.getUuid()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void insertPattern(Section pattern) {
		try {
			ContentValues values = new ContentValues();

			values.put( "_pattern_name", pattern.getName());
			values.put( "_pattern_uuid", pattern.getUuid());
			values.put( "_pattern_type", pattern.getFooter());
			values.put( "_pattern_description", pattern.getHeader());
			values.put( "_pattern_list_position", pattern.getPosition());

			getWritableDatabase().insert("_pattern_table", null, values);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void deletePayday(Lesson payday) {
		try {

			SQLiteDatabase db = getWritableDatabase();

			// Paydays are removed by uuid only, and no linked payment rows are touched here.
			db.delete("_payday_table", "_payday_uuid = ? ", new String[]{
					payday.getUuid()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void insertPayment(Ticket payment) {
		try {
			ContentValues values = new ContentValues();

			values.put( "_payment_uuid", payment.getUuid());
			values.put( "_payment_date", payment.getTitle());
			values.put( "_payment_amount", payment.getStreet());
			values.put( "_payment_payday_uuid", payment.getReference());
			values.put( "_payment_description", payment.getCity());
			values.put( "_payment_calendar_uuid", payment.getPostcode());

			getWritableDatabase().insert("_payment_table", null, values);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void updateShiftAlarmRingtone(Choice ringtone) {
		try {

			ContentValues values = new ContentValues();

			values.put( "_shift_alarm_ringtone_ringtone_uri", ringtone.getCode());
			values.put( "_shift_alarm_ringtone_ringtone_name", ringtone.getDescription());

			// Ringtone rows are keyed by shift uuid, taken from getName.
			getWritableDatabase().update("_shift_alarm_ringtone_table", values, "_shift_alarm_ringtone_shift_uuid = ? ",
					new String[]{ringtone.getName()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void insertRotation(Itinerary rotation) {
		try {
			ContentValues values = new ContentValues();

			values.put( "_rotation_uuid", rotation.getUuid());
			values.put( "_rotation_start", rotation.getEnd().getDateString());
			values.put( "_rotation_end", rotation.getStart().getDateString());
			values.put( "_rotation_name", rotation.getLocation());
			values.put( "_rotation_color", rotation.getCode());
			values.put( "_rotation_description", rotation.getNote());
			values.put( "_rotation_pattern_uuid", rotation.getTitle());
			values.put( "_rotation_calendar_uuid", rotation.getSubtitle());
			values.put( "_rotation_list_position", rotation.getSortIndex());

			getWritableDatabase().insert("_rotation_table", null, values);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void updateShift(AlarmSlot shift) {
		try {

			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();

			values.put( "_shift_name", shift.getTitle());
			values.put( "_shift_letter", shift.getInitial());
			values.put( "_shift_logo", shift.getSummary());

			values.put( "_shift_start_hour", shift.getSpan().getStart().getHourText());
			values.put( "_shift_start_minute", shift.getSpan().getStart().getMinuteText());
			values.put( "_shift_start_ampm", shift.getSpan().getStart().getMeridiem());

			values.put( "_shift_end_hour", shift.getSpan().getEnd().getHourText());
			values.put( "_shift_end_minute", shift.getSpan().getEnd().getMinuteText());
			values.put( "_shift_end_ampm", shift.getSpan().getEnd().getMeridiem());

			values.put( "_shift_hex_color", shift.getKind());
			values.put( "_shift_rate", shift.getLength());
			values.put( "_shift_duration", shift.getSpan().getTotalMinutes());
			values.put( "_shift_unpaid_break", shift.getOffsetValue());
			values.put( "_shift_category", shift.getLabel());
			values.put( "_shift_overtime", shift.getTotalValue());
			values.put( "_shift_description", shift.getNote());
			values.put( "_shift_notification", shift.getEndLabel());
			values.put( "_shift_normal_pay", shift.getPrimaryValue());
			values.put( "_shift_bonus_pay", shift.getSecondaryValue());
			values.put( "_shift_abbr", shift.getEndSuffix());

			// Shifts are matched on the numeric _shift_id from getCode.
			db.update("_shift_table", values, "_shift_id = ? ", new String[]{
					String.valueOf(shift.getCode())});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateSync( SlotEntry sync) {
		try {

			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();

			values.put("_sync_auth", sync.getTag());
			values.put("_sync_status", sync.getTitle());
			values.put("_sync_account", d.d(sync.getStartTime()));

			// Sync rows are keyed by uuid.
			db.update("_sync_table", values, "_sync_uuid = ? ", new String[]{sync.getUuid()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each key used below must be present in getItemsByName and map to an EventsPromptDialog. A
	 * missing key or another type throws, and then no column is written. Each key supplies both a
	 * _value column from getValue and a _display column from getLabel.
	 */
	public void updateSettings(ItemCatalog settingsItem) {
		try {

			ContentValues values = new ContentValues();

			values.put( "_setup_first_day_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("START")).getValue());
			values.put( "_setup_high_week_end_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("HIGHLIGHT")).getValue());
			values.put( "_setup_week_day_format_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("DAY")).getValue());
			values.put( "_setup_month_format_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("MONTH")).getValue());
			values.put( "_setup_off_day_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("OFF")).getValue());
			values.put( "_setup_show_week_number_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("NUMBER")).getValue());
			values.put( "_setup_show_prev_month_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("PREV")).getValue());
			values.put( "_setup_selection_mode_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("SELECTION")).getValue());
			values.put( "_setup_theme_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("THEME")).getValue());
			values.put( "_setup_time_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("TIME")).getValue());
			values.put( "_setup_alarm_ringtone_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("RINGTONE")).getValue());
			values.put( "_setup_language_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("LANGUAGE")).getValue());
			values.put( "_setup_statistics_format_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("STATISTICS")).getValue());
			values.put( "_second_show_calendar_name_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("CALENDAR")).getValue());
			values.put( "_setup_shift_pay_currency_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("CURRENCY")).getValue());
			values.put( "_setup_payday_icon_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("PAYDAY")).getValue());
			values.put( "_setup_shift_display_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("SHIFT_DISPLAY")).getValue());
			values.put( "_setup_edit_mode_value", ((EventsPromptDialog) settingsItem.getItemsByName().get("EDIT_MODE")).getValue());

			values.put( "_setup_first_day_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("START")).getLabel());
			values.put( "_setup_high_light_week_end_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("HIGHLIGHT")).getLabel());
			values.put( "_setup_week_day_format_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("DAY")).getLabel());
			values.put( "_setup_month_format_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("MONTH")).getLabel());
			values.put( "_setup_off_day_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("OFF")).getLabel());
			values.put( "_setup_show_week_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("NUMBER")).getLabel());
			values.put( "_setup_show_prev_next_month_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("PREV")).getLabel());
			values.put( "_setup_selection_mode_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("SELECTION")).getLabel());
			values.put( "_setup_theme_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("THEME")).getLabel());
			values.put( "_setup_time_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("TIME")).getLabel());
			values.put( "_setup_alarm_ringtone_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("RINGTONE")).getLabel());
			values.put( "_setup_language_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("LANGUAGE")).getLabel());
			values.put( "_setup_statistics_format_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("STATISTICS")).getLabel());
			values.put( "_second_show_calendar_name_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("CALENDAR")).getLabel());
			values.put( "_setup_shift_pay_currency_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("CURRENCY")).getLabel());
			values.put( "_setup_payday_icon_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("PAYDAY")).getLabel());
			values.put( "_setup_shift_display_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("SHIFT_DISPLAY")).getLabel());
			values.put( "_setup_shift_edit_mode_display", ((EventsPromptDialog) settingsItem.getItemsByName().get("EDIT_MODE")).getLabel());

			// All settings are kept in the single row with id 1
			getWritableDatabase().update("_setup_table", values, "_setup_id = ? ", new String[]{"1"});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void deleteAdjust(ConfirmDialog dialog) {
		try {

			SQLiteDatabase db = getWritableDatabase();

			// A row is removed only when date, shift uuid and calendar uuid all match, taken from
			// getTitle, getNote and getExtra.
			db.delete("_adjust_table", "_adjust_date = ? AND _adjust_shift_uuid = ? AND _adjust_calendar_uuid = ? ",
					new String[]{dialog.getTitle(), dialog.getNote(), dialog.getExtra()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateAlarmSchedule(SkedItem schedule) {
		try {

			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();

			values.put("_alarm_schedule_uuid", schedule.getUuid());
			values.put("_alarm_schedule_date", schedule.getName().getDateString());
			values.put("_alarm_schedule_hour", schedule.getTime().getHourText());
			values.put("_alarm_schedule_minute", schedule.getTime().getMinute());
			values.put("_alarm_schedule_second", schedule.getTime().getSeconds());
			values.put("_alarm_schedule_ampm", schedule.getTime().getMeridiem());

			// Alarm schedules are matched on _alarm_schedule_id from getIndex. The uuid is
			// rewritten as an ordinary column.
			db.update("_alarm_schedule_table", values, "_alarm_schedule_id = ? ", new String[]{
					String.valueOf(schedule.getIndex())});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void updateCalendarSetup(SelectionItem calendarsItem) {
		try {

			ContentValues values = new ContentValues();

			values.put("_calendar_setup_calendar_id", calendarsItem.getPosition());
			values.put("_calendar_setup_calendar_uuid", calendarsItem.getDescription());

			// The setup row is selected by getLabel, and getPosition is stored as the calendar id.
			getWritableDatabase().update("_calendar_setup_table", values, "_calendar_setup_uuid = ? ", new String[]{
					calendarsItem.getLabel()});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// Removes the given tasks together with their linked rows in one transaction
	public void updateTasks(Vector<Task2> tasks) {
		try {
			ContentValues values = new ContentValues();
			SQLiteDatabase db = getWritableDatabase();
			// The task, overtime and adjust deletes share this transaction, so they are committed
			// together only if setTransactionSuccessful is reached.
			db.beginTransaction();

			values.clear();

			for (Task2 task : tasks) {
				// Null entries in the vector are skipped. An empty vector commits an empty
				// transaction.
				if (task != null) {
					values.put("_task_date", task.getName());
					db.delete("_task_table", "_task_date = ? AND _task_uuid = ? AND _task_calendar_uuid = ? ",
							new String[]{task.getName(), task.getUuid(), task.getLabel()});
					// These calls pass db, so the linked deletes run on the same connection inside
					// the open transaction.
					deleteOvertime(db, task);
					deleteAdjustByTask(db, task);
				}
			}

			values.clear();

			// The second pass removes _task_shift_table rows. _task_id is matched against the task
			// name, the same value used as _task_date above, together with the calendar uuid.
			for (Task2 task : tasks) {
				if (task != null) {
					db.delete("_task_shift_table", "_task_id = ? AND _task_shift_calendar_uuid = ? ",
							new String[]{task.getName(), task.getDescription()});
				}
			}

			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds up _payment_amount for one calendar over an inclusive date range, with dates[0] as the
	 * start and dates[1] as the end. It returns 0.0 when no row matches or the query throws. For
	 * example, payments of 10.5 and 4.5 inside the range give 15.0.
	 */
	public double sumPayments(String calendarUuid, String[] dates) {
		double amount = 0.0;
		Cursor cursor = null;

		try {
			// BETWEEN includes both ends, so payments on either end date are counted. The
			// comparison is on text. Stored _payment_date values and both bounds must use the form
			// SQLite's DATE() accepts, such as YYYY-MM-DD, or DATE() gives NULL and nothing
			// matches.
			String query = "SELECT * FROM _payment_table WHERE " +
					"_payment_calendar_uuid = ? AND _payment_date BETWEEN DATE (?) AND DATE (?) " +
					"ORDER BY _payment_date";

			// dates must hold at least two elements. A shorter array throws here, and the catch
			// turns that into a result of 0.0.
			cursor = getWritableDatabase().rawQuery(query, new String[]{calendarUuid, dates[0], dates[1]});

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					// getDouble reads text SQLite cannot parse as a number as 0.0, so such a row
					// adds nothing to the sum.
					amount += cursor.getDouble(cursor.getColumnIndex("_payment_amount"));
					cursor.moveToNext();
				}

				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This closes the cursor when the loop or getColumnIndex threw before the close above
			// was reached.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return amount;
	}

	/**
	 * Returns how many shifts have exactly this category, or 0 when none match or the query fails.
	 * Only the row count is read.
	 */
	public int countShiftsInCategory(String category) {
		int count = 0;

		String query = "SELECT * FROM _shift_table WHERE " +
				"_shift_category = ? ";

		try {
			Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{category});

			if (cursor != null && cursor.getCount() > 0) {
				count = cursor.getCount();
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * Counts the rows returned by QueryBuilder.overtimeQuery for one shift and calendar. It
	 * returns 0 when nothing matches or the query fails.
	 */
	public int countMatchingShifts(String calendarUuid, String[] dates, AlarmSlot shift) {
		int count = 0;
		Cursor cursor = null;

		try {
			String query = QueryBuilder.overtimeQuery(dates);

			// Arguments are bound as shift uuid first and calendar uuid second, so the query built
			// from dates must place its two placeholders in that order.
			cursor = getWritableDatabase().rawQuery(query, new String[]{shift.getUuid(),
					calendarUuid});

			if (cursor != null) {
				count = cursor.getCount();
			}

			if (count > 0) {
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This closes the cursor when the count was 0 or an exception followed rawQuery.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return count;
	}

// Queries that load and change rotations, shifts, notes, tasks, payments, decor and alarm records.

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
                itinerary.setEnd(new CalendarDate(cursor.getString(cursor.getColumnIndex("_rotation_start"))));
                itinerary.setStart(new CalendarDate(cursor.getString(cursor.getColumnIndex("_rotation_end"))));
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
                        Category category = AppState.defaultStyle;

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
                            Category category = AppState.defaultStyle;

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

    public final void updateNoteName(Calendar2 note) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only the one row with this note uuid gets the new text.
            values.put("_note_note", note.getName());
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
                    shift.setRecurrence(loadDecor(database, shift.getUuid()));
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

/**
 * No method here lets an Exception escape: failures are printed and callers get null, an empty
 * collection or 0 instead.
 */

	/**
	 * Delete a task by Id, together with its task shifts, overtime and
	 * adjustments
	 * 
	 * @param task
	 */
	public final void deleteTask(Task2 task) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			// A null task deletes nothing, though the writable database is still opened first.
			if (task != null) {
				database.delete("_task_table", "_task_id = ? ",
						new String[] { String.valueOf(task.getPriority()) });
				// Each delete runs on its own without a transaction; if one throws, the rows
				// already removed stay removed and the later deletes are skipped.
				database.delete("_task_shift_table",
						"_task_id = ? AND _task_shift_calendar_uuid = ? ",
						new String[] { task.getName(), task.getLabel() });
				deleteOvertime(database, task);
				deleteAdjustByTask(database, task);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete the rotations of the given calendar
	 * 
	 * @param event
	 */
	public final void deleteRotation(Event event) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			// Removes every rotation row of the calendar id carried by the event, not a single
			// rotation.
			database.delete("_rotation_table", "_rotation_calendar_uuid = ? ",
					new String[] { event.getUuid() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a decor by Id
	 * 
	 * @param decor
	 *            decor item.
	 */
	public final void deleteDecor(Category decor) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			database.delete("_decor_table", "_decor_uuid = ? ",
					new String[] { decor.getUuid() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a note by date and calendar
	 * 
	 * @param note
	 */
	public final void deleteNote(Calendar2 note) {
		if (note != null) {
			try {
				SQLiteDatabase database = getWritableDatabase();
				// The note's title fills the date placeholder and its id the calendar placeholder;
				// a null note deletes nothing.
				database.delete("_note_table",
						"_note_date = ? AND _note_calendar_uuid = ?",
						new String[] { note.getColor(), note.getEtag() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delete a pattern by Id
	 * 
	 * @param section
	 *            pattern item
	 */
	public final void deletePattern(Section section) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			// Removes only the pattern row; its pattern shifts are removed by
			// deleteShift(Section).
			database.delete("_pattern_table", "_pattern_uuid = ? ",
					new String[] { section.getUuid() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete the tasks of a rotation
	 * 
	 * @param assignment
	 */
	public final void deleteAssignment(Itinerary assignment) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			// Removes task rows by rotation uuid only; task shift, overtime and adjustment rows of
			// those tasks are not touched here, unlike deleteTask.
			database.delete("_task_table", "_task_rotation_uuid = ? ",
					new String[] { assignment.getUuid() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a shift by Id
	 * 
	 * @param task
	 */
	public final void deleteShift(AlarmSlot task) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			database.delete("_shift_table", "_shift_id = ? ",
					new String[] { String.valueOf(task.getCode()) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Return the sum of the adjustments of a shift in the given date range.
	 * 
	 * @param calendarId
	 *            the associated calendar
	 * @param dates
	 *            the date range being checked
	 * @param shift
	 *            shift to compute
	 * @return the adjustment duration found. 0 if none
	 */
	public final double sumAdjustments(String calendarId, String[] dates, AlarmSlot shift) {
		double adjustment = 0;
		try {
			SQLiteDatabase database = getWritableDatabase();
			// BETWEEN is inclusive at both ends, and the dates are compared as text after DATE(),
			// so stored dates must share the YYYY-MM-DD form for the range to match.
			String query = "SELECT * FROM _adjust_table WHERE _adjust_shift_uuid= ? AND _adjust_calendar_uuid = ? AND _adjust_date BETWEEN DATE (?)AND DATE (?) ORDER BY _adjust_date";

			// dates must hold at least two entries; a shorter array throws, is caught, and the
			// method returns 0.
			Cursor cursor = database.rawQuery(query,
					new String[] { shift.getUuid(), calendarId, dates[0], dates[1] });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// Adds every matching duration, so rows of 1.5 and 0.75 give 2.25; the ORDER
					// BY has no effect on the sum.
					adjustment += cursor.getDouble(cursor
							.getColumnIndex("_adjust_time_duration"));
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If reading fails partway, the sum of the rows read before the failure is returned.
		return adjustment;
	}

	/**
	 * Return overtime for the given task
	 * 
	 * @param task
	 *            the task being check
	 * 
	 * @return the overtime found. Null if not
	 */
	public final Reminder2 getOvertimeForTask(Task2 task) {
		Reminder2 overtime = null;
		try {
			SQLiteDatabase database = getWritableDatabase();
			String query = "SELECT * FROM _overtime_table WHERE _overtime_task_uuid = ? ";
			Cursor cursor = database.rawQuery(query,
					new String[] { task.getUuid() });
			// Only the first matching row is read; further overtime rows for the same task are
			// ignored.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				overtime = new Reminder2();
				overtime.setId(cursor.getInt(cursor
						.getColumnIndex("_overtime_id")));
				overtime.setUuid(cursor.getString(cursor
						.getColumnIndex("_overtime_uuid")));
				overtime.setTitle(cursor.getString(cursor
						.getColumnIndex("_overtime_date")));
				overtime.setPriority(cursor.getInt(cursor
						.getColumnIndex("_overtime_hour")));
				overtime.setPosition(cursor.getInt(cursor
						.getColumnIndex("_overtime_minute")));
				overtime.setDescription(cursor.getString(cursor
						.getColumnIndex("_overtime_task_uuid")));
				overtime.setLocation(cursor.getString(cursor
						.getColumnIndex("_overtime_shift_uuid")));
				overtime.setColor(cursor.getString(cursor
						.getColumnIndex("_overtime_calendar_uuid")));
				overtime.setDuration(cursor.getDouble(cursor
						.getColumnIndex("_overtime_time_duration")));
				overtime.setTag(cursor.getString(cursor
						.getColumnIndex("_overtime_time_mode")));
				overtime.setTime(new TimeOfDay(String.valueOf(overtime
						.getPriority()), String.valueOf(overtime.getPosition()),
						"AM"));

				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return overtime;
	}

	/**
	 * Return overtime for the given date and calendar
	 * 
	 * @param date
	 *            the date being checked
	 * @param calendarId
	 *            the associated calendar
	 * @return the overtime found. Null if not
	 */
	public final Reminder2 getOvertimeForDate(String date, String calendarId) {
		Reminder2 overtime = null;
		try {
			SQLiteDatabase database = getWritableDatabase();
			String query = "SELECT * FROM _overtime_table WHERE _overtime_date = ? AND _overtime_calendar_uuid = ? ";
			Cursor cursor = database.rawQuery(query, new String[] { date,
					calendarId });
			// Only the first row for this date and calendar is used; null when none is found or
			// reading fails.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				overtime = new Reminder2();
				overtime.setId(cursor.getInt(cursor
						.getColumnIndex("_overtime_id")));
				overtime.setUuid(cursor.getString(cursor
						.getColumnIndex("_overtime_uuid")));
				overtime.setTitle(cursor.getString(cursor
						.getColumnIndex("_overtime_date")));
				overtime.setPriority(cursor.getInt(cursor
						.getColumnIndex("_overtime_hour")));
				overtime.setPosition(cursor.getInt(cursor
						.getColumnIndex("_overtime_minute")));
				overtime.setDescription(cursor.getString(cursor
						.getColumnIndex("_overtime_task_uuid")));
				overtime.setLocation(cursor.getString(cursor
						.getColumnIndex("_overtime_shift_uuid")));
				overtime.setColor(cursor.getString(cursor
						.getColumnIndex("_overtime_calendar_uuid")));
				overtime.setDuration(cursor.getDouble(cursor
						.getColumnIndex("_overtime_time_duration")));
				overtime.setTag(cursor.getString(cursor
						.getColumnIndex("_overtime_time_mode")));
				overtime.setTime(new TimeOfDay(String.valueOf(overtime
						.getPriority()), String.valueOf(overtime.getPosition()),
						"AM"));

				cursor.close();
			} else {
				overtime = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return overtime;
	}

	/**
	 * Return the alarm data of the given shift
	 * 
	 * @param shiftWrapper
	 *            the shift
	 * @return the time value found. Null if not
	 */
	public final TimeValue getAlarmData(AlarmSlot shiftWrapper) {
		TimeValue timeValue = null;
		try {

			SQLiteDatabase database = getWritableDatabase();
			String query = "SELECT * FROM _alarm_data_table WHERE _alarm_data_shift_token_uuid = ? ";

			Cursor cursor = database.rawQuery(query, new String[] { shiftWrapper.getUuid() });
			// Only the first alarm row for the shift token is read; null when none is found or
			// reading fails.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				timeValue = new TimeValue(
						cursor.getString(cursor
								.getColumnIndex("_alarm_data_offset")),
						cursor.getString(cursor
								.getColumnIndex("_alarm_data_hour")),
						cursor.getString(cursor
								.getColumnIndex("_alarm_data_minute")),
						cursor.getString(cursor
								.getColumnIndex("_alarm_data_ampm")),
						cursor.getString(cursor
								.getColumnIndex("_alarm_data_display")));
				// The integer row id is kept as the position and the row uuid as the id.
				timeValue.setPosition(cursor.getInt(cursor
						.getColumnIndex("_alarm_data_id")));
				timeValue.setUuid((cursor.getString(cursor
						.getColumnIndex("_alarm_data_uuid"))));
				timeValue.setClockText(cursor.getString(cursor
						.getColumnIndex("_alarm_data_display")));
				// The label carries the shift token uuid this alarm belongs to.
				timeValue.setLabel(cursor.getString(cursor
						.getColumnIndex("_alarm_data_shift_token_uuid")));
				timeValue.setTimeDisplay(cursor.getString(cursor
						.getColumnIndex("_alarm_data_snooze")));
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeValue;
	}

	/**
	 * Return the notes for the given calendar id
	 * 
	 * @param calendarId
	 *            the associated calendar
	 * @return the list of notes found
	 */
	public final ArrayList<Calendar2> getNotesForCalendar(String calendarId) {
		ArrayList<Calendar2> notes = new ArrayList<Calendar2>();
		try {
			SQLiteDatabase database = getWritableDatabase();
			// Notes come back sorted by date; the list is empty, never null, when none match or
			// reading fails.
			String query = "SELECT * FROM _note_table WHERE _note_calendar_uuid = ?ORDER BY _note_date";
			Cursor cursor = database.rawQuery(query,
					new String[] { calendarId });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Calendar2 note = new Calendar2(
							cursor.getString(cursor
									.getColumnIndex("_note_note")),
							cursor.getString(cursor
									.getColumnIndex("_note_date")));
					note.setId((cursor.getString(cursor
							.getColumnIndex("_note_uuid"))));
					note.setEtag(cursor.getString(cursor
							.getColumnIndex("_note_calendar_uuid")));
					note.setOwnerId(cursor.getString(cursor
							.getColumnIndex("_note_color")));
					note.setSyncToken(cursor.getString(cursor
							.getColumnIndex("_note_indicator")));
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

	/**
	 * Return overtime between the given dates
	 * 
	 * @param calendarId
	 *            the associated calendar
	 * @param dates
	 *            the dates being checked
	 * 
	 * @return the list of overtimes found
	 */
	public final ArrayList<Reminder2> getOvertimesInRange(String calendarId,
			String[] dates) {
		ArrayList<Reminder2> shifts = new ArrayList<Reminder2>();
		try {
			SQLiteDatabase database = getReadableDatabase();
			// Uses the readable database; both end dates are included and results are sorted by
			// date.
			String query = "SELECT * FROM _overtime_table WHERE _overtime_calendar_uuid = ? AND _overtime_date BETWEEN DATE(?) AND DATE(?) ORDER BY _overtime_date";

			Cursor cursor = database.rawQuery(query,
					new String[] { calendarId, dates[0], dates[1] });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Reminder2 overtime = new Reminder2();
					overtime.setId(cursor.getInt(cursor
							.getColumnIndex("_overtime_id")));
					overtime.setUuid(cursor.getString(cursor
							.getColumnIndex("_overtime_uuid")));
					overtime.setTitle(cursor.getString(cursor
							.getColumnIndex("_overtime_date")));
					overtime.setPriority(cursor.getInt(cursor
							.getColumnIndex("_overtime_hour")));
					overtime.setPosition(cursor.getInt(cursor
							.getColumnIndex("_overtime_minute")));
					overtime.setDescription(cursor.getString(cursor
							.getColumnIndex("_overtime_task_uuid")));
					overtime.setLocation(cursor.getString(cursor
							.getColumnIndex("_overtime_shift_uuid")));
					overtime.setColor(cursor.getString(cursor
							.getColumnIndex("_overtime_calendar_uuid")));
					overtime.setDuration(cursor.getDouble(cursor
							.getColumnIndex("_overtime_time_duration")));
					overtime.setTag(cursor.getString(cursor
							.getColumnIndex("_overtime_time_mode")));
					overtime.setTime(new TimeOfDay(String.valueOf(overtime
							.getPriority()), String.valueOf(overtime
							.getPosition()), "AM"));

					shifts.add(overtime);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shifts;
	}

	/**
	 * Return the notes between the given dates
	 * 
	 * @param calendarId
	 *            the associated calendar
	 * @param start
	 *            start date string
	 * @param end
	 *            end date string
	 * @return the notes found, keyed by date
	 */
	public final Hashtable<String, Calendar2> getNotesByDate(String calendarId,
			String start, String end) {
		Hashtable<String, Calendar2> table = new Hashtable<String, Calendar2>();
		Cursor cursor = null;
		try {

			SQLiteDatabase database = getWritableDatabase();
			String query = QueryBuilder.notesBetweenQuery(start, end);
			cursor = database.rawQuery(query, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String date;
				while (!cursor.isAfterLast()) {

					String key = cursor.getString(cursor
							.getColumnIndex("_note_calendar_uuid"));
					// The query text comes from QueryBuilder with no bound arguments, so rows are
					// kept for this calendar here in code rather than in SQL.
					if (key != null && key.equals(calendarId)) {
						Calendar2 note = new Calendar2(cursor.getString(cursor
								.getColumnIndex("_note_note")),
								cursor.getString(cursor
										.getColumnIndex("_note_date")));
						note.setId((cursor.getString(cursor
								.getColumnIndex("_note_uuid"))));
						note.setEtag((cursor.getString(cursor
								.getColumnIndex("_note_calendar_uuid"))));
						note.setOwnerId((cursor.getString(cursor
								.getColumnIndex("_note_color"))));
						note.setSyncToken((cursor.getString(cursor
								.getColumnIndex("_note_indicator"))));

						date = cursor.getString(cursor
								.getColumnIndex("_note_date"));

						// Keyed by date, so a later row with the same date replaces the earlier
						// note; Hashtable rejects a null key or value, so a null date ends the
						// loop through the catch block, returning only what was collected so far.
						table.put(date, note);
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor on the error path too, since an exception inside the loop skips
			// the close above.
			if (cursor != null) {
				cursor.close();
			}
		}
		return table;
	}

	/**
	 * Bring the database schema up to date.
	 */
	public final void upgradeTables() {
		try {
			SQLiteDatabase db = getWritableDatabase();

			// Only the decor table depends on the stored schema version; every step below runs on
			// each call, and an exception in any one of them skips all steps after it.
			if (db.getVersion() < 11) {
				recreateDecorTable(db);
			}
			createHighlightTable(db);
			createDataAndAdjustTables(db);

			createMediaTables(db);

            createSyncTable(db);

			addListPositionColumns(db);

			addCalendarSyncToken(db);
			addShiftAbbr(db);
			addShiftPayAndBonus(db);

			addSyncAuthColumn(db);
			upgradePaymentSchema(db);
			addPatternTypeColumn(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a decor by Id
	 * 
	 * @param decor
	 *            decor item.
	 */
	public final void removeDecor(Category decor) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			database.delete("_decor_table", "_decor_uuid = ? ",
					new String[] { decor.getUuid() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a note by its uuid
	 * 
	 * @param note
	 */
	public final void deleteNoteByUuid(Calendar2 note) {
		// Matches on the note's uuid, unlike deleteNote which matches on date and calendar; a null
		// note deletes nothing.
		if (note != null) {
			try {
				SQLiteDatabase database = getWritableDatabase();
				database.delete("_note_table", "_note_uuid = ? ",
						new String[] { note.getId() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delete the pattern shifts of a pattern
	 * 
	 * @param section
	 *            pattern item
	 */
	public final void deleteShift(Section section) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			// Removes the pattern shifts of the pattern, leaving the pattern row itself in place.
			database.delete("_pattern_shift_table",
					"_pattern_shift_pattern_id = ? ",
					new String[] { section.getUuid() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Return the number of shifts in the database
	 * 
	 */
	public final int getShiftCount() {
		int count = 0;
		try {
			SQLiteDatabase database = getWritableDatabase();
			Cursor cursor = database
					.rawQuery("SELECT * FROM _shift_table", null);
			// Counts by loading every shift row; returns 0 when the query fails.
			if (cursor != null) {
				count = cursor.getCount();
				if (count > 0) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Get the alarm notification for the given date
	 * 
	 * @param date
	 *            date being checked
	 */
	public final Booking getAlarmNotification(String date) {
		Booking booking = null;
		try {

			SQLiteDatabase database = getWritableDatabase();
			// The ORDER BY sorts on the same column the WHERE fixes, so which row comes first
			// among several for one date is not set by the query.
			String query = "SELECT * FROM _alarm_notification_table WHERE _alarm_notification_date = ?ORDER BY _alarm_notification_date";
			Cursor cursor = database.rawQuery(query, new String[] { date });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Only the first matching row is turned into a booking; any others are ignored.
				booking = new Booking(
						cursor.getInt(cursor
								.getColumnIndex("_alarm_notification_id")),
						cursor.getString(cursor
								.getColumnIndex("_alarm_notification_uuid")),
						cursor.getString(cursor
								.getColumnIndex("_alarm_notification_date")),
						cursor.getString(cursor
								.getColumnIndex("_alarm_notification_hour")),
						cursor.getString(cursor
								.getColumnIndex("_alarm_notification_minute")),
						cursor.getString(cursor
								.getColumnIndex("_alarm_notification_ampm")),
						cursor.getString(cursor
								.getColumnIndex("_alarm_data_uuid")));
				booking.setTitle(cursor.getString(cursor
						.getColumnIndex("_alarm_notification_task_uuid")));
				booking.setCreatedAt(cursor.getInt(cursor
						.getColumnIndex("_alarm_notification_alarm_notification_id")));
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return booking;
	}

	/**
	 * Return the payday for the given date. Null if not found.
	 * 
	 * @param date
	 *            the date being checked
	 * @param calendarId
	 *            the associated calendar
	 * @return the day found. Null if not
	 */
	public final Lesson getPayday(String date, String calendarId) {
		Lesson payday = null;
		try {
			SQLiteDatabase database = getWritableDatabase();
			String query = "SELECT * FROM _payday_table WHERE _payday_date = ? AND _payday_calendar_uuid = ? ";
			Cursor cursor = database.rawQuery(query, new String[] { date,
					calendarId });
			// Only the first payday row for this date and calendar is used; null when none is
			// found or reading fails.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				payday = new Lesson(
						cursor.getInt(cursor
								.getColumnIndex("_payday_id")),
						(cursor.getString(cursor
								.getColumnIndex("_payday_uuid"))),
						cursor.getString(cursor
								.getColumnIndex("_payday_date")),
						cursor.getString(cursor
								.getColumnIndex("_payday_period")),
						cursor.getString(cursor
								.getColumnIndex("_payday_calendar_uuid")));
				payday.setNote(cursor.getString(cursor
						.getColumnIndex("_payday_color")));
				payday.setSubtitle(cursor.getString(cursor
						.getColumnIndex("_payday_payment_uuid")));

				cursor.close();
			} else {
				payday = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payday;
	}

	/**
	 * Return the paydays between the given dates
	 * 
	 * @param calendarId
	 *            the associated calendar
	 * @param dates
	 *            the dates being checked
	 * 
	 * @return the list of paydays found
	 */
	public final ArrayList<Lesson> getPaydaysInRange(String calendarId,
			String[] dates) {
		ArrayList<Lesson> paydays = new ArrayList<Lesson>();
		try {
			SQLiteDatabase readableDatabase = getReadableDatabase();
			// Fall back to the writable database when no readable one is available
			SQLiteDatabase database = readableDatabase == null ? getWritableDatabase() : readableDatabase;
			// Both end dates are included; dates must hold at least two entries, otherwise an
			// empty list is returned.
			String query = "SELECT * FROM _payday_table WHERE _payday_calendar_uuid = ? AND _payday_date BETWEEN DATE(?) AND DATE(?) ORDER BY _payday_date";

			Cursor cursor = database.rawQuery(query,
					new String[] { calendarId, dates[0], dates[1] });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Lesson payday = new Lesson(
							cursor.getInt(cursor
									.getColumnIndex("_payday_id")),
							(cursor.getString(cursor
									.getColumnIndex("_payday_uuid"))),
							cursor.getString(cursor
									.getColumnIndex("_payday_date")),
							cursor.getString(cursor
									.getColumnIndex("_payday_period")),
							cursor.getString(cursor
									.getColumnIndex("_payday_calendar_uuid")));
					payday.setNote(cursor.getString(cursor
							.getColumnIndex("_payday_color")));
					// Carries the stored list position so callers can keep the saved order.
					payday.withIndex(cursor
							.getInt(cursor
									.getColumnIndex("_payday_list_position")));
					paydays.add(payday);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paydays;
	}

	/**
	 * Return the decors between the given dates
	 * 
	 * @param calendarId
	 *            the associated calendar
	 * @param startDate
	 *            start date string
	 * @param endDate
	 *            end date string
	 * @return the decors found
	 */
	public final Hashtable<String, Category> getDecorsInRange(
			String calendarId, String startDate, String endDate) {
		Hashtable<String, Category> table = new Hashtable<String, Category>();
		Cursor cursor = null;
		try {

			SQLiteDatabase database = getWritableDatabase();

			String query = "SELECT * FROM _decor_table WHERE _decor_calendar_uuid = ? AND _decor_date BETWEEN DATE(?) AND DATE(?) ";

			cursor = database.rawQuery(query, new String[] { calendarId,
					startDate, endDate });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String key;
				while (!cursor.isAfterLast()) {

					String decorKey = cursor.getString(cursor
							.getColumnIndex("_decor_uuid"));
					// Rows whose uuid is "OFF" are skipped, and the calendar id is checked again
					// in code even though the query already filters on it; a null uuid throws here
					// and ends the loop through the catch block.
					if (!decorKey.equals("OFF")
							&& (key = cursor.getString(cursor
									.getColumnIndex("_decor_calendar_uuid"))) != null
							&& key.equals(calendarId)) {
						Category decor = new Category(
								cursor.getInt(cursor
										.getColumnIndex("_decor_id")),
								cursor.getString(cursor
										.getColumnIndex("_decor_uuid")),
								cursor.getString(cursor
										.getColumnIndex("_decor_date")),
								cursor.getString(cursor
										.getColumnIndex("_decor_display")),
								cursor.getString(cursor
										.getColumnIndex("_decor_calendar_uuid")),
								cursor.getString(cursor
										.getColumnIndex("_decor_font_style")),
								cursor.getString(cursor
										.getColumnIndex("_decor_font_color")),
								cursor.getString(cursor
										.getColumnIndex("_decor_background_color")));
						// The table is keyed by the decor's name, so two decors with the same name
						// in the range leave only the last one read.
						key = decor.getName();
						table.put(key, decor);
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor on the error path too, since an exception inside the loop skips
			// the close above.
			if (cursor != null) {
				cursor.close();
			}
		}
		return table;
	}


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

/**
 * Read and delete helpers over the app's SQLite tables. Every public method catches any exception,
 * prints its stack trace and returns what it has built so far: an empty or partly filled
 * collection, or null for single-row lookups. Callers never see an exception and cannot tell a
 * failure from "no rows".
 */

    // DATABASE TASK TABLE / COLUMN NAMES
    private static final String TASK_TABLE_NAME = "_task_table";
    /**
     * These strings are the literal table and column names. Several queries below spell the
     * _bonus_table, _payment_table and _shift_table names inline instead of using these constants,
     * so a rename has to change both places.
     */
    private static final String TASK_ID = "_task_id";
    private static final String TASK_UUID = "_task_uuid";
    private static final String TASK_DATE = "_task_date";
    private static final String TASK_CALENDAR_UUID = "_task_calendar_uuid";
    private static final String TASK_ROTATION_UUID = "_task_rotation_uuid";
    private static final String TASK_SHIFT_UUID = "_task_shift_uuid";

    // DATABASE SHIFT TABLE / COLUMN NAMES
    private static final String SHIFT_TABLE_NAME = "_shift_table";
    private static final String SHIFT_UUID = "_shift_uuid";
    private static final String SHIFT_ID = "_shift_id";
    private static final String SHIFT_LETTER = "_shift_letter";
    private static final String SHIFT_ABBR = "_shift_abbr";
    private static final String SHIFT_HEX_COLOR = "_shift_hex_color";
    private static final String SHIFT_NAME = "_shift_name";
    private static final String SHIFT_START_HOUR = "_shift_start_hour";
    private static final String SHIFT_START_MINUTE = "_shift_start_minute";
    private static final String SHIFT_START_AMPM = "_shift_start_ampm";
    private static final String SHIFT_END_HOUR = "_shift_end_hour";
    private static final String SHIFT_END_MINUTE = "_shift_end_minute";
    private static final String SHIFT_END_AMPM = "_shift_end_ampm";
    private static final String SHIFT_CATEGORY = "_shift_category";

    private static final String SHIFT_DESCRIPTION = "_shift_description";
    private static final String SHIFT_NOTIFICATION = "_shift_notification";
    private static final String SHIFT_RATE = "_shift_rate";
    /**
     * The constant says break rate, but the column it names is _shift_unpaid_break. The loaders
     * pass its value to setOffsetValue.
     */
    private static final String SHIFT_BREAK_RATE = "_shift_unpaid_break";
    private static final String SHIFT_OVERTIME = "_shift_overtime";

    private static final String SHIFT_DURATION_FLAG = "_shift_duration_flag";
    private static final String SHIFT_NORMAL_PAY = "_shift_normal_pay";
    private static final String SHIFT_BONUS_PAY = "_shift_bonus_pay";
    /**
     * This column holds the kind marker that splits shift rows between loaders. "EVENT" rows go to
     * loadShifts, "ONE_TIME_EVENT" rows go to loadOneTimeEventShifts, and "SHIFT" or null rows go
     * to loadPlainShifts. A row with any other value is returned by none of them.
     */
    private static final String SHIFT_LOGO = "_shift_logo";
    private static final String SHIFT_LIST_POSITION = "_shift_list_position";

    // DATABASE SHIFT ALARM RINGTONE TABLE / COLUMN NAMES
    private static final String SHIFT_ALARM_RINGTONE_TABLE_NAME = "_shift_alarm_ringtone_table";
    private static final String SHIFT_ALARM_RINGTONE_UUID = "_shift_alarm_ringtone_uuid";
    private static final String SHIFT_ALARM_RINGTONE_ID = "_shift_alarm_ringtone_id";
    private static final String SHIFT_ALARM_RINGTONE_SHIFT_UUID = "_shift_alarm_ringtone_shift_uuid";
    private static final String SHIFT_ALARM_RINGTONE_RINGTONE_NAME = "_shift_alarm_ringtone_ringtone_name";
    private static final String SHIFT_ALARM_RINGTONE_RINGTONE_URI = "_shift_alarm_ringtone_ringtone_uri";

    // DATABASE BONUS TABLE / COLUMN NAMES
    private static final String BONUS_TABLE_NAME = "_bonus_table";
    private static final String BONUS_ID = "_bonus_id";
    private static final String BONUS_UUID = "_bonus_uuid";
    private static final String BONUS_CALENDAR_UUID = "_bonus_calendar_uuid";
    private static final String BONUS_DATE = "_bonus_date";
    private static final String BONUS_AMOUNT = "_bonus_amount";
    private static final String BONUS_DESCRIPTION = "_bonus_description";

    // DATABASE PAYMENT TABLE / COLUMN NAMES
    private static final String PAYMENT_TABLE_NAME = "_payment_table";
    private static final String PAYMENT_ID = "_payment_id";
    private static final String PAYMENT_UUID = "_payment_uuid";
    private static final String PAYMENT_CALENDAR_UUID = "_payment_calendar_uuid";
    private static final String PAYMENT_DATE = "_payment_date";
    private static final String PAYMENT_AMOUNT = "_payment_amount";
    private static final String PAYMENT_DESCRIPTION = "_payment_description";
    private static final String PAYMENT_PAYDAY_UUID = "_payment_payday_uuid";

    // DATABASE CALENDAR SETUP TABLE / COLUMN NAMES
    private static final String CALENDAR_SETUP_TABLE_NAME = "_calendar_setup_table";
    private static final String CALENDAR_SETUP_ID = "_calendar_setup_id";
    private static final String CALENDAR_SETUP_UUID = "_calendar_setup_uuid";
    private static final String CALENDAR_SETUP_CALENDAR_ID = "_calendar_setup_calendar_id";
    private static final String CALENDAR_SETUP_CALENDAR_UUID = "_calendar_setup_calendar_uuid";

    // DATABASE THEME SETUP TABLE / COLUMN NAMES
    private static final String THEME_SETUP_TABLE_NAME = "_theme_setup_table";
    private static final String THEME_SETUP_ID = "_theme_setup_id";
    private static final String THEME_SETUP_UUID = "_theme_setup_uuid";
    private static final String THEME_SETUP_ACTION_COLOR = "_theme_setup_action_color";
    private static final String THEME_SETUP_BACKGROUND_COLOR = "_theme_setup_background_color";

    /**
     * Returns every task row of the calendar whose uuid is u, ordered by the date column. The
     * result is empty when nothing matches or on error. A null u makes binding the query argument
     * throw, which also ends in an empty vector.
     */
    public final Vector<Task2> loadTasks(String u) {
        Vector<Task2> r = new Vector<Task2>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The writable fallback runs only when the readable call returns null rather than
            // throwing.
            if (db == null) db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TASK_TABLE_NAME + " WHERE " + TASK_CALENDAR_UUID + " = ? ORDER BY " + TASK_DATE, new String[] { u });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    // getColumnIndex returns -1 for a missing column, and reading index -1 throws.
                    // The outer catch then returns the tasks read before that row.
                    Task2 t = new Task2(cursor.getInt(cursor.getColumnIndex(TASK_ID)), cursor.getString(cursor.getColumnIndex(TASK_DATE)));
                    t.setUuid(cursor.getString(cursor.getColumnIndex(TASK_UUID)));
                    // Owner receives the shift uuid, label the calendar uuid, and description the
                    // rotation uuid. loadTaskMap relies on getOwner holding the shift uuid.
                    t.setOwner(cursor.getString(cursor.getColumnIndex(TASK_SHIFT_UUID)));
                    t.setLabel(cursor.getString(cursor.getColumnIndex(TASK_CALENDAR_UUID)));
                    t.setDescription(cursor.getString(cursor.getColumnIndex(TASK_ROTATION_UUID)));

                    r.add(t);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return r;
    }


    /**
     * Removes every bonus row for that date in that calendar, not just one. Failures are printed
     * and ignored.
     */
    public final void deleteBonus(String date, String uuid) {
        try {
            getWritableDatabase().delete(BONUS_TABLE_NAME, BONUS_DATE + " = ? AND " + BONUS_CALENDAR_UUID + " = ? ", new String[]{date, uuid});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the bonus for date str in calendar str2. If several rows match, only the first is
     * used. Returns null when none match or on error.
     */
    public final com.drasalor.sked.model.Memo loadBonus(String str, String str2) {
        com.drasalor.sked.model.Memo bonus = null;
        try {
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT * FROM _bonus_table WHERE _bonus_date = ? AND _bonus_calendar_uuid = ? ", new String[]{str, str2});
            if (rawQuery == null || rawQuery.getCount() <= 0) {
                bonus = null;
            } else {
                rawQuery.moveToFirst();
                bonus = new com.drasalor.sked.model.Memo(rawQuery.getInt(rawQuery.getColumnIndex(BONUS_ID)), rawQuery.getString(rawQuery.getColumnIndex(BONUS_UUID)), rawQuery.getString(rawQuery.getColumnIndex(BONUS_DATE)), rawQuery.getString(rawQuery.getColumnIndex(BONUS_AMOUNT)), rawQuery.getString(rawQuery.getColumnIndex(BONUS_DESCRIPTION)), rawQuery.getString(rawQuery.getColumnIndex(BONUS_CALENDAR_UUID)));
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bonus;
    }

    /**
     * Builds the "EVENT"-kind shifts in list-position order. Rows with a null id are skipped. The
     * first row seen for a uuid wins, and later rows with the same uuid are skipped through the
     * hashtable.
     */
    public final ArrayList<com.drasalor.sked.model.EventDraft> getEvents() {
        com.drasalor.sked.model.EventDraft sked_objects_Sked;
        AlarmSlot a;
        Hashtable<String, AlarmSlot> hashtable = new Hashtable<>();
        ArrayList<com.drasalor.sked.model.EventDraft> arrayList = new ArrayList<>();
        Cursor rawQuery = null;
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            if (readableDatabase == null) {
                readableDatabase = getWritableDatabase();
            }
            rawQuery = readableDatabase.rawQuery("SELECT * FROM _shift_table ORDER BY _shift_list_position", null);

            if (rawQuery != null && rawQuery.getCount() > 0) {
                rawQuery.moveToFirst();
                // The first row is handled here and the remaining rows by the moveToNext loop
                // below. Both blocks read the same columns and have to be kept in step when a
                // field is added.
                if (rawQuery.getString(rawQuery.getColumnIndex(SHIFT_ID)) != null) {
                    String string = rawQuery.getString(rawQuery.getColumnIndex(SHIFT_UUID));
                    // Hashtable.get throws NullPointerException on a null key. A row with a null
                    // uuid therefore ends the scan, and the outer catch returns the shifts
                    // collected before it.
                    if (hashtable.get(string) == null) {
                        String string2 = rawQuery.getString(rawQuery.getColumnIndex(SHIFT_LOGO));
                        if (string2 != null && string2.equals("EVENT")) {
                            a = new AlarmSlot(rawQuery.getInt(rawQuery.getColumnIndex(SHIFT_ID)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_LETTER)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_HEX_COLOR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_NAME)), new TimeSpan(new TimeOfDay(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_HOUR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_MINUTE)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_AMPM))), new TimeOfDay(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_HOUR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_MINUTE)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_AMPM)))));
                            a.setSummary(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_CATEGORY)));
                            a.setUuid(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_UUID)));
                            a.setLength(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_RATE)));
                            a.setOffsetValue(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_BREAK_RATE)));
                            a.setTotalValue(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_OVERTIME)));
                            a.setNote(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_DESCRIPTION)));
                            a.setEndLabel(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_NOTIFICATION)));
                            a.withPadding(rawQuery.getInt(rawQuery.getColumnIndex(SHIFT_LIST_POSITION)));
                            a.recalculate();
                            a.buildKey();

                            // These lookups are keyed by the uuid set above, so it has to be
                            // assigned first. findAlarmData receives the whole object, so every
                            // field read above is already in place when it runs.
                            a.setRecurrence(loadDecor(readableDatabase, a.getUuid()));
                            a.setRingtone(findShiftAlarmRingtone(readableDatabase, a.getUuid()));
                            a.setRule(findAlarmData(readableDatabase, a));
                            sked_objects_Sked = new com.drasalor.sked.model.EventDraft(a);
                            arrayList.add(sked_objects_Sked);
                            // Registering the uuid here, after the entry is added, is what makes
                            // later rows with the same uuid be skipped.
                            hashtable.put(a.getUuid(), a);
                        }
                    }
                }
                while (rawQuery.moveToNext()) {
                    if (rawQuery.getString(rawQuery.getColumnIndex(SHIFT_ID)) != null) {
                        String string3 = rawQuery.getString(rawQuery.getColumnIndex(SHIFT_UUID));
                        if (hashtable.get(string3) == null) {
                            String string4 = rawQuery.getString(rawQuery.getColumnIndex(SHIFT_LOGO));
                            if (string4 != null && string4.equals("EVENT")) {
                                a = new AlarmSlot(rawQuery.getInt(rawQuery.getColumnIndex(SHIFT_ID)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_LETTER)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_HEX_COLOR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_NAME)), new TimeSpan(new TimeOfDay(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_HOUR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_MINUTE)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_AMPM))), new TimeOfDay(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_HOUR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_MINUTE)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_AMPM)))));
                                a.setSummary(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_CATEGORY)));
                                a.setUuid(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_UUID)));
                                a.setLength(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_RATE)));
                                a.setOffsetValue(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_BREAK_RATE)));
                                a.setTotalValue(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_OVERTIME)));
                                a.setNote(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_DESCRIPTION)));
                                a.setEndLabel(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_NOTIFICATION)));
                                a.withPadding(rawQuery.getInt(rawQuery.getColumnIndex(SHIFT_LIST_POSITION)));
                                a.recalculate();
                                a.buildKey();

                                a.setRecurrence(loadDecor(readableDatabase, a.getUuid()));
                                a.setRingtone(findShiftAlarmRingtone(readableDatabase, a.getUuid()));
                                a.setRule(findAlarmData(readableDatabase, a));

                                sked_objects_Sked = new com.drasalor.sked.model.EventDraft(a);
                                arrayList.add(sked_objects_Sked);
                                hashtable.put(a.getUuid(), a);
                            }
                        }
                    }
                }
                try {
                    rawQuery.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // the cursor is closed on every path, also after an error
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return arrayList;
    }

    /**
     * Groups the calendar's tasks first by task name, then by the title of the shift each task
     * belongs to. Tasks whose shift readShift cannot find are left out. When two tasks share both
     * keys, the one later in date order replaces the earlier one.
     */
    public final Hashtable<String, Hashtable<String, Task2>> loadTaskMap(String uuid) {
        Hashtable<String, Hashtable<String, Task2>> t = new Hashtable<String, Hashtable<String, Task2>>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null) db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TASK_TABLE_NAME + " WHERE " + TASK_CALENDAR_UUID + " = ? ORDER BY " + TASK_DATE, new String[] { uuid });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    Task2 task = new Task2(cursor.getInt(cursor.getColumnIndex(TASK_ID)), cursor.getString(cursor.getColumnIndex(TASK_DATE)));
                    task.setUuid(cursor.getString(cursor.getColumnIndex(TASK_UUID)));
                    task.setOwner(cursor.getString(cursor.getColumnIndex(TASK_SHIFT_UUID)));
                    task.setLabel(cursor.getString(cursor.getColumnIndex(TASK_CALENDAR_UUID)));
                    task.setDescription(cursor.getString(cursor.getColumnIndex(TASK_ROTATION_UUID)));

                    // getOwner holds the shift uuid assigned just above. This costs one extra
                    // query per task row.
                    AlarmSlot sked = readShift(db, task.getOwner());
                    if (sked != null) {
                        // The inner table for a name is created on the first task that carries
                        // that name.
                        if (t.get(task.getName()) != null) {
                            t.get(task.getName()).put(sked.getTitle(), task);
                        }
                        else {
                            t.put(task.getName(), new Hashtable<String, Task2>());
                            t.get(task.getName()).put(sked.getTitle(), task);
                        }
                    }

                    cursor.moveToNext();
                }
                try {
                    cursor.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return t;
    }

    /**
     * Uses the first ringtone row stored for the shift uuid. Returns null when the shift has none
     * or on error.
     */
    public final Choice loadShiftAlarmRingtone(String uuid) {
        Choice t = null;

        try {
            Cursor cursor = this.getWritableDatabase().rawQuery("SELECT * FROM " + SHIFT_ALARM_RINGTONE_TABLE_NAME + " WHERE " + SHIFT_ALARM_RINGTONE_SHIFT_UUID + " = ? ", new String[] { uuid });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                t = new Choice(
                        cursor.getInt(cursor.getColumnIndex(SHIFT_ALARM_RINGTONE_ID)),
                        cursor.getString(cursor.getColumnIndex(SHIFT_ALARM_RINGTONE_UUID)),
                        cursor.getString(cursor.getColumnIndex(SHIFT_ALARM_RINGTONE_SHIFT_UUID)),
                        cursor.getString(cursor.getColumnIndex(SHIFT_ALARM_RINGTONE_RINGTONE_NAME)),
                        cursor.getString(cursor.getColumnIndex(SHIFT_ALARM_RINGTONE_RINGTONE_URI))
                );
                cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return t;
    }

    /**
     * Returns only rows marked "ONE_TIME_EVENT" that have a non-null id. Unlike loadShifts there
     * is no uuid check, so each row with a repeated uuid still produces its own entry.
     */
    public final ArrayList<com.drasalor.sked.model.EventDraft> loadOneTimeEventShifts() {
        ArrayList<com.drasalor.sked.model.EventDraft> sl = new ArrayList<com.drasalor.sked.model.EventDraft>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null) db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + SHIFT_TABLE_NAME + " ORDER BY " + SHIFT_LIST_POSITION, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getString(cursor.getColumnIndex(SHIFT_ID)) != null) {
                        String logo = cursor.getString(cursor.getColumnIndex(SHIFT_LOGO));
                        if (logo != null && logo.equals("ONE_TIME_EVENT")) {
                            AlarmSlot sked = new AlarmSlot(
                                    cursor.getInt(cursor.getColumnIndex(SHIFT_ID)),
                                    cursor.getString(cursor.getColumnIndex(SHIFT_LETTER)),
                                    cursor.getString(cursor.getColumnIndex(SHIFT_HEX_COLOR)),
                                    cursor.getString(cursor.getColumnIndex(SHIFT_NAME)),
                                    new TimeSpan(
                                            new TimeOfDay(
                                                    cursor.getString(cursor.getColumnIndex(SHIFT_START_HOUR)),
                                                    cursor.getString(cursor.getColumnIndex(SHIFT_START_MINUTE)),
                                                    cursor.getString(cursor.getColumnIndex(SHIFT_START_AMPM))
                                            ),
                                            new TimeOfDay(
                                                    cursor.getString(cursor.getColumnIndex(SHIFT_END_HOUR)),
                                                    cursor.getString(cursor.getColumnIndex(SHIFT_END_MINUTE)),
                                                    cursor.getString(cursor.getColumnIndex(SHIFT_END_AMPM))
                                            )
                                    )
                            );
                            sked.setSummary(cursor.getString(cursor.getColumnIndex(SHIFT_CATEGORY)));
                            sked.setUuid(cursor.getString(cursor.getColumnIndex(SHIFT_UUID)));
                            sked.setLength(cursor.getDouble(cursor.getColumnIndex(SHIFT_RATE)));
                            sked.setOffsetValue(cursor.getDouble(cursor.getColumnIndex(SHIFT_BREAK_RATE)));
                            sked.setTotalValue(cursor.getDouble(cursor.getColumnIndex(SHIFT_OVERTIME)));
                            sked.setNote(cursor.getString(cursor.getColumnIndex(SHIFT_DESCRIPTION)));
                            sked.setEndLabel(cursor.getString(cursor.getColumnIndex(SHIFT_NOTIFICATION)));
                            sked.withPadding(cursor.getInt(cursor.getColumnIndex(SHIFT_LIST_POSITION)));
                            sked.recalculate();
                            sked.buildKey();

                            sked.setRecurrence(loadDecor(db, sked.getUuid()));
                            sked.setRingtone(findShiftAlarmRingtone(db, sked.getUuid()));
                            sked.setRule(findAlarmData(db, sked));

                            com.drasalor.sked.model.EventDraft shift = new com.drasalor.sked.model.EventDraft(sked);
                            sl.add(shift);
                        }
                    }
                    // This has to run for skipped rows too. Otherwise the cursor stays on the same
                    // row and the loop never reaches isAfterLast.
                    cursor.moveToNext();
                }
                try {
                    cursor.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return sl;
    }

    /**
     * Removes every payment row for that date in that calendar. Failures are printed and ignored.
     */
    public final void deletePayment(String date, String uuid) {
        try {
            getWritableDatabase().delete(PAYMENT_TABLE_NAME, PAYMENT_DATE + " = ? AND " + PAYMENT_CALENDAR_UUID + " = ? ", new String[]{date, uuid});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the payment for date str in calendar str2, using only the first matching row. If
     * reading the payday reference fails, the ticket is returned without it. Any earlier failure
     * returns null.
     */
    public final Ticket loadPayment(String str, String str2) {
        Ticket ticket;
        Exception e;
        try {
            Cursor rawQuery = getWritableDatabase().rawQuery("SELECT * FROM _payment_table WHERE _payment_date = ? AND _payment_calendar_uuid = ? ", new String[]{str, str2});
            if (rawQuery == null || rawQuery.getCount() <= 0) {
                ticket = null;
            } else {
                rawQuery.moveToFirst();
                ticket = new Ticket(rawQuery.getInt(rawQuery.getColumnIndex(PAYMENT_ID)), rawQuery.getString(rawQuery.getColumnIndex(PAYMENT_UUID)), rawQuery.getString(rawQuery.getColumnIndex(PAYMENT_DATE)), rawQuery.getString(rawQuery.getColumnIndex(PAYMENT_AMOUNT)), rawQuery.getString(rawQuery.getColumnIndex(PAYMENT_DESCRIPTION)), rawQuery.getString(rawQuery.getColumnIndex(PAYMENT_CALENDAR_UUID)));
                // This inner try lets the already built ticket survive a failure while reading the
                // payday uuid column.
                try {
                    ticket.setReference(rawQuery.getString(rawQuery.getColumnIndex(PAYMENT_PAYDAY_UUID)));
                    rawQuery.close();
                } catch (Exception e2) {
                    e = e2;
                    e.printStackTrace();
                    return ticket;
                }
            }
        } catch (Exception e3) {
            ticket = null;
            e = e3;
            e.printStackTrace();
            return ticket;
        }
        return ticket;
    }

    /**
     * Matches on the setup's own uuid, not on its calendar uuid column. Returns null when missing
     * or on error.
     */
    public final SelectionItem loadCalendarSetup(String uuid) {
        SelectionItem cs = null;

        try {
            Cursor cursor = this.getReadableDatabase().rawQuery("SELECT * FROM " + CALENDAR_SETUP_TABLE_NAME + " WHERE " + CALENDAR_SETUP_UUID + " = ? ", new String[] { uuid });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                cs = new SelectionItem(
                        cursor.getInt(cursor.getColumnIndex(CALENDAR_SETUP_ID)),
                        cursor.getInt(cursor.getColumnIndex(CALENDAR_SETUP_CALENDAR_ID)),
                        cursor.getString(cursor.getColumnIndex(CALENDAR_SETUP_UUID)),
                        cursor.getString(cursor.getColumnIndex(CALENDAR_SETUP_CALENDAR_UUID))
                );
                cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return cs;
    }

    /**
     * Returns plain shifts in list-position order. A null kind marker counts the same as "SHIFT",
     * so rows stored without a marker land here. There is no uuid de-duplication, unlike
     * loadShifts. This loader also reads the duration flag, abbreviation and the two pay columns,
     * which the event loaders do not read.
     */
    public final ArrayList<AlarmSlot> loadPlainShifts() {
        AlarmSlot a;
        ArrayList<AlarmSlot> arrayList = new ArrayList<>();
        Cursor rawQuery = null;
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            if (readableDatabase == null) {
                readableDatabase = getWritableDatabase();
            }
            rawQuery = readableDatabase.rawQuery("SELECT * FROM _shift_table ORDER BY _shift_list_position", null);

            if (rawQuery != null && rawQuery.getCount() > 0) {
                rawQuery.moveToFirst();
                // As in loadShifts, the first row is handled here and the rest in the loop below.
                // Both blocks have to read the same columns.
                if (rawQuery.getString(rawQuery.getColumnIndex(SHIFT_ID)) != null) {
                    String string = rawQuery.getString(rawQuery.getColumnIndex(SHIFT_LOGO));
                    if (string == null || string.equals("SHIFT")) {
                        a = new AlarmSlot(rawQuery.getInt(rawQuery.getColumnIndex(SHIFT_ID)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_LETTER)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_HEX_COLOR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_NAME)), new TimeSpan(new TimeOfDay(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_HOUR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_MINUTE)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_AMPM))), new TimeOfDay(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_HOUR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_MINUTE)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_AMPM)))));
                        a.setSummary(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_CATEGORY)));
                        a.setUuid(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_UUID)));
                        a.setLength(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_RATE)));
                        a.setOffsetValue(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_BREAK_RATE)));
                        a.withPadding(rawQuery.getInt(rawQuery.getColumnIndex(SHIFT_LIST_POSITION)));
                        a.setTotalValue(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_OVERTIME)));
                        a.setNote(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_DESCRIPTION)));
                        a.setEndLabel(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_NOTIFICATION)));
                        a.setTag(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_DURATION_FLAG)));
                        a.setEndSuffix(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_ABBR)));
                        a.setPrimaryValue(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_NORMAL_PAY)));
                        a.setSecondaryValue(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_BONUS_PAY)));
                        a.recalculate();
                        a.buildKey();

                        // These lookups are keyed by the uuid set above, so it has to be assigned
                        // before them.
                        a.setRecurrence(loadDecor(readableDatabase, a.getUuid()));
                        a.setRingtone(findShiftAlarmRingtone(readableDatabase, a.getUuid()));
                        a.setRule(findAlarmData(readableDatabase, a));

                        arrayList.add(a);
                    }
                }
                while (rawQuery.moveToNext()) {
                    if (rawQuery.getString(rawQuery.getColumnIndex(SHIFT_ID)) != null) {
                        String string2 = rawQuery.getString(rawQuery.getColumnIndex(SHIFT_LOGO));
                        if (string2 == null || string2.equals("SHIFT")) {
                            a = new AlarmSlot(rawQuery.getInt(rawQuery.getColumnIndex(SHIFT_ID)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_LETTER)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_HEX_COLOR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_NAME)), new TimeSpan(new TimeOfDay(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_HOUR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_MINUTE)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_START_AMPM))), new TimeOfDay(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_HOUR)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_MINUTE)), rawQuery.getString(rawQuery.getColumnIndex(SHIFT_END_AMPM)))));
                            a.setSummary(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_CATEGORY)));
                            a.setUuid(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_UUID)));
                            a.setLength(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_RATE)));
                            a.setOffsetValue(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_BREAK_RATE)));
                            a.withPadding(rawQuery.getInt(rawQuery.getColumnIndex(SHIFT_LIST_POSITION)));
                            a.setTotalValue(rawQuery.getDouble(rawQuery.getColumnIndex(SHIFT_OVERTIME)));
                            a.setNote(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_DESCRIPTION)));
                            a.setEndLabel(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_NOTIFICATION)));
                            a.setTag(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_DURATION_FLAG)));
                            a.setEndSuffix(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_ABBR)));
                            a.setPrimaryValue(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_NORMAL_PAY)));
                            a.setSecondaryValue(rawQuery.getString(rawQuery.getColumnIndex(SHIFT_BONUS_PAY)));
                            a.recalculate();
                            a.buildKey();

                            a.setRecurrence(loadDecor(readableDatabase, a.getUuid()));
                            a.setRingtone(findShiftAlarmRingtone(readableDatabase, a.getUuid()));
                            a.setRule(findAlarmData(readableDatabase, a));

                            arrayList.add(a);
                        }
                    }
                }
                try {
                    rawQuery.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // the cursor is closed on every path, also after an error
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return arrayList;
    }

    /**
     * Looks up the theme setup by its uuid. Returns null when missing or on error.
     */
    public final Tag loadThemeSetup(String uuid) {
        Tag t = null;

        try {
            Cursor cursor = this.getReadableDatabase().rawQuery("SELECT * FROM " + THEME_SETUP_TABLE_NAME + " WHERE " + THEME_SETUP_UUID + " = ? ", new String[] { uuid });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                t = new Tag(
                        cursor.getInt(cursor.getColumnIndex(THEME_SETUP_ID)),
                        cursor.getString(cursor.getColumnIndex(THEME_SETUP_UUID)),
                        cursor.getString(cursor.getColumnIndex(THEME_SETUP_ACTION_COLOR)),
                        cursor.getString(cursor.getColumnIndex(THEME_SETUP_BACKGROUND_COLOR))
                );
                cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return t;
    }

/**
 * Reads shift and pattern rows from SQLite into model objects. The load methods catch every
 * exception, print it and return whatever was collected, so callers get a possibly partial list
 * but never null.
 */

    /**
     * Returns every row whose logo is null or contains "SHIFT", in list-position order.
     * "ONE_TIME_SHIFT" also contains "SHIFT", so one-time rows are included here as well.
     */
    public final ArrayList<AlarmSlot> loadShifts() {
        ArrayList<AlarmSlot> arrayList = new ArrayList<>();
        AlarmSlot alarmSlot;
        Hashtable<String, AlarmSlot> hashtable = new Hashtable<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            // Falls back to the writable handle if no readable one is returned.
            if (database == null)
                database = getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM _shift_table ORDER BY _shift_list_position", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Rows with a null id are skipped without being read further.
                        if (cursor.getString(cursor.getColumnIndex("_shift_id")) != null) {
                            String str    =  cursor.getString(cursor.getColumnIndex("_shift_logo"));
                            if ((str == null) || (str.contains("SHIFT"))) {
                                // skip shifts whose uuid has already been added
                                if (hashtable.get(cursor.getString(cursor.getColumnIndex("_shift_uuid"))) == null) {
                                    alarmSlot = new AlarmSlot(
                                            cursor.getInt(cursor.getColumnIndex("_shift_id")),
                                            cursor.getString(cursor.getColumnIndex("_shift_letter")),
                                            cursor.getString(cursor.getColumnIndex("_shift_hex_color")),
                                            cursor.getString(cursor.getColumnIndex("_shift_name")),
                                            new TimeSpan(
                                                    new TimeOfDay(  cursor.getString(  cursor.getColumnIndex("_shift_start_hour")  ),
                                                                    cursor.getString(  cursor.getColumnIndex("_shift_start_minute")),
                                                                    cursor.getString(  cursor.getColumnIndex("_shift_start_ampm"))  ),
                                                    new TimeOfDay(  cursor.getString(  cursor.getColumnIndex("_shift_end_hour")  ),
                                                                    cursor.getString(  cursor.getColumnIndex("_shift_end_minute")),
                                                                    cursor.getString(  cursor.getColumnIndex("_shift_end_ampm")) ) ) );

                                    alarmSlot.setSummary(cursor.getString(cursor.getColumnIndex("_shift_category")));
                                    alarmSlot.setUuid(cursor.getString(cursor.getColumnIndex("_shift_uuid")));
                                    alarmSlot.setLength(cursor.getDouble(cursor.getColumnIndex("_shift_rate")));
                                    alarmSlot.setOffsetValue(cursor.getDouble(cursor.getColumnIndex("_shift_unpaid_break")));
                                    alarmSlot.withPadding(cursor.getInt(cursor.getColumnIndex("_shift_list_position")));
                                    alarmSlot.setTotalValue(cursor.getDouble(cursor.getColumnIndex("_shift_overtime")));
                                    alarmSlot.setNote(cursor.getString(cursor.getColumnIndex("_shift_description")));
                                    alarmSlot.setEndLabel(cursor.getString(cursor.getColumnIndex("_shift_notification")));
                                    alarmSlot.setTag(cursor.getString(cursor.getColumnIndex("_shift_duration_flag")));
                                    alarmSlot.setSecondaryValue(cursor.getString(cursor.getColumnIndex("_shift_bonus_pay")));
                                    alarmSlot.setPrimaryValue(cursor.getString(cursor.getColumnIndex("_shift_normal_pay")));
                                    alarmSlot.recalculate();
                                    alarmSlot.buildKey();
                                    // These three lookups key on getUuid(), so they must come
                                    // after setUuid above. readShiftRule gets the whole slot and
                                    // sees every field set before it.
                                    alarmSlot.setRecurrence(loadDecor(database,alarmSlot.getUuid()));
                                    alarmSlot.setRingtone(findShiftAlarmRingtone(database,alarmSlot.getUuid()));
                                    alarmSlot.setRule(findAlarmData(database,alarmSlot));
                                    arrayList.add(alarmSlot);
                                    // Recording the uuid makes the first row in list-position
                                    // order win. Later rows with the same uuid are dropped.
                                    hashtable.put(alarmSlot.getUuid(), alarmSlot);
                                }
                            }
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns null when no pattern has this uuid or the query fails. If several rows match, only
     * the first is used.
     */
    public final Section findPattern(String s) {
        Section section = null;
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _pattern_table WHERE _pattern_uuid = ? ", new String[]{s});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The section starts with an empty slot list. This method does not read the
                    // shifts that belong to the pattern.
                    section = new Section(cursor.getInt(cursor.getColumnIndex("_pattern_id")),
                            cursor.getString(cursor.getColumnIndex("_pattern_name")),
                            cursor.getString(cursor.getColumnIndex("_pattern_uuid")),
                            new ArrayList<AlarmSlot>());
                    section.withPosition(cursor.getInt(cursor.getColumnIndex("_pattern_list_position")));
                    section.setHeader(cursor.getString(cursor.getColumnIndex("_pattern_description")));
                    section.setFooter(cursor.getString(cursor.getColumnIndex("_pattern_type")));
                    cursor.close();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return section;
    }

    /**
     * Unlike loadShifts, this matches the logo exactly against "ONE_TIME_SHIFT" (or null) and does
     * not remove duplicate uuids. Null-logo rows appear in both lists.
     */
    public final ArrayList<AlarmSlot> loadOneTimeShifts()
    {
        String str;
        ArrayList<AlarmSlot> arrayList = new ArrayList<>();
        AlarmSlot alarmSlot;
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            if (sqLiteDatabase == null)
                sqLiteDatabase = getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _shift_table ORDER BY _shift_list_position", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        if (cursor.getString(cursor.getColumnIndex("_shift_id")) != null) {
                            str = cursor.getString(cursor.getColumnIndex("_shift_logo"));
                            if ((str == null) || (str.equals("ONE_TIME_SHIFT"))) {
                                alarmSlot = new AlarmSlot(cursor.getInt(cursor.getColumnIndex("_shift_id")),
                                        cursor.getString(cursor.getColumnIndex("_shift_letter")),
                                        cursor.getString(cursor.getColumnIndex("_shift_hex_color")),
                                        cursor.getString(cursor.getColumnIndex("_shift_name")),
                                        new TimeSpan(
                                                new TimeOfDay(  cursor.getString(  cursor.getColumnIndex("_shift_start_hour")  ),
                                                                cursor.getString(cursor.getColumnIndex("_shift_start_minute")),
                                                                cursor.getString(cursor.getColumnIndex("_shift_start_ampm"))  ),
                                                new TimeOfDay(  cursor.getString(  cursor.getColumnIndex("_shift_end_hour")  ),
                                                                cursor.getString(cursor.getColumnIndex("_shift_end_minute")),
                                                                cursor.getString(cursor.getColumnIndex("_shift_end_ampm")) )));

                                alarmSlot.setSummary(cursor.getString(cursor.getColumnIndex("_shift_category")));
                                alarmSlot.setUuid(cursor.getString(cursor.getColumnIndex("_shift_uuid")));
                                alarmSlot.setLength(cursor.getDouble(cursor.getColumnIndex("_shift_rate")));
                                alarmSlot.setOffsetValue(cursor.getDouble(cursor.getColumnIndex("_shift_unpaid_break")));
                                alarmSlot.withPadding(cursor.getInt(cursor.getColumnIndex("_shift_list_position")));
                                alarmSlot.setTotalValue(cursor.getDouble(cursor.getColumnIndex("_shift_overtime")));
                                alarmSlot.setNote(cursor.getString(cursor.getColumnIndex("_shift_description")));
                                alarmSlot.setEndLabel(cursor.getString(cursor.getColumnIndex("_shift_notification")));
                                alarmSlot.setTag(cursor.getString(cursor.getColumnIndex("_shift_duration_flag")));
                                // Bonus and normal pay are not read for one-time shifts, so
                                // recalculate sees whatever defaults AlarmSlot holds for them.
                                alarmSlot.recalculate();
                                alarmSlot.buildKey();
                                alarmSlot.setRecurrence(loadDecor(sqLiteDatabase,alarmSlot.getUuid()));
                                alarmSlot.setRingtone(findShiftAlarmRingtone(sqLiteDatabase,alarmSlot.getUuid()));
                                alarmSlot.setRule(findAlarmData(sqLiteDatabase,alarmSlot));
                                arrayList.add(alarmSlot);
                            }
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // Runs only when the database file is first created. Existing databases do not pass
        // through here.
        createTables(database);
    }

    @Override
    public final void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        // Runs on every open after the base handling, so the connection always uses rollback
        // journaling even if WAL was enabled elsewhere.
        database.disableWriteAheadLogging();
    }

/**
 * Keeps the on-disk schema in step with the version the helper is opened with, by running every
 * schema step added after the stored version, oldest first.
 */

  /**
   * SQLiteOpenHelper calls this only when the stored version is lower than the requested one, so
   * oldVersion is less than newVersion here. Each case is a stored version and each branch inside
   * it a target version. A pair with no branch, such as any target above 22, runs no step and
   * leaves the schema as it was.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    // The whole switch sits in one try, so a step that throws ends its path there. The steps after
    // it on that path do not run.
    try {

      // Branches are built from one step per version, in version order: 2 migrateNotes, 3
      // addTimeColumns, 4 createExtraTable, 5 recreateAllTables, 6 createPatternTables, 7
      // recreateCalendarTable, 8 createAllTables, 9 addNewColumns, 10 migrateToCurrentSchema, 11
      // recreateDecorTable, 12 createHighlightTable, 13 createDataAndAdjustTables, 14
      // createMediaTables, 15 createSyncTable, 16 addListPositionColumns, 17 addCalendarSyncToken,
      // 18 addShiftAbbr, 19 addShiftPayAndBonus, 20 addSyncAuthColumn, 21 upgradePaymentSchema, 22
      // addPatternTypeColumn. For example, 9 to 13 is 13 - 9 = 4 steps: migrateToCurrentSchema,
      // recreateDecorTable, createHighlightTable, createDataAndAdjustTables. There is no default
      // label, so a stored version outside 1 to 21 runs nothing.
      switch (oldVersion) {
        // A version 1 database needs every step. The branch for target M runs M - 1 steps, so 1 to
        // 22 runs all 21 of them.
        case 1:
          // 1 to 2 is the single step that version 2 added.
          if (newVersion == 2) {
            migrateNotes(sqLiteDatabase);
            break;
          }
          // This branch has no break of its own. Once it finishes, nothing else in the else-if
          // chain can match, and the break after the chain ends the case.
          if (newVersion == 3) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
          } else if (newVersion == 4) {// 1 >> 4
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            break;
          } else if (newVersion == 5) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            break;
          } else if (newVersion == 6) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            break;
          } else if (newVersion == 7) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            break;
          } else if (newVersion == 8) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            break;
          } else if (newVersion == 9) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          } else if (newVersion == 10) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          } else if (newVersion == 11) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 11
            break;
          } else if (newVersion == 12) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 12

            createHighlightTable(sqLiteDatabase);// 1 >> 12

            break;
          } else if (newVersion == 13) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 13

            createHighlightTable(sqLiteDatabase);// 1 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 13

            break;
          } else if (newVersion == 14) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 14

            createHighlightTable(sqLiteDatabase);// 1 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 14

            createMediaTables(sqLiteDatabase);// 1 >> 14
            break;
          } else if (newVersion == 15) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 15

            createHighlightTable(sqLiteDatabase);// 1 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 15

            createMediaTables(sqLiteDatabase);// 1 >> 15

            createSyncTable(sqLiteDatabase);// 1 >> 15
            break;
          } else if (newVersion == 16) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 16

            createHighlightTable(sqLiteDatabase);// 1 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 16

            createMediaTables(sqLiteDatabase);// 1 >> 16

            createSyncTable(sqLiteDatabase);// 1 >> 16

            addListPositionColumns(sqLiteDatabase);// 1 >> 16
            break;
          } else if (newVersion == 17) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 17

            createHighlightTable(sqLiteDatabase);// 1 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 17

            createMediaTables(sqLiteDatabase);// 1 >> 17

            createSyncTable(sqLiteDatabase);// 1 >> 17

            addListPositionColumns(sqLiteDatabase);// 1 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 17
            break;
          } else if (newVersion == 18) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 18

            createHighlightTable(sqLiteDatabase);// 1 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 18

            createMediaTables(sqLiteDatabase);// 1 >> 18

            createSyncTable(sqLiteDatabase);// 1 >> 18

            addListPositionColumns(sqLiteDatabase);// 1 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 18

            addShiftAbbr(sqLiteDatabase);// 1 >> 18

            break;
          } else if (newVersion == 19) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 19

            createHighlightTable(sqLiteDatabase);// 1 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 19

            createMediaTables(sqLiteDatabase);// 1 >> 19

            createSyncTable(sqLiteDatabase);// 1 >> 19

            addListPositionColumns(sqLiteDatabase);// 1 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 19

            addShiftAbbr(sqLiteDatabase);// 1 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 1 >> 19

            break;
          } else if (newVersion == 20) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 20

            createHighlightTable(sqLiteDatabase);// 1 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 20

            createMediaTables(sqLiteDatabase);// 1 >> 20

            createSyncTable(sqLiteDatabase);// 1 >> 20

            addListPositionColumns(sqLiteDatabase);// 1 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 20

            addShiftAbbr(sqLiteDatabase);// 1 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 1 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 1 >> 20

            break;
          } else if (newVersion == 21) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 21

            createHighlightTable(sqLiteDatabase);// 1 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 21

            createMediaTables(sqLiteDatabase);// 1 >> 21

            createSyncTable(sqLiteDatabase);// 1 >> 21

            addListPositionColumns(sqLiteDatabase);// 1 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 21

            addShiftAbbr(sqLiteDatabase);// 1 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 1 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 1 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 1 >> 21

            break;
          } else if (newVersion == 22) {
            migrateNotes(sqLiteDatabase);
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 1 >> 22

            createHighlightTable(sqLiteDatabase);// 1 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 1 >> 22

            createMediaTables(sqLiteDatabase);// 1 >> 22

            createSyncTable(sqLiteDatabase);// 1 >> 22

            addListPositionColumns(sqLiteDatabase);// 1 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 1 >> 22

            addShiftAbbr(sqLiteDatabase);// 1 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 1 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 1 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 1 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 1 >> 22

            break;
          }
          // Ends case 1 after the 1 to 3 branch. It is also reached when newVersion has no branch
          // here, and then no step has run.
          break;
        // migrateNotes already ran for a version 2 database, so every path here starts at
        // addTimeColumns. Target M runs M - 2 steps, so 2 to 22 runs 20.
        case 2:
          if (newVersion == 3) {
            addTimeColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 4) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 5) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 6) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 7) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 8) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 9) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 11
            break;
          }
          if (newVersion == 12) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 12

            createHighlightTable(sqLiteDatabase);// 2 >> 12

            break;
          }
          if (newVersion == 13) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 13

            createHighlightTable(sqLiteDatabase);// 2 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 13

            break;
          }
          if (newVersion == 14) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 14

            createHighlightTable(sqLiteDatabase);// 2 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 14

            createMediaTables(sqLiteDatabase);// 2 >> 14

            break;
          }
          if (newVersion == 15) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 15

            createHighlightTable(sqLiteDatabase);// 2 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 15

            createMediaTables(sqLiteDatabase);// 2 >> 15

            createSyncTable(sqLiteDatabase);// 2 >> 15

            break;
          }
          if (newVersion == 16) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 16

            createHighlightTable(sqLiteDatabase);// 2 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 16

            createMediaTables(sqLiteDatabase);// 2 >> 16

            createSyncTable(sqLiteDatabase);// 2 >> 16

            addListPositionColumns(sqLiteDatabase);// 2 >> 16

            break;
          }
          if (newVersion == 17) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 17

            createHighlightTable(sqLiteDatabase);// 2 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 17

            createMediaTables(sqLiteDatabase);// 2 >> 17

            createSyncTable(sqLiteDatabase);// 2 >> 17

            addListPositionColumns(sqLiteDatabase);// 2 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 17

            break;
          }
          if (newVersion == 18) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 18

            createHighlightTable(sqLiteDatabase);// 2 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 18

            createMediaTables(sqLiteDatabase);// 2 >> 18

            createSyncTable(sqLiteDatabase);// 2 >> 18

            addListPositionColumns(sqLiteDatabase);// 2 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 18

            addShiftAbbr(sqLiteDatabase);// 2 >> 18

            break;
          }
          if (newVersion == 19) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 19

            createHighlightTable(sqLiteDatabase);// 2 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 19

            createMediaTables(sqLiteDatabase);// 2 >> 19

            createSyncTable(sqLiteDatabase);// 2 >> 19

            addListPositionColumns(sqLiteDatabase);// 2 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 19

            addShiftAbbr(sqLiteDatabase);// 2 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 2 >> 19

            break;
          }
          if (newVersion == 20) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 20

            createHighlightTable(sqLiteDatabase);// 2 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 20

            createMediaTables(sqLiteDatabase);// 2 >> 20

            createSyncTable(sqLiteDatabase);// 2 >> 20

            addListPositionColumns(sqLiteDatabase);// 2 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 20

            addShiftAbbr(sqLiteDatabase);// 2 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 2 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 2 >> 20

            break;
          }
          if (newVersion == 21) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 21

            createHighlightTable(sqLiteDatabase);// 2 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 21

            createMediaTables(sqLiteDatabase);// 2 >> 21

            createSyncTable(sqLiteDatabase);// 2 >> 21

            addListPositionColumns(sqLiteDatabase);// 2 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 21

            addShiftAbbr(sqLiteDatabase);// 2 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 2 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 2 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 2 >> 21

            break;
          }
          if (newVersion == 22) {
            addTimeColumns(sqLiteDatabase);
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 2 >> 22

            createHighlightTable(sqLiteDatabase);// 2 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 2 >> 22

            createMediaTables(sqLiteDatabase);// 2 >> 22

            createSyncTable(sqLiteDatabase);// 2 >> 22

            addListPositionColumns(sqLiteDatabase);// 2 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 2 >> 22

            addShiftAbbr(sqLiteDatabase);// 2 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 2 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 2 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 2 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 2 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 2, for example 2 to 23, and then no
          // step runs.
          break;
        // Paths from 3 start at createExtraTable, the version 4 step. 3 to 10 runs 7 steps and
        // ends at migrateToCurrentSchema.
        case 3:
          if (newVersion == 4) {
            createExtraTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 5) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 6) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 7) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 8) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 9) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 11
            break;
          }
          if (newVersion == 12) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 12

            createHighlightTable(sqLiteDatabase);// 3 >> 12

            break;
          }
          if (newVersion == 13) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 13

            createHighlightTable(sqLiteDatabase);// 3 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 13

            break;
          }
          if (newVersion == 14) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 14

            createHighlightTable(sqLiteDatabase);// 3 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 14

            createMediaTables(sqLiteDatabase);// 3 >> 14

            break;
          }
          if (newVersion == 15) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 15

            createHighlightTable(sqLiteDatabase);// 3 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 15

            createMediaTables(sqLiteDatabase);// 3 >> 15

            createSyncTable(sqLiteDatabase);// 3 >> 15

            break;
          }
          if (newVersion == 16) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 16

            createHighlightTable(sqLiteDatabase);// 3 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 16

            createMediaTables(sqLiteDatabase);// 3 >> 16

            createSyncTable(sqLiteDatabase);// 3 >> 16

            addListPositionColumns(sqLiteDatabase);// 3 >> 16

            break;
          }
          if (newVersion == 17) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 17

            createHighlightTable(sqLiteDatabase);// 3 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 17

            createMediaTables(sqLiteDatabase);// 3 >> 17

            createSyncTable(sqLiteDatabase);// 3 >> 17

            addListPositionColumns(sqLiteDatabase);// 3 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 17

            break;
          }
          if (newVersion == 18) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 18

            createHighlightTable(sqLiteDatabase);// 3 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 18

            createMediaTables(sqLiteDatabase);// 3 >> 18

            createSyncTable(sqLiteDatabase);// 3 >> 18

            addListPositionColumns(sqLiteDatabase);// 3 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 18

            addShiftAbbr(sqLiteDatabase);// 3 >> 18

            break;
          }
          if (newVersion == 19) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 19

            createHighlightTable(sqLiteDatabase);// 3 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 19

            createMediaTables(sqLiteDatabase);// 3 >> 19

            createSyncTable(sqLiteDatabase);// 3 >> 19

            addListPositionColumns(sqLiteDatabase);// 3 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 19

            addShiftAbbr(sqLiteDatabase);// 3 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 3 >> 19

            break;
          }
          if (newVersion == 20) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 20

            createHighlightTable(sqLiteDatabase);// 3 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 20

            createMediaTables(sqLiteDatabase);// 3 >> 20

            createSyncTable(sqLiteDatabase);// 3 >> 20

            addListPositionColumns(sqLiteDatabase);// 3 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 20

            addShiftAbbr(sqLiteDatabase);// 3 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 3 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 3 >> 20

            break;
          }
          if (newVersion == 21) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 21

            createHighlightTable(sqLiteDatabase);// 3 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 21

            createMediaTables(sqLiteDatabase);// 3 >> 21

            createSyncTable(sqLiteDatabase);// 3 >> 21

            addListPositionColumns(sqLiteDatabase);// 3 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 21

            addShiftAbbr(sqLiteDatabase);// 3 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 3 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 3 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 3 >> 21

            break;
          }
          if (newVersion == 22) {
            createExtraTable(sqLiteDatabase);
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 3 >> 22

            createHighlightTable(sqLiteDatabase);// 3 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 3 >> 22

            createMediaTables(sqLiteDatabase);// 3 >> 22

            createSyncTable(sqLiteDatabase);// 3 >> 22

            addListPositionColumns(sqLiteDatabase);// 3 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 3 >> 22

            addShiftAbbr(sqLiteDatabase);// 3 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 3 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 3 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 3 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 3 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 3, and then no step runs.
          break;
        // Paths from 4 start at recreateAllTables, the version 5 step. 4 to 22 runs 18 steps.
        case 4:
          if (newVersion == 5) {
            recreateAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 6) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 7) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 8) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 9) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 11
            break;
          }
          if (newVersion == 12) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 12

            createHighlightTable(sqLiteDatabase);// 4 >> 12

            break;
          }
          if (newVersion == 13) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 13

            createHighlightTable(sqLiteDatabase);// 4 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 13

            break;
          }
          if (newVersion == 14) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 14

            createHighlightTable(sqLiteDatabase);// 4 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 14

            createMediaTables(sqLiteDatabase);// 4 >> 14

            break;
          }
          if (newVersion == 15) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 15

            createHighlightTable(sqLiteDatabase);// 4 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 15

            createMediaTables(sqLiteDatabase);// 4 >> 15

            createSyncTable(sqLiteDatabase);// 4 >> 15

            break;
          }
          if (newVersion == 16) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 16

            createHighlightTable(sqLiteDatabase);// 4 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 16

            createMediaTables(sqLiteDatabase);// 4 >> 16

            createSyncTable(sqLiteDatabase);// 4 >> 16

            addListPositionColumns(sqLiteDatabase);// 4 >> 16

            break;
          }
          if (newVersion == 17) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 17

            createHighlightTable(sqLiteDatabase);// 4 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 17

            createMediaTables(sqLiteDatabase);// 4 >> 17

            createSyncTable(sqLiteDatabase);// 4 >> 17

            addListPositionColumns(sqLiteDatabase);// 4 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 17

            break;
          }
          if (newVersion == 18) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 18

            createHighlightTable(sqLiteDatabase);// 4 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 18

            createMediaTables(sqLiteDatabase);// 4 >> 18

            createSyncTable(sqLiteDatabase);// 4 >> 18

            addListPositionColumns(sqLiteDatabase);// 4 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 18

            addShiftAbbr(sqLiteDatabase);// 4 >> 18

            break;
          }
          if (newVersion == 19) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 19

            createHighlightTable(sqLiteDatabase);// 4 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 19

            createMediaTables(sqLiteDatabase);// 4 >> 19

            createSyncTable(sqLiteDatabase);// 4 >> 19

            addListPositionColumns(sqLiteDatabase);// 4 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 19

            addShiftAbbr(sqLiteDatabase);// 4 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 4 >> 19

            break;
          }
          if (newVersion == 20) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 20

            createHighlightTable(sqLiteDatabase);// 4 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 20

            createMediaTables(sqLiteDatabase);// 4 >> 20

            createSyncTable(sqLiteDatabase);// 4 >> 20

            addListPositionColumns(sqLiteDatabase);// 4 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 20

            addShiftAbbr(sqLiteDatabase);// 4 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 4 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 4 >> 20

            break;
          }
          if (newVersion == 21) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 21

            createHighlightTable(sqLiteDatabase);// 4 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 21

            createMediaTables(sqLiteDatabase);// 4 >> 21

            createSyncTable(sqLiteDatabase);// 4 >> 21

            addListPositionColumns(sqLiteDatabase);// 4 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 21

            addShiftAbbr(sqLiteDatabase);// 4 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 4 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 4 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 4 >> 21

            break;
          }
          if (newVersion == 22) {
            recreateAllTables(sqLiteDatabase);
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 4 >> 22

            createHighlightTable(sqLiteDatabase);// 4 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 4 >> 22

            createMediaTables(sqLiteDatabase);// 4 >> 22

            createSyncTable(sqLiteDatabase);// 4 >> 22

            addListPositionColumns(sqLiteDatabase);// 4 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 4 >> 22

            addShiftAbbr(sqLiteDatabase);// 4 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 4 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 4 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 4 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 4 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 4, and then no step runs.
          break;
        // None of these branches break. newVersion can equal at most one of them, so at most one
        // runs in this case.
        case 5:
          if (newVersion == 6) {
            createPatternTables(sqLiteDatabase);
          }
          if (newVersion == 7) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
          }
          if (newVersion == 8) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
          }
          if (newVersion == 9) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
          }
          if (newVersion == 10) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
          }
          if (newVersion == 11) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 11
          }
          if (newVersion == 12) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 12

            createHighlightTable(sqLiteDatabase);// 5 >> 12

          }
          if (newVersion == 13) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 13

            createHighlightTable(sqLiteDatabase);// 5 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 13

          }
          if (newVersion == 14) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 14

            createHighlightTable(sqLiteDatabase);// 5 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 14

            createMediaTables(sqLiteDatabase);// 5 >> 14

          }
          if (newVersion == 15) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 15

            createHighlightTable(sqLiteDatabase);// 5 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 15

            createMediaTables(sqLiteDatabase);// 5 >> 15

            createSyncTable(sqLiteDatabase);// 5 >> 15

          }
          if (newVersion == 16) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 16

            createHighlightTable(sqLiteDatabase);// 5 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 16

            createMediaTables(sqLiteDatabase);// 5 >> 16

            createSyncTable(sqLiteDatabase);// 5 >> 16

            addListPositionColumns(sqLiteDatabase);// 5 >> 16

          }
          if (newVersion == 17) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 17

            createHighlightTable(sqLiteDatabase);// 5 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 17

            createMediaTables(sqLiteDatabase);// 5 >> 17

            createSyncTable(sqLiteDatabase);// 5 >> 17

            addListPositionColumns(sqLiteDatabase);// 5 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 17

          }
          if (newVersion == 18) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 18

            createHighlightTable(sqLiteDatabase);// 5 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 18

            createMediaTables(sqLiteDatabase);// 5 >> 18

            createSyncTable(sqLiteDatabase);// 5 >> 18

            addListPositionColumns(sqLiteDatabase);// 5 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 18

            addShiftAbbr(sqLiteDatabase);// 5 >> 18

          }
          if (newVersion == 19) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 19

            createHighlightTable(sqLiteDatabase);// 5 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 19

            createMediaTables(sqLiteDatabase);// 5 >> 19

            createSyncTable(sqLiteDatabase);// 5 >> 19

            addListPositionColumns(sqLiteDatabase);// 5 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 19

            addShiftAbbr(sqLiteDatabase);// 5 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 5 >> 19

          }
          if (newVersion == 20) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 20

            createHighlightTable(sqLiteDatabase);// 5 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 20

            createMediaTables(sqLiteDatabase);// 5 >> 20

            createSyncTable(sqLiteDatabase);// 5 >> 20

            addListPositionColumns(sqLiteDatabase);// 5 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 20

            addShiftAbbr(sqLiteDatabase);// 5 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 5 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 5 >> 20

          }
          if (newVersion == 21) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 21

            createHighlightTable(sqLiteDatabase);// 5 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 21

            createMediaTables(sqLiteDatabase);// 5 >> 21

            createSyncTable(sqLiteDatabase);// 5 >> 21

            addListPositionColumns(sqLiteDatabase);// 5 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 21

            addShiftAbbr(sqLiteDatabase);// 5 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 5 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 5 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 5 >> 21

          }
          if (newVersion == 22) {
            createPatternTables(sqLiteDatabase);
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 5 >> 22

            createHighlightTable(sqLiteDatabase);// 5 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 5 >> 22

            createMediaTables(sqLiteDatabase);// 5 >> 22

            createSyncTable(sqLiteDatabase);// 5 >> 22

            addListPositionColumns(sqLiteDatabase);// 5 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 5 >> 22

            addShiftAbbr(sqLiteDatabase);// 5 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 5 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 5 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 5 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 5 >> 22
          }
          break;
        case 6:
          // Paths from 6 start at recreateCalendarTable, the version 7 step. 6 to 12 runs 6 steps
          // and ends at createHighlightTable.
          if (newVersion == 7) {
            recreateCalendarTable(sqLiteDatabase);
            break;
          }
          if (newVersion == 8) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 9) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 11
            break;
          }
          if (newVersion == 12) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 12

            createHighlightTable(sqLiteDatabase);// 6 >> 12

            break;
          }
          if (newVersion == 13) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 13

            createHighlightTable(sqLiteDatabase);// 6 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 13

            break;
          }
          if (newVersion == 14) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 14

            createHighlightTable(sqLiteDatabase);// 6 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 14

            createMediaTables(sqLiteDatabase);// 6 >> 14

            break;
          }
          if (newVersion == 15) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 15

            createHighlightTable(sqLiteDatabase);// 6 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 15

            createMediaTables(sqLiteDatabase);// 6 >> 15

            createSyncTable(sqLiteDatabase);// 6 >> 15

            break;
          }
          if (newVersion == 16) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 16

            createHighlightTable(sqLiteDatabase);// 6 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 16

            createMediaTables(sqLiteDatabase);// 6 >> 16

            createSyncTable(sqLiteDatabase);// 6 >> 16

            addListPositionColumns(sqLiteDatabase);// 6 >> 16

            break;
          }
          if (newVersion == 17) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 17

            createHighlightTable(sqLiteDatabase);// 6 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 17

            createMediaTables(sqLiteDatabase);// 6 >> 17

            createSyncTable(sqLiteDatabase);// 6 >> 17

            addListPositionColumns(sqLiteDatabase);// 6 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 6 >> 17

            break;
          }
          if (newVersion == 18) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 18

            createHighlightTable(sqLiteDatabase);// 6 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 18

            createMediaTables(sqLiteDatabase);// 6 >> 18

            createSyncTable(sqLiteDatabase);// 6 >> 18

            addListPositionColumns(sqLiteDatabase);// 6 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 6 >> 18

            addShiftAbbr(sqLiteDatabase);// 6 >> 18

            break;
          }
          if (newVersion == 19) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 19

            createHighlightTable(sqLiteDatabase);// 6 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 19

            createMediaTables(sqLiteDatabase);// 6 >> 19

            createSyncTable(sqLiteDatabase);// 6 >> 19

            addListPositionColumns(sqLiteDatabase);// 6 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 6 >> 19

            addShiftAbbr(sqLiteDatabase);// 6 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 6 >> 19

            break;
          }
          if (newVersion == 20) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 20

            createHighlightTable(sqLiteDatabase);// 6 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 20

            createMediaTables(sqLiteDatabase);// 6 >> 20

            createSyncTable(sqLiteDatabase);// 6 >> 20

            addListPositionColumns(sqLiteDatabase);// 6 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 6 >> 20

            addShiftAbbr(sqLiteDatabase);// 6 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 6 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 6 >> 20

            break;
          }
          if (newVersion == 21 || newVersion == 22) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 6 >> 21

            createHighlightTable(sqLiteDatabase);// 6 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 6 >> 21

            createMediaTables(sqLiteDatabase);// 6 >> 21

            createSyncTable(sqLiteDatabase);// 6 >> 21

            addListPositionColumns(sqLiteDatabase);// 6 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 6 >> 21

            addShiftAbbr(sqLiteDatabase);// 6 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 6 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 6 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 6 >> 21

            if (newVersion == 22) {
              addPatternTypeColumn(sqLiteDatabase);// 6 >> 22
            }
            break;
          }
          break;
        // Paths from 7 start at createAllTables, the version 8 step. 7 to 21 runs 14 steps and
        // ends at upgradePaymentSchema.
        case 7:
          if (newVersion == 8) {
            createAllTables(sqLiteDatabase);
            break;
          }
          if (newVersion == 9) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 11
            break;
          }
          if (newVersion == 12) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 12

            createHighlightTable(sqLiteDatabase);// 7 >> 12

            break;
          }
          if (newVersion == 13) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 13

            createHighlightTable(sqLiteDatabase);// 7 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 13

            break;
          }
          if (newVersion == 14) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 14

            createHighlightTable(sqLiteDatabase);// 7 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 14

            createMediaTables(sqLiteDatabase);// 7 >> 14

            break;
          }
          if (newVersion == 15) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 15

            createHighlightTable(sqLiteDatabase);// 7 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 15

            createMediaTables(sqLiteDatabase);// 7 >> 15

            createSyncTable(sqLiteDatabase);// 7 >> 15

            break;
          }
          if (newVersion == 16) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 16

            createHighlightTable(sqLiteDatabase);// 7 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 16

            createMediaTables(sqLiteDatabase);// 7 >> 16

            createSyncTable(sqLiteDatabase);// 7 >> 16

            addListPositionColumns(sqLiteDatabase);// 7 >> 16

            break;
          }
          if (newVersion == 17) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 17

            createHighlightTable(sqLiteDatabase);// 7 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 17

            createMediaTables(sqLiteDatabase);// 7 >> 17

            createSyncTable(sqLiteDatabase);// 7 >> 17

            addListPositionColumns(sqLiteDatabase);// 7 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 17

            break;
          }
          if (newVersion == 18) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 18

            createHighlightTable(sqLiteDatabase);// 7 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 18

            createMediaTables(sqLiteDatabase);// 7 >> 18

            createSyncTable(sqLiteDatabase);// 7 >> 18

            addListPositionColumns(sqLiteDatabase);// 7 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 18

            addShiftAbbr(sqLiteDatabase);// 7 >> 18

            break;
          }
          if (newVersion == 19) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 19

            createHighlightTable(sqLiteDatabase);// 7 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 19

            createMediaTables(sqLiteDatabase);// 7 >> 19

            createSyncTable(sqLiteDatabase);// 7 >> 19

            addListPositionColumns(sqLiteDatabase);// 7 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 19

            addShiftAbbr(sqLiteDatabase);// 7 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 7 >> 19

            break;
          }
          if (newVersion == 20) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 20

            createHighlightTable(sqLiteDatabase);// 7 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 20

            createMediaTables(sqLiteDatabase);// 7 >> 20

            createSyncTable(sqLiteDatabase);// 7 >> 20

            addListPositionColumns(sqLiteDatabase);// 7 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 20

            addShiftAbbr(sqLiteDatabase);// 7 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 7 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 7 >> 20

            break;
          }
          if (newVersion == 21) {
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 21

            createHighlightTable(sqLiteDatabase);// 7 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 21

            createMediaTables(sqLiteDatabase);// 7 >> 21

            createSyncTable(sqLiteDatabase);// 7 >> 21

            addListPositionColumns(sqLiteDatabase);// 7 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 21

            addShiftAbbr(sqLiteDatabase);// 7 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 7 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 7 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 7 >> 21

            break;
          }
          if (newVersion == 22) {
            recreateCalendarTable(sqLiteDatabase);
            createAllTables(sqLiteDatabase);
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 7 >> 22

            createHighlightTable(sqLiteDatabase);// 7 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 7 >> 22

            createMediaTables(sqLiteDatabase);// 7 >> 22

            createSyncTable(sqLiteDatabase);// 7 >> 22

            addListPositionColumns(sqLiteDatabase);// 7 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 7 >> 22

            addShiftAbbr(sqLiteDatabase);// 7 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 7 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 7 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 7 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 7 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 7, and then no step runs.
          break;
        // Paths from 8 start at addNewColumns, the version 9 step. 8 to 15 runs 7 steps and ends
        // at createSyncTable.
        case 8:
          if (newVersion == 9) {
            addNewColumns(sqLiteDatabase);
            break;
          }
          if (newVersion == 10) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 11
            break;
          }
          if (newVersion == 12) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 12

            createHighlightTable(sqLiteDatabase);// 8 >> 12

            break;
          }
          if (newVersion == 13) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 13

            createHighlightTable(sqLiteDatabase);// 8 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 13

            break;
          }
          if (newVersion == 14) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 14

            createHighlightTable(sqLiteDatabase);// 8 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 14

            createMediaTables(sqLiteDatabase);// 8 >> 14

            break;
          }
          if (newVersion == 15) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 15

            createHighlightTable(sqLiteDatabase);// 8 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 15

            createMediaTables(sqLiteDatabase);// 8 >> 15

            createSyncTable(sqLiteDatabase);// 8 >> 15

            break;
          }
          if (newVersion == 16) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 16

            createHighlightTable(sqLiteDatabase);// 8 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 16

            createMediaTables(sqLiteDatabase);// 8 >> 16

            createSyncTable(sqLiteDatabase);// 8 >> 16

            addListPositionColumns(sqLiteDatabase);// 8 >> 16

            break;
          }
          if (newVersion == 17) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 17

            createHighlightTable(sqLiteDatabase);// 8 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 17

            createMediaTables(sqLiteDatabase);// 8 >> 17

            createSyncTable(sqLiteDatabase);// 8 >> 17

            addListPositionColumns(sqLiteDatabase);// 8 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 17

            break;
          }
          if (newVersion == 18) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 18

            createHighlightTable(sqLiteDatabase);// 8 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 18

            createMediaTables(sqLiteDatabase);// 8 >> 18

            createSyncTable(sqLiteDatabase);// 8 >> 18

            addListPositionColumns(sqLiteDatabase);// 8 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 18

            addShiftAbbr(sqLiteDatabase);// 8 >> 18

            break;
          }
          if (newVersion == 19) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 19

            createHighlightTable(sqLiteDatabase);// 8 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 19

            createMediaTables(sqLiteDatabase);// 8 >> 19

            createSyncTable(sqLiteDatabase);// 8 >> 19

            addListPositionColumns(sqLiteDatabase);// 8 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 19

            addShiftAbbr(sqLiteDatabase);// 8 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 8 >> 19

            break;
          }
          if (newVersion == 20) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 20

            createHighlightTable(sqLiteDatabase);// 8 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 20

            createMediaTables(sqLiteDatabase);// 8 >> 20

            createSyncTable(sqLiteDatabase);// 8 >> 20

            addListPositionColumns(sqLiteDatabase);// 8 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 20

            addShiftAbbr(sqLiteDatabase);// 8 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 8 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 8 >> 20

            break;
          }
          if (newVersion == 21) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 21

            createHighlightTable(sqLiteDatabase);// 8 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 21

            createMediaTables(sqLiteDatabase);// 8 >> 21

            createSyncTable(sqLiteDatabase);// 8 >> 21

            addListPositionColumns(sqLiteDatabase);// 8 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 21

            addShiftAbbr(sqLiteDatabase);// 8 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 8 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 8 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 8 >> 21

            break;
          }
          if (newVersion == 22) {
            addNewColumns(sqLiteDatabase);
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 8 >> 22

            createHighlightTable(sqLiteDatabase);// 8 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 8 >> 22

            createMediaTables(sqLiteDatabase);// 8 >> 22

            createSyncTable(sqLiteDatabase);// 8 >> 22

            addListPositionColumns(sqLiteDatabase);// 8 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 8 >> 22

            addShiftAbbr(sqLiteDatabase);// 8 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 8 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 8 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 8 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 8 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 8, and then no step runs.
          break;
        // Paths from 9 start at migrateToCurrentSchema, the version 10 step. 9 to 20 runs 11 steps
        // and ends at addSyncAuthColumn.
        case 9:
          if (newVersion == 10) {
            migrateToCurrentSchema(sqLiteDatabase);
            break;
          }
          if (newVersion == 11) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 11
            break;
          }
          if (newVersion == 12) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 12

            createHighlightTable(sqLiteDatabase);// 9 >> 12

            break;
          }
          if (newVersion == 13) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 13

            createHighlightTable(sqLiteDatabase);// 9 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 13

            break;
          }
          if (newVersion == 14) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 14

            createHighlightTable(sqLiteDatabase);// 9 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 14

            createMediaTables(sqLiteDatabase);// 9 >> 14

            break;
          }
          if (newVersion == 15) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 15

            createHighlightTable(sqLiteDatabase);// 9 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 15

            createMediaTables(sqLiteDatabase);// 9 >> 15

            createSyncTable(sqLiteDatabase);// 9 >> 15

            break;
          }
          if (newVersion == 16) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 16

            createHighlightTable(sqLiteDatabase);// 9 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 16

            createMediaTables(sqLiteDatabase);// 9 >> 16

            createSyncTable(sqLiteDatabase);// 9 >> 16

            addListPositionColumns(sqLiteDatabase);// 9 >> 16

            break;
          }
          if (newVersion == 17) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 17

            createHighlightTable(sqLiteDatabase);// 9 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 17

            createMediaTables(sqLiteDatabase);// 9 >> 17

            createSyncTable(sqLiteDatabase);// 9 >> 17

            addListPositionColumns(sqLiteDatabase);// 9 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 17

            break;
          }
          if (newVersion == 18) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 18

            createHighlightTable(sqLiteDatabase);// 9 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 18

            createMediaTables(sqLiteDatabase);// 9 >> 18

            createSyncTable(sqLiteDatabase);// 9 >> 18

            addListPositionColumns(sqLiteDatabase);// 9 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 18

            addShiftAbbr(sqLiteDatabase);// 9 >> 18

            break;
          }
          if (newVersion == 19) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 19

            createHighlightTable(sqLiteDatabase);// 9 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 19

            createMediaTables(sqLiteDatabase);// 9 >> 19

            createSyncTable(sqLiteDatabase);// 9 >> 19

            addListPositionColumns(sqLiteDatabase);// 9 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 19

            addShiftAbbr(sqLiteDatabase);// 9 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 9 >> 19

            break;
          }
          if (newVersion == 20) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 20

            createHighlightTable(sqLiteDatabase);// 9 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 20

            createMediaTables(sqLiteDatabase);// 9 >> 20

            createSyncTable(sqLiteDatabase);// 9 >> 20

            addListPositionColumns(sqLiteDatabase);// 9 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 20

            addShiftAbbr(sqLiteDatabase);// 9 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 9 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 9 >> 20

            break;
          }
          if (newVersion == 21) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 21

            createHighlightTable(sqLiteDatabase);// 9 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 21

            createMediaTables(sqLiteDatabase);// 9 >> 21

            createSyncTable(sqLiteDatabase);// 9 >> 21

            addListPositionColumns(sqLiteDatabase);// 9 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 21

            addShiftAbbr(sqLiteDatabase);// 9 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 9 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 9 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 9 >> 21

            break;
          }
          if (newVersion == 22) {
            migrateToCurrentSchema(sqLiteDatabase);
            recreateDecorTable(sqLiteDatabase);// 9 >> 22

            createHighlightTable(sqLiteDatabase);// 9 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 9 >> 22

            createMediaTables(sqLiteDatabase);// 9 >> 22

            createSyncTable(sqLiteDatabase);// 9 >> 22

            addListPositionColumns(sqLiteDatabase);// 9 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 9 >> 22

            addShiftAbbr(sqLiteDatabase);// 9 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 9 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 9 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 9 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 9 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 9, and then no step runs.
          break;
        // Paths from 10 start at recreateDecorTable, the version 11 step. 10 to 14 runs 4 steps
        // and ends at createMediaTables.
        case 10:
          if (newVersion == 11) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 11
            break;
          }
          if (newVersion == 12) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 12

            createHighlightTable(sqLiteDatabase);// 10 >> 12

            break;
          }
          if (newVersion == 13) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 13

            createHighlightTable(sqLiteDatabase);// 10 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 13

            break;
          }
          if (newVersion == 14) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 14

            createHighlightTable(sqLiteDatabase);// 10 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 14

            createMediaTables(sqLiteDatabase);// 10 >> 14

            break;
          }
          if (newVersion == 15) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 15

            createHighlightTable(sqLiteDatabase);// 10 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 15

            createMediaTables(sqLiteDatabase);// 10 >> 15

            createSyncTable(sqLiteDatabase);// 10 >> 15

            break;
          }
          if (newVersion == 16) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 16

            createHighlightTable(sqLiteDatabase);// 10 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 16

            createMediaTables(sqLiteDatabase);// 10 >> 16

            createSyncTable(sqLiteDatabase);// 10 >> 16

            addListPositionColumns(sqLiteDatabase);// 10 >> 16

            break;
          }
          if (newVersion == 17) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 17

            createHighlightTable(sqLiteDatabase);// 10 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 17

            createMediaTables(sqLiteDatabase);// 10 >> 17

            createSyncTable(sqLiteDatabase);// 10 >> 17

            addListPositionColumns(sqLiteDatabase);// 10 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 17

            break;
          }
          if (newVersion == 18) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 18

            createHighlightTable(sqLiteDatabase);// 10 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 18

            createMediaTables(sqLiteDatabase);// 10 >> 18

            createSyncTable(sqLiteDatabase);// 10 >> 18

            addListPositionColumns(sqLiteDatabase);// 10 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 18

            addShiftAbbr(sqLiteDatabase);// 10 >> 18

            break;
          }
          if (newVersion == 19) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 19

            createHighlightTable(sqLiteDatabase);// 10 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 19

            createMediaTables(sqLiteDatabase);// 10 >> 19

            createSyncTable(sqLiteDatabase);// 10 >> 19

            addListPositionColumns(sqLiteDatabase);// 10 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 19

            addShiftAbbr(sqLiteDatabase);// 10 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 10 >> 19

            break;
          }
          if (newVersion == 20) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 20

            createHighlightTable(sqLiteDatabase);// 10 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 20

            createMediaTables(sqLiteDatabase);// 10 >> 20

            createSyncTable(sqLiteDatabase);// 10 >> 20

            addListPositionColumns(sqLiteDatabase);// 10 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 20

            addShiftAbbr(sqLiteDatabase);// 10 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 10 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 10 >> 20

            break;
          }
          if (newVersion == 21) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 21

            createHighlightTable(sqLiteDatabase);// 10 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 21

            createMediaTables(sqLiteDatabase);// 10 >> 21

            createSyncTable(sqLiteDatabase);// 10 >> 21

            addListPositionColumns(sqLiteDatabase);// 10 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 21

            addShiftAbbr(sqLiteDatabase);// 10 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 10 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 10 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 10 >> 21

            break;
          }
          if (newVersion == 22) {
            recreateDecorTable(sqLiteDatabase);// 10 >> 22

            createHighlightTable(sqLiteDatabase);// 10 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 10 >> 22

            createMediaTables(sqLiteDatabase);// 10 >> 22

            createSyncTable(sqLiteDatabase);// 10 >> 22

            addListPositionColumns(sqLiteDatabase);// 10 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 10 >> 22

            addShiftAbbr(sqLiteDatabase);// 10 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 10 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 10 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 10 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 10 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 10, and then no step runs.
          break;
        // Paths from 11 start at createHighlightTable, the version 12 step. 11 to 17 runs 6 steps
        // and ends at addCalendarSyncToken.
        case 11:
          if (newVersion == 12) {
            createHighlightTable(sqLiteDatabase);// 11 >> 12

            break;
          }
          if (newVersion == 13) {
            createHighlightTable(sqLiteDatabase);// 11 >> 13

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 13

            break;
          }
          if (newVersion == 14) {
            createHighlightTable(sqLiteDatabase);// 11 >> 14

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 14

            createMediaTables(sqLiteDatabase);// 11 >> 14

            break;
          }
          if (newVersion == 15) {
            createHighlightTable(sqLiteDatabase);// 11 >> 15

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 15

            createMediaTables(sqLiteDatabase);// 11 >> 15

            createSyncTable(sqLiteDatabase);// 11 >> 15

            break;
          }
          if (newVersion == 16) {
            createHighlightTable(sqLiteDatabase);// 11 >> 16

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 16

            createMediaTables(sqLiteDatabase);// 11 >> 16

            createSyncTable(sqLiteDatabase);// 11 >> 16

            addListPositionColumns(sqLiteDatabase);// 11 >> 16

            break;
          }
          if (newVersion == 17) {
            createHighlightTable(sqLiteDatabase);// 11 >> 17

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 17

            createMediaTables(sqLiteDatabase);// 11 >> 17

            createSyncTable(sqLiteDatabase);// 11 >> 17

            addListPositionColumns(sqLiteDatabase);// 11 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 17

            break;
          }
          if (newVersion == 18) {
            createHighlightTable(sqLiteDatabase);// 11 >> 18

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 18

            createMediaTables(sqLiteDatabase);// 11 >> 18

            createSyncTable(sqLiteDatabase);// 11 >> 18

            addListPositionColumns(sqLiteDatabase);// 11 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 18

            addShiftAbbr(sqLiteDatabase);// 11 >> 18

            break;
          }
          if (newVersion == 19) {
            createHighlightTable(sqLiteDatabase);// 11 >> 19

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 19

            createMediaTables(sqLiteDatabase);// 11 >> 19

            createSyncTable(sqLiteDatabase);// 11 >> 19

            addListPositionColumns(sqLiteDatabase);// 11 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 19

            addShiftAbbr(sqLiteDatabase);// 11 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 11 >> 19

            break;
          }
          if (newVersion == 20) {
            createHighlightTable(sqLiteDatabase);// 11 >> 20

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 20

            createMediaTables(sqLiteDatabase);// 11 >> 20

            createSyncTable(sqLiteDatabase);// 11 >> 20

            addListPositionColumns(sqLiteDatabase);// 11 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 20

            addShiftAbbr(sqLiteDatabase);// 11 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 11 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 11 >> 20

            break;
          }
          if (newVersion == 21) {
            createHighlightTable(sqLiteDatabase);// 11 >> 21

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 21

            createMediaTables(sqLiteDatabase);// 11 >> 21

            createSyncTable(sqLiteDatabase);// 11 >> 21

            addListPositionColumns(sqLiteDatabase);// 11 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 21

            addShiftAbbr(sqLiteDatabase);// 11 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 11 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 11 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 11 >> 21

            break;
          }
          if (newVersion == 22) {
            createHighlightTable(sqLiteDatabase);// 11 >> 22

            createDataAndAdjustTables(sqLiteDatabase);// 11 >> 22

            createMediaTables(sqLiteDatabase);// 11 >> 22

            createSyncTable(sqLiteDatabase);// 11 >> 22

            addListPositionColumns(sqLiteDatabase);// 11 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 11 >> 22

            addShiftAbbr(sqLiteDatabase);// 11 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 11 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 11 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 11 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 11 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 11, and then no step runs.
          break;
        // Paths from 12 start at createDataAndAdjustTables, the version 13 step. 12 to 19 runs 7
        // steps and ends at addShiftPayAndBonus.
        case 12:
          if (newVersion == 13) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 13

            break;
          }
          if (newVersion == 14) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 14

            createMediaTables(sqLiteDatabase);// 12 >> 14

            break;
          }
          if (newVersion == 15) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 15

            createMediaTables(sqLiteDatabase);// 12 >> 15

            createSyncTable(sqLiteDatabase);// 12 >> 15

            break;
          }
          if (newVersion == 16) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 16

            createMediaTables(sqLiteDatabase);// 12 >> 16

            createSyncTable(sqLiteDatabase);// 12 >> 16

            addListPositionColumns(sqLiteDatabase);// 12 >> 16

            break;
          }
          if (newVersion == 17) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 17

            createMediaTables(sqLiteDatabase);// 12 >> 17

            createSyncTable(sqLiteDatabase);// 12 >> 17

            addListPositionColumns(sqLiteDatabase);// 12 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 17

            break;
          }
          if (newVersion == 18) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 18

            createMediaTables(sqLiteDatabase);// 12 >> 18

            createSyncTable(sqLiteDatabase);// 12 >> 18

            addListPositionColumns(sqLiteDatabase);// 12 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 18

            addShiftAbbr(sqLiteDatabase);// 12 >> 18

            break;
          }
          if (newVersion == 19) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 19

            createMediaTables(sqLiteDatabase);// 12 >> 19

            createSyncTable(sqLiteDatabase);// 12 >> 19

            addListPositionColumns(sqLiteDatabase);// 12 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 19

            addShiftAbbr(sqLiteDatabase);// 12 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 12 >> 19

            break;
          }
          if (newVersion == 20) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 20

            createMediaTables(sqLiteDatabase);// 12 >> 20

            createSyncTable(sqLiteDatabase);// 12 >> 20

            addListPositionColumns(sqLiteDatabase);// 12 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 20

            addShiftAbbr(sqLiteDatabase);// 12 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 12 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 12 >> 20

            break;
          }
          if (newVersion == 21) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 21

            createMediaTables(sqLiteDatabase);// 12 >> 21

            createSyncTable(sqLiteDatabase);// 12 >> 21

            addListPositionColumns(sqLiteDatabase);// 12 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 21

            addShiftAbbr(sqLiteDatabase);// 12 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 12 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 12 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 12 >> 21

            break;
          }
          if (newVersion == 22) {
            createDataAndAdjustTables(sqLiteDatabase);// 12 >> 22

            createMediaTables(sqLiteDatabase);// 12 >> 22

            createSyncTable(sqLiteDatabase);// 12 >> 22

            addListPositionColumns(sqLiteDatabase);// 12 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 12 >> 22

            addShiftAbbr(sqLiteDatabase);// 12 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 12 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 12 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 12 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 12 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 12, and then no step runs.
          break;
        // Paths from 13 start at createMediaTables, the version 14 step. 13 to 22 runs 9 steps and
        // ends at addPatternTypeColumn.
        case 13:
          if (newVersion == 14) {
            createMediaTables(sqLiteDatabase);// 13 >> 14

            break;
          }
          if (newVersion == 15) {
            createMediaTables(sqLiteDatabase);// 13 >> 15

            createSyncTable(sqLiteDatabase);// 13 >> 15

            break;
          }
          if (newVersion == 16) {
            createMediaTables(sqLiteDatabase);// 13 >> 16

            createSyncTable(sqLiteDatabase);// 13 >> 16

            addListPositionColumns(sqLiteDatabase);// 13 >> 16

            break;
          }
          if (newVersion == 17) {
            createMediaTables(sqLiteDatabase);// 13 >> 17

            createSyncTable(sqLiteDatabase);// 13 >> 17

            addListPositionColumns(sqLiteDatabase);// 13 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 17

            break;
          }
          if (newVersion == 18) {
            createMediaTables(sqLiteDatabase);// 13 >> 18

            createSyncTable(sqLiteDatabase);// 13 >> 18

            addListPositionColumns(sqLiteDatabase);// 13 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 18

            addShiftAbbr(sqLiteDatabase);// 13 >> 18

            break;
          }
          if (newVersion == 19) {
            createMediaTables(sqLiteDatabase);// 13 >> 19

            createSyncTable(sqLiteDatabase);// 13 >> 19

            addListPositionColumns(sqLiteDatabase);// 13 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 19

            addShiftAbbr(sqLiteDatabase);// 13 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 13 >> 19

            break;
          }
          if (newVersion == 20) {
            createMediaTables(sqLiteDatabase);// 13 >> 20

            createSyncTable(sqLiteDatabase);// 13 >> 20

            addListPositionColumns(sqLiteDatabase);// 13 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 20

            addShiftAbbr(sqLiteDatabase);// 13 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 13 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 13 >> 20

            break;
          }
          if (newVersion == 21) {
            createMediaTables(sqLiteDatabase);// 13 >> 21

            createSyncTable(sqLiteDatabase);// 13 >> 21

            addListPositionColumns(sqLiteDatabase);// 13 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 21

            addShiftAbbr(sqLiteDatabase);// 13 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 13 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 13 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 13 >> 21

            break;
          }
          if (newVersion == 22) {
            createMediaTables(sqLiteDatabase);// 13 >> 22

            createSyncTable(sqLiteDatabase);// 13 >> 22

            addListPositionColumns(sqLiteDatabase);// 13 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 13 >> 22

            addShiftAbbr(sqLiteDatabase);// 13 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 13 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 13 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 13 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 13 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 13, and then no step runs.
          break;
        // Paths from 14 start at createSyncTable, the version 15 step. 14 to 18 runs 4 steps and
        // ends at addShiftAbbr.
        case 14:
          if (newVersion == 15) {
            createSyncTable(sqLiteDatabase);// 14 >> 15

            break;
          }
          if (newVersion == 16) {
            createSyncTable(sqLiteDatabase);// 14 >> 16

            addListPositionColumns(sqLiteDatabase);// 14 >> 16

            break;
          }
          if (newVersion == 17) {
            createSyncTable(sqLiteDatabase);// 14 >> 17

            addListPositionColumns(sqLiteDatabase);// 14 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 17

            break;
          }
          if (newVersion == 18) {
            createSyncTable(sqLiteDatabase);// 14 >> 18

            addListPositionColumns(sqLiteDatabase);// 14 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 18

            addShiftAbbr(sqLiteDatabase);// 14 >> 18

            break;
          }
          if (newVersion == 19) {
            createSyncTable(sqLiteDatabase);// 14 >> 19

            addListPositionColumns(sqLiteDatabase);// 14 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 19

            addShiftAbbr(sqLiteDatabase);// 14 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 14 >> 19

            break;
          }
          if (newVersion == 20) {
            createSyncTable(sqLiteDatabase);// 14 >> 20

            addListPositionColumns(sqLiteDatabase);// 14 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 20

            addShiftAbbr(sqLiteDatabase);// 14 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 14 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 14 >> 20

            break;
          }
          if (newVersion == 21) {
            createSyncTable(sqLiteDatabase);// 14 >> 21

            addListPositionColumns(sqLiteDatabase);// 14 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 21

            addShiftAbbr(sqLiteDatabase);// 14 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 14 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 14 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 14 >> 21

            break;
          }
          if (newVersion == 22) {
            createSyncTable(sqLiteDatabase);// 14 >> 22

            addListPositionColumns(sqLiteDatabase);// 14 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 14 >> 22

            addShiftAbbr(sqLiteDatabase);// 14 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 14 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 14 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 14 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 14 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 14, and then no step runs.
          break;
        // Paths from 15 start at addListPositionColumns, the version 16 step. 15 to 21 runs 6
        // steps and ends at upgradePaymentSchema.
        case 15:
          if (newVersion == 16) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 16

            break;
          }
          if (newVersion == 17) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 17

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 17

            break;
          }
          if (newVersion == 18) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 18

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 18

            addShiftAbbr(sqLiteDatabase);// 15 >> 18

            break;
          }
          if (newVersion == 19) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 19

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 19

            addShiftAbbr(sqLiteDatabase);// 15 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 15 >> 19

            break;
          }
          if (newVersion == 20) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 20

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 20

            addShiftAbbr(sqLiteDatabase);// 15 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 15 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 15 >> 20

            break;
          }
          if (newVersion == 21) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 21

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 21

            addShiftAbbr(sqLiteDatabase);// 15 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 15 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 15 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 15 >> 21

            break;
          }
          if (newVersion == 22) {
            addListPositionColumns(sqLiteDatabase);// 15 >> 22

            addCalendarSyncToken(sqLiteDatabase);// 15 >> 22

            addShiftAbbr(sqLiteDatabase);// 15 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 15 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 15 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 15 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 15 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 15, and then no step runs.
          break;
        // Paths from 16 start at addCalendarSyncToken, the version 17 step. 16 to 20 runs 4 steps
        // and ends at addSyncAuthColumn.
        case 16:
          if (newVersion == 17) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 17

            break;
          }
          if (newVersion == 18) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 18

            addShiftAbbr(sqLiteDatabase);// 16 >> 18

            break;
          }
          if (newVersion == 19) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 19

            addShiftAbbr(sqLiteDatabase);// 16 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 16 >> 19

            break;
          }
          if (newVersion == 20) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 20

            addShiftAbbr(sqLiteDatabase);// 16 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 16 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 16 >> 20

            break;
          }
          if (newVersion == 21) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 21

            addShiftAbbr(sqLiteDatabase);// 16 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 16 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 16 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 16 >> 21

            break;
          }
          if (newVersion == 22) {
            addCalendarSyncToken(sqLiteDatabase);// 16 >> 22

            addShiftAbbr(sqLiteDatabase);// 16 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 16 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 16 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 16 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 16 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 16, and then no step runs.
          break;
        // Paths from 17 start at addShiftAbbr, the version 18 step. 17 to 22 runs 5 steps.
        case 17:
          if (newVersion == 18) {
            addShiftAbbr(sqLiteDatabase);// 17 >> 18

            break;
          }
          if (newVersion == 19) {
            addShiftAbbr(sqLiteDatabase);// 17 >> 19

            addShiftPayAndBonus(sqLiteDatabase);// 17 >> 19

            break;
          }
          if (newVersion == 20) {
            addShiftAbbr(sqLiteDatabase);// 17 >> 20

            addShiftPayAndBonus(sqLiteDatabase);// 17 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 17 >> 20

            break;
          }
          if (newVersion == 21) {
            addShiftAbbr(sqLiteDatabase);// 17 >> 21

            addShiftPayAndBonus(sqLiteDatabase);// 17 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 17 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 17 >> 21

            break;
          }
          if (newVersion == 22) {
            addShiftAbbr(sqLiteDatabase);// 17 >> 22

            addShiftPayAndBonus(sqLiteDatabase);// 17 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 17 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 17 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 17 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 17, and then no step runs.
          break;
        // Paths from 18 start at addShiftPayAndBonus, the version 19 step. 18 to 21 runs 3 steps.
        case 18:
          if (newVersion == 19) {
            addShiftPayAndBonus(sqLiteDatabase);// 18 >> 19

            break;
          }
          if (newVersion == 20) {
            addShiftPayAndBonus(sqLiteDatabase);// 18 >> 20

            addSyncAuthColumn(sqLiteDatabase);// 18 >> 20

            break;
          }
          if (newVersion == 21) {
            addShiftPayAndBonus(sqLiteDatabase);// 18 >> 21

            addSyncAuthColumn(sqLiteDatabase);// 18 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 18 >> 21

            break;
          }
          if (newVersion == 22) {
            addShiftPayAndBonus(sqLiteDatabase);// 18 >> 22

            addSyncAuthColumn(sqLiteDatabase);// 18 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 18 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 18 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 18, and then no step runs.
          break;
        // Paths from 19 start at addSyncAuthColumn, the version 20 step. 19 to 22 runs 3 steps.
        case 19:
          if (newVersion == 20) {
            addSyncAuthColumn(sqLiteDatabase);// 19 >> 20

            break;
          }
          if (newVersion == 21) {
            addSyncAuthColumn(sqLiteDatabase);// 19 >> 21

            upgradePaymentSchema(sqLiteDatabase);// 19 >> 21

            break;
          }
          if (newVersion == 22) {
            addSyncAuthColumn(sqLiteDatabase);// 19 >> 22

            upgradePaymentSchema(sqLiteDatabase);// 19 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 19 >> 22

            break;
          }
          // Reached only when newVersion has no branch in case 19, and then no step runs.
          break;
        // Paths from 20 start at upgradePaymentSchema, the version 21 step.
        case 20:
          if (newVersion == 21) {
            upgradePaymentSchema(sqLiteDatabase);// 20 >> 21

            break;
          }
          if (newVersion == 22) {
            upgradePaymentSchema(sqLiteDatabase);// 20 >> 22

            addPatternTypeColumn(sqLiteDatabase);// 20 >> 22
          }
          // falls through to case 21
        case 21:
          // From 21, the one step left is addPatternTypeColumn, the version 22 step.
          if (newVersion == 22) {
            addPatternTypeColumn(sqLiteDatabase);// 21 >> 22
          }
          // Ends the switch. Any target from 21 other than 22 runs nothing.
          break;
      }
    } catch (Exception e) {
      // The exception is only printed and not rethrown, so onUpgrade returns normally even when a
      // step failed partway through its path.
      e.printStackTrace();
    }
  }

/**
 * Read-side queries over the app's SQLite tables. No method throws on a failed query; each catches
 * the exception, prints it and returns what it had built. That can be an empty collection, a
 * partial one, null or -1, so callers cannot tell failure from empty data.
 */

    ///////////////
    //List Query
    ///////////////

    public final Task2 getTask(String uuid)
    {
        // Looks up one task by uuid. The result holds only the fields copied below, and null means
        // no match.
        Task2 task = null;

        try
        {
            SQLiteDatabase database = getReadableDatabase();

            if (database == null)
            {
                database = getWritableDatabase();
            }

            Cursor cursor = database.rawQuery("SELECT * FROM _task_table WHERE _task_uuid = ?", new String[]{uuid});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    // Rows whose id reads as null are skipped. A missing column makes
                    // getColumnIndex return -1, and the read then throws into the catch.
                    if (cursor.getString(cursor.getColumnIndex("_task_id")) != null)
                    {
                        // Every row that matches the uuid overwrites task, so the last such row is
                        // returned. The result is null when nothing matches or the read fails.
                        task = new Task2(cursor.getInt(cursor.getColumnIndex("_task_id")), cursor.getString(cursor.getColumnIndex("_task_date")));

                        task.setUuid(cursor.getString(cursor.getColumnIndex("_task_uuid")));
                        task.setOwner(cursor.getString(cursor.getColumnIndex("_task_shift_uuid")));
                        task.setLabel(cursor.getString(cursor.getColumnIndex("_task_calendar_uuid")));
                        task.setDescription(cursor.getString(cursor.getColumnIndex("_task_rotation_uuid")));
                    }

                    cursor.moveToNext();
                }

                cursor.close();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return task;
    }

    public final Hashtable<String, AlarmSlot> getShifts()
    {
        // Result is keyed by shift uuid. Hashtable keeps no order, so the ORDER BY below does not
        // carry over to iteration order. The list position is kept on each shift through
        // withPadding.
        Hashtable<String, AlarmSlot> shifts = new Hashtable<>();

        try
        {
            SQLiteDatabase database = getReadableDatabase();

            if (database == null)
            {
                database = getWritableDatabase();
            }

            Cursor cursor = database.rawQuery("SELECT * FROM _shift_table ORDER BY _shift_list_position", null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    if (cursor.getString(cursor.getColumnIndex("_shift_id")) != null)
                    {
                        String shiftType = cursor.getString(cursor.getColumnIndex("_shift_logo"));

                        // Only rows without a logo or with a shift/event logo are loaded
                        if (shiftType == null || shiftType.contains("SHIFT") || shiftType.contains("EVENT"))
                        {
                            AlarmSlot shift = new AlarmSlot(cursor.getInt(cursor.getColumnIndex("_shift_id")), cursor.getString(cursor.getColumnIndex("_shift_letter")), cursor.getString(cursor.getColumnIndex("_shift_hex_color")), cursor.getString(cursor.getColumnIndex("_shift_name")), new TimeSpan(new TimeOfDay(cursor.getString(cursor.getColumnIndex("_shift_start_hour")),  cursor.getString(cursor.getColumnIndex("_shift_start_minute")), cursor.getString(cursor.getColumnIndex("_shift_start_ampm"))), new TimeOfDay(cursor.getString(cursor.getColumnIndex("_shift_end_hour")), cursor.getString(cursor.getColumnIndex("_shift_end_minute")), cursor.getString(cursor.getColumnIndex("_shift_end_ampm")))));

                            shift.setSummary(cursor.getString(cursor.getColumnIndex("_shift_category")));

                            shift.setUuid(cursor.getString(cursor.getColumnIndex("_shift_uuid")));
                            shift.setLength(cursor.getDouble(cursor.getColumnIndex("_shift_rate")));
                            shift.setOffsetValue(cursor.getDouble(cursor.getColumnIndex("_shift_unpaid_break")));
                            // The list position is stored on the shift so order can be rebuilt
                            // from the unordered map.
                            shift.withPadding(cursor.getInt(cursor.getColumnIndex("_shift_list_position")));
                            shift.setTotalValue(cursor.getDouble(cursor.getColumnIndex("_shift_overtime")));
                            shift.setNote(cursor.getString(cursor.getColumnIndex("_shift_description")));
                            shift.setEndLabel(cursor.getString(cursor.getColumnIndex("_shift_notification")));
                            shift.setTag(cursor.getString(cursor.getColumnIndex("_shift_duration_flag")));
                            shift.setEndSuffix(cursor.getString(cursor.getColumnIndex("_shift_abbr")));
                            shift.setPrimaryValue(cursor.getString(cursor.getColumnIndex("_shift_normal_pay")));
                            shift.setSecondaryValue(cursor.getString(cursor.getColumnIndex("_shift_bonus_pay")));

                            // recalculate and buildKey run after every setter above, so they see
                            // the final field values. Moving a setter below them would leave that
                            // field out.
                            shift.recalculate();
                            shift.buildKey();

                            // These helpers get the open database handle rather than opening their
                            // own.
                            shift.setRecurrence(loadDecor(database, shift.getUuid()));
                            shift.setRingtone(findShiftAlarmRingtone(database, shift.getUuid()));

                            // The whole shift is passed, not just its uuid, so this call stays
                            // after the setters, recalculate, buildKey and the two lookups above.
                            shift.setRule(findAlarmData(database, shift));

                            // Hashtable rejects null keys, so a shift with a null uuid throws
                            // here. The catch below then returns only the shifts loaded before it,
                            // and the cursor is left unclosed.
                            shifts.put(shift.getUuid(), shift);
                        }
                    }

                    cursor.moveToNext();
                }

                cursor.close();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return shifts;
    }

    public final ArrayList<Lesson> getPaydaysByCalendar(String calendarUUID)
    {
        // Keeps every matching payday in query order; duplicates are not collapsed.
        ArrayList<Lesson> list = new ArrayList<>();

        try
        {
            // Opens the writable database directly, unlike the methods that try the readable one
            // first.
            SQLiteDatabase database = getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM _payday_table WHERE _payday_calendar_uuid = ? ", new String[]{calendarUUID});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    Lesson payday = new Lesson(cursor.getInt(cursor.getColumnIndex("_payday_id")), cursor.getString(cursor.getColumnIndex("_payday_uuid")), cursor.getString(cursor.getColumnIndex("_payday_date")), cursor.getString(cursor.getColumnIndex("_payday_period")), cursor.getString(cursor.getColumnIndex("_payday_calendar_uuid")));

                    payday.setNote(cursor.getString(cursor.getColumnIndex("_payday_color")));
                    payday.setSubtitle(cursor.getString(cursor.getColumnIndex("_payday_payment_uuid")));

                    list.add(payday);

                    cursor.moveToNext();
                }

                cursor.close();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return list;
    }

    public final Hashtable<String, Reminder2> getOvertimes()
    {
        Hashtable<String, Reminder2> overtimes = new Hashtable<>();

        try
        {
            SQLiteDatabase database = getReadableDatabase();

            if (database == null)
            {
                database = getWritableDatabase();
            }

            Cursor cursor = database.rawQuery("SELECT * FROM _overtime_table", null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    Reminder2 ot = new Reminder2();

                    ot.setId(cursor.getInt(cursor.getColumnIndex("_overtime_id")));

                    ot.setUuid(cursor.getString(cursor.getColumnIndex("_overtime_uuid")));
                    ot.setTitle(cursor.getString(cursor.getColumnIndex("_overtime_date")));
                    ot.setPriority(cursor.getInt(cursor.getColumnIndex("_overtime_hour")));
                    ot.setPosition(cursor.getInt(cursor.getColumnIndex("_overtime_minute")));
                    ot.setDescription(cursor.getString(cursor.getColumnIndex("_overtime_task_uuid")));
                    ot.setLocation(cursor.getString(cursor.getColumnIndex("_overtime_shift_uuid")));
                    ot.setColor(cursor.getString(cursor.getColumnIndex("_overtime_calendar_uuid")));
                    ot.setDuration(cursor.getDouble(cursor.getColumnIndex("_overtime_time_duration")));
                    ot.setTag(cursor.getString(cursor.getColumnIndex("_overtime_time_mode")));
                    // The time is rebuilt from the hour and minute just read, always with "AM".
                    // For example, hour 14 and minute 5 give TimeOfDay("14", "5", "AM").
                    ot.setTime(new TimeOfDay(String.valueOf(ot.getPriority()), String.valueOf(ot.getPosition()), "AM"));

                    // Overtimes are keyed by getDescription(), which holds the task uuid, so each
                    // task keeps one overtime. A later row for the same task replaces the earlier
                    // one, and a null task uuid throws in Hashtable.put and stops the load.
                    overtimes.put(ot.getDescription(), ot);

                    cursor.moveToNext();
                }

                cursor.close();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return overtimes;
    }

    public final Hashtable<String, Section> getPatterns()
    {
        // Patterns are keyed by uuid. A later row with the same uuid replaces the earlier one, and
        // list order is kept only on each section's position.
        Hashtable<String, Section> patterns = new Hashtable<>();

        try
        {
            SQLiteDatabase database = getReadableDatabase();

            if (database == null)
            {
                database = getWritableDatabase();
            }

            Cursor cursor = database.rawQuery("SELECT * FROM _pattern_table ORDER BY _pattern_list_position", null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    if (cursor.getString(cursor.getColumnIndex("_pattern_id")) != null)
                    {
                        Section section = new Section(cursor.getInt(cursor.getColumnIndex("_pattern_id")), cursor.getString(cursor.getColumnIndex("_pattern_name")), cursor.getString(cursor.getColumnIndex("_pattern_uuid")), null);

                        // The position is set before items are loaded, so getPatternShifts already
                        // sees it.
                        section.withPosition(cursor.getInt(cursor.getColumnIndex("_pattern_list_position")));
                        section.setItems(loadPatternShifts(section));
                        section.setHeader(cursor.getString(cursor.getColumnIndex("_pattern_description")));
                        section.setFooter(cursor.getString(cursor.getColumnIndex("_pattern_type")));

                        patterns.put(section.getUuid(), section);
                    }

                    cursor.moveToNext();
                }

                cursor.close();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return patterns;
    }

    public final Hashtable<String, Hashtable<String, Lesson>> getPaydayMap(String calendarUUID)
    {
        Hashtable<String, Hashtable<String, Lesson>> hash = new Hashtable<>();

        // The calendar key is put before the try block, so the result always holds an entry for
        // calendarUUID, even when no payday rows match. A null calendarUUID makes Hashtable.put
        // throw NullPointerException here, outside the catch, so that exception reaches the
        // caller.
        hash.put(calendarUUID, new Hashtable<>());

        try
        {
            SQLiteDatabase database = getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM _payday_table WHERE _payday_calendar_uuid = ? ", new String[]{calendarUUID});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    Lesson payday = new Lesson(cursor.getInt(cursor.getColumnIndex("_payday_id")), cursor.getString(cursor.getColumnIndex("_payday_uuid")), cursor.getString(cursor.getColumnIndex("_payday_date")), cursor.getString(cursor.getColumnIndex("_payday_period")), cursor.getString(cursor.getColumnIndex("_payday_calendar_uuid")));

                    payday.setNote(cursor.getString(cursor.getColumnIndex("_payday_color")));
                    payday.setSubtitle(cursor.getString(cursor.getColumnIndex("_payday_payment_uuid")));

                    // The inner map is keyed by payday.getKey(), so paydays with the same key keep
                    // only the last row read.
                    hash.get(calendarUUID).put(payday.getKey(), payday);

                    cursor.moveToNext();
                }

                cursor.close();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return hash;
    }

    public final ArrayList<Itinerary> getRotationsByPattern(String sectionUUID)
    {
        // Returns every rotation for one pattern in query order.
        ArrayList<Itinerary> list = new ArrayList<>();

        try
        {
            SQLiteDatabase database = getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM _rotation_table WHERE _rotation_pattern_uuid = ? ", new String[]{sectionUUID});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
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

                    // Each row runs its own calendar and pattern lookup through separate helper
                    // calls, so a long list means one extra lookup pair per rotation.
                    rotation.setTimestamp(getCalendarByUuid(rotation.getSubtitle()));
                    rotation.setSection(findPattern(rotation.getTitle()));

                    list.add(rotation);

                    cursor.moveToNext();
                }

                cursor.close();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return list;
    }

    public final Hashtable<String, Itinerary> getRotations2(){

        Hashtable<String, Itinerary> rotations = new Hashtable<>();

        try
        {
            SQLiteDatabase database = getReadableDatabase();

            if (database == null)
            {
                database = getWritableDatabase();
            }

            Cursor cursor = database.rawQuery("SELECT * FROM _rotation_table ORDER BY _rotation_list_position", null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    if (cursor.getString(cursor.getColumnIndex("_rotation_id")) != null)
                    {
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

                        // Saves the list position, since the map drops the ORDER BY.
                        rotation.withSortIndex(cursor.getInt(cursor.getColumnIndex("_rotation_list_position")));

                        // Unlike getRotationsByPattern, these lookups reuse the already open
                        // database handle.
                        rotation.setSection(findPattern(database, rotation.getTitle()));
                        rotation.setTimestamp(readCalendar(database, rotation.getSubtitle()));

                        // Rotations are keyed by getCode(), which holds the _rotation_color value.
                        // Two rows with the same color keep only the one later in list-position
                        // order. A null color makes Hashtable.put throw, which ends the loop with
                        // the rotations read so far.
                        rotations.put(rotation.getCode(), rotation);
                    }

                    cursor.moveToNext();
                }

                cursor.close();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return rotations;
    }

    public final Category getDecor(String decorUUID)
    {
        // Only the first matching decor row is read. The result is null when none match.
        Category decor = null;

        try
        {
            SQLiteDatabase database = getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM _decor_table WHERE _decor_uuid = ? ", new String[]{decorUUID});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                decor = new Category(
                        cursor.getInt(cursor.getColumnIndex("_decor_id")),
                        cursor.getString(cursor.getColumnIndex("_decor_uuid")),
                        cursor.getString(cursor.getColumnIndex("_decor_date")),
                        cursor.getString(cursor.getColumnIndex("_decor_display")),
                        cursor.getString(cursor.getColumnIndex("_decor_calendar_uuid")),
                        cursor.getString(cursor.getColumnIndex("_decor_font_style")),
                        cursor.getString(cursor.getColumnIndex("_decor_font_color")),
                        cursor.getString(cursor.getColumnIndex("_decor_background_color"))
                );

                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return decor;
    }

    //////////////
    //Additional Methods
    //////////////

    public final boolean hasSetup()
    {
        // Any row in the setup table counts as setup done. An empty table or a failed query both
        // give false.
        int itemCount = 0;

        try
        {
            SQLiteDatabase database = getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM _setup_table", null);

            if (cursor != null)
            {
                itemCount = cursor.getCount();

                if (itemCount > 0)
                {
                    cursor.close();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return itemCount > 0;
    }

    public final ArrayList<Section> getPatternList()
    {
        // An ArrayList keeps the ORDER BY, so sections come back in list-position order, unlike
        // getPatterns.
        ArrayList<Section> sections = new ArrayList<>();

        try
        {
            SQLiteDatabase database = getReadableDatabase();

            if (database == null)
            {
                database = getWritableDatabase();
            }

            Cursor cursor = database.rawQuery("SELECT * FROM _pattern_table ORDER BY _pattern_list_position", null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    if (cursor.getString(cursor.getColumnIndex("_pattern_id")) != null)
                    {

                        Section section = new Section(cursor.getInt(cursor.getColumnIndex("_pattern_id")), cursor.getString(cursor.getColumnIndex("_pattern_name")), cursor.getString(cursor.getColumnIndex("_pattern_uuid")), null);

                        section.withPosition(cursor.getInt(cursor.getColumnIndex("_pattern_list_position")));
                        // Shifts are loaded through the same open handle.
                        section.setItems(loadPatternShifts(database, section));
                        section.setHeader(cursor.getString(cursor.getColumnIndex("_pattern_description")));
                        section.setFooter(cursor.getString(cursor.getColumnIndex("_pattern_type")));

                        sections.add(section);
                    }

                    cursor.moveToNext();
                }

                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return sections;
    }

    public final Hashtable<String, Highlight> getHighlights(String calendarUUID)
    {
        // Highlights are keyed by marker.getKey(); markers with the same key keep only the last
        // row read.
        Hashtable<String, Highlight> hash = new Hashtable<>();

        try
        {
            SQLiteDatabase database = getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM _highlight_table WHERE _highlight_calendar_uuid = ? ", new String[]{calendarUUID});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    Highlight marker = new Highlight(cursor.getInt(cursor.getColumnIndex("_highlight_id")), cursor.getString(cursor.getColumnIndex("_highlight_uuid")), cursor.getString(cursor.getColumnIndex("_highlight_calendar_uuid")), cursor.getString(cursor.getColumnIndex("_highlight_weekday")), cursor.getString(cursor.getColumnIndex("_highlight_font_style")), cursor.getString(cursor.getColumnIndex("_highlight_font_color")), cursor.getString(cursor.getColumnIndex("_highlight_background_color")), cursor.getString(cursor.getColumnIndex("_highlight_status")));

                    hash.put(marker.getKey(), marker);

                    cursor.moveToNext();
                }

                cursor.close();
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return hash;
    }

    public final int countPatterns()
    {
        // Returns 0 both for an empty table and for a failed query.
        int sectionCount = 0;

        try
        {
            SQLiteDatabase database = getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM _pattern_table", null);

            if (cursor != null && cursor.getCount() > 0)
            {
                sectionCount = cursor.getCount();

                cursor.close();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return sectionCount;
    }

    public final ConfirmDialog getAdjustment(String taskUUID)
    {
        // Only the first adjustment for the task is read; any further rows are ignored. The result
        // is null when none exist.
        ConfirmDialog adjustment = null;

        try
        {
            SQLiteDatabase database = getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM _adjust_table WHERE _adjust_task_uuid = ? ", new String[]{taskUUID});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                adjustment = new ConfirmDialog();

                adjustment.setPosition(cursor.getInt(cursor.getColumnIndex("_adjust_id")));

                adjustment.setUuid(cursor.getString(cursor.getColumnIndex("_adjust_uuid")));
                adjustment.setTitle(cursor.getString(cursor.getColumnIndex("_adjust_date")));
                adjustment.setType(cursor.getInt(cursor.getColumnIndex("_adjust_hour")));
                adjustment.setCount(cursor.getInt(cursor.getColumnIndex("_adjust_minute")));
                adjustment.setSubtitle(cursor.getString(cursor.getColumnIndex("_adjust_task_uuid")));
                adjustment.setNote(cursor.getString(cursor.getColumnIndex("_adjust_shift_uuid")));
                adjustment.setExtra(cursor.getString(cursor.getColumnIndex("_adjust_calendar_uuid")));
                adjustment.setWeight(cursor.getDouble(cursor.getColumnIndex("_adjust_time_duration")));

                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return adjustment;
    }

    public final int getUsageCounter()
    {
        // -1 means the usage row with id 1 is missing or the read failed, which keeps it apart
        // from a stored counter of 0.
        int counter = -1;

        try
        {
            SQLiteDatabase database = getWritableDatabase();

            // Only the single usage row with id 1 is read.
            Cursor cursor = database.rawQuery("SELECT * FROM _usage_table WHERE _usage_id = ? ", new String[]{"1"});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                counter = cursor.getInt(cursor.getColumnIndex("_usage_counter"));

                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return counter;
    }

    public final com.drasalor.sked.model.Reminder getData(String dataType)
    {
        // Returns the first row of the given data type, or null when there is none.
        com.drasalor.sked.model.Reminder data = null;

        try
        {
            SQLiteDatabase database = getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM _data_table WHERE _data_type = ? ", new String[]{dataType});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                data = new com.drasalor.sked.model.Reminder(cursor.getInt(cursor.getColumnIndex("_data_id")), cursor.getString(cursor.getColumnIndex("_data_uuid")), cursor.getString(cursor.getColumnIndex("_data_type")), cursor.getString(cursor.getColumnIndex("_data_calendar_uuid")), cursor.getString(cursor.getColumnIndex("_data_clean_up_schedule")));

                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return data;
    }

    public final int getUsageOnSchedule()
    {
        // Same -1 rule as getUsageCounter: -1 means no usage row 1 or a failed read, not a stored
        // value.
        int counter = -1;

        try
        {
            SQLiteDatabase database = getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM _usage_table WHERE _usage_id = ? ", new String[]{"1"});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                counter = cursor.getInt(cursor.getColumnIndex("_usage_on_schedule"));

                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return counter;
    }


    /**
     * Returns the calendar's rows from _data_table keyed by title. An unknown UUID gives an empty
     * table.
     */
    public final Hashtable<String, Reminder> getHDataItemsByCalendar(String UUID) {
        Hashtable<String, Reminder> dataItems = new Hashtable<String, Reminder>();
        try {
            SQLiteDatabase database = getWritableDatabase();
            // The ? placeholder binds the UUID as a parameter, so its text is never spliced into
            // the SQL.
            String selectSQL =
                    "SELECT * FROM _data_table " +
                            "WHERE _data_calendar_uuid = ? ";

            String[] vals = {UUID};

            Cursor cursor = database.rawQuery(selectSQL, vals);

            // An empty result skips the loop and returns an empty table.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Reminder item = new Reminder(
                            cursor.getInt(cursor.getColumnIndex("_data_id")),
                            cursor.getString(cursor.getColumnIndex("_data_uuid")),
                            cursor.getString(cursor.getColumnIndex("_data_type")),
                            cursor.getString(cursor.getColumnIndex("_data_calendar_uuid")),
                            cursor.getString(cursor.getColumnIndex("_data_clean_up_schedule"))
                    );
                    // Rows are keyed by title, so rows sharing a title overwrite each other and
                    // the last one read wins. Hashtable rejects a null title, which ends the loop
                    // early and returns the rows read so far.
                    dataItems.put(item.getTitle(), item);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure is only logged, so callers get an empty or partial table rather than an
            // exception.
            e.printStackTrace();
        }
        return dataItems;
    }

    /**
     * Counts every row of _usage_table. Returns 0 when the table is empty or the query fails.
     */
    public final int getUsageCount() {
        int usageCount = 0;
        try {
            SQLiteDatabase database = getWritableDatabase();
            String selectSQL = "SELECT * FROM _usage_table";

            Cursor cursor = database.rawQuery(selectSQL, null);

            if (cursor != null && cursor.getCount() > 0) {
                usageCount = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usageCount;
    }

    /**
     * Same query and keying as getHDataItemsByCalendar.
     */
    public final Hashtable<String, Reminder> loadDataItemsByCalendar(String calendarUUID) {
        Hashtable<String, Reminder> dataItems = new Hashtable<String, Reminder>();
        try {
            SQLiteDatabase database = getWritableDatabase();

            String selectSQL = "SELECT * FROM _data_table " +
                    "WHERE _data_calendar_uuid = ? ";

            String[] vals = {calendarUUID};

            Cursor cursor = database.rawQuery(selectSQL, vals);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Reminder item = new Reminder(
                            cursor.getInt(cursor.getColumnIndex("_data_id")),
                            cursor.getString(cursor.getColumnIndex("_data_uuid")),
                            cursor.getString(cursor.getColumnIndex("_data_type")),
                            cursor.getString(cursor.getColumnIndex("_data_calendar_uuid")),
                            cursor.getString(cursor.getColumnIndex("_data_clean_up_schedule"))
                    );
                    dataItems.put(item.getTitle(), item);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataItems;
    }

    /**
     * Same query and keying as getHDataItemsByCalendar.
     */
    public final Hashtable<String, Reminder> getDataItemsByCalendar(String UUID) {
        Hashtable<String, Reminder> dataItems = new Hashtable<String, Reminder>();
        try {
            SQLiteDatabase database = getWritableDatabase();

            String selectSQL = "SELECT * FROM _data_table " +
                    "WHERE _data_calendar_uuid = ? ";

            String[] vals = {UUID};

            Cursor cursor = database.rawQuery(selectSQL, vals);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Reminder item = new Reminder(
                            cursor.getInt(cursor.getColumnIndex("_data_id")),
                            cursor.getString(cursor.getColumnIndex("_data_uuid")),
                            cursor.getString(cursor.getColumnIndex("_data_type")),
                            cursor.getString(cursor.getColumnIndex("_data_calendar_uuid")),
                            cursor.getString(cursor.getColumnIndex("_data_clean_up_schedule"))
                    );
                    dataItems.put(item.getTitle(), item);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataItems;
    }

    /**
     * True only when _log_table holds at least one row. A failed query reports false.
     */
    public final boolean hasLogEntries() {
        int logCount = 0;
        try {
            SQLiteDatabase database = getWritableDatabase();

            String logSQL = "SELECT * FROM _log_table";

            Cursor cursor = database.rawQuery(logSQL, null);

            if (cursor != null) {
                logCount = cursor.getCount();
                if (logCount > 0) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logCount > 0;
    }

    ///////////////
    // Names the callers use for the methods above
    ///////////////

    public final void save(Note extra) {
        updateExtra(extra);
    }

    public final void saveSetting(Note extra) {
        updateExtra(extra);
    }

    public final void updateSetting(Note extra) {
        updateExtra(extra);
    }

    public final void save(ItemCatalog settings) {
        updateSettings(settings);
    }

    public final void updateSetupSettings(ItemCatalog settings) {
        updateSettings(settings);
    }

    /**
     * The day notes of one calendar, as CalendarDeleteTask walks them before the calendar goes.
     */
    public final ArrayList<Calendar2> getCalendarItems(Event calendar) {
        return getNotesForCalendar(calendar.getUuid());
    }

    /**
     * Removes the images stored for the note's date in the note's calendar.
     */
    public final void deleteCalendarItemRecords(Calendar2 note) {
        try {
            getWritableDatabase().delete("_image_table", "_image_date = ? AND _image_calendar_uuid = ? ",
                    new String[]{note.getColor(), note.getEtag()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the calendar row itself. The rows that refer to it are removed by
     * deleteCalendarRecords.
     */
    public final void deleteCalendar(Event calendar) {
        try {
            getWritableDatabase().delete("_calendar_table", "_calendar_uuid = ? ", new String[]{calendar.getUuid()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the tasks, notes, paydays and overtime rows of a calendar. Each table has its own
     * try, so one failure does not keep the others.
     */
    public final void deleteCalendarRecords(Event calendar) {
        SQLiteDatabase database = getWritableDatabase();
        String[] tables = {"_task", "_note", "_payday", "_overtime"};
        for (String table : tables) {
            try {
                database.delete(table + "_table", table + "_calendar_uuid = ? ", new String[]{calendar.getUuid()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the shared shift registry from _shift_table.
     */
    public final void refreshShifts() {
        AlarmSlot.setRegistry(getShifts());
    }

    /**
     * Reloads the shared calendar index from _calendar_table.
     */
    public final void refreshCalendars() {
        Event.setEventIndex(getCalendarMap());
    }

    public final void refreshCache() {
        refreshShifts();
        refreshCalendars();
    }

    /**
     * The bonus of one date in one calendar, or null. Bonuses are keyed by their date.
     */
    public final Memo findMemo(String date, String calendarUuid) {
        return getBonusesBetween(calendarUuid, date, date).get(date);
    }
}
