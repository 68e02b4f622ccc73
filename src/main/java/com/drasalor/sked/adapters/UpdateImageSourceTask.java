/*
 * Saves an attachment's encoded source off the UI thread by setting _image_source on the
 * _image_table row whose _image_uuid matches it. ThumbnailAdapter starts it after encoding a
 * bitmap into an attachment.
 */
package com.drasalor.sked.adapters;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.state.AppState;

final class UpdateImageSourceTask extends AsyncTask {

    private ThumbnailAdapter adapter;
    private Attachment image;

    UpdateImageSourceTask(ThumbnailAdapter adapter, Attachment image) {

        super();
        this.adapter = adapter;
        this.image = image;
    }

    private Void saveSource() {

        DatabaseHelper database = AppState.database;
        Attachment image = this.image;

        try {

            ContentValues values = new ContentValues();
            SQLiteDatabase writableDatabase = database.getWritableDatabase();
            values.put("_image_source", image.getSource());
            // An update matching no uuid changes nothing, and exceptions are printed and
            // swallowed, so the caller never learns whether the write took place.
            writableDatabase.update("_image_table", values, "_image_uuid = ? ", new String[] {image.getUuid()});

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        return saveSource();
    }
}
