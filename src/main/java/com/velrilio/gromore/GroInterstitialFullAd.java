/*
 * Loads and shows a full-screen interstitial through the mediation SDK and relays its callbacks to
 * an AdListener. The public loadAd turns orientation, mute and ratio hints plus the adapter's user
 * id into a slot. It then loads at once or waits for the SDK configuration through a registered
 * callback. The private loadAd replaces the held ad. A bidding price is reported when material
 * loads, but load success only when the ad is cached. showAd attaches the display listener only to
 * a ready ad, and destroy detaches the config callback and releases the ad.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public class GroInterstitialFullAd extends GroInterstitialAd {

    /**
     * Supplies the bidding type, where 1 adds a price report, and the user id put into the slot.
     */
    private WMCustomInterstitialAdapter adapter;
    private AdListener mInterstitialAdListener;
    private GMInterstitialFullAd mGMInterstitialFullAd;
    private GMSettingConfigCallback mSettingConfigCallback;

    public GroInterstitialFullAd( WMCustomInterstitialAdapter adapter,AdListener mInterstitialAdListener) {
        this.adapter = adapter;
        this.mInterstitialAdListener = mInterstitialAdListener;
    }

    @Override
    public void loadAd(Activity activity, String adId, Map<String, Object> adapterConfig, Map<String, Object> extraAdapterParam) {
        try {
            //1：竖屏，2：横屏
            int orientation = 1;
            // Defaults kept when extraAdapterParam is null or lacks the keys: muted playback and a
            // 300 by 300 image.
            boolean autoPlayMuted = true;
            int width = 300;
            int height = 300;
            if (extraAdapterParam != null) {
                try {
                    Object direction = extraAdapterParam.get("playDirection");
                    // Only the String "1" selects orientation 2; anything else, including absence,
                    // keeps 1.
                    if (direction != null && direction.equals("1")) {
                        orientation = 2;
                    } else {
                        orientation = 1;
                    }

                    Object muted = extraAdapterParam.get("autoPlayMuted");
                    // Only the String "0" turns muting off; an Integer 0 leaves it on.
                    if (muted != null && muted.equals("0")) {
                        autoPlayMuted = false;
                    }

                    // A non-String value, missing colon, non-number or zero part throws; the catch
                    // logs it, size stays 300 by 300, and orientation and mute already read are
                    // kept.
                    String ratio = (String) extraAdapterParam.get("ratio");
                    if (!TextUtils.isEmpty(ratio)) {
                        String[] ratios = ratio.split(":");
                        // The smaller side stays 300 and the other scales by whole steps: "3:4"
                        // gives mod 300 / 3 = 100 and height 400; "4:3" gives width 400.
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

            // Unlike the plain interstitial slot, this one also carries the adapter's user id and
            // the chosen orientation.
            GMAdSlotInterstitialFull adSlotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
                    .setMuted(autoPlayMuted)   //广告的视频播放的时候，是否静音
                    .setImageAdSize(width, height)
                    .setUserID(adapter.getUserId())
                    .setDownloadType(0)
                    .setOrientation(orientation)
                    .setBidNotify(true)
                    .build();

            // The ad load starts only once the SDK reports its configuration loaded.
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd(activity, adId, adSlotInterstitialFull);
            } else {
                //配置尚未加载完成时，先注册配置加载监听器，加载完成后再加载广告
                mSettingConfigCallback = new GMSettingConfigCallback() {
                    @Override
                    public void configLoad() {
                        // Runs later from the SDK, outside the surrounding try, with the activity,
                        // adId and slot captured by this call.
                        loadAd(activity, adId, adSlotInterstitialFull);
                    }
                };
                GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
            }

        } catch (Throwable throwable) {
            // Any Throwable while reading the user id, building the slot or starting the load
            // becomes a load failure with the adapter load code.
            failToOutWhenLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    "gromore catch error load "+throwable.getMessage()));
        }
    }

    /**
     * Destroys the previous ad object before replacing it.
     */
    private void loadAd(final Activity activity, String adId, GMAdSlotInterstitialFull adSlotInterstitialFull) {
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.destroy();
        }
        mGMInterstitialFullAd = new GMInterstitialFullAd(activity, adId);
        mGMInterstitialFullAd.loadAd(adSlotInterstitialFull,new GMInterstitialFullAdLoadCallback(){
            // This callback only reports the bidding price; the owner is told the ad loaded in
            // onInterstitialFullCached below.
            @Override
            public void onInterstitialFullAdLoad() {
                //插全屏全屏视频广告加载完成，物料加载成功的回调
                if(adapter.getBiddingType() == 1){
                    // The price comes from whatever ad the field holds when the callback runs,
                    // converted with String.valueOf.
                    String price = String.valueOf(GroAdapterPrice.getGMVideoPrice(mGMInterstitialFullAd));
                    if(mInterstitialAdListener != null){
                        mInterstitialAdListener.adapterDidLoadBiddingPriceSuccess(price);
                    }
                }
            }

            @Override
            public void onInterstitialFullCached() {
                //插全屏广告到了缓存的回调
                //接下来可以调用插全屏全屏视频的展示方法
                if(mInterstitialAdListener != null){
                    mInterstitialAdListener.onInterstitialAdLoadSuccess();
                }
            }

            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                //插全屏全屏视频广告各种加载失败的错误回调
                failToOutWhenLoad(new WMAdapterError(adError.code, adError.message));
            }
        });
    }

    @Override
    public Map<String, Object> getNetworkOption() {
        // A fresh map per call; it stays empty until an ad exists and the SDK returns display eCPM
        // info for it.
        Map<String, Object> net = new HashMap<>();
        if (mGMInterstitialFullAd != null) {
            GMAdEcpmInfo adEcpmInfo = mGMInterstitialFullAd.getShowEcpm();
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
            if (mGMInterstitialFullAd != null && mGMInterstitialFullAd.isReady()) {

                // Attached just before showing so display events reach the AdListener; opened,
                // left-application, reward and skip events are dropped.
                mGMInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                    @Override
                    public void onInterstitialFullShow() {
                        //插全屏全屏视频展示
                        if(mInterstitialAdListener != null){
                            mInterstitialAdListener.onInterstitialAdStartPlaying();
                        }
                    }
                    @Override
                    public void onInterstitialFullShowFail(AdError adError) {
                        //插全屏全屏视频展示失败的回调
                        failToOutWhenShow(new WMAdapterError(adError.code, adError.message));
                    }

                    @Override
                    public void onInterstitialFullClick() {
                        //插全屏全屏视频点击
                        if(mInterstitialAdListener != null){
                            mInterstitialAdListener.onInterstitialAdClick();
                        }
                    }

                    @Override
                    public void onInterstitialFullClosed() {
                        //插全屏全屏视频关闭的回调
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

                    // A video error is reported as a play failure with the adapter play code,
                    // since the SDK gives no error object here.
                    @Override
                    public void onVideoError() {
                        failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                                "mGMInterstitialFullAd is onVideoError when show"));
                    }

                    // In the classes shown, this is the only caller of onInterstitialAdPlayEnd.
                    @Override
                    public void onVideoComplete() {
                        if(mInterstitialAdListener != null){
                            mInterstitialAdListener.onInterstitialAdPlayEnd();
                        }
                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                mGMInterstitialFullAd.showAd(activity);
            } else {
                failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                        "mGMInterstitialFullAd is null when show"));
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
        return mGMInterstitialFullAd != null && mGMInterstitialFullAd.isReady();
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
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.destroy();
            // With the field cleared, isReady returns false and showAd reports a play failure.
            mGMInterstitialFullAd = null;
        }
    }
}
