// Stand-in for the GroMore SDK's banner ad, as far as a banner's price is read: its loader sits in
// field "b" and keeps the load manager in its field "f".
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.core.AdLoadManager;

public class GMBannerAd {

    private final Loader b = new Loader();
    private final String placementId;

    public GMBannerAd(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(GMBannerAdLoadCallback callback) {
        AdError error = b.f.load(placementId, null);
        if (error != null) {
            callback.onAdFailedToLoad(error);
        } else {
            callback.onAdLoaded();
        }
    }

    static class Loader {
        private final AdLoadManager f = new AdLoadManager.Listed();
    }
}
