/*
 * Persists the adapter's item order by writing each rotation's list index into
 * _rotation_list_position of _rotation_table, matched by _rotation_uuid. The constructor captures
 * the adapter's item list; doInBackground runs on AsyncTask's worker thread and updates one row
 * per item, so item 0 is stored as position 0, item 1 as 1, and so on.
 */
package com.drasalor.sked.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.drasalor.sked.adapters.ScheduleAdapter;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class RotationPositionUpdater extends AsyncTask
{
	private ArrayList<Itinerary> rotations;

	public RotationPositionUpdater(ScheduleAdapter adapter)
	{
		super();

		// A null adapter gives a null list, which the update loop skips entirely.
		rotations = adapter != null ? adapter.getItems() : null;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		return updatePositions();
	}

	// Updates the rotation positions in the rotation database table
	private Void updatePositions()
	{
		try
		{
			DatabaseHelper database;
			Itinerary rotation;

			int position;
			int itemCount;

			if(rotations != null)
			{
				for(position = 0, itemCount = rotations.size(); position < itemCount; position++)
				{
					database = AppState.database;

					// The stored value comes from getSortIndex on the returned itinerary.
					rotation = rotations.get(position).withSortIndex(position);

					try
					{
						SQLiteDatabase database_;
						ContentValues values;

						values = new ContentValues();
						database_ = database.getWritableDatabase();

						values.put("_rotation_list_position", rotation.getSortIndex());

						database_.update("_rotation_table", values, "_rotation_uuid = ? ", new String[]{rotation.getUuid()});
					}
					catch (Exception err)
					{
						// Only this row's update is abandoned; the loop goes on with the next
						// rotation.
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
