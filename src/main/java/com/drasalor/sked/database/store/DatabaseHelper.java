/*
 * Keeps a single SQLite file, "_app.dat", with one name-value table, _data_table, and stores Note
 * objects in it keyed by name. Note fields map to columns as follows: localId to _data_uuid, title
 * to _data_name, body to _data_value and location to _data_display. Lookup and update both match
 * on _data_name. Every method catches and prints its exceptions instead of throwing them, so a
 * failure shows only as a null result or as no change.
 */
package com.drasalor.sked.database.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalor.sked.model.Note;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds the one helper created by getInstance; it is bound to the application context rather
     * than to the caller's context.
     */
    private static DatabaseHelper instance = null;

    private DatabaseHelper(Context context){

        // Schema version 1; onUpgrade does nothing, so raising the version would leave the
        // existing table unchanged.
        super(context.getApplicationContext(), "_app.dat", null, 1);

    }

    public static DatabaseHelper getInstance(Context context){

        if(instance == null){

            instance = new DatabaseHelper(context.getApplicationContext());

        }

        return instance;

    }

    public final Note findRecordByName(String title){

        Note note = null;

        try{

            // If several rows share the name, only the first one is read.
            Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM _data_table WHERE _data_name = ?", new String[]{title});

            if(cursor != null && cursor.getCount() > 0){

                cursor.moveToFirst();

                note = new Note(cursor.getInt(cursor.getColumnIndex("_data_id")),
                        cursor.getString(cursor.getColumnIndex("_data_uuid")),
                        cursor.getString(cursor.getColumnIndex("_data_name")),
                        cursor.getString(cursor.getColumnIndex("_data_value")),
                        cursor.getString(cursor.getColumnIndex("_data_display")));

                cursor.close();

            }

        }catch(Exception e){

            e.printStackTrace();

        }

        // Stays null when no row matched or the query threw.
        return note;

    }

    public final void insertRecord(Note note){

        try{

            ContentValues cv = new ContentValues();

            SQLiteDatabase db = getWritableDatabase();

            cv.put("_data_uuid", note.getLocalId());

            cv.put("_data_name", note.getTitle());

            cv.put("_data_value", note.getBody());

            cv.put("_data_display", note.getLocation());

            // _data_name has no uniqueness constraint, so inserting the same name twice creates a
            // second row, and findRecordByName then reads only the first.
            db.insert("_data_table", null, cv);

        }catch (Exception e){

            e.printStackTrace();

        }

    }

    public final void updateRecord(Note note){

        try{

            ContentValues cv = new ContentValues();

            SQLiteDatabase db = getWritableDatabase();

            cv.put("_data_name", note.getTitle());

            cv.put("_data_value", note.getBody());

            cv.put("_data_display", note.getLocation());

            // Updates every row whose name equals the note's title and leaves _data_uuid
            // unchanged; when no row matches, nothing is written and nothing is inserted.
            db.update("_data_table", cv, "_data_name = ?", new String[]{note.getTitle()});

        }catch(Exception e){

            e.printStackTrace();

        }

    }

    @Override
    protected final void finalize() throws Throwable{

        close();

        super.finalize();

    }

    @Override
    public final void onCreate(SQLiteDatabase db){

        db.execSQL("CREATE TABLE _data_table ( _data_id INTEGER PRIMARY KEY AUTOINCREMENT , _data_uuid TEXT , _data_name TEXT , _data_value TEXT , _data_display TEXT );");

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){


    }

}
