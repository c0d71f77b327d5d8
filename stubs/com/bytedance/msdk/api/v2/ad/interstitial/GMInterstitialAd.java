// Stand-in for the GroMore SDK's interstitial ad: a popup at the slot's image size (see FullScreenAd).
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.msdk.core.AdLoadManager;
import com.bytedance.msdk.core.FullScreenAd;

public class GMInterstitialAd extends FullScreenAd {

    private final AdLoadManager b = manager;
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String placementId) {
        super(placementId, false);
    }

    /**
     * Reports the load before returning, unlike the SDK, which calls back after a network request.
     */
    public void loadAd(GMAdSlotInterstitial adSlot, GMInterstitialAdLoadCallback callback) {
        AdError error = load(adSlot);
        if (error != null) {
            callback.onInterstitialLoadFail(error);
        } else {
            callback.onInterstitialLoad();
        }
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        show(activity);
    }

    @Override
    protected void on(int event, AdError error) {
        if (listener == null) {
            return;
        }
        switch (event) {
            case SHOW: listener.onInterstitialShow(); break;
            case SHOW_FAIL: listener.onInterstitialShowFail(error); break;
            case CLICK: listener.onInterstitialAdClick(); break;
            default: listener.onInterstitialClosed();
        }
    }
}
