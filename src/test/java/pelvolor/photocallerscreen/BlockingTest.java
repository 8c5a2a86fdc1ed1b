/*
 * Robolectric tests of call blocking against a fake phone from stubs.Phone. Contacts and call-log
 * rows are inserted, the block table is filled through Blacklist_DAO, and ringing is simulated
 * with a shadowed TelephonyManager plus a PHONE_STATE broadcast. Each test then checks what
 * Block_Activity's two lists show, what the table holds, or whether a ringing call was ended.
 */
package pelvolor.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pelvolor.photocallerscreen.Activity.Block_Activity;
import pelvolor.photocallerscreen.Fragment.ListFragment;
import pelvolor.photocallerscreen.Helper.Black_list;
import pelvolor.photocallerscreen.Helper.Blacklist_DAO;
import stubs.Phone;

/**
 * The call blocker: the block list, the block log and ending a blocked number's call.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockingTest {

    /**
     * Anna's number is saved as a contact in phone(); the other two numbers have no contact.
     */
    private static final String ANNA = "5550001";
    private static final String STRANGER = "5550002";
    private static final String FRIEND = "5550003";

    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

    /**
     * Runs before each test: a fresh fake phone, no static block list left over from an earlier
     * test, call-log access granted, and one contact, Anna.
     */
    @Before
    public void phone() {
        Phone.install();
        ListFragment.blockList = null;
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALL_LOG);
        Phone.insert(ContactsContract.Data.CONTENT_URI, "contact_id", 1, "display_name", "Anna", "data1", ANNA);
    }

    /**
     * Adds one call-log row; date is in epoch milliseconds and duration in seconds.
     */
    private static void call(String number, int type, long date, int duration) {
        Phone.insert(CallLog.Calls.CONTENT_URI, "number", number, "type", type, "date", date, "duration", duration);
    }

    private static RecyclerView list(Block_Activity screen, int container) {
        return screen.findViewById(container).findViewById(R.id.recyclerview);
    }

    /**
     * Opens the pick dialog and taps its row-th entry, letting the screen settle after each step.
     */
    private static void pick(Block_Activity screen, int row) throws Exception {
        screen.findViewById(R.id.btn_add).performClick();
        Screens.settle(800);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        Screens.settle(800);
    }

    private void ring(String number) throws Exception {
        // The shadow's call state must be ringing too, so that ending the call shows up as a
        // change to idle.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        Screens.settle(100);
    }

    @Test
    public void numbersPickedFromTheCallLogAreListedByNameOrNumberAndLongPressDeletes() throws Exception {
        long now = System.currentTimeMillis();
        // Anna called a minute ago and the stranger two minutes ago; the test expects the newer
        // call at row 0 of the pick dialog.
        call(ANNA, CallLog.Calls.INCOMING_TYPE, now - 60000, 30);
        call(STRANGER, CallLog.Calls.MISSED_TYPE, now - 120000, 0);
        Block_Activity screen = Robolectric.buildActivity(Block_Activity.class).setup().get();

        pick(screen, 0);
        pick(screen, 1);
        // A number with a contact is listed by name and one without by the number itself, in the
        // order picked.
        assertEquals(Arrays.asList("Anna", STRANGER), Screens.texts(list(screen, R.id.list_container)));

        list(screen, R.id.list_container).getChildAt(0).performLongClick();
        // The negative button cancels, so the table still holds both numbers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.settle(100);
        assertEquals(2, new Blacklist_DAO(app).getAllBlacklist().size());

        list(screen, R.id.list_container).getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle(500);
        assertEquals(Collections.singletonList(STRANGER), Screens.texts(list(screen, R.id.list_container)));
        // The remaining row equals a new Black_list(STRANGER) because entries compare by number.
        assertEquals(Collections.singletonList(new Black_list(STRANGER)), new Blacklist_DAO(app).getAllBlacklist());

        new Blacklist_DAO(app).create(new Black_list(ANNA));
        FragmentManager fragments = screen.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(R.id.list_container);
        // Detaching and reattaching rebuilds the fragment's view without a new showLists; the test
        // expects that rebuild to show the row added straight to the table.
        fragments.beginTransaction().detach(shown).commitNow();
        fragments.beginTransaction().attach(shown).commitNow();
        Screens.settle(100);
        assertEquals(Arrays.asList(STRANGER, "Anna"), Screens.texts(list(screen, R.id.list_container)));
    }

    @Test
    public void theLogListsOnlyBlockedNumbersCallsAfterTheBlock() throws Exception {
        long now = System.currentTimeMillis();
        // Both numbers are blocked now, and blocked_date takes the insert's local time.
        new Blacklist_DAO(app).create(new Black_list(ANNA));
        new Blacklist_DAO(app).create(new Black_list(STRANGER));
        // Of these five calls, only the three from blocked numbers after the block belong in the
        // log. Anna's hour-old call predates the block, and FRIEND is not blocked.
        call(ANNA, CallLog.Calls.INCOMING_TYPE, now - 3600000, 0);
        call(ANNA, CallLog.Calls.INCOMING_TYPE, now + 5000, 0);
        call(ANNA, CallLog.Calls.INCOMING_TYPE, now + 6000, 40);
        call(STRANGER, CallLog.Calls.REJECTED_TYPE, now + 7000, 0);
        call(FRIEND, CallLog.Calls.INCOMING_TYPE, now + 8000, 0);

        Block_Activity screen = Robolectric.buildActivity(Block_Activity.class).setup().get();
        Screens.settle(1000);

        List<String> log = Screens.texts(list(screen, R.id.log_container));
        assertEquals(8, log.size());
        // The stranger's call, the newest of the three, comes first and, having no contact, is
        // named "Unknown".
        assertEquals(Arrays.asList(STRANGER, "Unknown"), log.subList(0, 2));
        assertEquals(Arrays.asList("Anna", ANNA), log.subList(4, 6));
    }

    @Test
    public void aRingingBlockedNumberIsEndedEvenBeforeTheScreensWereOpened() throws Exception {
        new Blacklist_DAO(app).create(new Black_list(STRANGER));
        List<Intent> announced = new ArrayList<>();
        // Collects every local broadcast announcing a blocked call.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter("com.example.om.callblockerapp.NEW_BLOCKED_CALL_BROADCAST"));

        // No screen has been opened in this test, so blocking must work without Block_Activity
        // having run.
        ring(FRIEND);
        assertEquals(TelephonyManager.CALL_STATE_RINGING, telephony.getCallState());
        // An unblocked number keeps ringing and is not announced.
        assertTrue(announced.isEmpty());

        ring(STRANGER);
        // The blocked number's call is ended, back to idle, and announced once.
        assertEquals(TelephonyManager.CALL_STATE_IDLE, telephony.getCallState());
        assertEquals(1, announced.size());
    }

    @Test
    public void blockListEntriesAreEqualByNumberIgnoringCase() {
        // Numbers that differ only in letter case are equal entries.
        assertEquals(new Black_list("*31#Ab"), new Black_list("*31#aB"));
        assertNotEquals(new Black_list(ANNA), new Black_list(STRANGER));
        assertFalse(Collections.singletonList(new Black_list(ANNA)).contains(new Black_list(FRIEND)));
    }
}
