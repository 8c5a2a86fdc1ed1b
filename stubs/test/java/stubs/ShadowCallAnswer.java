/*
 * Stand-in for the phone's telecom service: accepting the ringing call puts the phone's call state
 * off-hook, as the device would. Registered in robolectric.properties.
 */
package stubs;

import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

@Implements(TelecomManager.class)
public class ShadowCallAnswer extends ShadowTelecomManager {

    @Implementation
    @Override
    protected void acceptRingingCall() {
        // Skips Android's permission check.
        ShadowPhone.changeCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    }
}
