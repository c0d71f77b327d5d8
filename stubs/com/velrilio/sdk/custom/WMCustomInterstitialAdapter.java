// Stand-in for the host SDK's interstitial adapter type: what the host calls, and the reports an
// interstitial adapter makes (see WMCustomAdapter).
package com.velrilio.sdk.custom;

import android.app.Activity;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.Map;

public abstract class WMCustomInterstitialAdapter extends WMCustomAdapter {

    public abstract void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void showAd(Activity activity);

    public abstract boolean isReady();

    public abstract void destroyAd();

    public void callLoadSuccess() {
        report("loadSuccess", null);
    }

    public void callVideoAdShow() {
        report("show", null);
    }

    public void callVideoAdClick() {
        report("click", null);
    }

    public void callVideoAdClosed() {
        report("close", null);
    }

    public void callVideoAdPlayComplete() {
        report("playEnd", null);
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        report("playError", error);
    }
}
