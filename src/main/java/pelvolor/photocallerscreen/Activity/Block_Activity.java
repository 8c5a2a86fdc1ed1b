/*
 * Lists the blocked numbers and their calls in two fragments, and blocks a number picked from the
 * call log. onCreate opens the DAO and wires the add button, then showLists reads every row into
 * the static blockList and swaps fresh fragments into both containers. A tap in the pick dialog
 * stores that entry's number and runs showLists again, so both lists pick up the new block.
 */
package pelvolor.photocallerscreen.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.List;

import pelvolor.photocallerscreen.Adapter.PickCallLogAdapter;
import pelvolor.photocallerscreen.Fragment.ListFragment;
import pelvolor.photocallerscreen.Fragment.LogFragment;
import pelvolor.photocallerscreen.Helper.Black_list;
import pelvolor.photocallerscreen.Helper.Blacklist_DAO;
import pelvolor.photocallerscreen.R;

/**
 * The call blocker: the blocked numbers, the log of their calls, and blocking a number picked from
 * the call log.
 */
public class Block_Activity extends AppCompatActivity {

    /**
     * The blocked numbers that BlockLogAdapter checks the call log against.
     */
    public static List<Black_list> blockList;
    /**
     * Opened in onCreate before showLists, which reads through it.
     */
    private Blacklist_DAO blackListDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
        blackListDao = new Blacklist_DAO(this);

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickNumber();
            }
        });
        showLists();
    }

    /**
     * Reloads the blocked numbers and shows both lists anew.
     */
    private void showLists() {
        // Set before the commit, so it is in place when the new fragments are created and shown.
        blockList = blackListDao.getAllBlacklist();
        // replace rather than add, so each reload swaps out the old fragments instead of stacking
        // new ones over them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.list_container, new ListFragment())
                .replace(R.id.log_container, new LogFragment())
                .commit();
    }

    private void pickNumber() {
        // final so the dialog's click listener can read the tapped entry from it.
        final PickCallLogAdapter adapter = new PickCallLogAdapter(this);
        new AlertDialog.Builder(this)
                .setTitle("Block a number")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position, used as an index into the same
                        // adapter that drew the rows.
                        PickCallLogAdapter.CallRecord callRecord = (PickCallLogAdapter.CallRecord) adapter.getItem(which);
                        blackListDao.create(new Black_list(callRecord.phone_number));
                        // Rereads the table so the new number appears in the list and its calls in
                        // the log.
                        showLists();
                    }
                })
                .show();
    }
}
