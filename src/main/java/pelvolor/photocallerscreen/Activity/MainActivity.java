/*
 * Home screen with four buttons, each starting one screen through the shared onClick. Every
 * creation asks for all seven permissions that the other screens rely on. Back opens ExitActivity
 * instead of closing the app.
 */
package pelvolor.photocallerscreen.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import pelvolor.photocallerscreen.R;
import pelvolor.photocallerscreen.a_splash.activities.ExitActivity;

/**
 * The home screen: a button to each of the app's screens; back asks whether to leave.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Identifies this request among any others the activity makes.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * What the caller screens, the contact list, the ringtones and the call blocker need.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_contacts).setOnClickListener(this);
        findViewById(R.id.btn_theme).setOnClickListener(this);
        findViewById(R.id.btn_ringtone).setOnClickListener(this);
        findViewById(R.id.btn_block).setOnClickListener(this);

        // Asked on every onCreate. Android shows no prompt for permissions already granted, so the
        // user is only asked about the rest.
        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id selects the screen to start; other ids do nothing.
        switch (v.getId()) {
            case R.id.btn_contacts:
                startActivity(new Intent(this, Contact_ListActivity.class));
                break;
            case R.id.btn_theme:
                startActivity(new Intent(this, ThemeActivity.class));
                break;
            case R.id.btn_ringtone:
                startActivity(new Intent(this, SetRingtone_Activity.class));
                break;
            case R.id.btn_block:
                startActivity(new Intent(this, Block_Activity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen stays open. ExitActivity's No finishes back to it,
        // while its Yes calls finishAffinity.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
