package pelvolor.photocallerscreen;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pelvolor.photocallerscreen.a_splash.parser.Globals;
import stubs.AppListServer;
import stubs.Phone;

/**
 * The app's start: the stand-in app-list server, then the launcher activity as the phone starts
 * it; prints the screen's texts and saves its picture to target/screen.png.
 * Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        AppListServer server = new AppListServer(AppListServer.APPS);
        try {
            // Set before the launcher starts, so its app-list request goes to the local server
            // rather than the address the app carries.
            Globals.strURL = server.url();
            Phone.install();
            Activity launcher = Screens.launch();
            // Gives the request and the screen's updates time to land before the texts and picture
            // are taken.
            Screens.settle(3000);
            System.out.println("Screen: " + launcher.getClass().getSimpleName());
            for (String text : Screens.texts(launcher.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            Screens.picture(launcher, "target/screen.png");
            System.out.println("Picture: target/screen.png");
        } finally {
            // Runs even when launching or drawing throws, so no server is left running.
            server.stop();
        }
    }
}
