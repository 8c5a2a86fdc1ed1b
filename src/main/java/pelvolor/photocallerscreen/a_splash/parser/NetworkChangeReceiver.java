/*
 * Broadcast receiver that, on every broadcast it gets, calls setNetworkdetail on the screen passed
 * to its constructor, if that screen is a SplashActivity or an ExitActivity.
 */
package pelvolor.photocallerscreen.a_splash.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import pelvolor.photocallerscreen.a_splash.activities.ExitActivity;
import pelvolor.photocallerscreen.a_splash.activities.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    /**
     * With this constructor the stored context stays null, so both instanceof checks fail and
     * onReceive does nothing.
     */
    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // notify the registering screen, not the receiver's own context argument
        if (this.context instanceof SplashActivity) {
            ((SplashActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        }
    }
}
