/*
 * An in-memory SQLite database behind a ContentProvider, serving media and contacts to the tests.
 * Each call maps the URI's last path segment straight to a table name. The exception is queries
 * whose first segment is phone_lookup, which match the last segment against contacts.number.
 * Inserts return the URI with the new row id appended.
 */
package evvetix.pipcallerscreen;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's media store and contacts as the host hands them to the app in tests: each URI's
 * last path segment names a table ("albums", "media", "contacts"); phone_lookup/NUMBER looks the
 * number up in contacts.
 */
public class TableProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lasts as long as this provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT)");
        // The last four flag columns have no declared type, so SQLite keeps whatever values are
        // written into them unchanged.
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, album_id TEXT,"
                + " title TEXT, mime_type TEXT, artist TEXT, is_ringtone, is_notification, is_alarm, is_music)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT, photo_thumb_uri TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // phone_lookup is checked first because its last segment is the number, not a table name.
        if (uri.getPathSegments().get(0).equals("phone_lookup")) {
            return db.query("contacts", projection, "number=?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
        }
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id SQLite assigns is appended; for example, inserting the second album gives
        // .../albums/2.
        return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
