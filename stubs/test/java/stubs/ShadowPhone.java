/*
 * Stand-in for the phone's telephony service, a device that this machine lacks: the hidden
 * TelephonyManager.getITelephony hands back a service whose endCall ends the ringing or running
 * call, putting the phone's call state back to idle. Registered in robolectric.properties.
 */
package stubs;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class ShadowPhone extends ShadowTelephonyManager {

    @Implementation
    protected static ITelephony getITelephony() {
        return new CallService();
    }

    static void changeCallState(int state) {
        TelephonyManager telephonyManager = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        Shadow.<ShadowTelephonyManager>extract(telephonyManager).setCallState(state);
    }

    public static class CallService extends ITelephony.Default {
        public boolean endCall() {
            changeCallState(TelephonyManager.CALL_STATE_IDLE);
            // Always true; the phone's service reports whether a call ended.
            return true;
        }
    }
}
