package com.drasalor.sked.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.AlarmSlot;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Reads shift and pattern rows from SQLite into model objects. The load methods catch every
 * exception, print it and return whatever was collected, so callers get a possibly partial list
 * but never null.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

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
                                    alarmSlot.setRecurrence(readShiftCategory(database,alarmSlot.getUuid()));
                                    alarmSlot.setRingtone(readShiftRingtone(database,alarmSlot.getUuid()));
                                    alarmSlot.setRule(readShiftRule(database,alarmSlot));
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
                                alarmSlot.setRecurrence(readShiftCategory(sqLiteDatabase,alarmSlot.getUuid()));
                                alarmSlot.setRingtone(readShiftRingtone(sqLiteDatabase,alarmSlot.getUuid()));
                                alarmSlot.setRule(readShiftRule(sqLiteDatabase,alarmSlot));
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
}
