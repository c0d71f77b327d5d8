// Stand-in for the GroMore SDK's draw ad: a native ad (see GMNativeAd) with the draw listener.
package com.bytedance.msdk.api.v2.ad.draw;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

public class GMDrawAd extends GMNativeAd {

    public GMDrawAd(Context context, TTBaseAd answer, GMAdSlotBase slot) {
        super(context, answer, slot);
    }

    public void setDrawAdListener(GMDrawExpressAdListener listener) {
        setNativeAdListener(listener);
    }
}
