// Stand-in for the GroMore SDK's native ad view: the frame that holds an express view.
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTNativeAdView extends FrameLayout {

    public TTNativeAdView(Context context) {
        super(context);
    }
}
