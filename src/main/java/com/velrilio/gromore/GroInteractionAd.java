/*
 * Loads and shows an interstitial ad through the mediation SDK and relays its callbacks to an
 * AdListener. The public loadAd turns mute and ratio hints into a slot, then loads at once or
 * waits for the SDK configuration through a registered callback. The private loadAd replaces the
 * held ad. On success it signals load success, first reporting a bidding price when the adapter
 * bids. showAd attaches the display listener only to a ready ad, and destroy detaches the config
 * callback and releases the ad.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public class GroInteractionAd extends GroInterstitialAd {

    /**
     * Consulted only for getBiddingType; a value of 1 adds a price report to each successful load.
     */
    private WMCustomInterstitialAdapter adapter;
    /**
     * Every outward event passes through here, and each use is null-checked, so a null listener
     * silently drops events.
     */
    private AdListener mInterstitialAdListener;
    private GMInterstitialAd mInterstitialAd;
    /**
     * Set only when a load has to wait for the SDK configuration.
     */
    private GMSettingConfigCallback mSettingConfigCallback;

    public GroInteractionAd( WMCustomInterstitialAdapter adapter,AdListener mInterstitialAdListener) {
        this.adapter = adapter;
        this.mInterstitialAdListener = mInterstitialAdListener;
    }

    @Override
    public void loadAd(Activity activity, String adId, Map<String, Object> adapterConfig, Map<String, Object> extraAdapterParam) {
        try {
            // Defaults, kept when extraAdapterParam is null or lacks the keys: muted playback and
            // a 300 by 300 image.
            boolean autoPlayMuted = true;
            int width = 300;
            int height = 300;
            if (extraAdapterParam != null) {
                try {
                    Object muted = extraAdapterParam.get("autoPlayMuted");
                    // Only the String "0" turns muting off; an Integer 0 or any other value leaves
                    // it on.
                    if (muted != null && muted.equals("0")) {
                        autoPlayMuted = false;
                    }

                    // A non-String value, a missing colon, a non-number or a zero part throws; the
                    // catch below logs it and the size stays 300 by 300.
                    String ratio = (String) extraAdapterParam.get("ratio");
                    if (!TextUtils.isEmpty(ratio)) {
                        String[] ratios = ratio.split(":");
                        // The smaller side stays 300 and the other scales in whole steps: "9:16"
                        // gives mod 300 / 9 = 33 and height 33 * 16 = 528; "16:9" gives width 528
                        // instead.
                        if (Integer.parseInt(ratios[0]) <= Integer.parseInt(ratios[1])) {
                            int mod = width / Integer.parseInt(ratios[0]);
                            height = mod * Integer.parseInt(ratios[1]);
                        } else {
                            int mod = width / Integer.parseInt(ratios[1]);
                            width = mod * Integer.parseInt(ratios[0]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            GMAdSlotInterstitial adSlotInterstitial = new GMAdSlotInterstitial.Builder()
                    .setMuted(autoPlayMuted)   //广告的视频播放的时候，是否静音
                    .setImageAdSize(width, height)
                    .setDownloadType(0)
                    .setBidNotify(true)
                    .build();

            // The ad load starts only once the SDK reports its configuration loaded.
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd(activity, adId, adSlotInterstitial);
            } else {
                //配置尚未加载完成时，先注册配置加载监听器，加载完成后再加载广告
                mSettingConfigCallback = new GMSettingConfigCallback() {
                    @Override
                    public void configLoad() {
                        // Runs later from the SDK, outside the surrounding try, with the activity,
                        // adId and slot captured by this call.
                        loadAd(activity, adId, adSlotInterstitial);
                    }
                };
                GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
            }

        } catch (Throwable throwable) {
            // Any Throwable while building the slot or starting the load becomes a load failure
            // carrying the adapter load code and the throwable's message.
            failToOutWhenLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    "gromore catch error load "+throwable.getMessage()));
        }
    }

    /**
     * Each call destroys the earlier ad before mInterstitialAd is replaced.
     */
    private void loadAd(final Activity activity, String adId, GMAdSlotInterstitial adSlotInterstitial) {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        mInterstitialAd = new GMInterstitialAd(activity, adId);
        mInterstitialAd.loadAd(adSlotInterstitial,new GMInterstitialAdLoadCallback(){
            @Override
            public void onInterstitialLoad() {
                //插屏广告视频/图片加载完成的回调
                if(adapter.getBiddingType() == 1){
                    // The price comes from whatever ad mInterstitialAd holds when the callback
                    // runs and is sent before the load-success event.
                    String price = String.valueOf(GroAdapterPrice.getGMVideoPrice(mInterstitialAd));
                    if(mInterstitialAdListener != null){
                        mInterstitialAdListener.adapterDidLoadBiddingPriceSuccess(price);
                    }
                }
                if(mInterstitialAdListener != null){
                    mInterstitialAdListener.onInterstitialAdLoadSuccess();
                }
            }

            // SDK load errors keep the SDK's own code and message.
            @Override
            public void onInterstitialLoadFail(AdError error) {
                //插屏广告加载失败的回调
                failToOutWhenLoad(new WMAdapterError(error.code, error.message));
            }
        });
    }

    @Override
    public Map<String, Object> getNetworkOption() {
        // A fresh map per call; it stays empty until an ad exists and the SDK returns display eCPM
        // info for it.
        Map<String, Object> net = new HashMap<>();
        if (mInterstitialAd != null) {
            GMAdEcpmInfo adEcpmInfo = mInterstitialAd.getShowEcpm();
            if(adEcpmInfo != null){
                net.put("adnName",adEcpmInfo.getAdnName());
                net.put("adnNetworkRitId",adEcpmInfo.getAdNetworkRitId());
                net.put("adnEcpm",adEcpmInfo.getPreEcpm());
            }
        }
        return net;
    }

    @Override
    public void showAd(Activity activity) {
        try{
            // A missing or not-ready ad is reported as a play failure rather than shown.
            if (mInterstitialAd != null && mInterstitialAd.isReady()) {
                // Attached just before showing so show, click, close and show-failure events reach
                // the AdListener; opened and left-application events are dropped.
                mInterstitialAd.setAdInterstitialListener(new GMInterstitialAdListener() {
                    @Override
                    public void onInterstitialShow() {
                        //插屏广告展示
                        if(mInterstitialAdListener != null){
                            mInterstitialAdListener.onInterstitialAdStartPlaying();
                        }
                    }
                    @Override
                    public void onInterstitialShowFail(AdError error) {
                        //插屏广告展示失败的回调
                        failToOutWhenShow(new WMAdapterError(error.code, error.message));
                    }

                    @Override
                    public void onInterstitialAdClick() {
                        //插屏广告点击
                        if(mInterstitialAdListener != null){
                            mInterstitialAdListener.onInterstitialAdClick();
                        }
                    }

                    @Override
                    public void onInterstitialClosed() {
                        //插屏广告关闭的回调
                        if(mInterstitialAdListener != null){
                            mInterstitialAdListener.onInterstitialAdClose();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });
                mInterstitialAd.showAd(activity);
            } else {
                failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                        "mInterstitialAd is null when show"));
            }
        }catch (Throwable throwable){
            // Throwables from listener setup or showing go to the play-failure path, never the
            // load-failure one.
            failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                    "gromore catch error when show "+throwable.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    private void failToOutWhenLoad(WMAdapterError error){
        if(mInterstitialAdListener != null){
            mInterstitialAdListener.onInterstitialAdFailToLoad(error);
        }
    }

    private void failToOutWhenShow(WMAdapterError error){
        if(mInterstitialAdListener != null){
            mInterstitialAdListener.onInterstitialAdFailToPlaying(error);
        }
    }

    @Override
    public void destroy() {
        // Detaching the config callback keeps a still-pending deferred load from creating a new ad
        // after teardown.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            // With the field cleared, isReady returns false and showAd reports a play failure.
            mInterstitialAd = null;
        }
    }
}
