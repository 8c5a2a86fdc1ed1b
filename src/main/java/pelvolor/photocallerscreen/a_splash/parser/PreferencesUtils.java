/*
 * Singleton wrapper over a private SharedPreferences file named after the app_name string, which
 * reads and writes string values. getInstance must run before the accessors, because it sets the
 * static context and file name they use, and each call replaces the context stored before.
 */
package pelvolor.photocallerscreen.a_splash.parser;

import android.content.Context;
import android.content.SharedPreferences;

import pelvolor.photocallerscreen.R;

public class PreferencesUtils {

    private static PreferencesUtils preferencesUtils;
    private static Context mContext;
    public static String PREF_NAME;

    public static PreferencesUtils getInstance(Context context) {
        mContext = context;
        PREF_NAME = mContext.getString(R.string.app_name);
        if (preferencesUtils == null)
            preferencesUtils = new PreferencesUtils();
        return preferencesUtils;
    }

    /**
     * Returns an empty string when the key is absent or getInstance was never called.
     */
    public String getPrefString(String key) {
        String str = "";
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(
                    PREF_NAME, Context.MODE_PRIVATE);
            str = prefs.getString(key, "");
        }
        return str;
    }

    public void setPrefString(String key, String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is persisted by the time this method returns.
        editor.commit();
    }


}
