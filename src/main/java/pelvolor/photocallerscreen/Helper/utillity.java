package pelvolor.photocallerscreen.Helper;

import android.content.Context;

import pelvolor.photocallerscreen.R;

/**
 * The caller-screen themes, each a background with its thumbnail at the same index, and int
 * preferences.
 */
public class utillity {

    private static final String PREF_NAME = "utillity";

    /**
     * Kept in step with mthemeiconId: the same length and order, so one index picks a theme and
     * its thumbnail.
     */
    public static Integer[] mthemeId = {R.drawable.theme1, R.drawable.theme2, R.drawable.theme3, R.drawable.theme4};

    public static Integer[] mthemeiconId = {R.drawable.theme1_thumb, R.drawable.theme2_thumb, R.drawable.theme3_thumb,
            R.drawable.theme4_thumb};

    public static void setPrefint(Context context, String key, int value) {
        // The "utillity" file, separate from Preference and SharedPreference.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * 0, the first theme, when nothing was saved yet.
     */
    public static int getPrefint(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
