/*
 * Ends a ringing call when the caller's number is in the block list, and announces each hang-up.
 * On a ringing phone-state broadcast it reads the number and loads the shared static list from
 * Blacklist_DAO if ListFragment has not filled it. On a match it reaches the telephony service's
 * endCall through reflection, then sends a local broadcast.
 */
package pelvolor.photocallerscreen.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

import pelvolor.photocallerscreen.Fragment.ListFragment;
import pelvolor.photocallerscreen.Helper.Black_list;
import pelvolor.photocallerscreen.Helper.Blacklist_DAO;

public class BlockCallReceiver extends BroadcastReceiver {
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts without extras are ignored, since both the call state and the number come
        // from extras.
        if (intent.getExtras() != null) {
            System.out.println("--------Not null-----");
            // Any failure below is caught and only printed, from a missing state extra to a
            // reflected method the device does not have, and the call then keeps ringing.
            try {
                if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                    String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    System.out.println("--------in state-----");
                    if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        String myNumber = intent
                                .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        System.out.println("--------------my number---------"
                                + myNumber);

                        // The block screen fills the list; when it was not opened in this process,
                        // the list is read from the database here.
                        if (ListFragment.blockList == null) {
                            ListFragment.blockList = new Blacklist_DAO(context).getAllBlacklist();
                        }

                        // A match depends on how Black_list compares an instance built from the
                        // number alone with the stored entries.
                        boolean isBlocked=ListFragment.blockList.contains(new Black_list(myNumber));

                        Log.d(">>>>>>>>", String.valueOf(ListFragment.blockList));
                        Log.d("------------>>>", String.valueOf(isBlocked));

                        if (ListFragment.blockList.contains(new Black_list(myNumber))){
                            TelephonyManager telephony = (TelephonyManager)
                                    context.getSystemService(Context.TELEPHONY_SERVICE);
                            // Hang up through the hidden ITelephony interface via reflection
                            Class c = Class.forName(telephony.getClass().getName());
                            // getITelephony is looked up on the concrete TelephonyManager class,
                            // and setAccessible is set first so invoke is allowed even if the
                            // method is not public.
                            Method m = c.getDeclaredMethod("getITelephony");
                            m.setAccessible(true);
                            Object telephonyService = m.invoke(telephony);
                            Class.forName(telephonyService.getClass().getName())
                                    .getDeclaredMethod("endCall").invoke(telephonyService);

                            // This is sent only after endCall returned without throwing, and it
                            // reaches only receivers registered with LocalBroadcastManager in this
                            // process.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.example.om.callblockerapp.NEW_BLOCKED_CALL_BROADCAST"));

                        }
                        else {
                            Log.d("not rejected", "yeah");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
