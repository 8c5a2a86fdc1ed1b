package pelvolor.photocallerscreen.a_splash.parser;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;

import pelvolor.photocallerscreen.a_splash.model.AppList;

/**
 * Server settings and the links it sends, and the app lists cached from its answers.
 */
public class Globals {

    /**
     * Base URL of the app-list server, ending in a slash; set it to the server this phone reaches.
     */
    public static String strURL = "http://127.0.0.1:8080/";
    /**
     * Used in the token URL: strURL + "token/" + AppId.
     */
    public static String AppId = "pelvolor.photocallerscreen";
    public static String privacyPolicy = "";
    public static String accountLink = "";

    public static void setPrefString(Context context, String key, String value) {
        PreferencesUtils.getInstance(context).setPrefString(key, value);
    }

    /**
     * The list in the answer cached under key, or null when none was cached, its status is false
     * or it does not parse.
     */
    public static ArrayList<AppList> getCachedAppList(Context context, String key) {
        try {
            // Cached text that is not a JSON object throws and ends in null.
            JSONObject response = new JSONObject(PreferencesUtils.getInstance(context).getPrefString(key));
            // A missing "status" also throws and ends in null.
            if (response.getBoolean("status")) {
                // "data" must be a JSON array of apps.
                return new AppListJSONParser().SetAppListPropertiesFromJSONArray(response.getJSONArray("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
