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
                        event.setPayday(cursor.getInt(cursor.getColumnIndex("_calendar_payday")));
                        event.setPayday1(cursor.getInt(cursor.getColumnIndex("_calendar_payday1")));
                        event.setPayday2(cursor.getInt(cursor.getColumnIndex("_calendar_payday2")));
                        event.setPayday3(cursor.getInt(cursor.getColumnIndex("_calendar_payday3")));
                        event.setPayday4(cursor.getInt(cursor.getColumnIndex("_calendar_payday4")));
                        event.setPaydayMode(cursor.getString(cursor.getColumnIndex("_calendar_payday_mode")));
                        event.setDescription(cursor.getString(cursor.getColumnIndex("_calendar_description")));
                        try {
                            // The payday schedule start is read only when the table has that
                            // column. Its own try means a failure here still keeps the event. The
                            // check runs once per row, not once per query.
                            if ( hasColumn(mydb, "_calendar_payday_schedule_start", "_calendar_table") )
                                event.setPaydayScheduleStart(cursor.getString(cursor.getColumnIndex("_calendar_payday_schedule_start")));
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
}
