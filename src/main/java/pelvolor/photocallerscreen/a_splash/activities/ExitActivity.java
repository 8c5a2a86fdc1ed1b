package pelvolor.photocallerscreen.a_splash.activities;

import android.os.Bundle;
import android.view.View;

import pelvolor.photocallerscreen.R;

/**
 * Lists the server's exit apps and asks before leaving the app; No returns to the home screen.
 */
public class ExitActivity extends AppListActivity {

    public ExitActivity() {
        // "exit" is the server path and "exit_json" the cache key; true marks the exit list for
        // the adapter.
        super(R.layout.activity_exit, "exit", "exit_json", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and every one below it in the task, the home screen included.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the home screen beneath.
                finish();
            }
        });
    }
}
