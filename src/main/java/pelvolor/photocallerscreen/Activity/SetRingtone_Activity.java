/*
 * Lists audio files found in external storage, registering each one as a ringtone entry in
 * MediaStore while scanning; only files whose entry is inserted appear in the list. onCreate wires
 * the search view and calls init. init checks WRITE_EXTERNAL_STORAGE and starts the
 * getRingtoneList task at once, or after the grant reaches onRequestPermissionsResult. The task
 * shows a progress dialog and fills mRingtoneArraylist on a worker thread. It then hands that list
 * to a RingtoneAdapter, which the search view's text changes filter. An interstitial ad is also
 * loaded in onCreate and shown from onAdLoaded.
 */
package pelvolor.photocallerscreen.Activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;

import pelvolor.photocallerscreen.Adapter.RingtoneAdapter;
import pelvolor.photocallerscreen.Helper.Preference;
import pelvolor.photocallerscreen.Model.RingtoneModel;
import pelvolor.photocallerscreen.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implements InterstitialAdListener so that the activity itself receives the callbacks of the ad
 * it loads in showFbFullAd.
 */
public class SetRingtone_Activity extends AppCompatActivity implements InterstitialAdListener {


    /**
     * Used by both permission-request paths; onRequestPermissionsResult reacts only to this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private RingtoneAdapter mRingtoneAdapter;
    LinearLayout firstLinearLaout;
    ListView mListView;
    private SearchView mSearchRingtone;
    

    /**
     * Filled by getRingtoneList on its worker thread, then given to the adapter in onPostExecute
     * once the worker is done.
     */
    ArrayList<RingtoneModel> mRingtoneArraylist;

    private static final int REQUEST_WRITE_PERMISSION = 1001;
    boolean permission;
    TextView ToolbarTitle;
    private InterstitialAd interstitialAdOld;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;

    

    @Override
    public void onAdLoaded(Ad ad) {

        // The ad is shown as soon as it finishes loading, whatever the screen is doing at that
        // moment.
        if (interstitialAdOld != null && interstitialAdOld.isAdLoaded()) {
            interstitialAdOld.show();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ringtone);
        

        // Loading starts before the views are looked up; onAdLoaded can arrive at any later time.
        showFbFullAd();

        Preference.getInstanse().loadPref(getApplicationContext());
        firstLinearLaout = findViewById(R.id.firstlinear);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        mListView = findViewById(R.id.listview);
        mSearchRingtone = findViewById(R.id.searchview);
        ToolbarTitle = findViewById(R.id.title_ringtone);


        // The title is hidden while the search field is expanded and restored in onClose, so the
        // two do not share the toolbar space.
        mSearchRingtone.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToolbarTitle.setVisibility(View.GONE);


            }
        });

        mSearchRingtone.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                ToolbarTitle.setVisibility(View.VISIBLE);
                // Returning false lets SearchView carry out its default close behaviour.
                return false;
            }
        });

        mSearchRingtone.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra because filtering already happens on every text
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // mRingtoneAdapter is only assigned in onPostExecute, so text typed before the
                // list has loaded filters nothing.
                if (mRingtoneAdapter != null) {
                    mRingtoneAdapter.filter(newText);
                }
                // Returning true marks the text change as handled by this listener.
                return true;

            }
        });


        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void init() {
        // The list is created once here, and every run of getRingtoneList appends to this same
        // list, so it runs once, when storage permission is held.
        mRingtoneArraylist = new ArrayList<>();

        // Below API 23, storage permission is granted at install time, so the list is loaded
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new getRingtoneList().execute();
            Log.e("value", "Not required for requesting runtime permission");
        } else {
            if (checkPermission()) {
                new getRingtoneList().execute();
                // Writing system settings is a separate grant from storage access. When it is
                // missing, the user is sent to this app's page for that setting while the list
                // loads.
                if (!Settings.System.canWrite(getApplicationContext())) {
                    startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            .setData(Uri.parse("package:" + getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }

                Log.e("value", "Permission already Granted, Now you can change ringtone.");
            } else {
                // Depending on the rationale check, this either only shows a toast or opens the
                // system permission dialog.
                requestPermission();
            }
        }
    }


    /**
     * Returns true when storage write permission is held, or before API 23 where it is not needed.
     * Otherwise it starts a request with PERMISSION_REQUEST_CODE, so the answer lands in the same
     * branch of onRequestPermissionsResult.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

                return false;
            }
        } else {

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as when the request is cancelled, is treated the
                // same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can save image .");

                    // Runtime requests exist only from API 23, so nothing more is done below it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        return;
                    }

                    // init loaded nothing without the permission, so the list is loaded now, unless
                    // a load has already filled it. When system settings are not writable yet, the
                    // user is also sent to that screen.
                    if (mRingtoneAdapter == null) {
                        new getRingtoneList().execute();
                    }
                    // With storage granted, the write-settings grant is checked next; a toast
                    // confirms it or the settings page opens.
                    if (Settings.System.canWrite(this)) {
                        Toast.makeText(this, "permission granted", Toast.LENGTH_SHORT).show();

                    } else {
                        startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                .setData(Uri.parse("package:" + getPackageName()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else {

                    Log.e("value", "Permission Denied, You cannot save image.");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private boolean checkPermission() {
        // ContextCompat gives the same check on every API level, unlike
        // isStoragePermissionGranted, which branches itself.
        return ContextCompat.checkSelfPermission(SetRingtone_Activity.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // When a rationale should be shown, no request is made; the toast tells the user to grant
        // the permission in App Settings instead.
        if (ActivityCompat.shouldShowRequestPermissionRationale(SetRingtone_Activity.this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(SetRingtone_Activity.this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(SetRingtone_Activity.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    private void showFbFullAd() {

        interstitialAdOld = new InterstitialAd(this, getString(R.string.fb_interstitial));
        // The listener is set before loadAd so that load results reach this activity.
        interstitialAdOld.setAdListener(SetRingtone_Activity.this);
        interstitialAdOld.loadAd();
    }


    /**
     * These listener methods are empty, so a click, a load error, display or dismissal changes
     * nothing on this screen.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {


    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * The declared result type is ArrayList<String>, but doInBackground returns null; results
     * travel through mRingtoneArraylist instead.
     */
    private class getRingtoneList extends AsyncTask<Void, Void, ArrayList<String>> {
        private ProgressDialog dialog;

        protected void onPreExecute() {
            // before doing in background thread
            super.onPreExecute();
            // Created on the UI thread before the background work starts and dismissed in
            // onPostExecute.
            dialog = new ProgressDialog(SetRingtone_Activity.this);
            dialog.setMessage("Loading..");
            dialog.show();
        }

        protected ArrayList<String> doInBackground(Void... params) {

            // Only the file path column is requested, with the newest-modified files first.
            String[] mProjection = new String[]{
                    MediaStore.Files.FileColumns.DATA
            };

            String mSortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";


            // The query covers every file on the external volume, not only audio, so the extension
            // test below does the selection.
            Cursor mCursor = getContentResolver().query(
                    MediaStore.Files.getContentUri("external"), mProjection, null, null, mSortOrder);


            if (mCursor != null) {
                // Each row is read inside its own try block. A row with a null path or a missing
                // column is logged and skipped rather than ending the scan.
                for (int i = 0; i < mCursor.getCount(); i++) {
                    mCursor.moveToPosition(i);
                    try {
                        String filePath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

                        // The match is case sensitive: "song.mp3" passes, but "song.MP3" is
                        // skipped.
                        if (filePath.endsWith(".mp3") || filePath.endsWith(".m4a") || filePath.endsWith(".wma") || filePath.endsWith(".wma") || filePath.endsWith(".flac") || filePath.endsWith(".aac")) {

                            // only files that could be registered as ringtones are listed
                            if (!ringtoneInsertFails(filePath)) {
                                RingtoneModel model = new RingtoneModel();
                                model.setSongName(filePath);
                                model.setSelected(false);
                                mRingtoneArraylist.add(model);

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Closed after the loop; a null cursor leaves the list empty, and the adapter is
                // still built on it.
                mCursor.close();
            }
            return null;
        }

        /**
         * Builds a row marking the file as a ringtone and not as a notification, alarm or music.
         * It deletes any existing row with the same path, then inserts the new one, so repeated
         * scans do not stack rows for one file. Returns true when insert returns a null Uri. TITLE
         * is the file name; SIZE and DURATION are fixed values, not read from the file.
         */
        public boolean ringtoneInsertFails(String path) {
            File file = new File(path);
            Log.d("---file path---", file.toString());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            values.put(MediaStore.MediaColumns.SIZE, 215454);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.DURATION, 230);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // The audio table, internal or external, is chosen from the path itself.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Log.d("---URI---", uri.toString());
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            Uri newUri = SetRingtone_Activity.this.getContentResolver().insert(uri, values);


            return newUri == null;


        }


        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);
            // Dismissed only if it is still showing, so a dialog already closed is not dismissed
            // again.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }


            // The adapter wraps the same list instance the worker filled; from now on
            // onQueryTextChange filters it.
            mRingtoneAdapter = new RingtoneAdapter(SetRingtone_Activity.this, mRingtoneArraylist);

            mListView.setAdapter(mRingtoneAdapter);
        }
    }


}
