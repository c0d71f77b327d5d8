/*
 * Adapts an express or draw GroNativeAd to the host's native adapter. loadAd picks the kind, and
 * load results come back through the two listener methods as host reports. The ad data list is
 * read from the current ad each time it is asked for.
 */
package com.velrilio.gromore;

import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * Native adapter the host loads by name. The server options name the GroMore placement
 * ("placementId") and whether it is a draw placement ("adType": "draw", else express).
 */
public class GroNativeAdapter extends WMCustomNativeAdapter implements GroNativeAd.AdListener {

    /**
     * Replaced on every load and kept after destroyAd.
     */
    private GroNativeAd nativeAd;

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        destroyAd();
        // Only "draw" selects the draw kind; any other value, or none, selects express.
        nativeAd = "draw".equals(serverExtra.get("adType")) ? new GroNativeDrawExpressAd(this, this) : new GroNativeExpressAd(this, this);
        nativeAd.loadAd(context, (String) serverExtra.get("placementId"), localExtra, serverExtra);
    }

    @Override
    public boolean isReady() {
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        // Throws if loadAd has never run. After destroyAd, the native test receives an empty list
        // rather than null.
        return nativeAd.getNativeAdDataList();
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> ads, String price) {
        // Bidding type 1 reports the price first, for example "price 30.0" followed by
        // "loadSuccess". Other bidding types report load success alone.
        if (getBiddingType() == 1) {
            callLoadBiddingSuccess(price);
        }
        callLoadSuccess(ads);
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        callLoadFail(error);
    }
}
