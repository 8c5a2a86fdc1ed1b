/*
 * Posts the token as {"token": token} to strURL followed by "token/" and AppId, on a new Volley
 * queue. The answer arrives later on Volley's callbacks. A status of true gives
 * OnTokenReceived(true); an error response, or a failure while building the request, gives false.
 * The listener is always the given Context, cast when the result is ready.
 */
package pelvolor.photocallerscreen.a_splash.token;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import pelvolor.photocallerscreen.a_splash.parser.Globals;

/**
 * Sends the registration token to the server over Volley and reports the server's status to the
 * Context, which must implement TokenListener.
 */
public class TokenJSONParser {

    public interface TokenListener {
        void OnTokenReceived(boolean isOrderInserted);
    }

    /**
     * Set from the Context at each report rather than stored up front.
     */
    private TokenListener objTokenListener;

    /**
     * Every outcome ends in OnTokenReceived, false on any failure.
     */
    public void InsertOrderMaster(final Context context, String token) {
        try {
            // A fresh queue is made for each call, and nothing here reuses it.
            RequestQueue requestQueue = Volley.newRequestQueue(context);

            String url = Globals.strURL + "token/" + Globals.AppId;
            JSONObject body = new JSONObject();
            // put can throw JSONException, which the catch below turns into a false report.
            body.put("token", token);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, url, body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("token response", String.valueOf(response));
                            objTokenListener = (TokenListener) context;
                            // optBoolean gives false when status is missing or not a boolean, so
                            // an answer without it counts as failure.
                            objTokenListener.OnTokenReceived(response != null && response.optBoolean("status"));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            objTokenListener = (TokenListener) context;
                            objTokenListener.OnTokenReceived(false);
                        }
                    }
            );
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objTokenListener = (TokenListener) context;
            objTokenListener.OnTokenReceived(false);
        }
    }
}
