// Stand-in for the GroMore SDK's full-screen video ad (see FullScreenAd).
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.core.AdLoadManager;
import com.bytedance.msdk.core.FullScreenAd;

public class GMFullVideoAd extends FullScreenAd {

    private final AdLoadManager b = manager;
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String placementId) {
        super(placementId, true);
    }

    /**
     * Reports load and cache before returning, unlike the SDK, which calls back after a network
     * request.
     */
    public void loadAd(GMAdSlotFullVideo adSlot, GMFullVideoAdLoadCallback callback) {
        AdError error = load(adSlot);
        if (error != null) {
            callback.onFullVideoLoadFail(error);
            return;
        }
        callback.onFullVideoAdLoad();
        callback.onFullVideoCached();
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        show(activity);
    }

    @Override
    protected void on(int event, AdError error) {
        if (listener == null) {
            return;
        }
        switch (event) {
            case SHOW: listener.onFullVideoAdShow(); break;
            case SHOW_FAIL: listener.onFullVideoAdShowFail(error); break;
            case CLICK: listener.onFullVideoAdClick(); break;
            case CLOSE: listener.onFullVideoAdClosed(); break;
            case VIDEO_END: listener.onVideoComplete(); break;
            default: listener.onVideoError();
        }
    }
}
