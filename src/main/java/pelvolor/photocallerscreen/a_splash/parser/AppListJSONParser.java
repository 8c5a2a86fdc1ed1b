/*
 * Fetches an app list from a server with a Volley GET request, caches the raw JSON response in
 * preferences, copies the privacy and account links into Globals, and turns the "data" array into
 * AppList objects. The result goes back by casting the Context that was passed in to
 * AppListListener, so the calling screen must implement that interface. Failed requests, a false
 * status, parse errors and exceptions are reported as a null list rather than thrown. The isExit
 * flag picks the cache key and is echoed in the callback, so one listener can tell splash requests
 * from exit requests.
 */
package pelvolor.photocallerscreen.a_splash.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import pelvolor.photocallerscreen.a_splash.model.AppList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    /**
     * A null appLists means the fetch or parse failed; isExit repeats the value given to
     * SelectAllApps.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit);
    }

    private AppListListener objAppListListener;

    public AppListJSONParser() {
    }

    /**
     * Reads three string fields from each element into one AppList. Any non-object element or
     * missing field makes the whole result null, not a shorter list: with three elements where the
     * second lacks icon_link, the caller gets null, not one item.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray objAppListJSON) {
        ArrayList<AppList> appLists = new ArrayList<>();

        try {
            for (int i = 0; i < objAppListJSON.length(); i++) {
                AppList appList = new AppList();
                appList.setAppName(objAppListJSON.getJSONObject(i).getString("application_name"));
                appList.setAppUrl(objAppListJSON.getJSONObject(i).getString("application_link"));
                appList.setAppImage(objAppListJSON.getJSONObject(i).getString("icon_link"));

                appLists.add(appList);
            }
        } catch (Exception e) {
            return null;
        }

        return appLists;
    }


    /**
     * Builds the URL as Globals.strURL, then the applistJSON segment, then "/" and Globals.AppId,
     * so an endpoint "apps" gives strURL + "apps/" + AppId. A new request queue is created on each
     * call, and the response arrives asynchronously through the listeners below.
     */
    public void SelectAllApps(final Context context, String applistJSON, final boolean isExit) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);

            String url = Globals.strURL + applistJSON + "/" + Globals.AppId;

            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse1", response.toString());

                                if (response != null) {
                                    // cache the raw response for the screen that requested it
                                    if (isExit) {
                                        Globals.setPrefString(context, "exit_json", response.toString());
                                    } else {
                                        Globals.setPrefString(context, "splash_json", response.toString());
                                    }

                                    // The links and the data array are read only when status is
                                    // true. A missing status or link key throws, which ends in the
                                    // catch below and a null callback.
                                    if (response.getBoolean("status")) {
                                        Globals.privacyPolicy = response.getString("privacy_link");
                                        Globals.accountLink = response.getString("ac_link");

                                        JSONArray jsonArray = response.getJSONArray("data");
                                        if (jsonArray != null) {
                                            // The cast happens only when the response arrives, so
                                            // a Context that does not implement AppListListener
                                            // fails at this point, not when the request is made.
                                            objAppListListener = (AppListListener) context;
                                            objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray), isExit);
                                        }
                                    } else {
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(null, isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and HTTP error responses come here and are reported
                            // as a null list.
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit);
                        }
                    }
            );
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // Runs synchronously if building or queueing the request throws, so the listener may
            // be called before SelectAllApps returns.
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }

    }

}
