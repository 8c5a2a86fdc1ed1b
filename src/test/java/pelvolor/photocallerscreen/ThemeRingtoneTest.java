/*
 * Tests the theme picker and the ringtone picker against a phone set up by Phone.install, with
 * five files under Music added to the media Files table before each test. A tapped theme is
 * checked three ways: by which grid cell shows its overlay, again in a new picker, and by the
 * middle pixel of both caller screens' backgrounds. The ringtone tests build SetRingtone_Activity
 * with WRITE_EXTERNAL_STORAGE either granted or not and the write-settings app op either allowed
 * or errored, then check the listed files, search, playback, the default ringtone and the
 * permission requests, with each test depending on the order of its own steps.
 */
package pelvolor.photocallerscreen;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pelvolor.photocallerscreen.Activity.Incoming_CallActivity;
import pelvolor.photocallerscreen.Activity.SetRingtone_Activity;
import pelvolor.photocallerscreen.Activity.ShowContact_Activity;
import pelvolor.photocallerscreen.Activity.ThemeActivity;
import pelvolor.photocallerscreen.Helper.Common_Methods;
import pelvolor.photocallerscreen.Helper.utillity;
import stubs.Phone;

/**
 * Choosing the caller screens' theme, and the ringtone picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeRingtoneTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * File paths stored by the screen, in preferences or in the ringtone row, are compared against
     * this folder prefix.
     */
    private final String music = Environment.getExternalStorageDirectory() + "/Music/";

    @Before
    public void phone() {
        Phone.install();
        // date_modified rises with the index: Alpha.mp3 100, notes.txt 101, Beta.m4a 102, Loud.MP3
        // 103, Delta.flac 104; the tests expect only Delta, Beta and Alpha listed, newest first.
        String[] files = {"Alpha.mp3", "notes.txt", "Beta.m4a", "Loud.MP3", "Delta.flac"};
        for (int i = 0; i < files.length; i++) {
            Phone.insert(MediaStore.Files.getContentUri("external"), "_data", music + files[i], "date_modified", 100 + i);
        }
    }

    /**
     * Returns the positions of the grid cells whose overlay is visible, counting only cells the
     * grid has laid out as children.
     */
    private static List<Integer> marked(GridView grid) {
        List<Integer> marked = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.effect_thumb_overlay).getVisibility() == View.VISIBLE) {
                marked.add(i);
            }
        }
        return marked;
    }

    /**
     * Reads the centre pixel of a view's background, which must be a BitmapDrawable or the cast
     * throws.
     */
    private static int middle(View view) {
        Bitmap bitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aTappedThemeIsMarkedSavedAndUsedByTheCallerScreens() throws Exception {
        Activity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        GridView grid = themes.findViewById(R.id.gridview_back_theme);
        Screens.settle(200);
        // With no theme saved yet, the grid has one cell per entry in utillity.mthemeiconId and
        // marks position 0.
        assertEquals(utillity.mthemeiconId.length, grid.getChildCount());
        assertEquals(Arrays.asList(0), marked(grid));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Screens.settle(200);
        assertEquals(Arrays.asList(2), marked(grid));
        themes.findViewById(R.id.iv_back).performClick();
        assertTrue(themes.isFinishing());

        // A new picker marks position 2 as well, so the choice is saved and not kept in the
        // earlier activity.
        GridView again = Robolectric.buildActivity(ThemeActivity.class).setup().get().findViewById(R.id.gridview_back_theme);
        Screens.settle(200);
        assertEquals(Arrays.asList(2), marked(again));
        // The incoming-call screen and the contact screen must both draw theme 2's background,
        // which is checked by the same centre colour.
        Activity caller = Robolectric.buildActivity(Incoming_CallActivity.class,
                new Intent().putExtra(Common_Methods.INCOMING_NUMBER, "5550009")).setup().get();
        assertEquals(0xff4a148c, middle(caller.findViewById(R.id.call_container)));
        Activity contact = Robolectric.buildActivity(ShowContact_Activity.class,
                new Intent().putExtra("contactName", "Anna").putExtra("contactNumber", "5550001")).setup().get();
        assertEquals(0xff4a148c, middle(contact.findViewById(R.id.cPicture_container)));
    }

    /**
     * Builds the ringtone screen under the chosen grants and then settles for 1000 ms so that the
     * file list can load off the main thread.
     */
    private SetRingtone_Activity ringtones(boolean storage, boolean writeSettings) throws Exception {
        if (storage) {
            shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), writeSettings ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        SetRingtone_Activity screen = Robolectric.buildActivity(SetRingtone_Activity.class).setup().get();
        Screens.settle(1000);
        return screen;
    }

    private static List<String> shown(Activity screen) {
        return Screens.texts(screen.findViewById(R.id.listview));
    }

    /**
     * Rows are taken by child position, which follows the list as currently filtered.
     */
    private static View row(Activity screen, int position) {
        return ((ListView) screen.findViewById(R.id.listview)).getChildAt(position);
    }

    @Test
    public void theAudioFilesAreListedNewestFirstRegisteredSearchablePlayedAndSetAsRingtone() throws Exception {
        Activity screen = ringtones(true, true);
        assertEquals(Arrays.asList("Delta.flac", "Beta.m4a", "Alpha.mp3"), shown(screen));
        // All three listed files must also appear in the media audio table marked as ringtones.
        try (Cursor ringtones = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title"}, "is_ringtone = 1", null, null)) {
            assertEquals(3, ringtones.getCount());
        }

        SearchView search = screen.findViewById(R.id.searchview);
        // "TA" keeps Delta.flac and Beta.m4a and drops Alpha.mp3, so the match ignores case: both
        // kept names contain "ta".
        search.setQuery("TA", false);
        Screens.settle(100);
        assertEquals(Arrays.asList("Delta.flac", "Beta.m4a"), shown(screen));

        row(screen, 1).findViewById(R.id.layout).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("content://pelvolor.photocallerscreen.provider/external_files/Music/Beta.m4a", play.getDataString());
        assertEquals("audio/*", play.getType());
        assertEquals(music + "Beta.m4a", app.getSharedPreferences("MyPref", 0).getString("selected_position", null));

        // Clearing the query brings back all three files in the same newest-first order.
        search.setQuery("", false);
        Screens.settle(100);
        assertEquals(Arrays.asList("Delta.flac", "Beta.m4a", "Alpha.mp3"), shown(screen));

        ((CheckBox) row(screen, 2).findViewById(R.id.checkbox)).setChecked(true);
        // Checking row 2, Alpha.mp3, makes it the default ringtone, whose media row must point at
        // Alpha's path.
        try (Cursor ringtone = app.getContentResolver().query(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE),
                new String[]{"_data"}, null, null, null)) {
            ringtone.moveToFirst();
            assertEquals(music + "Alpha.mp3", ringtone.getString(0));
        }
        Screens.settle(100);
        // After the looper has run, the checked box must still be checked.
        assertTrue(((CheckBox) row(screen, 2).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void theListIsReadOnceStorageIsGrantedAndCheckingARowAsksForWhatIsMissing() throws Exception {
        // Without storage the screen asks for WRITE_EXTERNAL_STORAGE on start and reads no files.
        SetRingtone_Activity noStorage = ringtones(false, true);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(noStorage).getLastRequestedPermission().requestedPermissions[0]);
        ((SearchView) noStorage.findViewById(R.id.searchview)).setQuery("a", false);
        // A search on the list that was never read leaves it empty rather than failing.
        assertEquals(0, ((ListView) noStorage.findViewById(R.id.listview)).getCount());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Request code 1 with a grant makes the screen read the files, so the full list appears
        // after the settle.
        noStorage.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.settle(1000);
        assertEquals(Arrays.asList("Delta.flac", "Beta.m4a", "Alpha.mp3"), shown(noStorage));

        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        // assertNotSame below proves that checking a row makes a new request while storage is
        // denied, not that the request from start is still the last one.
        Object askedOnStart = shadowOf(noStorage).getLastRequestedPermission();
        ((CheckBox) row(noStorage, 0).findViewById(R.id.checkbox)).setChecked(true);
        assertNotSame(askedOnStart, shadowOf(noStorage).getLastRequestedPermission());
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(noStorage).getLastRequestedPermission().requestedPermissions[0]);

        // With storage granted but the write-settings op errored, the screen opens the system
        // write-settings page on start.
        Activity noWriteSettings = ringtones(true, false);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        ((CheckBox) row(noWriteSettings, 0).findViewById(R.id.checkbox)).setChecked(true);
        // Checking a row opens that page again, and the system RINGTONE setting stays unset.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }
}
