/*
 * Stand-in for the phone's own data, which this machine lacks: the call log, the contacts (with
 * the PhoneLookup filter by number) and the media store, each a TableProvider that starts empty.
 */
package stubs;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Phone {

    private Phone() {
    }

    public static void install() {
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Inserts a row through the phone's own resolver, as the phone's apps would.
     */
    public static Uri insert(Uri uri, Object... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    public static class CallLogProvider extends TableProvider {
        public CallLogProvider() {
            super("calls", "number TEXT, name TEXT, type INTEGER, date INTEGER, duration INTEGER");
        }
    }

    public static class MediaProvider extends TableProvider {
        public MediaProvider() {
            super("files", "_data TEXT, title TEXT, _size INTEGER, mime_type TEXT, duration INTEGER, "
                    + "is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER, date_modified INTEGER");
        }
    }

    /**
     * One row a phone number: contact_id, display_name, data1 (the number), photo_thumb_uri.
     */
    public static class ContactsProvider extends TableProvider {
        public ContactsProvider() {
            super("data", "contact_id INTEGER, display_name TEXT, data1 TEXT, photo_thumb_uri TEXT");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())) {
                // Matches the number exactly and ignores the projection, unlike Android's
                // PhoneLookup, which also finds the number written differently.
                return db.rawQuery("SELECT contact_id AS _id, display_name, data1 AS number FROM data WHERE data1 = ?",
                        new String[]{uri.getLastPathSegment()});
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }
}
