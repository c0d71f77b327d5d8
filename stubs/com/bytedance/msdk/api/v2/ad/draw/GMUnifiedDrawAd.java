// Stand-in for the GroMore SDK's draw loader: one GMDrawAd per answer, at most the slot's count.
package com.bytedance.msdk.api.v2.ad.draw;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotDraw;
import com.bytedance.msdk.core.AdLoadManager;

public class GMUnifiedDrawAd {

    private final AdLoadManager b = new AdLoadManager.Listed();
    private final Context context;
    private final String placementId;

    public GMUnifiedDrawAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Calls back before returning, unlike the SDK, which loads over the network and answers later.
     */
    public void loadAd(GMAdSlotDraw adSlot, GMDrawAdLoadCallback callback) {
        AdError error = b.load(placementId, adSlot);
        if (error != null) {
            callback.onAdLoadFail(error);
            return;
        }
        callback.onAdLoadSuccess(b.take(answer -> new GMDrawAd(context, answer, adSlot)));
    }

    public void destroy() {
        b.destroy();
    }
}
