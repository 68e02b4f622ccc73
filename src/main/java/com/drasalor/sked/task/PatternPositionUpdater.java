/*
 * Stores each pattern's index in the adapter's shift list into the _pattern_list_position column
 * of _pattern_table, matching rows by uuid. The constructor keeps the adapter's list, and
 * doInBackground, run off the main thread by AsyncTask, walks it in order so list order becomes
 * stored order.
 */
package com.drasalor.sked.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.drasalor.sked.adapters.ShiftDayAdapter;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

// Updates the pattern positions in the pattern database table
public final class PatternPositionUpdater extends AsyncTask
{
	private ArrayList<Section> patterns;

	public PatternPositionUpdater(ShiftDayAdapter adapter)
	{
		super();

		// A null adapter leaves the list null, so the task writes nothing.
		patterns = adapter != null ? adapter.getShifts() : null;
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
			Section section;
		    	DatabaseHelper database;

			int position;
			int index;

			if(patterns != null)
			{
				// The size is read once; three sections get positions 0, 1 and 2.
				for(position = 0, index = patterns.size(); position < index; position++)
				{
					database = AppState.database;

					section = patterns.get(position).withPosition(position);

					try
					{
						ContentValues values = new ContentValues();

						SQLiteDatabase database_ = database.getWritableDatabase();
						values.put("_pattern_list_position", section.getPosition());

						database_.update("_pattern_table", values, "_pattern_uuid = ? ", new String[]{section.getUuid()});
					}
					catch(Exception err)
					{
						// A failed row is only printed, so the remaining rows are still updated.
						err.printStackTrace();
					}
				}
			}
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}

		return null;
	}
}
