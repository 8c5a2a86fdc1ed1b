/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, of the call screens, the
 * contact list, and giving a contact a cropped photo. phone() fills a fake contacts provider with
 * five contacts. ring and a new-outgoing-call broadcast drive the screens that open by themselves.
 * Each test then builds the started activity from the captured intent and checks its texts, centre
 * pixel and call state.
 */
package pelvolor.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.Phone;

import pelvolor.photocallerscreen.Activity.Contact_ListActivity;
import pelvolor.photocallerscreen.Activity.Incoming_CallActivity;
import pelvolor.photocallerscreen.Activity.Outgoing_CallActivity;
import pelvolor.photocallerscreen.Activity.ShowContact_Activity;
import pelvolor.photocallerscreen.Helper.Common_Methods;

/**
 * The caller screens, the contact list and setting a contact's caller photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallerScreenTest {

    /**
     * Colours as middle() reads them: to 16 levels a channel, since the crop is saved as JPEG.
     */
    private static final int THEME = 0xff1a237e & 0xfff0f0f0;
    /**
     * Masked as middle() reads it, this becomes 0xff008040, with each channel's low four bits
     * dropped.
     */
    private static final int PHOTO = 0xff088848;

    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

    @Before
    public void phone() {
        Phone.install();
        // Five contacts, each with its number as contact_id; "bob" is lower case so the sorting
        // test can show that case is ignored.
        for (String[] contact : new String[][]{{"bob", "5550003"}, {"Anna", "5550001"}, {"Carl", "5550004"}, {"Adam", "5550002"}, {"Bart", "5550005"}}) {
            Phone.insert(ContactsContract.Data.CONTENT_URI, "contact_id", contact[1], "display_name", contact[0], "data1", contact[1]);
        }
    }

    /**
     * Takes the centre pixel of an ImageView's drawable, or else of the view's background, and
     * clears the low four bits of each channel so JPEG rounding does not matter. The drawable must
     * be a BitmapDrawable.
     */
    private static int middle(View view) {
        Bitmap bitmap = ((BitmapDrawable) (view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground())).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xfff0f0f0;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next activity the app started and checks it is of the given class; fails when none
     * was started, since intent is then null.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads the R.id.name text of each child, so every child row must hold one; header letters and
     * Call labels are skipped.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * state only sets the broadcast's EXTRA_STATE, while the shadow's call state is always
     * ringing, so a test can send an idle broadcast during a ringing call.
     */
    private void ring(String state, String number) throws Exception {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    @Test
    public void aRingingCallOpensTheIncomingScreenWhereAnswerAndRejectWork() throws Exception {
        ring(TelephonyManager.EXTRA_STATE_RINGING, "5550001");
        // 600 ms is enough for the incoming screen on an ordinary brand; compare the Nokia wait
        // below.
        Screens.settle(600);
        Intent intent = started(Incoming_CallActivity.class);
        assertEquals("5550001", intent.getStringExtra(Common_Methods.INCOMING_NUMBER));

        Activity screen = Robolectric.buildActivity(Incoming_CallActivity.class, intent).setup().get();
        assertEquals("Anna", text(screen, R.id.caller_name));
        assertEquals("5550001", text(screen, R.id.caller_number));
        // With no photo saved, the background shows the theme.
        assertEquals(THEME, middle(screen.findViewById(R.id.call_container)));

        screen.findViewById(R.id.btn_answer).performClick();
        // Answer moves the call off hook; reject then ends it and closes the screen.
        assertEquals(TelephonyManager.CALL_STATE_OFFHOOK, telephony.getCallState());
        screen.findViewById(R.id.btn_reject).performClick();
        assertEquals(TelephonyManager.CALL_STATE_IDLE, telephony.getCallState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theIncomingScreenWaitsLongerOnANokiaAndNotAtAllWhenNotRinging() throws Exception {
        // An idle state starts no screen, even after 2.5 seconds.
        ring(TelephonyManager.EXTRA_STATE_IDLE, "5550001");
        Screens.settle(2500);
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowBuild.setBrand("Nokia");
        ring(TelephonyManager.EXTRA_STATE_RINGING, "5559999");
        Screens.settle(1000);
        // With the Nokia brand nothing has started after 1000 ms, yet the screen is there by 2100
        // ms in all, against 600 ms in the test above.
        assertNull(shadowOf(app).getNextStartedActivity());
        Screens.settle(1100);
        Activity screen = Robolectric.buildActivity(Incoming_CallActivity.class, started(Incoming_CallActivity.class)).setup().get();
        // 5559999 matches no contact, so the name reads "Unknown".
        assertEquals("Unknown", text(screen, R.id.caller_name));
    }

    @Test
    public void aDialledCallOpensTheOutgoingScreenWhereEndCallEndsIt() throws Exception {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550004"));
        Screens.settle(500);
        // The outgoing screen is not started within 500 ms, but is started by 1100 ms.
        assertNull(shadowOf(app).getNextStartedActivity());
        Screens.settle(600);

        Activity screen = Robolectric.buildActivity(Outgoing_CallActivity.class, started(Outgoing_CallActivity.class)).setup().get();
        assertEquals("Carl", text(screen, R.id.caller_name));
        assertEquals("5550004", text(screen, R.id.caller_number));
        assertEquals(THEME, middle(screen.findViewById(R.id.call_container)));
        screen.findViewById(R.id.btn_end).performClick();
        assertEquals(TelephonyManager.CALL_STATE_IDLE, telephony.getCallState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theContactListIsSortedWithLetterHeadersSearchableAndDialsOnlyWithPermission() throws Exception {
        Activity screen = Robolectric.buildActivity(Contact_ListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // Headers A, B and C precede their groups, and each contact has a Call text. bob sorts
        // between Bart and Carl because case is ignored.
        assertEquals(Arrays.asList("A", "Adam", "Call", "Anna", "Call", "B", "Bart", "Call", "bob", "Call", "C", "Carl", "Call"), Screens.texts(list));

        SearchView search = screen.findViewById(R.id.searchview);
        search.setQuery("A", false);
        Screens.settle(100);
        // Searching "A" keeps names that contain the letter anywhere, in either case. So Bart and
        // Carl stay and only bob goes, and the B header remains for Bart.
        assertEquals(Arrays.asList("A", "Adam", "Call", "Anna", "Call", "B", "Bart", "Call", "C", "Carl", "Call"), Screens.texts(list));
        search.setQuery("", false);
        Screens.settle(100);
        // Clearing the search brings back all five, in order.
        assertEquals(Arrays.asList("Adam", "Anna", "Bart", "bob", "Carl"), names(list));

        list.getChildAt(1).findViewById(R.id.callbtn).performClick();
        // Without CALL_PHONE the call button starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        list.getChildAt(1).findViewById(R.id.callbtn).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Row 1 is Anna, so the dial intent carries her number.
        assertEquals("tel:5550001", dial.getDataString());
    }

    @Test
    public void aPickedPhotoIsCroppedSavedAndShownInTheListAndOnTheCallerScreen() throws Exception {
        Activity contacts = Robolectric.buildActivity(Contact_ListActivity.class).setup().get();
        ((ListView) contacts.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.item_layout).performClick();
        ShowContact_Activity show = Robolectric.buildActivity(ShowContact_Activity.class, started(ShowContact_Activity.class)).setup().get();
        assertEquals("Anna", text(show, R.id.conatctName));
        assertEquals(THEME, middle(show.findViewById(R.id.cPicture_container)));

        File picked = new File(app.getCacheDir(), "picked.png");
        // A 320 by 320 square filled with PHOTO, written as PNG for the crop screen to receive.
        Bitmap square = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        square.eraseColor(PHOTO);
        try (OutputStream out = new FileOutputStream(picked)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap cropped = ((BitmapDrawable) crop(show, Uri.fromFile(picked)).getBackground()).getBitmap();
        // 180 by 320 is the square cut to a 9:16 frame: full height 320, and width 320 × 9 / 16 =
        // 180.
        assertEquals(180, cropped.getWidth());
        assertEquals(320, cropped.getHeight());

        show.findViewById(R.id.savebtn).performClick();
        // Saving returns to the contact list and finishes the contact screen.
        started(Contact_ListActivity.class);
        assertTrue(show.isFinishing());
        contacts = Robolectric.buildActivity(Contact_ListActivity.class).setup().get();
        // A new list, given time to load the saved photo.
        Screens.settle(1000);
        ListView list = contacts.findViewById(R.id.listview);
        assertEquals(PHOTO & 0xfff0f0f0, middle(list.getChildAt(1).findViewById(R.id.pic)));
        // Adam, row 0, has no saved photo and shows a different image from Anna's.
        assertEquals(0xff707070, middle(list.getChildAt(0).findViewById(R.id.pic)));

        Activity caller = Robolectric.buildActivity(Incoming_CallActivity.class,
                new Intent().putExtra(Common_Methods.INCOMING_NUMBER, "5550001")).setup().get();
        // The saved photo now replaces the theme on Anna's incoming-call screen.
        assertEquals(PHOTO & 0xfff0f0f0, middle(caller.findViewById(R.id.call_container)));
    }

    @Test
    public void aFailedCropSaysSo() throws Exception {
        // Started straight from an intent carrying contactName and contactNumber extras, instead
        // of through the list.
        ShowContact_Activity show = Robolectric.buildActivity(ShowContact_Activity.class,
                new Intent().putExtra("contactName", "Anna").putExtra("contactNumber", "5550001")).setup().get();
        File notAnImage = new File(app.getCacheDir(), "notes.txt");
        // An empty file, which cannot be decoded as an image.
        new FileOutputStream(notAnImage).close();
        crop(show, Uri.fromFile(notAnImage));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed"));
    }

    /**
     * Edit, then the crop screen with the user's pick, and its answer back to the contact screen.
     */
    private View crop(ShowContact_Activity show, Uri picked) {
        // Edit starts the crop screen for a result.
        show.findViewById(R.id.editbtn).performClick();
        Intent cropIntent = shadowOf(show).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity.class, cropIntent).setup().get();
        // The crop screen in turn asks for a file with GET_CONTENT.
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the crop screen's pick with the given file.
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Hands the crop screen's result code and data back to the contact screen as its result.
        shadowOf(show).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return show.findViewById(R.id.cPicture_container);
    }
}
