// Stand-in for the GroMore SDK's entry point (the SDK is served by no registry). Its config has not
// arrived until the app calls initialize(); then each callback registered while waiting runs. What
// the network answers for a placement is set with setAnswers, and the last slot that each placement
// was asked with is kept, so a run shows what reached the SDK.
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GMMediationAdSdk {

    private static boolean configLoaded;
    private static final List<GMSettingConfigCallback> waiting = new ArrayList<>();
    private static final Map<String, List<TTBaseAd>> answers = new HashMap<>();
    private static final Map<String, GMAdSlotBase> requests = new HashMap<>();

    private GMMediationAdSdk() {
    }

    public static void initialize() {
        configLoaded = true;
        List<GMSettingConfigCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (GMSettingConfigCallback callback : ready) {
            callback.configLoad();
        }
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        waiting.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        waiting.remove(callback);
    }

    public static void setAnswers(String placementId, TTBaseAd... ads) {
        answers.put(placementId, Arrays.asList(ads));
    }

    /** Keeps the slot a placement is asked with and returns what the network answers for it. */
    public static List<TTBaseAd> request(String placementId, GMAdSlotBase slot) {
        requests.put(placementId, slot);
        return answers.getOrDefault(placementId, Collections.emptyList());
    }

    public static GMAdSlotBase getRequest(String placementId) {
        return requests.get(placementId);
    }

    /** Back to a fresh start: no config, no answers, nothing asked. */
    public static void reset() {
        configLoaded = false;
        waiting.clear();
        answers.clear();
        requests.clear();
    }
}
