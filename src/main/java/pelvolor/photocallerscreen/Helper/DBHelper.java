/*
 * Keeps a local SQLite database, MediaDB at version 1, with one Contact table of name, number and
 * photo where each name and number pair is unique. open must run before insertContactPhoto,
 * update, addContact and close, since they use the handles it stores. getContactPhotoUri, getName
 * and getAllContacts fetch their own readable handle. Common_Methods.showCaller uses it to find a
 * saved photo URI by caller name.
 */
package pelvolor.photocallerscreen.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pelvolor.photocallerscreen.Model.ContactModel;

public class DBHelper extends SQLiteOpenHelper {
    private static final String database_NAME = "MediaDB";

    private static final String CONTACTNAME = "name";
    private static final String CONTACTNUMBER = "number";
    private static final String CONTACTPHOTO = "photo";
    private static final String ID = "id";


    /**
     * Set by open and used for the writes. sql is set and closed alongside it and is not read
     * anywhere else.
     */
    private SQLiteDatabase db;

    private SQLiteDatabase sql;

    private static final String table_contact = "Contact";

    public DBHelper(Context context) {
        super(context, database_NAME, null, 1);
//second argument for database name
        //third argument for the cursor factory, null for default cursor factory

        //fourth argument referring to the database version (for upgrades)

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The unique pair makes a second insert of the same name and number fail instead of adding
        // a duplicate row.
        db.execSQL("CREATE TABLE if not exists " + table_contact + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CONTACTNAME + " TEXT, " + CONTACTNUMBER + " TEXT, " + CONTACTPHOTO + " TEXT," + "unique (" + CONTACTNAME + "," + CONTACTNUMBER + ")" + ")");

    }

    public void open()

    {
        db = this.getWritableDatabase();
        sql = this.getReadableDatabase();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void close()

    {
        // Both handles must have been set by open, or this throws.
        db.close();
        sql.close();
    }

    public void insertContactPhoto(String contactname,String contactnumber,String contactimg) throws SQLiteException {


        ContentValues cv = new ContentValues();
        cv.put(CONTACTNAME, contactname);
        cv.put(CONTACTNUMBER, contactnumber);
        cv.put(CONTACTPHOTO, contactimg);

        // SQLiteDatabase.insert catches the constraint error and returns -1, so a duplicate pair
        // is silently skipped.
        db.insert(table_contact, null, cv);

    }

    /**
     * The parameter hides the column constant of the same name. The photo of every row with that
     * number is replaced.
     */
    public void update(String CONTACTNUMBER, String imagecl)
    {
        ContentValues cv=new ContentValues();
        cv.put(CONTACTPHOTO, imagecl);



        db.update("Contact", cv, "number=?", new String[]{CONTACTNUMBER});
    }

    public String getContactPhotoUri(String phoneNum) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The argument is matched against the name column. The first matching row's photo is
        // returned, or null if no row matches.
        Cursor cursor = db.query(table_contact, new String[] { "photo" }, "name=?", new String[] { phoneNum }, null, null, null, null);

        String photoUri = null;
        if (cursor.moveToFirst()) {

            photoUri = cursor.getString(cursor.getColumnIndex("photo"));

        }

        cursor.close();
        return photoUri;



    }

    public String getName(String phoneNum) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Returns the first name stored for this number, or null.
        Cursor cursor = db.query(table_contact, new String[] { "name" }, "number=?", new String[] { phoneNum }, null, null, null, null);

        String name = null;
        if (cursor.moveToFirst()) {

            name = cursor.getString(cursor.getColumnIndex("name"));

        }

        cursor.close();
        return name;



    }

    public List<ContactModel> getAllContacts() {
        List<ContactModel> contactList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + table_contact;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            Log.d("======>", "sdggsd");
            do {
                ContactModel contact = new ContactModel();
                // Only name and number reach the model.
                contact.setName(cursor.getString(cursor.getColumnIndex("name")));
                contact.setPhone(cursor.getString(cursor.getColumnIndex("number")));

                // A row saved without a photo holds null here.
                byte[] bArr = cursor.getBlob(cursor.getColumnIndex("photo"));

                // the decoded bitmap is not stored in the model
                Common_Methods.ByteArrayToBitmap(bArr);

              contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return contactList;
    }

    public void addContact(String contact_name, String contact_number, byte[] contact_photo) {
        ContentValues values = new ContentValues();
        values.put("name", contact_name); //put the name
        values.put("number", contact_number); //put the phone number
        // SQLite keeps these bytes as a blob even though the column is declared TEXT.
        values.put("photo", contact_photo);


        // As in insertContactPhoto, a duplicate name and number pair makes insert return -1 and
        // adds nothing.
        db.insert(table_contact, null, values);
    }
}
