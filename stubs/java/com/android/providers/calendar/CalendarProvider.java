// Stand-in for the device's calendar provider (authority com.android.calendar), which belongs to
// the host system and which Robolectric does not have. Keeps the rows the sync code reads and
// writes (calendars, events, and instances read from the events) in an in-memory database.
// Registered by tests and runs with Robolectric.setupContentProvider(CalendarProvider.class,
// "com.android.calendar"); it is not part of the app's manifest.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalendarProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.calendar";

    private static final int CALENDARS = 1;
    private static final int CALENDAR_ID = 2;
    private static final int EVENTS = 3;
    private static final int EVENT_ID = 4;
    private static final int INSTANCES_SEARCH = 5;
    private static final int INSTANCES_WHEN = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(AUTHORITY, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(AUTHORITY, "events", EVENTS);
        MATCHER.addURI(AUTHORITY, "events/#", EVENT_ID);
        MATCHER.addURI(AUTHORITY, "instances/search/*/*/*", INSTANCES_SEARCH);
        MATCHER.addURI(AUTHORITY, "instances/when/*/*", INSTANCES_WHEN);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                        + " account_type TEXT, name TEXT, calendar_displayName TEXT, calendar_color INTEGER,"
                        + " calendar_access_level INTEGER, ownerAccount TEXT, calendar_timezone TEXT,"
                        + " visible INTEGER NOT NULL DEFAULT 1, sync_events INTEGER NOT NULL DEFAULT 1)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL,"
                        + " title TEXT, description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER,"
                        + " eventTimezone TEXT, allDay INTEGER NOT NULL DEFAULT 0, eventColor INTEGER,"
                        + " eventStatus INTEGER, hasAlarm INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)");
                // One instance row per event row: recurring events are not expanded as they are on
                // a device, and begin and end are simply the event's dtstart and dtend.
                db.execSQL("CREATE VIEW instances AS SELECT events._id AS _id, events._id AS event_id,"
                        + " events.dtstart AS \"begin\", events.dtend AS \"end\", events.title AS title,"
                        + " events.description AS description, events.eventLocation AS eventLocation,"
                        + " events.calendar_id AS calendar_id, calendars.visible AS visible"
                        + " FROM events JOIN calendars ON calendars._id = events.calendar_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(int match) {
        switch (match) {
            case CALENDARS:
            case CALENDAR_ID:
                return "calendars";
            case EVENTS:
            case EVENT_ID:
                return "events";
            default:
                return null;
        }
    }

    /** Adds "_id = <id>" for item URIs to the caller's selection. */
    private static String withId(Uri uri, int match, String selection) {
        if (match != CALENDAR_ID && match != EVENT_ID) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        SQLiteDatabase db = helper.getReadableDatabase();
        if (match == INSTANCES_SEARCH || match == INSTANCES_WHEN) {
            // Instances that overlap [begin, end]; a search also needs the text in the title,
            // description or location.
            List<String> segments = uri.getPathSegments();
            StringBuilder where = new StringBuilder("\"begin\" <= ? AND \"end\" >= ?");
            List<String> args = new ArrayList<>(Arrays.asList(segments.get(3), segments.get(2)));
            if (match == INSTANCES_SEARCH) {
                where.append(" AND (title LIKE ? OR description LIKE ? OR eventLocation LIKE ?)");
                String like = "%" + segments.get(4) + "%";
                args.addAll(Arrays.asList(like, like, like));
            }
            if (selection != null && !selection.isEmpty()) {
                where.append(" AND (").append(selection).append(")");
                if (selectionArgs != null) {
                    args.addAll(Arrays.asList(selectionArgs));
                }
            }
            return db.rawQuery("SELECT " + columns(projection) + " FROM instances WHERE " + where
                    + (sortOrder != null ? " ORDER BY " + sortOrder : ""), args.toArray(new String[0]));
        }
        String table = table(match);
        if (table == null) {
            return null;
        }
        return db.query(table, quoted(projection), withId(uri, match, selection), selectionArgs, null, null, sortOrder);
    }

    private static String[] quoted(String[] projection) {
        if (projection == null) {
            return null;
        }
        String[] out = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            out[i] = "\"" + projection[i] + "\"";
        }
        return out;
    }

    private static String columns(String[] projection) {
        if (projection == null) {
            return "*";
        }
        StringBuilder sb = new StringBuilder();
        for (String column : quoted(projection)) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(column);
        }
        return sb.toString();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        String table = table(match);
        if (table == null || match == CALENDAR_ID || match == EVENT_ID) {
            return null;
        }
        long id = helper.getWritableDatabase().insert(table, null, values);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String table = table(match);
        if (table == null) {
            return 0;
        }
        // Rows are removed outright here, while the device provider marks an event deleted=1 on an
        // app's delete and removes it only after a sync adapter does.
        int rows = helper.getWritableDatabase().delete(table, withId(uri, match, selection), selectionArgs);
        if (rows > 0) {
            notifyChange(uri);
        }
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String table = table(match);
        if (table == null) {
            return 0;
        }
        int rows = helper.getWritableDatabase().update(table, values, withId(uri, match, selection), selectionArgs);
        if (rows > 0) {
            notifyChange(uri);
        }
        return rows;
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CALENDARS:
                return "vnd.android.cursor.dir/calendar";
            case CALENDAR_ID:
                return "vnd.android.cursor.item/calendar";
            case EVENTS:
                return "vnd.android.cursor.dir/event";
            case EVENT_ID:
                return "vnd.android.cursor.item/event";
            default:
                return "vnd.android.cursor.dir/event-instance";
        }
    }
}
