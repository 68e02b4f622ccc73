/*
 * Stores each payday's index in the adapter's assignment list into _payday_list_position of
 * _payday_table, one update per row matched by uuid. The list captured at construction is walked
 * in doInBackground on AsyncTask's worker thread, so the saved order mirrors the adapter's current
 * order.
 */
package com.drasalor.sked.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.drasalor.sked.adapters.PeriodAdapter;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

// Updates the payday positions in the payday database table
public final class PaydayPositionUpdater extends AsyncTask
{
	private ArrayList<Lesson> paydays;

	public PaydayPositionUpdater(PeriodAdapter adapter)
	{
		super();

		// With no adapter the list stays null and updatePositions returns at once.
		paydays = adapter != null ? adapter.getAssignments() : null;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		return updatePositions();
	}

	private Void updatePositions()
	{
		try
		{
			Lesson payday;
			DatabaseHelper database;

			int position;
			int itemCount;

			if(paydays != null)
			{
				for(position = 0, itemCount = paydays.size(); position < itemCount; position++)
				{
					database = AppState.database;

					// The index written is the one read back from getIndex, here equal to
					// position.
					payday = paydays.get(position).withIndex(position);

					try
					{
						ContentValues values = new ContentValues();

						SQLiteDatabase database_ = database.getWritableDatabase();

						values.put("_payday_list_position", payday.getIndex());

						database_.update("_payday_table", values, "_payday_uuid = ? ", new String[]{payday.getUuid()});
					}
					catch(Exception err)
					{
						err.printStackTrace();
					}
				}
			}
		}
		catch(Exception err)
		{
			// Reached if list access or withIndex throws, which ends the loop and skips the
			// remaining paydays.
			err.printStackTrace();
		}

		return null;
	}
}
