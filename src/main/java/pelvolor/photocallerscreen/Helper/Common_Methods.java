/*
 * Static helpers for the call screens: ending, rejecting and answering the current call, looking
 * up a caller's contact id, name and photo in the platform contacts provider, decoding bitmaps,
 * and filling an activity with the caller's details. showCaller ties them together. It reads the
 * number from the activity's intent, resolves the name with getCallerName, looks up a saved photo
 * URI for that name in DBHelper and falls back to a theme image picked through Preference. The
 * lookups query the contacts provider afresh on every call.
 */
package pelvolor.photocallerscreen.Helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.Random;

import pelvolor.photocallerscreen.R;

public class Common_Methods {

    /**
     * Keys for intent extras; showCaller reads INCOMING_NUMBER.
     */
    public static String ALBUM_ID = "album_id";
    static String callerName;
    public static String INCOMING_NUMBER = "incoming_number";
    public static String OUTGOING_NUMBER = "outgoing_number";

    public static void cutCall(Activity activity) {
        try {


            // Ends the call through TelephonyManager's hidden getITelephony method, reached by
            // reflection, and then calls endCall on the object it returns.
            TelephonyManager tm = (TelephonyManager)
                    activity.getSystemService(Context.TELEPHONY_SERVICE);
            Class c = Class.forName(tm.getClass().getName());
            Method getITelephony = c.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object telephony = getITelephony.invoke(tm);
            Class telephonyClass = Class.forName(telephony.getClass().getName());
            Method endCall = telephonyClass.getDeclaredMethod("endCall");
            endCall.invoke(telephony);

            // Reached only when endCall did not throw, so on any failure the trace is printed and
            // the activity stays open.
            activity.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rejecting the ringing call ends it the same way as cutCall.
     */
    public static void rejectCall(Activity act) {
        cutCall(act);
    }


    public static void answerCall(Activity activity) {
        try {
            Log.d("-----------**----------","answer call");
            TelecomManager tm = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
            // acceptRingingCall exists from API 26 on, so on older versions this method only logs.
            // Exceptions such as a missing permission are logged, not thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("-----------**----------","before method call");
                tm.acceptRingingCall();

                Log.d("-----------**----------","after method call");
            }

        } catch (Exception e) {
            Log.d("Common Methods", e.toString());
        }
    }

    public static Uri getPhotoUri(String phoneNumber, Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Selects the photo data row of the contact id that getContactIDFromNumber finds for
            // this number; the id is written straight into the selection text.
            Cursor contactCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=" + getContactIDFromNumber(phoneNumber, context) + " AND " + ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/photo'", null, null);

            if (contactCursor == null) {
                return null;
            }
            // No photo row gives null, so callers can tell a contact without a photo from one that
            // has one.
            if (!contactCursor.moveToFirst()) {
                contactCursor.close();
                return null;
            }
            contactCursor.close();

            // The id is looked up a second time, and the result is that contact's URI with
            // Photo.CONTENT_DIRECTORY appended.
            Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, getContactIDFromNumber(phoneNumber, context));
            return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        } catch (Exception e) {

            // Any failure, including a null cursor inside the id lookup, ends in a printed trace
            // and a null result.
            e.printStackTrace();
            return null;
        }
    }

    public static int getContactIDFromNumber(String contactNumber, Context context) {
        // a random id is returned when no contact matches the number
        int phoneContactID = new Random().nextInt();
        String encodedNumber = Uri.encode(contactNumber);
        Cursor contactLookupCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodedNumber), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        // Each matching row overwrites the id, so with several matches the last row's _ID is
        // returned.
        while (contactLookupCursor.moveToNext()) {
            phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }
        contactLookupCursor.close();

        return phoneContactID;
    }


    /**
     * Returns null when the provider gives no cursor, "Unknown" when no contact matches, and
     * otherwise the first match's display name.
     */
    public static String getCallerName(final String incomingNumber, final Context context) {

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(incomingNumber));


        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);


        if (cursor == null) {
            return null;
        }

        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName == null ? "Unknown" : contactName;
    }

    /**
     * Same lookup as getCallerName, but with no match it returns the number itself, so an unsaved
     * caller 5550100 is shown as 5550100.
     */
    public static String getContactName(final String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.Data.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName == null ? phoneNumber : contactName;
    }

    /**
     * Same lookup again, returning null both for a missing cursor and for no match, so callers can
     * test whether a name is saved.
     */
    public static String getLogName(final String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.Data.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;

    }

    /**
     * Null bytes give null; decodeByteArray also returns null for bytes it cannot decode.
     */
    public static Bitmap ByteArrayToBitmap(byte[] bytes){
        Bitmap bitmap = null;
        if(bytes!=null)
        {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return bitmap ;

    }

    public static Bitmap StringToBitMap(String encodedString){
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught and turned into
            // null.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Shows the caller of the screen's INCOMING_NUMBER extra: name, number, and as background the
     * photo saved for that name in DBHelper, else the theme chosen in ThemeActivity.
     */
    public static void showCaller(Activity activity) {
        String number = activity.getIntent().getStringExtra(INCOMING_NUMBER);
        // The name is also the key into DBHelper below, so a caller with no matching contact looks
        // up the photo saved under "Unknown".
        String name = getCallerName(number, activity);
        ((TextView) activity.findViewById(R.id.caller_name)).setText(name);
        ((TextView) activity.findViewById(R.id.caller_number)).setText(number);

        DBHelper dbHelper = new DBHelper(activity);
        // open must come first, because close below closes both handles that open sets.
        dbHelper.open();
        String photoUri = dbHelper.getContactPhotoUri(name);
        dbHelper.close();
        Bitmap bitmap = null;
        if (photoUri != null) {
            try {
                // Only a missing file is caught. A stream that does not hold an image leaves
                // bitmap null, which falls through to the theme.
                bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(Uri.parse(photoUri)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            // loadPref refreshes imageposition from the saved preferences before it is used as an
            // index into mthemeId.
            Preference.getInstanse().loadPref(activity);
            bitmap = BitmapFactory.decodeResource(activity.getResources(), utillity.mthemeId[Preference.getInstanse().imageposition]);
        }
        // setBackgroundDrawable is the older name of View.setBackground, deprecated from API 16.
        activity.findViewById(R.id.call_container).setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
    }

}
