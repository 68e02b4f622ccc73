/*
 * Runs on a background thread to write the key and value of AppState.keyValue into row 1 of
 * _log_table as the last backup and last restore times, then saves the settings held in
 * AppState.itemCatalog. Afterwards, on the UI thread, it asks the widget updater to refresh the
 * widgets.
 */
package com.drasalor.sked.task;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.drasalor.sked.model.KeyValue;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.widget.WidgetUpdater;

public final class BackupLogTask extends AsyncTask<Object, Void, Void>
{
    private Activity activity;
    private Context context;

    public BackupLogTask (Activity activity, Context context)
    {
        this.context = context;
        this.activity = activity;

        // The flag is raised in the constructor, so it is set as soon as the task object exists,
        // before execute is called; this class never clears it.
        AppState.logUpdateStarted = true;
    }

    private static Void backupLog ()
    {
        KeyValue log = AppState.keyValue;

        // Store the last backup and restore times in the log row //
        try
        {
            SQLiteDatabase writableDatabase = AppState.database.getWritableDatabase ();
            ContentValues values = new ContentValues ();
            values.put ("_log_last_backup", log.getKey ());
            values.put ("_log_last_restore", log.getValue ());
            // Only the row whose _log_id is 1 is changed; if that row is missing, no row is
            // updated and none is inserted.
            writableDatabase.update ("_log_table", values, "_log_id = ? ", new String[] { "1" });
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

        // This call sits outside the try, so the settings are still saved when the log update
        // threw.
        AppState.database.updateSettings (AppState.itemCatalog);

        return null;
    }

    @Override protected final Void doInBackground (Object... params)
    {
        return backupLog ();
    }

    @Override protected void onPostExecute (Void aVoid)
    {
        WidgetUpdater.updateAllWidgets (context.getApplicationContext ());
    }
}
