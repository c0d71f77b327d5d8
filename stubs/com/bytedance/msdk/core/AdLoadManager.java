// Stand-in for the GroMore SDK's load manager: asks GMMediationAdSdk for a placement's answers and
// keeps them, in the order given, and in the lists "o" (online) and "p" (backup) where
// GroAdapterPrice reads them. The SDK keeps those lists four classes above the manager of a native,
// draw, splash or banner ad (Listed) and five above that of a full-screen ad (FullScreen); the empty
// steps below give the same depth.
package com.bytedance.msdk.core;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class AdLoadManager {

    private final List<TTBaseAd> o = new ArrayList<>();
    private final List<TTBaseAd> p = new ArrayList<>();
    private final List<TTBaseAd> answers = new ArrayList<>();
    private final List<GMNativeAd> made = new ArrayList<>();
    private GMAdSlotBase slot;

    /** Returns null when the network answered, else the error that the load ends with. */
    public AdError load(String placementId, GMAdSlotBase slot) {
        this.slot = slot;
        answers.clear();
        o.clear();
        p.clear();
        answers.addAll(GMMediationAdSdk.request(placementId, slot));
        if (answers.isEmpty()) {
            return new AdError(AdError.ERROR_CODE_NO_AD, "no ad for placement " + placementId);
        }
        for (TTBaseAd answer : answers) {
            (answer.isBackup() ? p : o).add(answer);
        }
        return null;
    }

    /** The answer that a full-screen ad or a splash shows. */
    public TTBaseAd first() {
        return answers.get(0);
    }

    /** Makes an ad of each answer, at most as many as the slot asks for; destroy() releases them. */
    public <T extends GMNativeAd> List<T> take(Function<TTBaseAd, T> make) {
        List<T> ads = new ArrayList<>();
        for (TTBaseAd answer : answers.subList(0, Math.max(0, Math.min(slot.getAdCount(), answers.size())))) {
            ads.add(make.apply(answer));
        }
        made.addAll(ads);
        return ads;
    }

    public void destroy() {
        for (GMNativeAd ad : made) {
            ad.destroy();
        }
        made.clear();
    }

    public GMAdSlotBase getSlot() {
        return slot;
    }

    static class Step1 extends AdLoadManager {
    }

    static class Step2 extends Step1 {
    }

    static class Step3 extends Step2 {
    }

    public static class Listed extends Step3 {
    }

    public static class FullScreen extends Listed {
    }
}
