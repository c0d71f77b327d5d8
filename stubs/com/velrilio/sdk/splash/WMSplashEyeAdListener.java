// Stand-in for the host SDK's splash eye listener: told which view to animate into the small window.
package com.velrilio.sdk.splash;

import android.view.View;

public interface WMSplashEyeAdListener {

    void onAnimationStart(View splashView);
}
