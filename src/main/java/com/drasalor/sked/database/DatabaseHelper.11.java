package com.drasalor.sked.database;

import android.arch.lifecycle.d;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.dialog.ConfirmDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.dialog.SkedItem;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.Tag;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Ticket;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.settings.ItemCatalog;
import java.util.Vector;

/**
 * Every method catches all exceptions and only prints them, so a failed read or write returns
 * normally. Callers cannot tell it apart from success.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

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
			values.put( "_rotation_start", rotation.getEnd().getDate());
			values.put( "_rotation_end", rotation.getStart().getDate());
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

			values.put( "_shift_start_hour", shift.getSpan().getEnd().getHour());
			values.put( "_shift_start_minute", shift.getSpan().getEnd().getMinute());
			values.put( "_shift_start_ampm", shift.getSpan().getEnd().getAmPm());

			values.put( "_shift_end_hour", shift.getSpan().getStart().getHour());
			values.put( "_shift_end_minute", shift.getSpan().getStart().getMinute());
			values.put( "_shift_end_ampm", shift.getSpan().getStart().getAmPm());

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
			values.put("_alarm_schedule_date", schedule.getName().getDate());
			values.put("_alarm_schedule_hour", schedule.getTime().getHour());
			values.put("_alarm_schedule_minute", schedule.getTime().getMinute());
			values.put("_alarm_schedule_second", schedule.getTime().getSecond());
			values.put("_alarm_schedule_ampm", schedule.getTime().getAmPm());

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
							new String[]{task.getName(), task.getUuid(), task.getDescription()});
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
}
