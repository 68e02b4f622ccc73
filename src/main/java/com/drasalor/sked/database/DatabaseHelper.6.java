package com.drasalor.sked.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.SlotToken;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SQLiteOpenHelper for the app database. Most steps here first read existing rows into memory,
 * then drop and recreate tables, then insert the rows again.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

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
			// If readSetup throws, AppState.setup keeps whatever it held before this call, and
			// that value is what gets written back below.
			AppState.setup = readSetup(database);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<Event> calendarRows = loadCalendars(database);
		// These four options are overwritten with fixed defaults whatever the user had chosen, so
		// a rebuild resets ringtone, language, statistics and calendar display.
		if (AppState.setup != null && AppState.setup.getOptions() != null) {
			AppState.setup.getOptions().put("RINGTONE",
					new EventsPromptDialog("RINGTONE", "default", "0",
							"System default"));
			AppState.setup.getOptions().put("LANGUAGE",
					new EventsPromptDialog("LANGUAGE", "system", "2",
							"System default"));
			AppState.setup.getOptions().put("STATISTICS",
					new EventsPromptDialog("STATISTICS", "chart", "0", "Chart"));
			AppState.setup.getOptions().put(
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
		if (AppState.setup != null && AppState.setup.getOptions() != null) {
			insertSettings(database, AppState.setup);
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

}
