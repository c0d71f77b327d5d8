/*
 * Declares the contract for native ad loaders: loadAd reports through AdListener, whose success
 * passes the loaded ad data list with a price string, while getNativeAdDataList, isReady and
 * destroy serve the loaded ads afterward.
 */
package com.velrilio.gromore;

import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

public abstract class GroNativeAd {

    public interface AdListener {

        void onNativeAdLoadSuccess(List<WMNativeAdData> ads,String price);

        void onNativeAdFailToLoad(WMAdapterError error);

    }

    public abstract void loadAd(Context context, String adId, Map<String, Object> adapterConfig, Map<String, Object> extraAdapterParam);

    public abstract boolean isReady();

    public abstract void destroy();

    public abstract List<WMNativeAdData> getNativeAdDataList();

}
