/*
 * Lazily created single instance that holds the chosen theme's index. The index lives only in
 * imageposition until savePref writes it, and loadPref reads it back, giving 0 when nothing was
 * saved.
 */
package pelvolor.photocallerscreen.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single shared holder of the chosen theme's index, kept in preferences across starts.
 */
public class Preference {

    private static final String PREF_NAME = "Preference";
    private static final String KEY_IMAGE_POSITION = "imageposition";
    private static Preference preference;

    public int imageposition;

    /**
     * Created on the first call and reused afterwards, so every caller sees the same
     * imageposition.
     */
    public static Preference getInstanse() {
        if (preference == null)
            preference = new Preference();
        return preference;
    }

    public void loadPref(Context context) {
        imageposition = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_IMAGE_POSITION, 0);
    }

    public void savePref(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_IMAGE_POSITION, imageposition);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
