// Stand-in for the GroMore SDK's native loader: one GMNativeAd per answer, at most the slot's count.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.core.AdLoadManager;

public class GMUnifiedNativeAd {

    private final AdLoadManager b = new AdLoadManager.Listed();
    private final Context context;
    private final String placementId;

    public GMUnifiedNativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Calls back before returning, unlike the SDK, which loads over the network and answers later.
     */
    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        AdError error = b.load(placementId, adSlot);
        if (error != null) {
            callback.onAdLoadedFail(error);
            return;
        }
        callback.onAdLoaded(b.take(answer -> new GMNativeAd(context, answer, adSlot)));
    }

    public void destroy() {
        b.destroy();
    }
}
