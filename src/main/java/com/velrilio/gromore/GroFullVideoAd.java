/*
 * Loads and shows a GroMore full-screen video ad behind the interstitial listener contract. loadAd
 * reads orientation and mute options and builds a slot. It then loads at once, or waits until the
 * mediation SDK reports its config as loaded. showAd attaches playback listeners and displays the
 * ad only when it exists and reports ready. Every outcome goes to the AdListener given at
 * construction, and destroy() drops the config callback and the loaded ad.
 */
package com.velrilio.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public class GroFullVideoAd extends GroInterstitialAd {

    /**
     * The adapter supplies the user id and bidding type during loading; the listener receives
     * every load and show outcome.
     */
    public GroFullVideoAd(WMCustomInterstitialAdapter adapter, AdListener adListener) {
        this.adapter = adapter;
        this.mInterstitialAdListener = adListener;
    }

    private GMFullVideoAd mFullVideoAd;

    /**
     * Set only when a load has to wait for the SDK config; destroy() unregisters it.
     */
    private GMSettingConfigCallback mSettingConfigCallback;

    private AdListener mInterstitialAdListener;

    private WMCustomInterstitialAdapter adapter;


    /**
     * Any exception while reading options, building the slot or starting the load is reported as a
     * load failure instead of being thrown.
     */
    @Override
    public void loadAd(final Activity activity, final String placementId, Map<String, Object> requestData, Map<String, Object> map) {
        try {
            boolean autoPlayMuted = true;
            // 1: portrait, 2: landscape
            int orientation = 1;

            if (map != null) {
                // The check calls Object.equals with a String, so only the string "1" switches to
                // landscape; an Integer 1 or any other value keeps portrait.
                Object playDirection = map.get("playDirection");
                if (playDirection != null && playDirection.equals("1")) {
                    orientation = 2;
                }
                // Muting is the default, and only the string "0" turns sound on.
                Object autoPlayMutedObject = map.get("autoPlayMuted");
                if (autoPlayMutedObject != null && autoPlayMutedObject.equals("0")) {
                    autoPlayMuted = false;
                }
            }

            final GMAdSlotFullVideo adSlotFullVideo = new GMAdSlotFullVideo.Builder()
                    .setMuted(autoPlayMuted) // 视频素材是否静音
                    .setUserID(adapter.getUserId()) // 用户id
                    .setDownloadType(0) // 下载类型
                    .setOrientation(orientation)
                    .setBidNotify(true)
                    .build();

            // When the SDK config is already loaded, the ad loads now. Otherwise the callback
            // loads it once the config arrives, using the same activity, placement id and slot.
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd(activity, placementId, adSlotFullVideo);
            } else {
                mSettingConfigCallback = new GMSettingConfigCallback() {
                    @Override
                    public void configLoad() {
                        loadAd(activity, placementId, adSlotFullVideo);
                    }
                };
                GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
            }
        } catch (Throwable throwable) {
            failToOutWhenLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "gromore catch error load " + throwable.getMessage()));
        }
    }

    private void loadAd(final Activity activity, final String placementId, GMAdSlotFullVideo adSlotFullVideo) {
        // Each load destroys the previous ad object before creating a new one.
        if (mFullVideoAd != null) {
            mFullVideoAd.destroy();
        }
        mFullVideoAd = new GMFullVideoAd(activity, placementId);
        // Load success reaches the listener only from onFullVideoCached, not from
        // onFullVideoAdLoad.
        mFullVideoAd.loadAd(adSlotFullVideo, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                failToOutWhenLoad(new WMAdapterError(adError.code, adError.message));
            }

            @Override
            public void onFullVideoCached() {
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdLoadSuccess();
                }
            }

            @Override
            public void onFullVideoAdLoad() {
                // bidding type 1 reports the loaded price
                if(adapter.getBiddingType() == 1){
                    // The price is read from the newly created ad through GroAdapterPrice and
                    // passed on as its string form.
                    String price = String.valueOf(GroAdapterPrice.getGMVideoPrice(mFullVideoAd));
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.adapterDidLoadBiddingPriceSuccess(price);
                    }
                }
            }
        });
    }

    @Override
    public Map<String, Object> getNetworkOption() {

        Map<String, Object> map = new HashMap<>();

        if (mFullVideoAd != null){
            GMAdEcpmInfo gmAdEcpmInfo = mFullVideoAd.getShowEcpm();
            if (gmAdEcpmInfo != null){
                map.put("adnName", gmAdEcpmInfo.getAdnName());
                map.put("adnNetworkRitId", gmAdEcpmInfo.getAdNetworkRitId());
                map.put("adnEcpm",gmAdEcpmInfo.getPreEcpm());
            }
        }

        return map;
    }

    @Override
    public void showAd(final Activity activity) {
        try {
            // A null, destroyed or not-ready ad is reported as a play failure without calling the
            // SDK's show.
            if (mFullVideoAd != null && mFullVideoAd.isReady()) {
                // Listeners are attached before showFullAd is called, so callbacks raised by the
                // show are already forwarded.
                mFullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
                    @Override
                    public void onFullVideoAdShow() {
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdStartPlaying();
                        }
                    }

                    @Override
                    public void onFullVideoAdClick() {
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdClick();
                        }
                    }

                    @Override
                    public void onFullVideoAdClosed() {
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdClose();
                        }
                    }

                    // Playback errors and show failures both go through failToOutWhenShow and
                    // reach the listener as onInterstitialAdFailToPlaying.
                    @Override
                    public void onVideoError() {
                        failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mFullVideoAd is onVideoError when show"));
                    }

                    @Override
                    public void onVideoComplete() {
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdPlayEnd();
                        }
                    }

                    // Skip and reward events have no interstitial counterpart and are dropped.
                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {

                    }

                    @Override
                    public void onFullVideoAdShowFail(AdError adError) {
                        failToOutWhenShow(new WMAdapterError(adError.code, adError.message));
                    }
                });

                mFullVideoAd.showFullAd(activity);
            } else {
                failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mFullVideoAd is null when show"));
            }
        } catch (Throwable throwable) {
            failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "gromore catch error when show " + throwable.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return mFullVideoAd != null && mFullVideoAd.isReady();
    }

    /**
     * Both failure helpers do nothing when no listener was supplied.
     */
    private void failToOutWhenLoad(WMAdapterError error) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToLoad(error);
        }
    }

    private void failToOutWhenShow(WMAdapterError error) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToPlaying(error);
        }
    }

    @Override
    public void destroy() {
        // Drops the config callback registered by a deferred load. It then destroys and nulls the
        // ad, so isReady() returns false and showAd reports failure.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mFullVideoAd != null) {
            mFullVideoAd.destroy();
            mFullVideoAd = null;
        }
    }
}
