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
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Person;
import com.drasalor.sked.model.Reminder;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.settings.ItemCatalog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

/**
 * Every method gets its own writable handle and catches all exceptions, only printing them.
 * Callers never learn of a failure; they see the default result instead: nothing written, 0, false
 * or an empty collection.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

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

			values.put("_paint_mode", person.getPhone());

			values.put("_paint_color", person.getEmail());

			values.put("_paint_stroke", person.getName());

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

			values.put("_calendar_setup_uuid", selectionItem.getDescription());
			values.put("_calendar_setup_calendar_id", selectionItem.getPosition());
			values.put("_calendar_setup_calendar_uuid", selectionItem.getLabel());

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
							"_task_calendar_uuid = ? ", new String[]{task.getName(), task.getDescription()});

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
							new String[]{task.getName(), task.getDescription(), rotationUuid});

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
				values.put("_task_calendar_uuid", task.getDescription());
				values.put("_task_uuid", task.getUuid());
				values.put("_task_shift_uuid", task.getOwner());
				values.put("_task_rotation_uuid", task.getRotationUuid());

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
}
