/*
 * Background service that, when started, sends the app's package name to a server through
 * TokenJSONParser and stops itself when the parser calls back OnTokenReceived. If an exception
 * escapes the send, it sets "sentTokenToServer" to false in the default shared preferences.
 */
package pelvolor.photocallerscreen.a_splash.token;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class RegistrationIntentService extends IntentService implements TokenJSONParser.TokenListener {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // the package name is sent to the server as the token
            String token = getPackageName();

            sendRegistrationToServer(token);

            Log.e("rrb", "onHandleIntent: " + token);
        } catch (Exception e) {
            // The flag is written only on failure; the success path leaves it unchanged.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }

    private void sendRegistrationToServer(String token) {
        TokenJSONParser tokenJSONParser = new TokenJSONParser();
        tokenJSONParser.InsertOrderMaster(RegistrationIntentService.this, token);
    }

    @Override
    public void OnTokenReceived(boolean isOrderInserted) {
        stopSelf();
    }
}
