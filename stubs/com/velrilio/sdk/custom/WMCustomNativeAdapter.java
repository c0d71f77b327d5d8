// Stand-in for the host SDK's native adapter type: what the host calls, and the reports a native
// adapter and its ad data make (see WMCustomAdapter).
package com.velrilio.sdk.custom;

import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

public abstract class WMCustomNativeAdapter extends WMCustomAdapter {

    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract boolean isReady();

    public abstract void destroyAd();

    public abstract List<WMNativeAdData> getNativeAdDataList();

    public void callLoadSuccess(List<WMNativeAdData> ads) {
        report("loadSuccess", ads);
    }

    public void callNativeAdShow(WMNativeAdData ad) {
        report("show", ad);
    }

    public void callNativeAdClick(WMNativeAdData ad) {
        report("click", ad);
    }

    public void callNativeAdShowError(WMAdapterError error) {
        report("showError", error);
    }
}
