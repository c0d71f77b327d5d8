// Stand-in for the GroMore SDK's full interstitial ad (see FullScreenAd).
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.core.AdLoadManager;
import com.bytedance.msdk.core.FullScreenAd;

public class GMInterstitialFullAd extends FullScreenAd {

    private final AdLoadManager b = manager;
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String placementId) {
        super(placementId, true);
    }

    /**
     * Reports load and cache before returning, unlike the SDK, which calls back after a network
     * request.
     */
    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        AdError error = load(adSlot);
        if (error != null) {
            callback.onInterstitialFullLoadFail(error);
            return;
        }
        callback.onInterstitialFullAdLoad();
        callback.onInterstitialFullCached();
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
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
            case SHOW: listener.onInterstitialFullShow(); break;
            case SHOW_FAIL: listener.onInterstitialFullShowFail(error); break;
            case CLICK: listener.onInterstitialFullClick(); break;
            case CLOSE: listener.onInterstitialFullClosed(); break;
            case VIDEO_END: listener.onVideoComplete(); break;
            default: listener.onVideoError();
        }
    }
}
