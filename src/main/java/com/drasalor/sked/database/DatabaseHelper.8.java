package com.drasalor.sked.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.model.Tag;
import com.drasalor.sked.model.Task;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.model.Ticket;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Every method opens its own query and catches and prints any exception. On failure it returns its
 * starting value (an empty table or list, 0 or null) instead of throwing. rebuildTables is the one
 * method that lets exceptions reach the caller.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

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

                        confirmDialog.setId(cursor.getInt(cursor.getColumnIndex("_adjust_id")));
                        confirmDialog.setUuid(cursor.getString(cursor.getColumnIndex("_adjust_uuid")));
                        confirmDialog.setDate(cursor.getString(cursor.getColumnIndex("_adjust_date")));
                        confirmDialog.setHour(cursor.getInt(cursor.getColumnIndex("_adjust_hour")));
                        confirmDialog.setMinute(cursor.getInt(cursor.getColumnIndex("_adjust_minute")));
                        confirmDialog.setTaskUuid(cursor.getString(cursor.getColumnIndex("_adjust_task_uuid")));
                        confirmDialog.setShiftUuid(cursor.getString(cursor.getColumnIndex("_adjust_shift_uuid")));
                        confirmDialog.setCalendarUuid(cursor.getString(cursor.getColumnIndex("_adjust_calendar_uuid")));
                        confirmDialog.setTimeDuration(cursor.getDouble(cursor.getColumnIndex("_adjust_time_duration")));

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

    public final Task findTask(String date, String calendarUuid) {
        Task task2 = null;
        try {
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM _task_table WHERE _task_date = ? AND _task_calendar_uuid = ? ",
                    new String[]{
                            date, calendarUuid
                    });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first matching row is used, even when several tasks share this date and
                // calendar.
                task2 = new Task(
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

    public final AlarmSlot findShift(Task task) {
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

    public final Hashtable<String, Task> loadTasks(String calendarUuid, String startDate, String endDate) {
        Hashtable<String, Task> hashtable = new Hashtable<>();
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
                        Task task2 = new Task(id, date);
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
}
