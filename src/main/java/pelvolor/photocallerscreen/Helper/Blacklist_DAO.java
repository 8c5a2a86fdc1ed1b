/*
 * Reads and writes the blacklist table through Database_Helper. Each public call opens the
 * database at its start and closes the helper at its end, so no connection stays open between
 * calls. create inserts a number and stores the new row id in the passed object, and delete
 * removes rows by number. getDate reads and parses an entry's blocked_date, and getAllBlacklist
 * turns every row into a Black_list.
 */
package pelvolor.photocallerscreen.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Blacklist_DAO {


    private SQLiteDatabase database;

    private Database_Helper dbHelper;

    public Blacklist_DAO(Context context)

    {

        dbHelper = new Database_Helper(context);



    }

    private void open() throws SQLException

    {



        database = dbHelper.getWritableDatabase();

        // The field ends up holding the handle from getReadableDatabase, which the insert and
        // delete calls then use.
        database = dbHelper.getReadableDatabase();

    }

    public void close()

    {


        dbHelper.close();

    }

    public Black_list create(Black_list black_list)

    {

        this.open();



        ContentValues values = new ContentValues();

        values.put("phone_number", black_list.phoneNumber);



        // insert returns -1 when the row cannot be added, and that -1 becomes the id.
        black_list.id = database.insert("blacklist", null, values);




       this.close();

        return black_list;

    }



    public void delete(Black_list black_list)

    {

        this.open();



        String whereClause = "phone_number" + " = ?";



        // The match is on the number, not the id, so every row holding that number is removed.
        database.delete("blacklist", whereClause, new String[]{ black_list.phoneNumber });

        this.close();

    }

    public Date getDate(Black_list black_list)
    {
        this.open();
        String[] columns = { "blocked_date" };
        String selection = "phone_number"+" =?";
        String [] selectionArgs = { black_list.phoneNumber };

        Cursor cursor = database.query("blacklist", columns,selection,selectionArgs, null, null, null, null);
        Date date = null;
        String fullDate;
        if(cursor.moveToFirst())
        {
            fullDate = cursor.getString(cursor.getColumnIndex("blocked_date"));
            Log.d("---long date---",fullDate);
            try{
                // Text that does not fit this pattern logs the exception and leaves date null. A
                // number with no row also gives null.
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fullDate);
                Log.d("---blocked_date---",String.valueOf(date));
            }
            catch (ParseException e) {
                Log.d("---EXCEPTION---",e.toString());
            }

        }
        cursor.close();
        this.close();
        return date;
    }



    /**
     * Returns an empty list for an empty table.
     */
    public List<Black_list> getAllBlacklist()

    {

        this.open();


        List<Black_list> list = new ArrayList<>();



        Cursor cursor = database.query("blacklist",

                new String[]{ "id", "phone_number"}, null, null, null, null, null);



        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Black_list black_list = new Black_list();



            // Indexes 0 and 1 follow the projection order: id, then phone_number.
            black_list.id = cursor.getLong(0);

            black_list.phoneNumber = cursor.getString(1);



            list.add(black_list);

            cursor.moveToNext();



        }
        cursor.close();
        this.close();

        return list;

    }

}
