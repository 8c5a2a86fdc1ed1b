package com.mostusefull.photocallerscreen.telephony;

/**
 * The phone's hidden telephony service, as far as this app calls it: the object that
 * TelephonyManager.getITelephony hands back implements it.
 */
public interface ITelephony {

    boolean endCall();
}
