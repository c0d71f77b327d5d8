// Stand-in for the host SDK's log helper: writes to the Android log.
package com.velrilio.sdk.base;

import android.util.Log;

public final class WMLogUtil {

    public static final String TAG = "WindMill";

    private WMLogUtil() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
