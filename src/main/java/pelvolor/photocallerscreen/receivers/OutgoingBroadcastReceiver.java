/*
 * Shows the outgoing-call screen one second after a call is placed. It passes the dialled number
 * to Outgoing_CallActivity under the same extra key the incoming screen uses.
 */
package pelvolor.photocallerscreen.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import pelvolor.photocallerscreen.Activity.Outgoing_CallActivity;
import pelvolor.photocallerscreen.Helper.Common_Methods;

public class OutgoingBroadcastReceiver extends BroadcastReceiver {
    String number;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d("======>", "OutgoingBroadcastReceiver");

        // EXTRA_PHONE_NUMBER carries the dialled number, and the runnable reads this field only
        // after the delay.
        number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent t = new Intent(context, Outgoing_CallActivity.class);
                t.putExtras(t);
                t.putExtra(Common_Methods.INCOMING_NUMBER, number);
                t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Combined with NEW_TASK and CLEAR_TASK, the screen starts in a fresh task each
                // time.
                t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                t.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(t);

            }
        }, 1000);
    }
}
