package com.drasalor.sked.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.drasalor.sked.model.Reminder;
import java.util.Hashtable;

public final class DatabaseHelper extends SQLiteOpenHelper {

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
}
