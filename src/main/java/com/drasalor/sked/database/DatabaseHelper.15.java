package com.drasalor.sked.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Tag;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.model.Ticket;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Read and delete helpers over the app's SQLite tables. Every public method catches any exception,
 * prints its stack trace and returns what it has built so far: an empty or partly filled
 * collection, or null for single-row lookups. Callers never see an exception and cannot tell a
 * failure from "no rows".
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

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
    public final ArrayList<com.drasalor.sked.model.EventDraft> loadShifts() {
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
}
