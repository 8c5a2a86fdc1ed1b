/*
 * Shows a grid of theme icons from utillity.mthemeiconId and records the tapped position as the
 * chosen theme. The position goes into Preference.imageposition, which is saved, and under the key
 * "st" through utillity.setPrefint. The adapter is told to mark the selected cell.
 * ShowContact_Activity reads imageposition to pick its fallback background from utillity.mthemeId.
 * decodeSampledBitmapFromResource and calculateInSampleSize decode icons at a reduced size for
 * thumbnails.
 */
package pelvolor.photocallerscreen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import pelvolor.photocallerscreen.Adapter.ImageAdapter;
import pelvolor.photocallerscreen.Helper.Preference;
import pelvolor.photocallerscreen.Helper.utillity;
import pelvolor.photocallerscreen.R;

public class ThemeActivity extends Activity {

    GridView gridview_back_theme;

    private ImageAdapter adapter;
    Intent intent;
    /**
     * Position of the last tapped grid cell.
     */
    int pos;

    ImageView iv_back;

    boolean ad_theme = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_background_theme);
        iv_back = findViewById(R.id.iv_back);
        Preference.getInstanse().loadPref(getApplicationContext());
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }

        });

        adapter = new ImageAdapter(this, utillity.mthemeiconId);
        gridview_back_theme = findViewById(R.id.gridview_back_theme);

        gridview_back_theme.setAdapter(adapter);
        gridview_back_theme.setOnItemClickListener(new griditemClick());

    }

    public void setImage(int position, ImageView img) {
        // The new thread only posts runThread back to the UI thread, so the decode itself runs on
        // the UI thread.
        new Thread(new setThread(img, position)).start();
    }

    class setThread implements Runnable {

        private final int pos;
        private final ImageView themeimage;

        setThread(ImageView img, int position) {
            this.themeimage = img;
            this.pos = position;
        }

        public void run() {
            runOnUiThread(new runThread(themeimage, pos));
        }

        class runThread implements Runnable {


            private final int pos;
            private final ImageView themeimage;

            runThread(ImageView img, int position) {
                this.themeimage = img;
                this.pos = position;


            }

            public void run() {

                // Thumbnails are requested at 140x250, which sets the sample size below.
                themeimage.setImageBitmap(decodeSampledBitmapFromResource(getResources(), utillity.mthemeiconId[pos], 140, 250));

            }


        }

    }


    /**
     * Decodes twice: the first pass, with inJustDecodeBounds, only fills outWidth and outHeight
     * without allocating pixels; the second decodes with the computed sample size.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Example: a 1000x500 (width x height) image with a 140x250 request gives widthRatio
     * round(7.14)=7 and heightRatio round(2.0)=2. The smaller value, 2, is returned, so the decode
     * is about 500x250.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // If neither side is larger than requested, the sample size stays 1 and the image decodes
        // at full size.
        if (height > reqHeight || width > reqWidth) {


            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;


        }

        return inSampleSize;
    }

    class griditemClick implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            pos = position;

            // The choice is saved before the adapter is redrawn, so it persists even if the screen
            // closes right after the tap.
            Preference.getInstanse().imageposition = pos;
            Preference.getInstanse().savePref(getApplicationContext());
            adapter.background(position);
            adapter.notifyDataSetChanged();
            // The same position is also stored under the key "st" through utillity.
            utillity.setPrefint(ThemeActivity.this, "st", position);

        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }


}
