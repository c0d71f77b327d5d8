// Stand-in for the GroMore SDK's eCPM info: the ADN, rit id and eCPM of the answer that was shown.
package com.bytedance.msdk.api;

import com.bytedance.msdk.base.TTBaseAd;

public class GMAdEcpmInfo {

    private final TTBaseAd ad;

    public GMAdEcpmInfo(TTBaseAd ad) {
        this.ad = ad;
    }

    public String getAdnName() {
        return ad.getAdnName();
    }

    public String getAdNetworkRitId() {
        return ad.getAdNetworkRitId();
    }

    public String getPreEcpm() {
        return ad.getNetWorkPlatFormCpm();
    }
}
