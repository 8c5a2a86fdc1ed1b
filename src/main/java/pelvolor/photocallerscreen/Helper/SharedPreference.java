/*
 * Writes int values into its own preferences file, apart from those of Preference and utillity.
 */
package pelvolor.photocallerscreen.Helper;

import android.content.Context;

/**
 * Int values in the app's own preferences file.
 */
public class SharedPreference {

    private static final String PREF_NAME = "SharedPreference";
    public static final String KEY_SELECTED_POSITION = "selected_position";

    public static void setValue(Context context, String key, int value) {
        // commit makes the write complete before returning.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
