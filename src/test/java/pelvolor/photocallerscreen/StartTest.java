/*
 * Runs the splash, exit and home screens and the registration service under Robolectric against an
 * AppListServer, whose URL is written into the static Globals.strURL before each test so that
 * every screen reading that field fetches from it. Each test builds activities, lets
 * Screens.settle run the main looper and the app's threads, then reads list texts, started intents
 * and service state through Robolectric shadows. Some tests rely on their own order of steps: an
 * online run fills the cache that a later offline run reads, and the server is stopped partway
 * through to reach the unreachable case.
 */
package pelvolor.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import pelvolor.photocallerscreen.Activity.Block_Activity;
import pelvolor.photocallerscreen.Activity.Contact_ListActivity;
import pelvolor.photocallerscreen.Activity.MainActivity;
import pelvolor.photocallerscreen.Activity.SetRingtone_Activity;
import pelvolor.photocallerscreen.Activity.ThemeActivity;
import pelvolor.photocallerscreen.a_splash.activities.ExitActivity;
import pelvolor.photocallerscreen.a_splash.activities.SplashActivity;
import pelvolor.photocallerscreen.a_splash.parser.AppListJSONParser;
import pelvolor.photocallerscreen.a_splash.parser.Globals;
import pelvolor.photocallerscreen.a_splash.token.RegistrationIntentService;
import stubs.AppListServer;

/**
 * The start screen, home, exit and registration against the stand-in app-list server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Every intent that any activity starts is queued on this application's shadow, so each
     * getNextStartedActivity call takes the oldest one not yet read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppListServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test, and its URL goes into the static field before any activity
        // is built, because a screen built earlier would read the previous test's URL.
        server = new AppListServer(AppListServer.APPS);
        Globals.strURL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ListView appList(Activity activity) {
        return activity.findViewById(R.id.applist);
    }

    /**
     * With no active network the app sees itself as offline, which sends the screens to their
     * cached answer instead of the server.
     */
    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void launcherListsTheServersAppsWithIconsAndOpensTheTappedLink() throws Exception {
        // Launching through the manifest's launcher entry, rather than building SplashActivity
        // directly, also checks that the splash screen is what the phone opens.
        Activity splash = Screens.launch();
        // 1500 ms gives the list request and the icon downloads time to finish on the app's
        // threads before the looper delivers their results.
        Screens.settle(1500);

        assertTrue(splash instanceof SplashActivity);
        assertEquals(Arrays.asList("Call Recorder", "Flash Alerts", "Contact Backup"), Screens.texts(appList(splash)));
        // The first row's icon is checked by its middle pixel, so the test needs a decoded bitmap
        // and not just some drawable.
        Bitmap icon = ((BitmapDrawable) ((ImageView) appList(splash).getChildAt(0).findViewById(R.id.imglogo)).getDrawable()).getBitmap();
        assertEquals(0xffe53935, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // Opening the splash screen also starts the registration service, and this must be the
        // first service queued.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Position 1 is "Flash Alerts", so its market link must come out as a VIEW intent.
        shadowOf(appList(splash)).performItemClick(1);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=example.flashalerts", link.getDataString());

        splash.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheScreensListTheAppsOfTheLastCachedAnswer() throws Exception {
        // This online run of both the splash and the exit screen is what stores the cached answers
        // that the offline screens below have to show.
        Screens.launch();
        Robolectric.buildActivity(ExitActivity.class).setup();
        Screens.settle(1000);
        // Stopping the server and dropping the network leaves the cache as the only possible
        // source for the lists that follow.
        server.stop();
        goOffline();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // A short settle is enough because offline nothing waits on the network.
        Screens.settle(200);

        // The two screens show different lists, so each screen keeps its own cached answer.
        assertEquals(Arrays.asList("Call Recorder", "Flash Alerts", "Contact Backup"), Screens.texts(appList(splash)));
        assertEquals(Arrays.asList("Ringtone Maker", "Caller Name Speaker"), Screens.texts(appList(exit)));
    }

    @Test
    public void aStatusFalseOrUnreachableServerGivesNoListAndNoCrash() throws Exception {
        // An empty temporary file becomes the server's data, and the screen is expected to set no
        // adapter at all rather than an empty one.
        Path none = Files.createTempFile("apps", ".txt");
        server.stop();
        server = new AppListServer(none);
        Globals.strURL = server.url();
        Activity refused = Screens.launch();
        Screens.settle(1000);
        assertNull(appList(refused).getAdapter());

        // With the server stopped the request fails outright, and the screen must still leave the
        // list without an adapter instead of crashing.
        server.stop();
        Activity unreachable = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.settle(1000);
        assertNull(appList(unreachable).getAdapter());

        // Offline, with no settle, the screen reads only its cache, which now holds the refused
        // answer from above, and that too must give no adapter.
        goOffline();
        Activity cachedRefusal = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(appList(cachedRefusal).getAdapter());
        Files.delete(none);
    }

    @Test
    public void aDataElementMissingAKeyGivesNoListRatherThanPartOfOne() throws Exception {
        // The second element lacks icon_link, and the parser must return null for the whole array
        // instead of a list holding only "A".
        JSONArray data = new JSONArray("[{\"application_name\":\"A\",\"application_link\":\"a\",\"icon_link\":\"a.png\"},"
                + "{\"application_name\":\"B\",\"application_link\":\"b\"}]");
        assertNull(new AppListJSONParser().SetAppListPropertiesFromJSONArray(data));
    }

    @Test
    public void homeOpensEachScreenAndBackOpensTheExitScreen() {
        // Building the home screen requests permissions, and READ_CALL_LOG must be among those
        // asked for.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.READ_CALL_LOG));

        // The two arrays pair up by index, button i with screen i, so a button added to one needs
        // its screen added to the other.
        int[] buttons = {R.id.btn_contacts, R.id.btn_theme, R.id.btn_ringtone, R.id.btn_block};
        Class<?>[] screens = {Contact_ListActivity.class, ThemeActivity.class, SetRingtone_Activity.class, Block_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Back opens the exit screen and leaves home running underneath, which is what lets "No"
        // on the exit screen return to it.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void exitListsTheExitAppsAndYesLeavesWhileNoReturnsHome() throws Exception {
        // The exit screen is built directly here rather than through Screens.launch, so the sticky
        // connectivity broadcast that launch would send is sent by hand.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        Screens.settle(1000);
        assertEquals(Arrays.asList("Ringtone Maker", "Caller Name Speaker"), Screens.texts(appList(exit)));

        // "No" only finishes the exit screen and starts nothing, so the home screen below shows
        // again.
        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        again.findViewById(R.id.btn_yes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void registrationSendsThePackageNameAndStopsEvenWhenTheServerIsAway() throws Exception {
        // handleIntent runs the service's work at once, and the settle gives its request time to
        // reach the server, which records the body it received in tokens.
        IntentServiceController<RegistrationIntentService> sent = Robolectric.buildIntentService(RegistrationIntentService.class).create();
        sent.handleIntent();
        Screens.settle(1000);
        assertEquals(Collections.singletonList(app.getPackageName()), server.tokens);
        assertTrue(shadowOf(sent.get()).isStoppedBySelf());

        // With the server gone the request fails, and the service must still stop itself rather
        // than stay running.
        server.stop();
        IntentServiceController<RegistrationIntentService> unsent = Robolectric.buildIntentService(RegistrationIntentService.class).create();
        unsent.handleIntent();
        Screens.settle(1000);
        assertTrue(shadowOf(unsent.get()).isStoppedBySelf());
    }
}
