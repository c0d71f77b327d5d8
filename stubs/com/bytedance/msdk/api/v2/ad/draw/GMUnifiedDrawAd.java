// Stand-in for the GroMore SDK's draw loader: one GMDrawAd per answer, at most the slot's count.
package com.bytedance.msdk.api.v2.ad.draw;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotDraw;
import com.bytedance.msdk.core.AdLoadManager;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedDrawAd {

    private final AdLoadManager b = new AdLoadManager.Listed();
    private final Context context;
    private final String placementId;
    private final List<GMDrawAd> ads = new ArrayList<>();

    public GMUnifiedDrawAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void loadAd(GMAdSlotDraw adSlot, GMDrawAdLoadCallback callback) {
        AdError error = b.load(placementId, adSlot);
        if (error != null) {
            callback.onAdLoadFail(error);
            return;
        }
        ads.addAll(b.take(answer -> new GMDrawAd(context, answer, adSlot)));
        callback.onAdLoadSuccess(new ArrayList<>(ads));
    }

    public void destroy() {
        for (GMDrawAd ad : ads) {
            ad.destroy();
        }
        ads.clear();
    }
}
