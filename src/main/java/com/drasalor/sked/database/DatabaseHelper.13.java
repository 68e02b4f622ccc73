package com.drasalor.sked.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.model.Assignment;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Decor;
import com.drasalor.sked.model.Deduction;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Overtime;
import com.drasalor.sked.model.Rotation;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Shift;
import com.drasalor.sked.model.Task;
import com.drasalor.sked.model.TimeOfDay;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * No method here lets an Exception escape: failures are printed and callers get null, an empty
 * collection or 0 instead.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Delete a task by Id, together with its task shifts, overtime and
	 * adjustments
	 * 
	 * @param task
	 */
	public final void deleteTask(Task task) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			// A null task deletes nothing, though the writable database is still opened first.
			if (task != null) {
				database.delete("_task_table", "_task_id = ? ",
						new String[] { String.valueOf(task.getId()) });
				// Each delete runs on its own without a transaction; if one throws, the rows
				// already removed stay removed and the later deletes are skipped.
				database.delete("_task_shift_table",
						"_task_id = ? AND _task_shift_calendar_uuid = ? ",
						new String[] { task.getName(), task.getKey() });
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
	public final void deleteRotation(Rotation event) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			// Removes every rotation row of the calendar id carried by the event, not a single
			// rotation.
			database.delete("_rotation_table", "_rotation_calendar_uuid = ? ",
					new String[] { event.getId() });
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
	public final void deleteDecor(Decor decor) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			database.delete("_decor_table", "_decor_uuid = ? ",
					new String[] { decor.getId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a note by date and calendar
	 * 
	 * @param note
	 */
	public final void deleteNote(Note note) {
		if (note != null) {
			try {
				SQLiteDatabase database = getWritableDatabase();
				// The note's title fills the date placeholder and its id the calendar placeholder;
				// a null note deletes nothing.
				database.delete("_note_table",
						"_note_date = ? AND _note_calendar_uuid = ?",
						new String[] { note.getTitle(), note.getId() });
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
					new String[] { section.getId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete the tasks of a rotation
	 * 
	 * @param assignment
	 */
	public final void deleteAssignment(Assignment assignment) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			// Removes task rows by rotation uuid only; task shift, overtime and adjustment rows of
			// those tasks are not touched here, unlike deleteTask.
			database.delete("_task_table", "_task_rotation_uuid = ? ",
					new String[] { assignment.getId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a shift by Id
	 * 
	 * @param task
	 */
	public final void deleteShift(Shift task) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			database.delete("_shift_table", "_shift_id = ? ",
					new String[] { String.valueOf(task.getId()) });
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
	public final double sumAdjustments(String calendarId, String[] dates, Shift shift) {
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
	public final Overtime getOvertimeForTask(Task task) {
		Overtime overtime = null;
		try {
			SQLiteDatabase database = getWritableDatabase();
			String query = "SELECT * FROM _overtime_table WHERE _overtime_task_uuid = ? ";
			Cursor cursor = database.rawQuery(query,
					new String[] { task.getUuid() });
			// Only the first matching row is read; further overtime rows for the same task are
			// ignored.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				overtime = new Overtime();
				overtime.setId(cursor.getInt(cursor
						.getColumnIndex("_overtime_id")));
				overtime.setUuid(cursor.getString(cursor
						.getColumnIndex("_overtime_uuid")));
				overtime.setDate(cursor.getString(cursor
						.getColumnIndex("_overtime_date")));
				overtime.setHour(cursor.getInt(cursor
						.getColumnIndex("_overtime_hour")));
				overtime.setMinute(cursor.getInt(cursor
						.getColumnIndex("_overtime_minute")));
				overtime.setTaskUuid(cursor.getString(cursor
						.getColumnIndex("_overtime_task_uuid")));
				overtime.setShiftUuid(cursor.getString(cursor
						.getColumnIndex("_overtime_shift_uuid")));
				overtime.setKey(cursor.getString(cursor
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
	public final Overtime getOvertimeForDate(String date, String calendarId) {
		Overtime overtime = null;
		try {
			SQLiteDatabase database = getWritableDatabase();
			String query = "SELECT * FROM _overtime_table WHERE _overtime_date = ? AND _overtime_calendar_uuid = ? ";
			Cursor cursor = database.rawQuery(query, new String[] { date,
					calendarId });
			// Only the first row for this date and calendar is used; null when none is found or
			// reading fails.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				overtime = new Overtime();
				overtime.setId(cursor.getInt(cursor
						.getColumnIndex("_overtime_id")));
				overtime.setUuid(cursor.getString(cursor
						.getColumnIndex("_overtime_uuid")));
				overtime.setDate(cursor.getString(cursor
						.getColumnIndex("_overtime_date")));
				overtime.setHour(cursor.getInt(cursor
						.getColumnIndex("_overtime_hour")));
				overtime.setMinute(cursor.getInt(cursor
						.getColumnIndex("_overtime_minute")));
				overtime.setTaskUuid(cursor.getString(cursor
						.getColumnIndex("_overtime_task_uuid")));
				overtime.setShiftUuid(cursor.getString(cursor
						.getColumnIndex("_overtime_shift_uuid")));
				overtime.setKey(cursor.getString(cursor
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
	public final TimeValue getAlarmData(Shift shiftWrapper) {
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
				timeValue.setId((cursor.getString(cursor
						.getColumnIndex("_alarm_data_uuid"))));
				timeValue.setDisplay(cursor.getString(cursor
						.getColumnIndex("_alarm_data_display")));
				// The label carries the shift token uuid this alarm belongs to.
				timeValue.setLabel(cursor.getString(cursor
						.getColumnIndex("_alarm_data_shift_token_uuid")));
				timeValue.setSnooze(cursor.getString(cursor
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
	public final ArrayList<Note> getNotesForCalendar(String calendarId) {
		ArrayList<Note> notes = new ArrayList<Note>();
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
					Note note = new Note(
							cursor.getString(cursor
									.getColumnIndex("_note_note")),
							cursor.getString(cursor
									.getColumnIndex("_note_date")));
					note.setId((cursor.getString(cursor
							.getColumnIndex("_note_uuid"))));
					note.setKey(cursor.getString(cursor
							.getColumnIndex("_note_calendar_uuid")));
					note.setLabel(cursor.getString(cursor
							.getColumnIndex("_note_color")));
					note.setCreatedAt(cursor.getString(cursor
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
	public final ArrayList<Overtime> getOvertimesInRange(String calendarId,
			String[] dates) {
		ArrayList<Overtime> shifts = new ArrayList<Overtime>();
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
					Overtime overtime = new Overtime();
					overtime.setId(cursor.getInt(cursor
							.getColumnIndex("_overtime_id")));
					overtime.setUuid(cursor.getString(cursor
							.getColumnIndex("_overtime_uuid")));
					overtime.setDate(cursor.getString(cursor
							.getColumnIndex("_overtime_date")));
					overtime.setHour(cursor.getInt(cursor
							.getColumnIndex("_overtime_hour")));
					overtime.setMinute(cursor.getInt(cursor
							.getColumnIndex("_overtime_minute")));
					overtime.setTaskUuid(cursor.getString(cursor
							.getColumnIndex("_overtime_task_uuid")));
					overtime.setShiftUuid(cursor.getString(cursor
							.getColumnIndex("_overtime_shift_uuid")));
					overtime.setKey(cursor.getString(cursor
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
	public final Hashtable<String, Note> getNotesByDate(String calendarId,
			String start, String end) {
		Hashtable<String, Note> table = new Hashtable<String, Note>();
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
						Note note = new Note(cursor.getString(cursor
								.getColumnIndex("_note_note")),
								cursor.getString(cursor
										.getColumnIndex("_note_date")));
						note.setId((cursor.getString(cursor
								.getColumnIndex("_note_uuid"))));
						note.setKey((cursor.getString(cursor
								.getColumnIndex("_note_calendar_uuid"))));
						note.setLabel((cursor.getString(cursor
								.getColumnIndex("_note_color"))));
						note.setCreatedAt((cursor.getString(cursor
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
	public final void removeDecor(Decor decor) {
		try {
			SQLiteDatabase database = getWritableDatabase();
			database.delete("_decor_table", "_decor_uuid = ? ",
					new String[] { decor.getId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delete a note by its uuid
	 * 
	 * @param note
	 */
	public final void deleteNoteByUuid(Note note) {
		// Matches on the note's uuid, unlike deleteNote which matches on date and calendar; a null
		// note deletes nothing.
		if (note != null) {
			try {
				SQLiteDatabase database = getWritableDatabase();
				database.delete("_note_table", "_note_uuid = ? ",
						new String[] { note.getUuid() });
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
					new String[] { section.getId() });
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
	public final Deduction getPayday(String date, String calendarId) {
		Deduction payday = null;
		try {
			SQLiteDatabase database = getWritableDatabase();
			String query = "SELECT * FROM _payday_table WHERE _payday_date = ? AND _payday_calendar_uuid = ? ";
			Cursor cursor = database.rawQuery(query, new String[] { date,
					calendarId });
			// Only the first payday row for this date and calendar is used; null when none is
			// found or reading fails.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				payday = new Deduction(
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
	public final ArrayList<Deduction> getPaydaysInRange(String calendarId,
			String[] dates) {
		ArrayList<Deduction> paydays = new ArrayList<Deduction>();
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
					Deduction payday = new Deduction(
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
	public final Hashtable<String, Decor> getDecorsInRange(
			String calendarId, String startDate, String endDate) {
		Hashtable<String, Decor> table = new Hashtable<String, Decor>();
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
						Decor decor = new Decor(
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

}
