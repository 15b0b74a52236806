// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): a plain stand-in, not
// the SDK. No push service is reachable, so the device never gets registered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    /**
     * The registration ID the push service gave this device; empty while it is not registered,
     * which with this stand-in is always.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
