/*
 * Shows one contact's name and number, taken from intent extras, over a background picture. The
 * picture is the photo URI DBHelper stores for that name, or, when none is stored, the theme image
 * selected by Preference.imageposition. Edit opens the image cropper at 9:16, and onActivityResult
 * shows the cropped image and keeps its URI in Contactpicture. Save writes that URI through
 * DBHelper, closes the database opened in onCreate and returns to Contact_ListActivity. An
 * interstitial ad is loaded on create and shown once loaded.
 */
package pelvolor.photocallerscreen.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.FileNotFoundException;
import java.io.InputStream;

import pelvolor.photocallerscreen.Helper.DBHelper;
import pelvolor.photocallerscreen.Helper.Preference;
import pelvolor.photocallerscreen.Helper.utillity;
import pelvolor.photocallerscreen.R;

public class ShowContact_Activity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {

    private static final int RESULT_LOAD_IMG = 100;
    private InterstitialAd interstitialAdOld;
    private TextView mContactName;
    private TextView mContactNumber;
    private LinearLayout mContactPicture;
    DBHelper dbHelper;
    /**
     * Contactpicture holds a URI string for the picture. It is null when nothing is stored and is
     * replaced by the crop result until Save writes it.
     */
    String ContactName, ContactNumber, Contactpicture;
    Bitmap bitmap;
    private Button mSave, mEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_contact);
        Preference.getInstanse().loadPref(getApplicationContext());

        showFbFullAd();
        
        

        mContactName = findViewById(R.id.conatctName);
        mContactNumber = findViewById(R.id.contactNumber);
        mContactPicture = findViewById(R.id.cPicture_container);
        mSave = findViewById(R.id.savebtn);
        mEdit = findViewById(R.id.editbtn);
        dbHelper = new DBHelper(this);
        dbHelper.open();

        // The starting intent must carry contactName and contactNumber extras; getExtras() returns
        // null when the intent has none, and the call fails here.
        ContactName = getIntent().getExtras().getString("contactName");
        ContactNumber = getIntent().getExtras().getString("contactNumber");

        // The stored photo is looked up by contact name, not by number.
        Contactpicture = dbHelper.getContactPhotoUri(ContactName);
        Log.d("NAME-->", ContactName);
        mContactName.setText(ContactName);
        mContactNumber.setText(ContactNumber);
        if (Contactpicture == null) {
            // Falls back to the theme chosen in ThemeActivity, which saves its grid position as
            // Preference.imageposition.
            mContactPicture.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                    utillity.mthemeId[Preference.getInstanse().imageposition])));

        } else {

            InputStream inputStream = null;
            try {
                // If the URI cannot be opened, inputStream stays null; decodeStream then returns
                // null and the background holds no image.
                inputStream = getContentResolver().openInputStream(Uri.parse(Contactpicture));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {

                bitmap = BitmapFactory.decodeStream(inputStream);
                mContactPicture.setBackgroundDrawable(new BitmapDrawable(bitmap));

            } catch (OutOfMemoryError e) {
                mContactPicture.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        utillity.mthemeId[Preference.getInstanse().imageposition])));
                e.printStackTrace();
            }
        }

        mEdit.setOnClickListener(this);
        mSave.setOnClickListener(this);

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent result) {

        // Only results from the cropper are handled; any other request code is ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(result);
            // On cancel, neither branch runs and the earlier picture and Contactpicture stay as
            // they were.
            if (resultCode == RESULT_OK) {
                Uri imageUri = cropResult.getUri();

                InputStream inputStream = null;
                try {
                    inputStream = getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(inputStream);
                // The new URI is only kept in memory here; it reaches the database when Save is
                // pressed.
                Contactpicture = imageUri.toString();

                mContactPicture.setBackgroundDrawable(new BitmapDrawable(bitmap));

                Toast.makeText(ShowContact_Activity.this, "image selected!", Toast.LENGTH_SHORT).show();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(ShowContact_Activity.this, "Cropping failed: " + cropResult.getError(), Toast.LENGTH_LONG).show();
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editbtn:

                // A null source lets the cropper offer its own image picker; 9:16 gives a portrait
                // crop.
                CropImage.activity(null)
                        .setAspectRatio(9, 16)

                        .start(this);


                break;
            case R.id.savebtn:

                // The same URI is passed to update, keyed by number, and then to
                // insertContactPhoto with name, number and picture.
                dbHelper.update(ContactNumber, Contactpicture);
                dbHelper.insertContactPhoto(ContactName, ContactNumber, Contactpicture);
                dbHelper.close();
                // The list screen is started anew and this one finished, so Back will not return
                // to this contact.
                startActivity(new Intent(this, Contact_ListActivity.class));
                finish();


                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then the list screen is started in its place.
        super.onBackPressed();
        startActivity(new Intent(this, Contact_ListActivity.class));
        finish();
    }

    private void showFbFullAd() {
        interstitialAdOld = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAdOld.setAdListener(ShowContact_Activity.this);
        // Loading is asynchronous; onAdLoaded shows the ad when it is ready.
        interstitialAdOld.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (interstitialAdOld != null && interstitialAdOld.isAdLoaded()) {
            interstitialAdOld.show();
        }
    }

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
}
