/*
 * Reads every phone-number row of the contacts provider into ContactModel objects, sorted by
 * display name without regard to case, and shows them through ContactListAdapter. Each change of
 * the search text goes to the adapter's filter, which narrows the shown rows.
 */
package pelvolor.photocallerscreen.Activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import pelvolor.photocallerscreen.Adapter.ContactListAdapter;
import pelvolor.photocallerscreen.Model.ContactModel;
import pelvolor.photocallerscreen.R;

/**
 * The phone's contacts with their numbers, sorted by name, narrowed by the search box.
 */
public class Contact_ListActivity extends AppCompatActivity {

    /**
     * Kept as a field because the search listener filters it after onCreate returns.
     */
    private ContactListAdapter mContactListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        List<ContactModel> contacts = new ArrayList<>();
        // Phone rows come one per number, so a contact with two numbers gives two entries. COLLATE
        // NOCASE puts "bob" between "Bart" and "Carl".
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
        // A null cursor leaves the list empty rather than failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactModel contact = new ContactModel();
                contact.setId(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                contact.setPhone(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                // The thumbnail URI is null for contacts without a photo.
                contact.setThumb(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)));
                contacts.add(contact);
            }
            cursor.close();
        }

        mContactListAdapter = new ContactListAdapter(contacts, this);
        ((ListView) findViewById(R.id.listview)).setAdapter(mContactListAdapter);

        ((SearchView) findViewById(R.id.searchview)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // false leaves submit to the SearchView's default handling, because filtering
                // already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on each keystroke, and also for "", which gives the full list back.
                mContactListAdapter.filter(newText);
                return true;
            }
        });
    }
}
