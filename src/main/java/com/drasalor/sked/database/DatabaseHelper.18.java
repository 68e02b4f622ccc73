package com.drasalor.sked.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Read-side queries over the app's SQLite tables. No method throws on a failed query; each catches
 * the exception, prints it and returns what it had built. That can be an empty collection, a
 * partial one, null or -1, so callers cannot tell failure from empty data.
 */
public final class DatabaseHelper extends SQLiteOpenHelper
{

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
                        section.setItems(getPatternShifts(section));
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
                    rotation.setCalendar(getCalendarByUuid(rotation.getSubtitle()));
                    rotation.setSection(getPatternByUuid(rotation.getTitle()));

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
                        rotation.setCalendar(readCalendar(database, rotation.getSubtitle()));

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

}
