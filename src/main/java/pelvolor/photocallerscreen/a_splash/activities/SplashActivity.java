/*
 * Launcher screen built on AppListActivity with the splash endpoint and cache key. It starts the
 * token registration service and opens the home screen when Start is tapped.
 */
package pelvolor.photocallerscreen.a_splash.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import pelvolor.photocallerscreen.Activity.MainActivity;
import pelvolor.photocallerscreen.R;
import pelvolor.photocallerscreen.a_splash.token.RegistrationIntentService;

/**
 * The launcher: registers the app with the server, lists the server's apps and starts the home
 * screen.
 */
public class SplashActivity extends AppListActivity {

    public SplashActivity() {
        super(R.layout.activity_splash, "splash", "splash_json", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started on each creation of this screen.
        startService(new Intent(this, RegistrationIntentService.class));

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash screen is not finished, so it stays beneath the home screen.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        });
    }
}
