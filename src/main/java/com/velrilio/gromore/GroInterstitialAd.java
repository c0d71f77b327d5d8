/*
 * Declares the shared interstitial contract: implementations load, show, report readiness and
 * destroy an ad, reporting outcomes through AdListener.
 */
package com.velrilio.gromore;

import android.app.Activity;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.Map;

public abstract class GroInterstitialAd {

    /**
     * Load and play failures arrive through separate methods, each carrying a WMAdapterError.
     */
    public interface AdListener{

        void onInterstitialAdLoadSuccess();

        void adapterDidLoadBiddingPriceSuccess(String price);

        void onInterstitialAdFailToLoad(WMAdapterError error);

        void onInterstitialAdStartPlaying();

        void onInterstitialAdClick();

        void onInterstitialAdClose();

        void onInterstitialAdFailToPlaying(WMAdapterError error);

        void onInterstitialAdPlayEnd();
    }

    /**
     * Default returns null, not an empty map; the subclasses shown override it with a map that may
     * be empty.
     */
    public Map<String, Object> getNetworkOption() {
        return null;
    }

    public abstract void loadAd(Activity activity, String id, Map<String, Object> serverParams, Map<String, Object> localExtra);

    public abstract void showAd(Activity activity);

    public abstract boolean isReady();

    public abstract void destroy();
}
