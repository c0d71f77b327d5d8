// Stand-in for the host SDK's splash eye ad type: what a splash caller does with the small window.
package com.velrilio.sdk.splash;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public interface IWMSplashEyeAd {

    void show(Context context, Rect rect, WMSplashEyeAdListener listener);

    int[] getSuggestedSize(Context context);

    View getSplashView();

    void onFinished();

    void destroy();
}
