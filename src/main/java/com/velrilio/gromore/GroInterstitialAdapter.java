/*
 * Adapts one of three GroInterstitialAd kinds to the host's interstitial adapter. loadAd picks the
 * kind from the server options and registers this object as its listener. Each listener callback
 * is then forwarded to the matching host report. The most recently loaded ad is the one that show,
 * readiness and destroy act on.
 */
package com.velrilio.gromore;

import android.app.Activity;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.Map;

/**
 * Interstitial adapter the host loads by name. The server options name the GroMore placement
 * ("placementId") and its type ("adType": "interstitial", "interstitialFull", else full-screen video).
 */
public class GroInterstitialAdapter extends WMCustomInterstitialAdapter implements GroInterstitialAd.AdListener {

    /**
     * Replaced on every load. destroyAd does not clear it, so isReady and showAd still reach the
     * destroyed ad.
     */
    private GroInterstitialAd interstitialAd;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // Any earlier ad is destroyed before the field is replaced.
        destroyAd();
        Object adType = serverExtra.get("adType");
        if ("interstitial".equals(adType)) {
            interstitialAd = new GroInteractionAd(this, this);
        } else if ("interstitialFull".equals(adType)) {
            interstitialAd = new GroInterstitialFullAd(this, this);
        } else {
            interstitialAd = new GroFullVideoAd(this, this);
        }
        // placementId must be a String or the cast throws. Note that this call takes the server
        // options before the local ones.
        interstitialAd.loadAd(activity, (String) serverExtra.get("placementId"), serverExtra, localExtra);
    }

    @Override
    public void showAd(Activity activity) {
        // loadAd must have run at least once; otherwise the field is null and this throws.
        interstitialAd.showAd(activity);
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess() {
        callLoadSuccess();
    }

    @Override
    public void adapterDidLoadBiddingPriceSuccess(String price) {
        callLoadBiddingSuccess(price);
    }

    @Override
    public void onInterstitialAdFailToLoad(WMAdapterError error) {
        callLoadFail(error);
    }

    @Override
    public void onInterstitialAdStartPlaying() {
        // The network is copied into AdInfo before the show report, so a host reading getAdInFo()
        // after the show sees the serving network.
        getAdInFo().fillNetWorkOption(interstitialAd.getNetworkOption());
        callVideoAdShow();
    }

    @Override
    public void onInterstitialAdClick() {
        callVideoAdClick();
    }

    @Override
    public void onInterstitialAdClose() {
        callVideoAdClosed();
    }

    @Override
    public void onInterstitialAdFailToPlaying(WMAdapterError error) {
        callVideoAdPlayError(error);
    }

    @Override
    public void onInterstitialAdPlayEnd() {
        callVideoAdPlayComplete();
    }
}
