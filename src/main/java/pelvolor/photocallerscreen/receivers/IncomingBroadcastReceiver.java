/*
 * Opens the incoming-call screen when the phone starts ringing. The caller's number is kept in a
 * field, and a Handler starts Incoming_CallActivity after a delay: 2000 ms on devices whose brand
 * is Nokia and 500 ms on all others. Any other call state is only logged.
 */
package pelvolor.photocallerscreen.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import pelvolor.photocallerscreen.Activity.Incoming_CallActivity;
import pelvolor.photocallerscreen.Helper.Common_Methods;

public class IncomingBroadcastReceiver extends BroadcastReceiver {
    String number;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d("======>", "IncomingBroadcastReceiver");
        final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // The runnables read this field when they run, not when they are posted.
            number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        // Nokia devices get a longer delay before the caller screen is shown
        if ("Nokia".equals(Build.BRAND)) {
            // new Handler() binds to the looper of the thread running onReceive, so the activity
            // is started from that thread once the delay ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent t = new Intent(context, Incoming_CallActivity.class);
                    t.putExtras(t);
                    t.putExtra(Common_Methods.INCOMING_NUMBER, number);
                    // NEW_TASK is needed to start an activity from a receiver's context, and with
                    // CLEAR_TASK any existing task of that activity is cleared before it starts.
                    t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    t.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(t);

                }
            }, 2000);
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent t = new Intent(context, Incoming_CallActivity.class);
                    t.putExtras(t);
                    t.putExtra(Common_Methods.INCOMING_NUMBER, number);
                    t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    t.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(t);

                }
            }, 500);
        }

        } else {
            Log.d("====>", state);
        }

    }
}
