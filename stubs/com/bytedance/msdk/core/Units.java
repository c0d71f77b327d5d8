// Stand-in helper shared by the GroMore stand-in's views: dp to px at the display's density.
package com.bytedance.msdk.core;

import android.content.Context;

public final class Units {

    private Units() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
