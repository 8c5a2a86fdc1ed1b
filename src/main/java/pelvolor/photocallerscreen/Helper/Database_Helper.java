package pelvolor.photocallerscreen.Helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the "blacklist" table; blocked_date is filled by the table with the local
 * time of the insert, in the "yyyy-MM-dd HH:mm:ss" form that Blacklist_DAO.getDate parses.
 */
public class Database_Helper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "blacklist.db";

    public Database_Helper(Context context) {
        // Version 1. onCreate runs only when the database file does not exist yet.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // phone_number may not be null. blocked_date is set by the insert itself, to the second.
        db.execSQL("CREATE TABLE blacklist (id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT NOT NULL, "
                + "blocked_date TEXT DEFAULT (datetime('now', 'localtime')))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
