// Stand-in for the GroMore SDK's splash ad. showAd puts the splash view into the splash container;
// once the splash is over, showSplashClickEyeView puts the small click-eye window, at
// getMinWindowSize (a third of the screen's width in dp, at the screen's aspect), into a container.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.core.AdLoadManager;
import com.bytedance.msdk.core.Units;

public class GMSplashAd {

    private final AdLoadManager b = new AdLoadManager.Listed();
    private final Activity activity;
    private final String placementId;
    private boolean loaded;

    public GMSplashAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void loadAd(GMSplashAdLoadCallback callback) {
        AdError error = b.load(placementId, null);
        loaded = error == null;
        if (loaded) {
            callback.onSplashAdLoadSuccess();
        } else {
            callback.onSplashAdLoadFail(error);
        }
    }

    public void showAd(ViewGroup container) {
        View splash = new FrameLayout(activity);
        splash.setBackgroundColor(Color.BLUE);
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Width and height in dp; empty until the splash has loaded. */
    public int[] getMinWindowSize() {
        if (!loaded) {
            return new int[0];
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels / metrics.density / 3);
        return new int[]{width, width * metrics.heightPixels / metrics.widthPixels};
    }

    public void showSplashClickEyeView(ViewGroup container) {
        int[] size = getMinWindowSize();
        if (size.length < 2) {
            return;
        }
        View eye = new FrameLayout(activity);
        eye.setBackgroundColor(Color.BLUE);
        container.addView(eye, new ViewGroup.LayoutParams(Units.dp2px(activity, size[0]),
                Units.dp2px(activity, size[1])));
    }
}
