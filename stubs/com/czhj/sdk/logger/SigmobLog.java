// Stand-in for the host SDK's logger (served by no registry): writes to the Android log.
package com.czhj.sdk.logger;

import android.util.Log;

public final class SigmobLog {

    private SigmobLog() {
    }

    public static void e(String message) {
        Log.e("Sigmob", String.valueOf(message));
    }
}
