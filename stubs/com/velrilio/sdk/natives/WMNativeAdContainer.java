// Stand-in for the host SDK's native ad container, used only by self-rendered ads.
package com.velrilio.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

public class WMNativeAdContainer extends FrameLayout {

    public WMNativeAdContainer(Context context) {
        super(context);
    }
}
